/*
 * Serves conference requests that arrive over Binder, and fans conference events out to remote
 * listeners. Nearly every request method on the ShareMeetingProxy stub passes its arguments to the
 * static ConferenceApi method of the same name and returns that method's result to the caller.
 * Events flow the other way through a private ShareMeetingRpcCallback stub, the broadcaster. Each
 * event invoked on it is wrapped in a Callback2 and replayed, with the same arguments, on every
 * listener added through registerListener. The broadcaster finds that listener list through a
 * static field that each constructor overwrites, so events reach the listeners of the most
 * recently built instance. getCallback hands the broadcaster to in-process code, and forwardEvent
 * feeds one event into it over Binder.
 */
package com.syrenor.sdk.core.callback;

import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.syrenor.sdk.core.ConferenceApi;
import com.syrenor.sdk.core.dispatch.StringUtil;
import com.syrenor.sdk.core.jni.IVoIPNative;
import com.syrenor.sdk.core.log.Logger;

/**
 * 会议能力封装, 事件通过 {@link ShareMeetingRpcCallback} 广播给已注册的监听
 */
public class ConferenceRpc extends ShareMeetingProxy.Stub {
    /**
     * Log tag shared by the binder methods and by the broadcaster's loop, so their log lines carry
     * one tag.
     */
    private final static String TAG = Logger.getLogTag(ConferenceRpc.class);
    /**
     * Remote listeners added through registerListener. RemoteCallbackList matches entries by their
     * binder and keeps one entry per binder. It drops an entry when the owning process dies, and
     * it lets broadcast walk a snapshot while other threads register or unregister. broadcast
     * reads this list through the static instance rather than through its own enclosing object.
     */
    @SuppressWarnings("FieldCanBeLocal")
    private final RemoteCallbackList<ShareMeetingRpcCallback> callbacks;
    /**
     * Written by each constructor call, so when more than one object is built, the last one's list
     * is the one every broadcaster delivers to. It is null until the first construction, and until
     * then every event is dropped.
     */
    private static ConferenceRpc instance;

    /**
     * Creates the listener list first and then makes this object the target of every broadcast,
     * replacing any earlier instance. Build it before raising events, or those events reach no
     * one.
     */
    public ConferenceRpc() {
        super();
        callbacks = new RemoteCallbackList<>();
        instance = this;
    }

    /**
     * A listener added here receives every event broadcast after this call. A listener already in
     * the list is not added twice. RemoteCallbackList drops a listener by itself once its process
     * dies, without any call to unregisterListener.
     */
    @Override
    public void registerListener(ShareMeetingRpcCallback callback) throws RemoteException {
        callbacks.register(callback);
    }

    /**
     * Removes the entry matched by the listener's binder, so a different proxy for the same remote
     * callback still removes it; an unknown listener is ignored. A broadcast already running keeps
     * its snapshot and may still call the removed listener once.
     */
    @Override
    public void unregisterListener(ShareMeetingRpcCallback callback) throws RemoteException {
        callbacks.unregister(callback);
    }

