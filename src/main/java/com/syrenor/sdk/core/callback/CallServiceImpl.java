/*
 * Serves group-management requests over Binder: most incoming calls are forwarded unchanged to a
 * manager object, and its string result is returned to the caller. Events flow the other way
 * through a single static listener, which the manager receives in setManager; for each event it
 * finds the current instance through the static field and fans the event out to every client
 * callback registered in a RemoteCallbackList. The constructor publishes the instance and release
 * unpublishes it, so events arriving with no live instance are dropped. Several string arguments
 * are turned into enum constants by exact name before forwarding, and setGroupAnonymity also
 * records successful requests by serial number.
 */
package com.syrenor.sdk.core.callback;

import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.syrenor.sdk.ECGroupManager;
import com.syrenor.sdk.core.RetValue;
import com.syrenor.sdk.core.log.Logger;
import com.syrenor.sdk.core.network.CoreState;
import com.syrenor.sdk.im.ECAckType;
import com.syrenor.sdk.im.ECGroup;
import com.syrenor.sdk.im.ECGroupMatch;
import com.syrenor.sdk.im.ECGroupMember;
import com.syrenor.sdk.im.ECGroupOption;

import java.util.HashMap;
import java.util.List;

/**
 * Receives group requests as the GroupService binder stub and forwards them to manager; clients
 * register IGroupServiceCallback objects here to receive the resulting events.
 */
public class CallServiceImpl extends GroupService.Stub implements ChatServiceStub.ChatCallback {

	/**
	 * Set by the constructor and read by the static listener, so the most recently constructed
	 * instance receives all broadcasts.
	 */
	protected static CallServiceImpl instance;

	private static final String TAG = Logger.getLogTag(CallServiceImpl.class);
	/**
	 * Must be set through setManager before any forwarding method runs, since those methods
	 * dereference it directly.
	 */
	protected com.syrenor.sdk.core.GroupService manager;
	/**
	 * RemoteCallbackList tracks client callbacks by their binder, drops those whose process dies,
	 * and lets broadcast take a stable snapshot while registrations change.
	 */
	private final RemoteCallbackList<IGroupServiceCallback> callbacks = new RemoteCallbackList<IGroupServiceCallback>();
	/**
	 * Maps the serial number of a successful setGroupAnonymity request to a label; a repeated
	 * serial number replaces the earlier entry.
	 */
	private final HashMap<Integer, String> anonymities = new HashMap<Integer, String>();

