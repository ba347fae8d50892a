/*
 * Defines a Binder contract for reporting the outcome of group and member operations from one
 * process to another, always as one-way calls. The sending side uses Proxy: each method writes the
 * interface token, then an int id and an int status, then at most one payload (a string, one
 * object behind a presence flag, or a typed list). It then transacts with a numeric code and
 * recycles the parcel. The receiving side extends Stub: onTransact switches on that code, checks
 * the token, reads the same fields in the same order and calls the matching abstract method.
 * asInterface picks between the local Stub and a new Proxy, and both sides must agree on codes,
 * token and field order for every call.
 */
package com.syrenor.sdk.core.callback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.syrenor.sdk.im.ECGroup;
import com.syrenor.sdk.im.ECGroupMember;

import java.util.List;

/**
 * Implementations receive results, so the methods return nothing and the sender never learns
 * whether the receiver handled a call.
 */
public abstract interface IGroupServiceCallback extends IInterface
{
  /**
   * Every callback takes id then status as its first two ints, and the parceling code writes and
   * reads them in exactly that order.
   */
  public abstract void onGroupCreated(int id, int status, String value)
          throws RemoteException;

  public abstract void onOperationResult(int id, int status)
          throws RemoteException;

  /**
   * group may be null; it travels behind an int presence flag so the receiver can rebuild the
   * null.
   */
  public abstract void onGroupInfoChanged(int id, int status, ECGroup group)
          throws RemoteException;

  public abstract void onGroupDismissed(int id, int status)
          throws RemoteException;

  /**
   * The list is parceled as a typed list, so a null list sent by the Proxy reaches the Stub as
   * null rather than as an empty list.
   */
  public abstract void onGroupsListed(int id, int status, List<ECGroup> groups)
          throws RemoteException;

  public abstract void onGroupsUpdated(int id, int status, List<ECGroup> groups)
          throws RemoteException;

  public abstract void onGroupsDeleted(int id, int status, List<ECGroup> groups)
          throws RemoteException;

  public abstract void onGroupExited(int id, int status)
          throws RemoteException;

  public abstract void onGroupJoined(int id, int status)
          throws RemoteException;

  public abstract void onGroupQuit(int id, int status)
          throws RemoteException;

  public abstract void onGroupNameModified(int id, int status)
          throws RemoteException;

  public abstract void onGroupNoticeChanged(int id, int status)
          throws RemoteException;

  /**
   * member may be null and uses the same presence-flag scheme as the group in onGroupInfoChanged.
   */
  public abstract void onMemberInfoChanged(int id, int status, ECGroupMember member)
          throws RemoteException;

  /**
   * A null members list on the sending side arrives as null, and an empty one arrives as an empty
   * list.
   */
  public abstract void onMembersListed(int id, int status, List<ECGroupMember> members)
          throws RemoteException;

  public abstract void onMemberRemoved(int id, int status)
          throws RemoteException;

  public abstract void onMemberAdded(int id, int status)
          throws RemoteException;

  public abstract void onGroupAdminChanged(int id, int status)
          throws RemoteException;

  public abstract void onGroupPermissionChanged(int id, int status)
          throws RemoteException;

  public abstract void onGroupTransferred(int id, int status)
          throws RemoteException;

  public abstract void onGroupInvited(int id, int status)
          throws RemoteException;