    /**
     * Fan-out point for events: every override below builds a Callback2 around its own arguments
     * and hands it to broadcast, so one event becomes one call on each registered listener.
     * Because it extends the Stub, it is also a binder object and can be passed to other
     * processes. A new event in the callback interface needs an override here that forwards its
     * arguments in the same order.
     */
    private final ShareMeetingRpcCallback broadcaster = new ShareMeetingRpcCallback.Stub() {

        /**
         * 本地回调广播
         *
         * @param callback 对每个已注册监听执行的调用
         */
        private synchronized void broadcast(final Callback2 callback) {
            // broadcast is synchronized on the broadcaster, so concurrent events are delivered one
            // after another. Listeners must not raise another event on this broadcaster from
            // inside their own call on the same thread, because the lock is reentrant and
            // RemoteCallbackList allows only one beginBroadcast at a time. The list is looked up
            // through the static instance; if no instance has been built yet, the event is dropped
            // without a log line.
            final RemoteCallbackList<ShareMeetingRpcCallback> list = instance == null ? null : instance.callbacks;
            if (list != null) {
                Logger.logFormat(TAG, "broadcastCallback -- IShareMeetingRPCCallback");
                // beginBroadcast freezes a snapshot of the list and returns its size. With no
                // listeners, N is 0, the loop is skipped, and finishBroadcast still runs.
                final int N = list.beginBroadcast();
                try {
                    for (int i = 0; i < N; i++) {
                        try {
                            // Listeners are called one at a time, in snapshot order, on the thread
                            // that raised the event.
                            callback.invoke(list.getBroadcastItem(i));
                        } catch (final RemoteException e) {
                            // A RemoteException (which covers a listener whose process has died)
                            // or a RuntimeException from one listener is logged and skipped. The
                            // remaining listeners still get the event, and nothing is rethrown to
                            // the code that raised it.
                            Logger.logException(TAG, e, "Caught RuntimeException in broadcast", e);
                        } catch (final RuntimeException e) {
                            Logger.logException(TAG, e, "Caught RuntimeException in broadcast", e);
                        }
                    }
                } finally {
                    // Runs even when the loop ends by something it does not catch, such as an
                    // Error. RemoteCallbackList refuses a new beginBroadcast until the current one
                    // is finished, so without this every later event would fail.
                    list.finishBroadcast();
                }
            }
        }

        // Shape shared by every event below: an anonymous Callback2 captures the arguments as
        // finals and replays them unchanged, in the same order, on each listener. broadcast
        // declares no checked exception and catches each listener's failure itself, so no
        // RemoteException leaves this method.
        @Override
        public void onQueryConferenceInfo(final int result, final int status, final String extend) throws RemoteException {
            broadcast(new Callback2() {
                @Override
                public void invoke(final ShareMeetingRpcCallback cb) throws RemoteException {
                    cb.onQueryConferenceInfo(result, status, extend);
                }
            });
        }

        // The event is named twice, once in the override and once in the call inside invoke. The
        // two must match, because the compiler accepts any listener method with the same parameter
        // types, so a mismatch would deliver a different event without any error.
        @Override
        public void onConferenceResponse(final int result, final int status, final String extend) throws RemoteException {
            broadcast(new Callback2() {
                @Override
                public void invoke(final ShareMeetingRpcCallback cb) throws RemoteException {
                    cb.onConferenceResponse(result, status, extend);
                }
            });
        }

        @Override
        public void onCreateMeeting(final int result, final int status, final String extend) throws RemoteException {
            broadcast(new Callback2() {
                @Override
                public void invoke(final ShareMeetingRpcCallback cb) throws RemoteException {
                    cb.onCreateMeeting(result, status, extend);
                }
            });
        }

        @Override
        public void onDeleteMeeting(final int result, final int status, final String extend) throws RemoteException {
            broadcast(new Callback2() {
                @Override
                public void invoke(final ShareMeetingRpcCallback cb) throws RemoteException {
                    cb.onDeleteMeeting(result, status, extend);
                }
            });
        }

        // onMeetingDeleted is also what forwardEvent raises, so listeners cannot tell a forwarded
        // event from one fired directly on the broadcaster.
        @Override
        public void onMeetingDeleted(final String state, final long recordingTime) throws RemoteException {
            // Takes a string and a long instead of the int, int, String triple most events use.
            // Both values reach each listener exactly as this method received them.
            broadcast(new Callback2() {
                @Override
                public void invoke(final ShareMeetingRpcCallback cb) throws RemoteException {
                    cb.onMeetingDeleted(state, recordingTime);
                }
            });
        }

        @Override
        public void onUpdateConference(final int result, final int status, final String extend) throws RemoteException {
            broadcast(new Callback2() {
                @Override
                public void invoke(final ShareMeetingRpcCallback cb) throws RemoteException {
                    cb.onUpdateConference(result, status, extend);
                }
            });
        }

        @Override
        public void onGetConferenceRecordList(final int result, final int status, final String extend) throws RemoteException {
            broadcast(new Callback2() {
                @Override
                public void invoke(final ShareMeetingRpcCallback cb) throws RemoteException {
                    cb.onGetConferenceRecordList(result, status, extend);
                }
            });
        }

        @Override
        public void onGetConferenceSummaryList(final int result, final int status, final String extend) throws RemoteException {
            broadcast(new Callback2() {
                @Override
                public void invoke(final ShareMeetingRpcCallback cb) throws RemoteException {
                    cb.onGetConferenceSummaryList(result, status, extend);
                }
            });
        }

        @Override
        public void onGetConferenceInfo(final int result, final int status, final String extend) throws RemoteException {
            broadcast(new Callback2() {
                @Override
                public void invoke(final ShareMeetingRpcCallback cb) throws RemoteException {
                    cb.onGetConferenceInfo(result, status, extend);
                }
            });
        }

        @Override
        public void onRejectInvite(final int result, final int status, final String extend) throws RemoteException {
            broadcast(new Callback2() {
                @Override
                public void invoke(final ShareMeetingRpcCallback cb) throws RemoteException {
                    cb.onRejectInvite(result, status, extend);
                }
            });
        }

        @Override
        public void onSetMemberRole(final int result, final int status, final String extend) throws RemoteException {
            broadcast(new Callback2() {
                @Override
                public void invoke(final ShareMeetingRpcCallback cb) throws RemoteException {
                    cb.onSetMemberRole(result, status, extend);
                }
            });
        }

        @Override
        public void onGetConferenceInfoList(final int result, final int status, final String extend) throws RemoteException {
            broadcast(new Callback2() {
                @Override
                public void invoke(final ShareMeetingRpcCallback cb) throws RemoteException {
                    cb.onGetConferenceInfoList(result, status, extend);
                }
            });
        }

        @Override
        public void onMemberJoinConference(final int result, final int status, final String extend) throws RemoteException {
            broadcast(new Callback2() {
                @Override
                public void invoke(final ShareMeetingRpcCallback cb) throws RemoteException {
                    cb.onMemberJoinConference(result, status, extend);
                }
            });
        }

        @Override
        public void onMemberQuitConference(final int result, final int status, final String extend) throws RemoteException {
            broadcast(new Callback2() {
                @Override
                public void invoke(final ShareMeetingRpcCallback cb) throws RemoteException {
                    cb.onMemberQuitConference(result, status, extend);
                }
            });
        }

        @Override
        public void onUpdateConferenceMember(final int result, final int status, final String extend) throws RemoteException {
            broadcast(new Callback2() {
                @Override
                public void invoke(final ShareMeetingRpcCallback cb) throws RemoteException {
                    cb.onUpdateConferenceMember(result, status, extend);
                }
            });
        }

        // Its parameters are named confId, option and configInfo rather than result, status and
        // extend. broadcast passes them by position, so a listener sees confId in the first int
        // slot and option in the second.
        @Override
        public void onGetConferenceMemberInfo(final int confId, final int option, final String configInfo) throws RemoteException {
            broadcast(new Callback2() {
                @Override
                public void invoke(final ShareMeetingRpcCallback cb) throws RemoteException {
                    cb.onGetConferenceMemberInfo(confId, option, configInfo);
                }
            });
        }

        // Here the second int is called result and follows confId. Positions carry through
        // unchanged, so listeners read confId, then result, then records.
        @Override
        public void onGetConferenceMemberInfoList(final int confId, final int result, final String records) throws RemoteException {
            broadcast(new Callback2() {
                @Override
                public void invoke(final ShareMeetingRpcCallback cb) throws RemoteException {
                    cb.onGetConferenceMemberInfoList(confId, result, records);
                }
            });
        }

        @Override
        public void onGetHistoryConferenceMemberInfoList(final int result, final int status, final String extend) throws RemoteException {
            broadcast(new Callback2() {
                @Override
                public void invoke(final ShareMeetingRpcCallback cb) throws RemoteException {
                    cb.onGetHistoryConferenceMemberInfoList(result, status, extend);
                }
            });

        }

        @Override
        public void onConferenceInviteMember(final int result, final int status, final String extend) throws RemoteException {
            broadcast(new Callback2() {
                @Override
                public void invoke(final ShareMeetingRpcCallback cb) throws RemoteException {
                    cb.onConferenceInviteMember(result, status, extend);
                }
            });

        }

        @Override
        public void onConferenceKickoutMember(final int result, final int status, final String extend) throws RemoteException {
            broadcast(new Callback2() {
                @Override
                public void invoke(final ShareMeetingRpcCallback cb) throws RemoteException {
                    cb.onConferenceKickoutMember(result, status, extend);
                }
            });

        }

        @Override
        public void onConferenceMediaControl(final int result, final int status, final String extend) throws RemoteException {
            broadcast(new Callback2() {
                @Override
                public void invoke(final ShareMeetingRpcCallback cb) throws RemoteException {
                    cb.onConferenceMediaControl(result, status, extend);
                }
            });

        }

        @Override
        public void onConferenceRecord(final int result, final int status, final String extend) throws RemoteException {
            broadcast(new Callback2() {
                @Override
                public void invoke(final ShareMeetingRpcCallback cb) throws RemoteException {
                    cb.onConferenceRecord(result, status, extend);
                }
            });

        }

        // Carries a boolean and a string rather than ints. Like the other events, it is relayed
        // without any check of either value.
        @Override
        public void onStatusChanged(final boolean result, final String status) throws RemoteException {
            broadcast(new Callback2() {
                @Override
                public void invoke(final ShareMeetingRpcCallback cb) throws RemoteException {
                    cb.onStatusChanged(result, status);
                }
            });

        }

        @Override
        public void onConferenceStartPublishVideo(final int result, final int status, final String extend) throws RemoteException {
            broadcast(new Callback2() {
                @Override
                public void invoke(final ShareMeetingRpcCallback cb) throws RemoteException {
                    cb.onConferenceStartPublishVideo(result, status, extend);
                }
            });

        }

        @Override
        public void onConferenceStopPublishVideo(final int result, final int status, final String extend) throws RemoteException {
            broadcast(new Callback2() {
                @Override
                public void invoke(final ShareMeetingRpcCallback cb) throws RemoteException {
                    cb.onConferenceStopPublishVideo(result, status, extend);
                }
            });

        }

        @Override
        public void onConferenceStartPublishVoice(final int result, final int status, final String extend) throws RemoteException {
            broadcast(new Callback2() {
                @Override
                public void invoke(final ShareMeetingRpcCallback cb) throws RemoteException {
                    cb.onConferenceStartPublishVoice(result, status, extend);
                }
            });

        }

        @Override
        public void onConferenceStopPublishVoice(final int result, final int status, final String extend) throws RemoteException {
            broadcast(new Callback2() {
                @Override
                public void invoke(final ShareMeetingRpcCallback cb) throws RemoteException {
                    cb.onConferenceStopPublishVoice(result, status, extend);
                }
            });

        }

        @Override
        public void onConferenceStartScreenSharing(final int result, final int status, final String extend) throws RemoteException {
            broadcast(new Callback2() {
                @Override
                public void invoke(final ShareMeetingRpcCallback cb) throws RemoteException {
                    cb.onConferenceStartScreenSharing(result, status, extend);
                }
            });

        }

        // The string comes first and the int second, the reverse of the result, status, extend
        // events. An edit to this relay must follow this signature, not the common one.
        @Override
        public void onHandleNotification(final String result, final int status) throws RemoteException {
            broadcast(new Callback2() {
                @Override
                public void invoke(final ShareMeetingRpcCallback cb) throws RemoteException {
                    cb.onHandleNotification(result, status);
                }
            });

        }

        // Relays a string followed by two ints (target, code, value) in that order.
        @Override
        public void onHandleThreeNotification(final String target, final int code, final int value) throws RemoteException {
            broadcast(new Callback2() {
                @Override
                public void invoke(final ShareMeetingRpcCallback cb) throws RemoteException {
                    cb.onHandleThreeNotification(target, code, value);
                }
            });

        }

        // The only event with a single argument: one string passed straight through to each
        // listener.
        @Override
        public void onReceiveSpeakingMembers(final String result) throws RemoteException {
            broadcast(new Callback2() {
                @Override
                public void invoke(final ShareMeetingRpcCallback cb) throws RemoteException {
                    cb.onReceiveSpeakingMembers(result);
                }
            });

        }

        @Override
        public void onConferenceStopScreenSharing(final int result, final int status, final String extend) throws RemoteException {
            broadcast(new Callback2() {
                @Override
                public void invoke(final ShareMeetingRpcCallback cb) throws RemoteException {
                    cb.onConferenceStopScreenSharing(result, status, extend);
                }
            });

        }

        @Override
        public void onGetConferenceRoomList(final int result, final int status, final String extend) throws RemoteException {
            broadcast(new Callback2() {
                @Override
                public void invoke(final ShareMeetingRpcCallback cb) throws RemoteException {
                    cb.onGetConferenceRoomList(result, status, extend);
                }
            });
        }

        @Override
        public void onConferenceStartWhiteboardSharing(final int result, final int status, final String extend) throws RemoteException {
            broadcast(new Callback2() {
                @Override
                public void invoke(final ShareMeetingRpcCallback cb) throws RemoteException {
                    cb.onConferenceStartWhiteboardSharing(result, status, extend);
                }
            });
        }

        @Override
        public void onConferenceStopWhiteboardSharing(final int result, final int status, final String extend) throws RemoteException {
            broadcast(new Callback2() {
                @Override
                public void invoke(final ShareMeetingRpcCallback cb) throws RemoteException {
                    cb.onConferenceStopWhiteboardSharing(result, status, extend);
                }
            });
        }

        @Override
        public void onUpdateConferenceAbstract(final int result, final int status, final String extend) throws RemoteException {
            broadcast(new Callback2() {
                @Override
                public void invoke(final ShareMeetingRpcCallback cb) throws RemoteException {
                    cb.onUpdateConferenceAbstract(result, status, extend);
                }
            });
        }

        @Override
        public void onGetConferenceAbstractList(final int result, final int status, final String extend) throws RemoteException {
            broadcast(new Callback2() {
                @Override
                public void invoke(final ShareMeetingRpcCallback cb) throws RemoteException {
                    cb.onGetConferenceAbstractList(result, status, extend);
                }
            });
        }

        @Override
        public void onDeleteConferenceAbstract(final int result, final int status, final String extend) throws RemoteException {
            broadcast(new Callback2() {
                @Override
                public void invoke(final ShareMeetingRpcCallback cb) throws RemoteException {
                    cb.onDeleteConferenceAbstract(result, status, extend);
                }
            });
        }

        @Override
        public void onUpdateHistoryConference(final int result, final int status, final String extend) throws RemoteException {
            broadcast(new Callback2() {
                @Override
                public void invoke(final ShareMeetingRpcCallback cb) throws RemoteException {
                    cb.onUpdateHistoryConference(result, status, extend);
                }
            });
        }

        @Override
        public void onConferenceSendCmd(final int result, final int status, final String extend) throws RemoteException {
            broadcast(new Callback2() {
                @Override
                public void invoke(final ShareMeetingRpcCallback cb) throws RemoteException {
                    cb.onConferenceSendCmd(result, status, extend);
                }
            });
        }

        @Override
        public void onConferenceEvent(final int result, final int status, final String extend) throws RemoteException {
            broadcast(new Callback2() {
                @Override
                public void invoke(final ShareMeetingRpcCallback cb) throws RemoteException {
                    cb.onConferenceEvent(result, status, extend);
                }
            });
        }

        // The widest event, with five values alternating int and string: shareType, account,
        // streamId, windowTitle, size. shareType, streamId and size are all ints, so any two of
        // them can swap places without a compile error.
        @Override
        public void onConferenceLiveOperate(final int shareType, final String account, final int streamId, final String windowTitle, final int size) throws RemoteException {
            broadcast(new Callback2() {
                @Override
                public void invoke(final ShareMeetingRpcCallback cb) throws RemoteException {
                    cb.onConferenceLiveOperate(shareType, account, streamId, windowTitle, size);
                }
            });
        }
    };