	/**
	 * Static and shared by all instances; it is handed to the manager as its callback, and each
	 * event method wraps its arguments in a Broadcaster and passes it to broadcast.
	 */
	private static final IGroupServiceCallback.Stub broadcastListener = new IGroupServiceCallback.Stub() {

		// Synchronized because RemoteCallbackList allows only one beginBroadcast/finishBroadcast
		// pass at a time; two overlapping event calls would otherwise make the second
		// beginBroadcast fail.
		private synchronized void broadcast(final Broadcaster cb) {
			// Reading the instance per call means events go to whichever instance is current, and
			// are silently skipped after release or before construction.
			final RemoteCallbackList<IGroupServiceCallback> list = (null == instance ? null : instance.callbacks);
			if (null != list) {
				// beginBroadcast returns a snapshot count, so callbacks registered during delivery
				// are not called in this pass.
				final int size = list.beginBroadcast();

				try {
					for (int i = 0; i < size; i++) {
						try {
							cb.deliver(list.getBroadcastItem(i));
						} catch (final RemoteException e) {
							// The RemoteCallbackList will take care of removing
							// the dead object for us.
						} catch (RuntimeException e) {
							// A runtime failure in one client's callback is logged, and delivery
							// continues to the remaining clients.
							Logger.error(TAG, "Caught RuntimeException in broadcast", e);
						}
					}
				} finally {
					// Must run even if delivery throws, otherwise every later beginBroadcast would
					// fail.
					list.finishBroadcast();
				}
			}
		}

		@Override
		public void onGroupCreated(final int reason, final int localId, final String groupId) throws RemoteException {
			// Every event method below follows this shape: capture the arguments in a Broadcaster
			// and let broadcast call the same method on each registered client.
			broadcast(new Broadcaster() {

				public void deliver(IGroupServiceCallback cb) throws RemoteException {
					cb.onGroupCreated(reason, localId, groupId);
				}
			});
		}

		@Override
		public void onOperationResult(final int localId, final int reason) throws RemoteException {
			broadcast(new Broadcaster() {

				public void deliver(IGroupServiceCallback cb) throws RemoteException {
					cb.onOperationResult(localId, reason);
				}
			});
		}

		@Override
		public void onGroupDismissed(final int localId, final int reason) throws RemoteException {
			broadcast(new Broadcaster() {

				public void deliver(IGroupServiceCallback cb) throws RemoteException {
					cb.onGroupDismissed(localId, reason);
				}
			});
		}

		@Override
		public void onGroupsListed(final int reason, final int localId, final List<ECGroup> infos)
				throws RemoteException {
			broadcast(new Broadcaster() {

				public void deliver(IGroupServiceCallback cb) throws RemoteException {
					cb.onGroupsListed(reason, localId, infos);
				}
			});
		}

		@Override
		public void onGroupsUpdated(final int reason, final int localId, final List<ECGroup> infos)
				throws RemoteException {
			broadcast(new Broadcaster() {

				public void deliver(IGroupServiceCallback cb) throws RemoteException {
					cb.onGroupsUpdated(reason, localId, infos);
				}
			});
		}

		@Override
		public void onGroupsDeleted(final int reason, final int localId, final List<ECGroup> infos)
				throws RemoteException {
			broadcast(new Broadcaster() {

				public void deliver(IGroupServiceCallback cb) throws RemoteException {
					cb.onGroupsDeleted(reason, localId, infos);
				}
			});
		}

		@Override
		public void onGroupInfoChanged(final int reason, final int localId, final ECGroup info) throws RemoteException {
			broadcast(new Broadcaster() {

				public void deliver(IGroupServiceCallback cb) throws RemoteException {
					cb.onGroupInfoChanged(reason, localId, info);
				}
			});
		}

		@Override
		public void onGroupExited(final int localId, final int reason) throws RemoteException {
			broadcast(new Broadcaster() {

				public void deliver(IGroupServiceCallback cb) throws RemoteException {
					cb.onGroupExited(localId, reason);
				}
			});
		}

		@Override
		public void onGroupJoined(final int localId, final int reason) throws RemoteException {
			broadcast(new Broadcaster() {

				public void deliver(IGroupServiceCallback cb) throws RemoteException {
					cb.onGroupJoined(localId, reason);
				}
			});
		}

		@Override
		public void onGroupQuit(final int localId, final int reason) throws RemoteException {
			broadcast(new Broadcaster() {

				public void deliver(IGroupServiceCallback cb) throws RemoteException {
					cb.onGroupQuit(localId, reason);
				}
			});
		}

		@Override
		public void onGroupNameModified(final int localId, final int reason) throws RemoteException {
			broadcast(new Broadcaster() {

				public void deliver(IGroupServiceCallback cb) throws RemoteException {
					cb.onGroupNameModified(localId, reason);
				}
			});
		}

		@Override
		public void onGroupNoticeChanged(final int localId, final int reason) throws RemoteException {
			broadcast(new Broadcaster() {

				public void deliver(IGroupServiceCallback cb) throws RemoteException {
					cb.onGroupNoticeChanged(localId, reason);
				}
			});
		}

		@Override
		public void onMemberInfoChanged(final int localId, final int reason, final ECGroupMember info)
				throws RemoteException {
			broadcast(new Broadcaster() {

				public void deliver(IGroupServiceCallback cb) throws RemoteException {
					cb.onMemberInfoChanged(localId, reason, info);
				}
			});
		}

		@Override
		public void onMembersListed(final int localId, final int reason, final List<ECGroupMember> infos)
				throws RemoteException {
			broadcast(new Broadcaster() {

				public void deliver(IGroupServiceCallback cb) throws RemoteException {
					cb.onMembersListed(localId, reason, infos);
				}
			});

		}

		@Override
		public void onMemberRemoved(final int localId, final int reason) throws RemoteException {
			broadcast(new Broadcaster() {

				public void deliver(IGroupServiceCallback cb) throws RemoteException {
					cb.onMemberRemoved(localId, reason);
				}
			});
		}

		@Override
		public void onMemberAdded(final int localId, final int reason) throws RemoteException {
			broadcast(new Broadcaster() {

				public void deliver(IGroupServiceCallback cb) throws RemoteException {
					cb.onMemberAdded(localId, reason);
				}
			});
		}

		@Override
		public void onGroupAdminChanged(final int localId, final int reason) throws RemoteException {
			broadcast(new Broadcaster() {

				public void deliver(IGroupServiceCallback cb) throws RemoteException {
					cb.onGroupAdminChanged(localId, reason);
				}
			});
		}

		@Override
		public void onGroupPermissionChanged(final int localId, final int reason) throws RemoteException {
			broadcast(new Broadcaster() {

				public void deliver(IGroupServiceCallback cb) throws RemoteException {
					cb.onGroupPermissionChanged(localId, reason);
				}
			});
		}

		@Override
		public void onGroupInvited(final int localId, final int reason) throws RemoteException {
			broadcast(new Broadcaster() {

				public void deliver(IGroupServiceCallback cb) throws RemoteException {
					cb.onGroupInvited(localId, reason);
				}
			});
		}

		@Override
		public void onGroupTransferred(final int localId, final int reason) throws RemoteException {
			broadcast(new Broadcaster() {

				public void deliver(IGroupServiceCallback cb) throws RemoteException {
					cb.onGroupTransferred(localId, reason);
				}
			});
		}

	};

