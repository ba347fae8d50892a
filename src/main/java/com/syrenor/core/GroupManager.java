/*
 * Creates chat groups through the SDK group manager and fans incoming group notices out to a
 * single GroupNoticeListener. createGroup starts the SDK request and reports its outcome later
 * through a GroupResultListener, as a GroupResult carrying the error and the new group id.
 * ImClient wraps each received notice in a GroupNoticeEvent and passes it to handleNotice, which
 * picks the listener method by the notice's message type. The listener is shared state, set
 * through setNoticeListener and read on every notice.
 */
package com.syrenor.core;

import com.syrenor.sdk.ECDevice;
import com.syrenor.sdk.ECError;
import com.syrenor.sdk.ECGroupManager;
import com.syrenor.sdk.im.ECGroup;
import com.syrenor.sdk.im.group.ECGroupNoticeMessage;

public class GroupManager extends GroupHandler {


    public static class GroupRequest extends  GroupRequestBase {
        public String name;
        /**
         * Defaults to an empty string, so a request that sets only name still passes a non-null
         * declaration.
         */
        public String declare = "";
    }

    public static class GroupResult extends GroupResultBase {
        public ECError error;
        /**
         * createGroup always leaves this null; only error and groupId are filled in.
         */
        public ECGroup group;
        public String groupId;
        public GroupResult() {

        }
        public GroupResult(ECError error, ECGroup group) {
            this.error = error;
            this.group = group;
        }
    }

    public static class GroupNoticeEvent extends GroupNoticeBase {
        private ECGroupNoticeMessage message;
        public GroupNoticeEvent(ECGroupNoticeMessage message) {
            this.message = message;
        }

        public ECGroupNoticeMessage getMessage() {
            return  this.message;
        }


    }

    private static GroupManager instance;
    /**
     * Notices that arrive while this is null are discarded, not queued.
     */
    private GroupNoticeListener noticeListener = null;

    /**
     * Replaces any earlier listener; passing null stops delivery.
     */
    public void setNoticeListener(GroupNoticeListener listener) {
        this.noticeListener = listener;
    }

    private GroupManager()
    {

    }
    public static GroupManager getInstance() {
        if (instance == null) {
            synchronized (GroupManager.class) {
                if (instance == null) {
                    instance = new GroupManager();
                }
            }
        }
        return instance;
    }

    public <T extends GroupRequestBase> int createGroup(T requestBase, GroupResultListener listener)
    {
        // The request must be a GroupRequest; any other GroupRequestBase subtype makes this cast
        // throw ClassCastException.
        final GroupRequest request = (GroupRequest) requestBase;
        String groupName = request.name;
        String declare = request.declare;
        ECDevice.getGroupManager().createGroup(groupName, declare, new ECGroupManager.CreateGroupListener() {
            @Override
            public void onGroupCreated(ECError error, String groupId) {
                GroupResult result = new GroupResult(error,null);
                result.groupId = groupId;
                // 590017 is also treated as a successful creation
                if(error.errorCode == 200 || 590017 == error.errorCode) {

                    // A null listener is allowed; the outcome is then ignored.
                    if(listener != null) {
                        listener.onSuccess(result);
                    }
                } else {
                    if(listener != null) {
                        listener.onFailure(result);
                    }
                }

            }
        });
        // Returns 0 as soon as the request is issued; the real result only arrives through the
        // listener.
        return 0;
    }

    @Override
    public void handleNotice(GroupNoticeBase noticeBase) {
        // The notice must be a GroupNoticeEvent; the cast throws for any other subtype.
        ECGroupNoticeMessage.ECGroupMessageType type =
                ((GroupNoticeEvent) noticeBase).getMessage().getMessageType();
        // For example, a JOIN notice goes only to onJoin; a type outside these eight reaches no
        // listener method.
        if (type == ECGroupNoticeMessage.ECGroupMessageType.PROPOSE) {
            if (noticeListener != null) {
                noticeListener.onPropose(noticeBase);
            }
        } else if (type == ECGroupNoticeMessage.ECGroupMessageType.JOIN) {
            if (noticeListener != null) {
                noticeListener.onJoin(noticeBase);
            }
        } else if (type == ECGroupNoticeMessage.ECGroupMessageType.INVITE) {
            if (noticeListener != null) {
                noticeListener.onInvite(noticeBase);
            }
        } else if (type == ECGroupNoticeMessage.ECGroupMessageType.QUIT) {
            if (noticeListener != null) {
                noticeListener.onQuit(noticeBase);
            }
        } else if (type == ECGroupNoticeMessage.ECGroupMessageType.REMOVE_MEMBER) {
            if (noticeListener != null) {
                noticeListener.onRemoveMember(noticeBase);
            }
        } else if (type == ECGroupNoticeMessage.ECGroupMessageType.DISMISS) {
            if (noticeListener != null) {
                noticeListener.onDismiss(noticeBase);
            }
        } else if (type == ECGroupNoticeMessage.ECGroupMessageType.FORBID_SPEAK) {
            if (noticeListener != null) {
                noticeListener.onForbidSpeak(noticeBase);
            }
        } else if (type == ECGroupNoticeMessage.ECGroupMessageType.BLACK_WORDS) {
            if (noticeListener != null) {
                noticeListener.onBlackWords(noticeBase);
            }
        }
    }


}