    /**
     * Relays through the local broadcaster, so the call reaches every registered listener as
     * onMeetingDeleted.
     */
    @Override
    public void forwardEvent(final String state, final long recordingTime) throws RemoteException {
        // Runs synchronously and returns only after every listener in the current snapshot has
        // been called. broadcast swallows listener failures, so delivery never raises the
        // RemoteException in the signature.
        final ShareMeetingRpcCallback callback = this.broadcaster;
        if (callback != null) {
            callback.onMeetingDeleted(state, recordingTime);
        }
    }

    /**
     * From here on, each binder method forwards its arguments unchanged and in order to the
     * ConferenceApi call of the same name in its body, and returns that result as-is. Many
     * parameters here are adjacent ints and strings, so a swapped argument still compiles. Keep the
     * order matched to createConference.
     */
    @Override
    public String createConference(final String accessToken, final String appId, final String accessKey, final int kind, final int mode, final int level, final String name, final int limit,
                                final int flag, final String conferenceId, final String topic, final String detail, final int option, final int policy,
                                final int scope, final int priority, final int count, final int code, final int value, final String note, final int size,
                                final String extra, final int range, final int timeLimit, final int state) throws RemoteException {
        // All 25 values reach ConferenceApi in declaration order, and its string result goes back
        // to the Binder caller unchanged. A parameter added to the interface method needs the same
        // slot here and in ConferenceApi.
        return ConferenceApi.createConference(accessToken, appId, accessKey, kind, mode, level, name, limit, flag, conferenceId
            , topic, detail, option, policy, scope, priority, count, code, value, note, size, extra, range, timeLimit, state);
    }