  /**
   * Subclass this on the receiving side and pass it as a binder to the sender. It is its own
   * binder, and onTransact turns incoming parcels back into calls on the abstract methods.
   */
  public static abstract class Stub extends Binder
          implements IGroupServiceCallback
  {
    /**
     * Codes 1 to 20 are the wire identifiers, starting at the value of
     * IBinder.FIRST_CALL_TRANSACTION. Proxy sends and Stub switches on these same constants, so
     * renumbering or reordering them on only one side would dispatch a call to the wrong method.
     */
    static final int TRANSACTION_onGroupCreated = 1;
    static final int TRANSACTION_onOperationResult = 2;
    static final int TRANSACTION_onGroupInfoChanged = 3;
    static final int TRANSACTION_onGroupDismissed = 4;
    static final int TRANSACTION_onGroupsListed = 5;
    static final int TRANSACTION_onGroupsUpdated = 6;
    static final int TRANSACTION_onGroupsDeleted = 7;
    static final int TRANSACTION_onGroupExited = 8;
    static final int TRANSACTION_onGroupJoined = 9;
    static final int TRANSACTION_onGroupQuit = 10;
    static final int TRANSACTION_onGroupNameModified = 11;
    static final int TRANSACTION_onGroupNoticeChanged = 12;
    static final int TRANSACTION_onMemberInfoChanged = 13;
    static final int TRANSACTION_onMembersListed = 14;
    static final int TRANSACTION_onMemberRemoved = 15;
    static final int TRANSACTION_onMemberAdded = 16;
    static final int TRANSACTION_onGroupAdminChanged = 17;
    static final int TRANSACTION_onGroupPermissionChanged = 18;
    static final int TRANSACTION_onGroupTransferred = 19;
    static final int TRANSACTION_onGroupInvited = 20;

    public Stub()
    {
      // Registering under the descriptor lets queryLocalInterface in the same process return this
      // object, which is what lets asInterface skip the Proxy.
      attachInterface(this, "com.syrenor.sdk.core.service.IGroupServiceCallback");
    }

    /**
     * A null binder yields null. A binder living in this process yields the Stub itself, so calls
     * become plain synchronous Java calls on the caller's thread with no parceling and no one-way
     * semantics. Any other binder is wrapped in a new Proxy on each call.
     */
    public static IGroupServiceCallback asInterface(IBinder binder)
    {
      if (binder == null)
        return null;
      IInterface iin = binder.queryLocalInterface("com.syrenor.sdk.core.service.IGroupServiceCallback");
      // The instanceof test guards against a local interface registered under the same descriptor
      // but of an unrelated type; such a binder falls through to the Proxy.
      if ((iin != null) && ( iin instanceof IGroupServiceCallback))
        return (IGroupServiceCallback)iin;
      return new Proxy(binder);
    }

    @Override
    public IBinder asBinder()
    {
      return this;
    }

    /**
     * Each handled code returns true to tell Binder it was consumed, and writes nothing to reply
     * because the Proxy sends one-way with no reply parcel. Remote calls arrive on the receiving
     * process's binder threads, and one-way calls to the same binder are delivered one at a time
     * in order.
     */
    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException
    {
      switch (code)
      {
        case TRANSACTION_onGroupCreated:
        {
          // The Proxy writes the token before any field, so it must be checked first.
          // Parcel.enforceInterface throws SecurityException when it does not match, and the
          // callback is then never invoked.
          data.enforceInterface("com.syrenor.sdk.core.service.IGroupServiceCallback");
          int id = data.readInt();
          int status = data.readInt();
          // value can be null when the sender passed null, because writeString and readString
          // carry null through.
          String value = data.readString();
          onGroupCreated(id, status, value);
          return true;
        }
        case TRANSACTION_onOperationResult:
        {
          data.enforceInterface("com.syrenor.sdk.core.service.IGroupServiceCallback");
          int id = data.readInt();
          int status = data.readInt();
          onOperationResult(id, status);
          return true;
        }
        case TRANSACTION_onGroupInfoChanged:
        {
          data.enforceInterface("com.syrenor.sdk.core.service.IGroupServiceCallback");
          int id = data.readInt();
          int status = data.readInt();
          // Reading the flag before the object keeps the parcel aligned. Flag 1 means a group
          // follows and is built by ECGroup.CREATOR; flag 0 means nothing follows and null is
          // passed on.
          ECGroup group;
          if (data.readInt() != 0)
            group = ECGroup.CREATOR.createFromParcel(data);
          else
            group = null;
          onGroupInfoChanged(id, status, group);
          return true;
        }
        case TRANSACTION_onGroupDismissed:
        {
          data.enforceInterface("com.syrenor.sdk.core.service.IGroupServiceCallback");
          int id = data.readInt();
          int status = data.readInt();
          onGroupDismissed(id, status);
          return true;
        }
        case TRANSACTION_onGroupsListed:
        {
          data.enforceInterface("com.syrenor.sdk.core.service.IGroupServiceCallback");
          int id = data.readInt();
          int status = data.readInt();
          // createTypedArrayList reads the count written by writeTypedList, builds each element
          // with the CREATOR, and returns null when the sender wrote a null list.
          List<ECGroup> groups = data.createTypedArrayList(ECGroup.CREATOR);
          onGroupsListed(id, status, groups);
          return true;
        }
        case TRANSACTION_onGroupsUpdated:
        {
          data.enforceInterface("com.syrenor.sdk.core.service.IGroupServiceCallback");
          int id = data.readInt();
          int status = data.readInt();
          List<ECGroup> groups = data.createTypedArrayList(ECGroup.CREATOR);
          onGroupsUpdated(id, status, groups);
          return true;
        }
        case TRANSACTION_onGroupsDeleted:
        {
          data.enforceInterface("com.syrenor.sdk.core.service.IGroupServiceCallback");
          int id = data.readInt();
          int status = data.readInt();
          List<ECGroup> groups = data.createTypedArrayList(ECGroup.CREATOR);
          onGroupsDeleted(id, status, groups);
          return true;
        }
        case TRANSACTION_onGroupExited:
        {
          data.enforceInterface("com.syrenor.sdk.core.service.IGroupServiceCallback");
          int id = data.readInt();
          int status = data.readInt();
          onGroupExited(id, status);
          return true;
        }
        case TRANSACTION_onGroupJoined:
        {
          data.enforceInterface("com.syrenor.sdk.core.service.IGroupServiceCallback");
          int id = data.readInt();
          int status = data.readInt();
          onGroupJoined(id, status);
          return true;
        }
        case TRANSACTION_onGroupQuit:
        {
          data.enforceInterface("com.syrenor.sdk.core.service.IGroupServiceCallback");
          int id = data.readInt();
          int status = data.readInt();
          onGroupQuit(id, status);
          return true;
        }
        case TRANSACTION_onGroupNameModified:
        {
          data.enforceInterface("com.syrenor.sdk.core.service.IGroupServiceCallback");
          int id = data.readInt();
          int status = data.readInt();
          onGroupNameModified(id, status);
          return true;
        }
        case TRANSACTION_onGroupNoticeChanged:
        {
          data.enforceInterface("com.syrenor.sdk.core.service.IGroupServiceCallback");
          int id = data.readInt();
          int status = data.readInt();
          onGroupNoticeChanged(id, status);
          return true;
        }
        case TRANSACTION_onMemberInfoChanged:
        {
          data.enforceInterface("com.syrenor.sdk.core.service.IGroupServiceCallback");
          int id = data.readInt();
          int status = data.readInt();
          // Same flag scheme as the group case: for example, id 7, status 0 and flag 0 call
          // onMemberInfoChanged(7, 0, null).
          ECGroupMember member;
          if (data.readInt() != 0)
            member = ECGroupMember.CREATOR.createFromParcel(data);
          else
            member = null;
          onMemberInfoChanged(id, status, member);
          return true;
        }
        case TRANSACTION_onMembersListed:
        {
          data.enforceInterface("com.syrenor.sdk.core.service.IGroupServiceCallback");
          int id = data.readInt();
          int status = data.readInt();
          // Members use the same typed-list encoding as groups, only with ECGroupMember.CREATOR.
          List<ECGroupMember> members = data.createTypedArrayList(ECGroupMember.CREATOR);
          onMembersListed(id, status, members);
          return true;
        }
        case TRANSACTION_onMemberRemoved:
        {
          data.enforceInterface("com.syrenor.sdk.core.service.IGroupServiceCallback");
          int id = data.readInt();
          int status = data.readInt();
          onMemberRemoved(id, status);
          return true;
        }
        case TRANSACTION_onMemberAdded:
        {
          data.enforceInterface("com.syrenor.sdk.core.service.IGroupServiceCallback");
          int id = data.readInt();
          int status = data.readInt();
          onMemberAdded(id, status);
          return true;
        }
        case TRANSACTION_onGroupAdminChanged:
        {
          data.enforceInterface("com.syrenor.sdk.core.service.IGroupServiceCallback");
          int id = data.readInt();
          int status = data.readInt();
          onGroupAdminChanged(id, status);
          return true;
        }
        case TRANSACTION_onGroupPermissionChanged:
        {
          data.enforceInterface("com.syrenor.sdk.core.service.IGroupServiceCallback");
          int id = data.readInt();
          int status = data.readInt();
          onGroupPermissionChanged(id, status);
          return true;
        }
        case TRANSACTION_onGroupTransferred:
        {
          data.enforceInterface("com.syrenor.sdk.core.service.IGroupServiceCallback");
          int id = data.readInt();
          int status = data.readInt();
          onGroupTransferred(id, status);
          return true;
        }
        case TRANSACTION_onGroupInvited:
        {
          data.enforceInterface("com.syrenor.sdk.core.service.IGroupServiceCallback");
          int id = data.readInt();
          int status = data.readInt();
          onGroupInvited(id, status);
          return true;
        }
        // This value is IBinder.INTERFACE_TRANSACTION, which the framework sends to ask a binder
        // for its descriptor, as getInterfaceDescriptor does for a remote binder. No token check
        // happens here because the caller does not write one.
        case 1598968902:
          reply.writeString("com.syrenor.sdk.core.service.IGroupServiceCallback");
          return true;
      }
      // Unmatched codes go to Binder.onTransact, which handles framework codes and returns false
      // for anything else.
      return super.onTransact(code, data, reply, flags);
    }

    private static class Proxy
            implements IGroupServiceCallback
    {
      /**
       * Set once in the constructor and only read afterwards; every method transacts on this
       * binder.
       */
      private IBinder remote;

      Proxy(IBinder binder)
      {
        this.remote = binder;
      }

      @Override
      public IBinder asBinder()
      {
        // Returning the wrapped binder rather than this lets the callback be passed on to another
        // process, or given back to asInterface, and still reach the original receiver.
        return this.remote;
      }

      @Override
      public void onGroupCreated(int id, int status, String value)
              throws RemoteException
      {
        // Parcels come from a framework pool, so each one is released in the finally block even
        // when transact throws.
        Parcel data = Parcel.obtain();
        try
        {
          // The token goes first because the Stub's enforceInterface consumes it before reading id
          // and status.
          data.writeInterfaceToken("com.syrenor.sdk.core.service.IGroupServiceCallback");
          data.writeInt(id);
          data.writeInt(status);
          // The field order here (id, status, value) must mirror the reads in the Stub's
          // onGroupCreated case exactly, since parcels carry no field names.
          data.writeString(value);
          // FLAG_ONEWAY makes transact return without waiting for the receiver, and the reply is
          // null. Exceptions thrown by the receiver's implementation never come back here, though
          // transact can still throw RemoteException, for example when the remote process has
          // died.
          this.remote.transact(TRANSACTION_onGroupCreated, data, null, IBinder.FLAG_ONEWAY);
        }
        finally
        {
          // After recycle the parcel belongs to the pool again and must not be read or written.
          data.recycle();
        }
      }

      @Override
      public void onOperationResult(int id, int status)
              throws RemoteException
      {
        Parcel data = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.syrenor.sdk.core.service.IGroupServiceCallback");
          data.writeInt(id);
          data.writeInt(status);
          this.remote.transact(TRANSACTION_onOperationResult, data, null, IBinder.FLAG_ONEWAY);
        }
        finally
        {
          data.recycle();
        }
      }

      @Override
      public void onGroupInfoChanged(int id, int status, ECGroup group)
              throws RemoteException
      {
        Parcel data = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.syrenor.sdk.core.service.IGroupServiceCallback");
          data.writeInt(id);
          data.writeInt(status);
          // The presence flag is always written, so the Stub can read a fixed int before deciding
          // whether to parse an object. For example, a null group produces id, status, 0 and
          // nothing else.
          if (group != null)
          {
            // Flag 1 tells the Stub to call ECGroup.CREATOR next; writeToParcel must therefore
            // write exactly what that CREATOR reads.
            data.writeInt(1);
            group.writeToParcel(data, 0);
          }
          else
          {
            // With no object following, the Stub reads the 0 and passes null without touching
            // ECGroup.CREATOR.
            data.writeInt(0);
          }
          this.remote.transact(TRANSACTION_onGroupInfoChanged, data, null, IBinder.FLAG_ONEWAY);
        }
        finally
        {
          data.recycle();
        }
      }

