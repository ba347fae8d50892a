/*
 * Declares the empty base types for group requests, results and notices, and the listener
 * interfaces that receive them; a concrete handler implements handleNotice to turn a notice into a
 * GroupNoticeListener call.
 */
package com.syrenor.core;

public abstract class GroupHandler {
    public static abstract class GroupNoticeBase {

    }

    public static abstract class GroupRequestBase {

    }

    public static abstract class GroupResultBase {

    }

    public interface GroupResultListener {
        void onSuccess(GroupResultBase result);
        void onFailure(GroupResultBase result);
    }

    public interface GroupNoticeListener {
        void onPropose(GroupNoticeBase notice);

        void onJoin(GroupNoticeBase notice);

        void onQuit(GroupNoticeBase notice);

        void onInvite(GroupNoticeBase notice);

        void onRemoveMember(GroupNoticeBase notice);

        void onDismiss(GroupNoticeBase notice);

        void onForbidSpeak(GroupNoticeBase notice);

        void onBlackWords(GroupNoticeBase notice);
    }

    /**
     * ImClient calls this once for each group notice it receives.
     */
    public abstract void handleNotice(GroupNoticeBase notice);
}