    @Override
    public String deleteConference(final String key, final String extra) throws RemoteException {
        return ConferenceApi.deleteConference(key, extra);
    }

    @Override
    public void setConferenceCallType(final int mode) throws RemoteException {
        // One of the few binder methods with no result: mode is handed over and the caller gets
        // nothing back.
        ConferenceApi.setConferenceCallType(mode);
    }

    /**
     * Same positional rule as createConference: the 21 arguments must stay in the exact order
     * updateConference expects.
     */
    @Override
    public String updateConference(final String accessToken, final String appId, final String accessKey, final String delegateTo, final int verbose, final int type, final int state, final String pathName, final int limit,
                                    final int flag, final String name, final String topic, final String detail, final int option, final int policy, final int scope, final int priority, final int count, final int code, final String note, final int size) throws RemoteException {
        // Nine of the 21 values are strings, from accessToken through note, so any two of them can
        // trade places without a compile error. Compare each position with
        // ConferenceApi.updateConference when editing.
        return ConferenceApi.updateConference(accessToken, appId, accessKey, delegateTo, verbose, type, state, pathName, limit,
            flag, name, topic, detail, option, policy, scope, priority, count, code, note, size);
    }

    @Override
    public String getConferenceInfo(final String sn, final String extra) throws RemoteException {
        return ConferenceApi.getConferenceInfo(sn, extra);
    }