      @Override
      public void onGroupDismissed(int id, int status)
              throws RemoteException
      {
        Parcel data = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.syrenor.sdk.core.service.IGroupServiceCallback");
          data.writeInt(id);
          data.writeInt(status);
          this.remote.transact(TRANSACTION_onGroupDismissed, data, null, IBinder.FLAG_ONEWAY);
        }
        finally
        {
          data.recycle();
        }
      }

      @Override
      public void onGroupsListed(int id, int status, List<ECGroup> groups)
              throws RemoteException
      {
        Parcel data = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.syrenor.sdk.core.service.IGroupServiceCallback");
          data.writeInt(id);
          data.writeInt(status);
          // writeTypedList writes the element count and then each element, or -1 for a null list.
          // For example, a list of two groups writes 2 followed by two entries, and the Stub's
          // createTypedArrayList rebuilds a two-element list.
          data.writeTypedList(groups);
          this.remote.transact(TRANSACTION_onGroupsListed, data, null, IBinder.FLAG_ONEWAY);
        }
        finally
        {
          data.recycle();
        }
      }

      @Override
      public void onGroupsUpdated(int id, int status, List<ECGroup> groups)
              throws RemoteException
      {
        Parcel data = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.syrenor.sdk.core.service.IGroupServiceCallback");
          data.writeInt(id);
          data.writeInt(status);
          data.writeTypedList(groups);
          this.remote.transact(TRANSACTION_onGroupsUpdated, data, null, IBinder.FLAG_ONEWAY);
        }
        finally
        {
          data.recycle();
        }
      }

      @Override
      public void onGroupsDeleted(int id, int status, List<ECGroup> groups)
              throws RemoteException
      {
        Parcel data = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.syrenor.sdk.core.service.IGroupServiceCallback");
          data.writeInt(id);
          data.writeInt(status);
          data.writeTypedList(groups);
          this.remote.transact(TRANSACTION_onGroupsDeleted, data, null, IBinder.FLAG_ONEWAY);
        }
        finally
        {
          data.recycle();
        }
      }

      @Override
      public void onGroupExited(int id, int status)
              throws RemoteException
      {
        Parcel data = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.syrenor.sdk.core.service.IGroupServiceCallback");
          data.writeInt(id);
          data.writeInt(status);
          this.remote.transact(TRANSACTION_onGroupExited, data, null, IBinder.FLAG_ONEWAY);
        }
        finally
        {
          data.recycle();
        }
      }

      @Override
      public void onGroupJoined(int id, int status)
              throws RemoteException
      {
        Parcel data = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.syrenor.sdk.core.service.IGroupServiceCallback");
          data.writeInt(id);
          data.writeInt(status);
          this.remote.transact(TRANSACTION_onGroupJoined, data, null, IBinder.FLAG_ONEWAY);
        }
        finally
        {
          data.recycle();
        }
      }

      @Override
      public void onGroupQuit(int id, int status)
              throws RemoteException
      {
        Parcel data = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.syrenor.sdk.core.service.IGroupServiceCallback");
          data.writeInt(id);
          data.writeInt(status);
          this.remote.transact(TRANSACTION_onGroupQuit, data, null, IBinder.FLAG_ONEWAY);
        }
        finally
        {
          data.recycle();
        }
      }

      @Override
      public void onGroupNameModified(int id, int status)
              throws RemoteException
      {
        Parcel data = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.syrenor.sdk.core.service.IGroupServiceCallback");
          data.writeInt(id);
          data.writeInt(status);
          this.remote.transact(TRANSACTION_onGroupNameModified, data, null, IBinder.FLAG_ONEWAY);
        }
        finally
        {
          data.recycle();
        }
      }

      @Override
      public void onGroupNoticeChanged(int id, int status)
              throws RemoteException
      {
        Parcel data = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.syrenor.sdk.core.service.IGroupServiceCallback");
          data.writeInt(id);
          data.writeInt(status);
          this.remote.transact(TRANSACTION_onGroupNoticeChanged, data, null, IBinder.FLAG_ONEWAY);
        }
        finally
        {
          data.recycle();
        }
      }

      @Override
      public void onMemberInfoChanged(int id, int status, ECGroupMember member)
              throws RemoteException
      {
        Parcel data = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.syrenor.sdk.core.service.IGroupServiceCallback");
          data.writeInt(id);
          data.writeInt(status);
          // Same flag scheme as onGroupInfoChanged; ECGroupMember.writeToParcel must stay in step
          // with ECGroupMember.CREATOR on the receiving side.
          if (member != null)
          {
            data.writeInt(1);
            member.writeToParcel(data, 0);
          }
          else
          {
            data.writeInt(0);
          }
          this.remote.transact(TRANSACTION_onMemberInfoChanged, data, null, IBinder.FLAG_ONEWAY);
        }
        finally
        {
          data.recycle();
        }
      }

      @Override
      public void onMembersListed(int id, int status, List<ECGroupMember> members)
              throws RemoteException
      {
        Parcel data = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.syrenor.sdk.core.service.IGroupServiceCallback");
          data.writeInt(id);
          data.writeInt(status);
          // The members list uses the same count-then-elements encoding; the Stub rebuilds it with
          // ECGroupMember.CREATOR.
          data.writeTypedList(members);
          this.remote.transact(TRANSACTION_onMembersListed, data, null, IBinder.FLAG_ONEWAY);
        }
        finally
        {
          data.recycle();
        }
      }

      @Override
      public void onMemberRemoved(int id, int status)
              throws RemoteException
      {
        Parcel data = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.syrenor.sdk.core.service.IGroupServiceCallback");
          data.writeInt(id);
          data.writeInt(status);
          this.remote.transact(TRANSACTION_onMemberRemoved, data, null, IBinder.FLAG_ONEWAY);
        }
        finally
        {
          data.recycle();
        }
      }

      @Override
      public void onMemberAdded(int id, int status)
              throws RemoteException
      {
        Parcel data = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.syrenor.sdk.core.service.IGroupServiceCallback");
          data.writeInt(id);
          data.writeInt(status);
          this.remote.transact(TRANSACTION_onMemberAdded, data, null, IBinder.FLAG_ONEWAY);
        }
        finally
        {
          data.recycle();
        }
      }

      @Override
      public void onGroupAdminChanged(int id, int status)
              throws RemoteException
      {
        Parcel data = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.syrenor.sdk.core.service.IGroupServiceCallback");
          data.writeInt(id);
          data.writeInt(status);
          this.remote.transact(TRANSACTION_onGroupAdminChanged, data, null, IBinder.FLAG_ONEWAY);
        }
        finally
        {
          data.recycle();
        }
      }

      @Override
      public void onGroupPermissionChanged(int id, int status)
              throws RemoteException
      {
        Parcel data = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.syrenor.sdk.core.service.IGroupServiceCallback");
          data.writeInt(id);
          data.writeInt(status);
          this.remote.transact(TRANSACTION_onGroupPermissionChanged, data, null, IBinder.FLAG_ONEWAY);
        }
        finally
        {
          data.recycle();
        }
      }

      @Override
      public void onGroupTransferred(int id, int status)
              throws RemoteException
      {
        Parcel data = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.syrenor.sdk.core.service.IGroupServiceCallback");
          data.writeInt(id);
          data.writeInt(status);
          this.remote.transact(TRANSACTION_onGroupTransferred, data, null, IBinder.FLAG_ONEWAY);
        }
        finally
        {
          data.recycle();
        }
      }

      @Override
      public void onGroupInvited(int id, int status)
              throws RemoteException
      {
        Parcel data = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.syrenor.sdk.core.service.IGroupServiceCallback");
          data.writeInt(id);
          data.writeInt(status);
          // Code 20 is the highest transaction code and matches the last case in the Stub's
          // switch; a new callback needs a new code on both sides.
          this.remote.transact(TRANSACTION_onGroupInvited, data, null, IBinder.FLAG_ONEWAY);
        }
        finally
        {
          // Recycled here as in every other Proxy method, once the one-way transact has returned
          // or thrown.
          data.recycle();
        }
      }
    }
  }
}
