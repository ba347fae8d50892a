/*
 * Declares the group requests: creating, modifying and dismissing groups, searching public groups,
 * joining, inviting, removing and muting members, member cards, options, roles and anonymity. It
 * also covers callback registration, with a Stub base that makes an implementation its own binder.
 * Every request returns a String except the two callback calls, which return nothing.
 */
package com.syrenor.sdk.core.callback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import com.syrenor.sdk.im.ECGroup;
import com.syrenor.sdk.im.ECGroupMatch;
import com.syrenor.sdk.im.ECGroupMember;
import com.syrenor.sdk.im.ECGroupOption;

/**
 * Binder interface of the group service.
 * The service runs in the app's own process, so asInterface hands back the local object.
 */
public interface GroupService extends IInterface {

    String createGroup(ECGroup group) throws RemoteException;

    String modifyGroup(ECGroup group) throws RemoteException;

    String dismissGroup(String groupId) throws RemoteException;

    String searchPublicGroups(ECGroupMatch match) throws RemoteException;

    String getGroupDeclare(String groupId) throws RemoteException;

    String joinGroup(String groupId, String billcode) throws RemoteException;

    /**
     * Takes members as an array, while deleteGroupMembers takes a single member String.
     */
    String inviteJoinGroup(String groupId, String declared, String[] member, String mode) throws RemoteException;

    String deleteGroupMembers(String groupId, String member) throws RemoteException;

    String quitGroup(String groupId) throws RemoteException;

    String modifyMemberCard(ECGroupMember member) throws RemoteException;

    String queryMemberCard(String groupId, String member) throws RemoteException;

    /**
     * version and pageNo are ints while type is a String; queryOwnGroups likewise mixes a String
     * state with an int lastUpdateTime.
     */
    String queryGroupMembers(String groupId, String type, int version, int pageNo) throws RemoteException;

    String queryOwnGroups(String groupId, String state, int lastUpdateTime) throws RemoteException;

    /**
     * duration is an int beside three Strings, so a swap among the Strings still compiles.
     */
    String forbidMemberSpeak(String groupId, String destination, String state, int duration) throws RemoteException;

    /**
     * Same argument types as replyInviteJoinGroup but in a different order, with groupId first
     * here and admin first there, so arguments cannot be carried over between the two calls by
     * position.
     */
    String replyRequestJoinGroup(String groupId, String invitee, String isAgreed, int confirmId, String billCode) throws RemoteException;

    String replyInviteJoinGroup(String admin, String isAgreed, String groupId, int confirmId, String billCode) throws RemoteException;

    String setGroupOption(ECGroupOption option) throws RemoteException;

    String setGroupMemberRole(String groupId, String groupName, String status) throws RemoteException;

    String setGroupAnonymity(String groupId, boolean anonymity) throws RemoteException;

    void registerCallback(IGroupServiceCallback cb) throws RemoteException;

    void unregisterCallback(IGroupServiceCallback cb) throws RemoteException;

    abstract class Stub extends Binder implements GroupService {

        private static final String DESCRIPTOR = "com.syrenor.sdk.core.service.IGroupService";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static GroupService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof GroupService) {
                // Only a locally attached implementation is returned; a binder from another
                // process gives null.
                return (GroupService) iin;
            }
            return null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