    @Override
    public String getConferenceAppSetting() throws RemoteException {
        return ConferenceApi.getConferenceAppSetting();
    }

    @Override
    public String lockConference(final String conversationKey, final int seemsThree) throws RemoteException {
        return ConferenceApi.lockConference(conversationKey, seemsThree);
    }

    @Override
    public String getConferenceInfoList(final String id1, final String id2, final String id3, final int five, final int kind, final int level, final int limit, final int flag, final int option, final int count, final int code,
                                final String when, final String link_URI, final String extra) throws RemoteException {
        // Fourteen values: three strings, eight ints from five to code, then three strings. Within
        // each run the types match, so a swapped pair compiles, and only a position-by-position
        // check against ConferenceApi.getConferenceInfoList catches it.
        return ConferenceApi.getConferenceInfoList(id1, id2, id3, five, kind, level, limit, flag, option, count, code, when, link_URI, extra);
    }

    @Override
    public String getHistoryConferenceInfoList(final String key, final String accessToken, final int offset, final int count, final int kind, final int flag, final String name, final int v, final int per, final int level,
                                  final String accessRoom, final String roomId) throws RemoteException {
        // Twelve values in runs of two strings, four ints, one string, three ints and two strings.
        // The runs must line up position by position with
        // ConferenceApi.getHistoryConferenceInfoList.
        return ConferenceApi.getHistoryConferenceInfoList(key, accessToken, offset, count, kind, flag, name, v, per, level, accessRoom, roomId);
    }