	public CallServiceImpl() {
		// Publishing here is what routes the static listener's events to this object's callback
		// list.
		instance = this;
	}

	/**
	 * Kills the callback list so all clients are dropped and later register calls are refused,
	 * then releases the manager.
	 */
	public void release() {
		if (callbacks != null)
			callbacks.kill();
		if (manager != null)
			manager.release();
		// Cleared only if still this object, so releasing an older instance does not cut off a
		// newer one.
		if (instance == this) instance = null;
	}

	/**
	 * Storing the manager and attaching the static listener here is what connects manager events
	 * to the client callbacks; passing null stores null and attaches nothing.
	 */
	public void setManager(com.syrenor.sdk.core.GroupService manager) {
		this.manager = manager;

		if (this.manager != null) {
			this.manager.setCallback(broadcastListener);
		}
	}

	@Override
	public String createGroup(final ECGroup group) throws RemoteException {
		return manager.createGroup(group);
	}

	@Override
	public String modifyGroup(ECGroup group) throws RemoteException {
		return manager.modifyGroup(group);
	}

	@Override
	public String dismissGroup(String groupId) throws RemoteException {
		return manager.dismissGroup(groupId);
	}

	@Override
	public String searchPublicGroups(ECGroupMatch match) throws RemoteException {
		return manager.searchPublicGroups(match);
	}

	@Override
	public String getGroupDeclare(String groupId) throws RemoteException {
		return manager.getGroupDeclare(groupId);
	}

	@Override
	public String joinGroup(String groupId, String billcode) throws RemoteException {
		return manager.joinGroup(groupId, billcode);
	}

	@Override
	public String inviteJoinGroup(String groupId, String declared, String[] member, String mode)
			throws RemoteException {
		// Enum.valueOf needs the exact, case-sensitive constant name; any other string throws
		// IllegalArgumentException and null throws NullPointerException, and either exception
		// leaves this method before the manager is called.
		return manager.inviteJoinGroup(groupId, declared, member, ECGroupManager.InvitationMode.valueOf(mode));
	}