    @Override
    public String memberJoinConference(final String accessToken, final String appId, final String accessKey, final String accessRoomId, final int kind, final String name, final int mode, final String topic, final int flag,
                                final String detail, final String note, final String extra) throws RemoteException {
        // Unlike the other request methods, this one calls native code before forwarding:
        // accessToken goes to IVoIPNative.setVideoView, and only then is the join requested. If
        // that native call throws, the join is never attempted and the exception reaches the
        // caller.
        IVoIPNative.setVideoView(accessToken);
        return ConferenceApi.memberJoinConference(accessToken, appId, accessKey, accessRoomId, kind, name, mode, topic, flag, detail, note, extra);
    }

    @Override
    public String memberQuitConference(final String key, final String accessToken) throws RemoteException {
        return ConferenceApi.memberQuitConference(key, accessToken);
    }

    @Override
    public String updateConferenceMember(final String accessToken, final String appId, final String accessKey, final int action, final String clientId) throws RemoteException {
        return ConferenceApi.updateConferenceMember(accessToken, appId, accessKey, action, clientId);
    }

    @Override
    public String getConferenceMemberInfo(final String key, final String accessToken, final int kind, final String range) throws RemoteException {
        return ConferenceApi.getConferenceMemberInfo(key, accessToken, kind, range);
    }

    /**
     * Like the other list queries here, offset and count are passed on with no range check, so
     * zero or negative values reach ConferenceApi exactly as given.
     */
    @Override
    public String getConferenceMemberInfoList(final String key, final int offset, final int count, final String extra) throws RemoteException {
        return ConferenceApi.getConferenceMemberInfoList(key, offset, count, extra);
    }

    @Override
    public String getConferenceSummaryList(final String key, final int offset, final int count) throws RemoteException {
        return ConferenceApi.getConferenceSummaryList(key, offset, count);
    }

    @Override
    public String getConferenceRecordList(final String key, final int offset, final int count, final int two_zero) throws RemoteException {
        return ConferenceApi.getConferenceRecordList(key, offset, count, two_zero);
    }

    @Override
    public String conferenceInviteMember(final String key, final int sec, final String accessToken, final String isFalse) throws RemoteException {
        return ConferenceApi.conferenceInviteMember(key, sec, accessToken, isFalse);
    }

    @Override
    public String conferenceKickoutMember(final String params, final String token, final String user) throws RemoteException {
        return ConferenceApi.conferenceKickoutMember(params, token, user);
    }

    @Override
    public String getHistoryConferenceMemberInfoList(final String key, final String label, final int offset, final int count, final int zero, final int max) throws RemoteException {
        return ConferenceApi.getHistoryConferenceMemberInfoList(key, label, offset, count, zero, max);
    }

    @Override
    public String conferenceMediaControl(final String key, final String accessRoom, final int offset, final int flow, final int count) throws RemoteException {
        // offset, flow and count are three adjacent ints, forwarded in that order.
        return ConferenceApi.conferenceMediaControl(key, accessRoom, offset, flow, count);
    }

    @Override
    public String conferenceRecord(final String key, final String accessToken, final int sec) throws RemoteException {
        return ConferenceApi.conferenceRecord(key, accessToken, sec);
    }

    @Override
    public String conferenceStartPublishVideo(final String key) throws RemoteException {
        return ConferenceApi.conferenceStartPublishVideo(key);
    }

    @Override
    public String conferenceStopPublishVideo(final String key) throws RemoteException {
        return ConferenceApi.conferenceStopPublishVideo(key);
    }

    @Override
    public String conferenceStartPublishVoice(final String key, final int value) throws RemoteException {
        return ConferenceApi.conferenceStartPublishVoice(key, value);
    }

    @Override
    public String conferenceStopPublishVoice(final String key, final int audioMode) throws RemoteException {
        return ConferenceApi.conferenceStopPublishVoice(key, audioMode);
    }

    @Override
    public String conferenceStartScreenSharing(final String key) throws RemoteException {
        return ConferenceApi.conferenceStartScreenSharing(key);
    }

    @Override
    public String conferenceMemberRejectInvitation(final String confId, final String invitation, final String cause) throws RemoteException {
        // Only invitation goes through StringUtil.formatForLog before it is logged; confId and
        // cause are written to the log as received. Logging happens before the forward, so the
        // request is recorded even if ConferenceApi throws.
        Logger.logFormat(TAG, "conferenceMemberRejectInvitation  confId %s ,inviteation %s , cause %s", confId, StringUtil.formatForLog(invitation), cause);
        return ConferenceApi.conferenceMemberRejectInvitation(confId, invitation, cause);
    }

    @Override
    public String conferenceStopScreenSharing(final String key) throws RemoteException {
        return ConferenceApi.conferenceStopScreenSharing(key);
    }

    @Override
    public String conferenceRequestMemberVideo(final String accessToken, final String appId, final String accessKey, final int meRequest) throws RemoteException {
        return ConferenceApi.conferenceRequestMemberVideo(accessToken, appId, accessKey, meRequest);
    }

    @Override
    public String conferenceCancelMemberVideo(final String accessToken, final String appId, final String accessKey, final int three) throws RemoteException {
        return ConferenceApi.conferenceCancelMemberVideo(accessToken, appId, accessKey, three);
    }

    @Override
    public String conferenceResetMemberView(final String key, final String label, final int value) throws RemoteException {
        return ConferenceApi.conferenceResetMemberView(key, label, value);
    }

    @Override
    public String getConferenceRoomList(final String key, final int offset, final String extra) throws RemoteException {
        return ConferenceApi.getConferenceRoomList(key, offset, extra);
    }

    /**
     * From here the SSRC and RTP-dump calls return ConferenceApi's int result rather than a
     * string. Several of them log only the method name, without arguments, before forwarding.
     */
    @Override
    public int conferenceRequestMemberVideoSSRC(final String key, final String uid, final String name, final int kind, final int zero, final int zerozero) throws RemoteException {
        Logger.log(TAG, "conferenceRequestMemberVideoSSRC");
        return ConferenceApi.conferenceRequestMemberVideoSSRC(key, uid, name, kind, zero, zerozero);
    }

    @Override
    public int conferenceCancelMemberVideoSSRC(final String key, final String timeout, final int zero) throws RemoteException {
        Logger.log(TAG, "conferenceCancelMemberVideoSSRC");
        return ConferenceApi.conferenceCancelMemberVideoSSRC(key, timeout, zero);
    }

    @Override
    public int conferenceResetMemberViewSSRC(final String key, final String label, final String brand, final int kind, final int zero, final int major) throws RemoteException {
        // Unlike its SSRC neighbours, it writes no log line. Its six values, three strings then
        // three ints, are forwarded in order.
        return ConferenceApi.conferenceResetMemberViewSSRC(key, label, brand, kind, zero, major);
    }

    @Override
    public int conferenceStartMemberRtpDump(final String key, final String uid, final int time, final String mode) throws RemoteException {
        Logger.log(TAG, "conferenceStartMemberRtpDump");
        return ConferenceApi.conferenceStartMemberRtpDump(key, uid, time, mode);
    }

    @Override
    public int conferenceStopMemberRtpDump(final String key, final String label, final int max) throws RemoteException {
        Logger.log(TAG, "conferenceStopMemberRtpDump");
        return ConferenceApi.conferenceStopMemberRtpDump(key, label, max);
    }

    @Override
    public String startWhiteboardSharing(final String key, final String value) throws RemoteException {
        Logger.log(TAG, "conferenceStopMemberRtpDump");
        return ConferenceApi.startWhiteboardSharing(key, value);
    }