	@Override
	public String deleteGroupMembers(String groupId, String member) throws RemoteException {
		return manager.deleteGroupMembers(groupId, member);
	}

	@Override
	public String quitGroup(String groupId) throws RemoteException {
		return manager.quitGroup(groupId);
	}

	@Override
	public String modifyMemberCard(ECGroupMember member) throws RemoteException {
		return manager.modifyMemberCard(member);
	}

	@Override
	public String queryMemberCard(String groupId, String member) throws RemoteException {
		return manager.queryMemberCard(groupId, member);
	}

	@Override
	public String queryGroupMembers(String groupId, String type, int version, int pageNo) throws RemoteException {
		return manager.queryGroupMembers(groupId, type, version, pageNo);
	}

	@Override
	public String queryOwnGroups(String groupId, String state, int lastUpdateTime) throws RemoteException {
		// state is converted with the same exact-name valueOf rule as in inviteJoinGroup.
		return manager.queryOwnGroups(groupId, lastUpdateTime, ECGroupManager.Target.valueOf(state));
	}

	@Override
	public String forbidMemberSpeak(String groupId, String destination, String state, int duration)
			throws RemoteException {
		return manager.forbidMemberSpeak(groupId, destination, ECGroupManager.ESpeakStatus.valueOf(state), duration);
	}

	@Override
	public String replyRequestJoinGroup(String groupId, String invitee, String isAgreed, int confirmId, String billCode)
			throws RemoteException {
		// isAgreed is a constant name of ECAckType, not a boolean text, and follows the same
		// exact-name rule.
		return manager.replyRequestJoinGroup(groupId, invitee, ECAckType.valueOf(isAgreed), confirmId, billCode);
	}

	@Override
	public String replyInviteJoinGroup(String admin, String isAgreed, String groupId, int confirmId, String billCode)
			throws RemoteException {
		return manager.replyInviteJoinGroup(admin, ECAckType.valueOf(isAgreed), groupId, confirmId, billCode);
	}

	@Override
	public String setGroupOption(ECGroupOption option) throws RemoteException {
		return manager.setGroupOption(option);
	}

	@Override
	public String setGroupMemberRole(String groupId, String groupName, String status) throws RemoteException {
		return manager.setGroupMemberRole(groupId, groupName, ECGroupManager.ECGroupMemberRole.valueOf(status));
	}

	@Override
	public String setGroupAnonymity(String groupId, boolean anonymity) throws RemoteException {

		// The chat service may be absent; this object is registered as its listener only when one
		// exists, and the group request is sent either way.
		ChatServiceStub cc = CoreState.getChatService();

		if (cc != null) {
			cc.setListener(this);
		}

		// returns is used without a null check, so setGroupAnonymity must always return a RetValue.
		final RetValue returns = manager.setGroupAnonymity(groupId, anonymity);

		// Only successful requests are recorded, keyed by the serial number from the RetValue;
		// failures leave the map unchanged.
		if (returns.isSuccess()) {
			anonymities.put(returns.getSerialNum(), "Anonymity");
		}

		// The caller receives the raw value whether or not the request succeeded.
		return returns.getRawValue();
	}

	@Override
	public void registerCallback(IGroupServiceCallback cb) throws RemoteException {
		// Entries are keyed by the callback's binder, so registering the same callback twice keeps
		// one entry; after release the list refuses new registrations.
		callbacks.register(cb);
	}

	@Override
	public void unregisterCallback(IGroupServiceCallback cb) {
		// Unregistering a callback that is not in the list changes nothing.
		callbacks.unregister(cb);
	}

	/**
	 * A one-method wrapper that lets each event method supply only the call to make on one client,
	 * while broadcast handles iteration and error handling.
	 */
	private interface Broadcaster {

		public void deliver(IGroupServiceCallback cb) throws RemoteException;
	}

}