    @Override
    public String stopWhiteboardSharing(final String key, final String value) throws RemoteException {
        Logger.log(TAG, "conferenceStopMemberRtpDump");
        return ConferenceApi.stopWhiteboardSharing(key, value);
    }

    public void release() {
    }

    @Override
    public int conferenceSendDTMF(final String sn, final char key) throws RemoteException {
        Logger.log(TAG, "conferenceSendDTMF");
        // The key is a single char and crosses to ConferenceApi unchanged. Nothing here checks
        // which characters are accepted.
        return ConferenceApi.conferenceSendDTMF(sn, key);
    }

    @Override
    public String queryConferenceList(final String key, final String name, final int offset, final int count) throws RemoteException {
        return ConferenceApi.queryConferenceList(key, name, offset, count);
    }

    @Override
    public String confLiveOperate(final String accessToken, final String appId, final String accessKey, final boolean muteVideo, final boolean enabled, final String extra, final int groupId) throws RemoteException {
        // muteVideo and enabled are adjacent booleans, so swapping them compiles. Keep them in the
        // same order as ConferenceApi.confLiveOperate.
        return ConferenceApi.confLiveOperate(accessToken, appId, accessKey, muteVideo, enabled, extra, groupId);
    }

    @Override
    public String updateHistoryConference(final String key, final String label, final String extra) throws RemoteException {
        Logger.log(TAG, "updateHistoryConference");
        return ConferenceApi.updateHistoryConference(key, label, extra);
    }

    @Override
    public String getConferenceAbstractList(final String key, final int offset, final int count, final int two_zero) throws RemoteException {
        Logger.log(TAG, "getConferenceAbstractList");
        return ConferenceApi.getConferenceAbstractList(key, offset, count, two_zero);
    }

    @Override
    public String updateConferenceAbstract(final String key, final int time, final String name, final String extra, final int flag) throws RemoteException {
        Logger.log(TAG, "updateHistoryConference");
        return ConferenceApi.updateConferenceAbstract(key, time, name, extra, flag);
    }

    @Override
    public String deleteConferenceAbstract(final String key, final int offset, final String extra) throws RemoteException {
        Logger.log(TAG, "deleteConferenceAbstract");
        return ConferenceApi.deleteConferenceAbstract(key, offset, extra);
    }

    @Override
    public String conferenceSendCmd(final String key, final int offset, final String extra, final String isFalse) throws RemoteException {
        Logger.log(TAG, "conferenceSendCmd");
        // Logs only the method name and then forwards. The returned string is not logged.
        return ConferenceApi.conferenceSendCmd(key, offset, extra, isFalse);
    }

    @Override
    public int conferenceStopMemberVideoSSRC(final String key, final String varBulkRecord, final int value) throws RemoteException {
        // Returns an int like the other SSRC calls, but writes no log line first.
        return ConferenceApi.conferenceStopMemberVideoSSRC(key, varBulkRecord, value);
    }

    @Override
    public int conferenceStartMemberVideoSSRC(final String key, final String accessRoom, final int userId, final String accessToken, final int kind, final int option, final int flag, final String keyId, final String extra)
        throws RemoteException {
        // Nine values: two strings, an int, a string, three ints and two strings, forwarded in
        // that order.
        return ConferenceApi.conferenceStartMemberVideoSSRC(key, accessRoom, userId, accessToken, kind, option, flag, keyId, extra);
    }

    @Override
    public int setConferenceAutoMediaControl(final boolean enabled) throws RemoteException {
        // The boolean is passed straight through, and the int that ConferenceApi returns goes back
        // to the caller unchanged.
        return ConferenceApi.setConferenceAutoMediaControl(enabled);
    }

    @Override
    public int setConferenceParticipantCallbackTimeInterVal(final int statisticsUri) throws RemoteException {
        // The single int, named statisticsUri, is forwarded as given; no range check is done on
        // this side.
        return ConferenceApi.setConferenceParticipantCallbackTimeInterVal(statisticsUri);
    }

    /**
     * Gives in-process code the broadcaster, which is how conference events are raised. Any event
     * method called on the returned object reaches every listener registered with the current
     * static instance. The same object is returned on every call for a given instance.
     */
    public ShareMeetingRpcCallback getCallback() {
        return broadcaster;
    }

    @Override
    public String getReservedText(final String key, final String value, final int option) throws RemoteException {
        return null;
    }

    /**
     * One deferred listener call: each event method builds one per event, and broadcast runs it
     * once for each registered listener. invoke may throw RemoteException, which broadcast catches
     * per listener so the rest still run.
     */
    private interface Callback2 {
        void invoke(ShareMeetingRpcCallback cb) throws RemoteException;
    }

}
