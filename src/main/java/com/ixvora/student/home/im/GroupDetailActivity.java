/*
 * Shows a group chat's settings screen: a five-column grid of members, the group name and notice
 * rows, toggles for pinning and do-not-disturb, and actions to clear or search the chat history.
 * onCreate builds the views and then asks the presenter for the group detail. The reply comes back
 * through handleMessage, which fills the grid and the name and notice rows and keeps imGroup for
 * later clicks. Pin and do-not-disturb state are read from RongIM while the views are set up and
 * held in isTop and isMsgDisturb, which onClick flips before asking RongIM to apply the change.
 */
package com.ixvora.student.home.im;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixvora.student.BaseActivity;
import com.ixvora.student.R;
import com.ixvora.student.event.BaseView;
import com.ixvora.student.event.Message2;
import com.ixvora.student.home.im.model.IMGroupDetailModel;
import com.ixvora.student.home.im.model.IMUserItemModel;
import com.ixvora.student.ui.NormalDialog;
import com.ixvora.student.utils.AppUtils;
import com.ixvora.student.view.TwoTextViewWithArrow;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

/**
 * desc   : 群组详情
 */

public class GroupDetailActivity extends BaseActivity implements BaseView {

    private RecyclerView mRecyclerView;

    private TextView mMoreMembers;

    private TwoTextViewWithArrow mName;
    private TwoTextViewWithArrow mNotice;
    private TwoTextViewWithArrow mTop;
    private TwoTextViewWithArrow mMsgDisturb;
    private TextView mClear;
    private TwoTextViewWithArrow mHistory;
    private GroupMembersAdapter adapter;
    /**
     * Handed to the adapter at construction; handleMessage replaces it with the loaded list and
     * passes that list to adapter.refresh.
     */
    private List<IMUserItemModel> mData = new ArrayList<>();
    private AbsIMPresenter mPresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        mPresenter = new IMPresentImpi();
        mPresenter.attachView(this);
        // initView must run first because it sets groupId from the "TargetId" extra, which this
        // call sends. The "20" here is the same figure below which handleMessage hides the
        // more-members link.
        mPresenter.loadGroupDetail("20", groupId);
    }

    private void initView() {
        getCommonPperation().setToolbarTitle("群成员");

        // Every RongIM call and the presenter load in this class use this id as the group target.
        groupId = getIntent().getStringExtra("TargetId");
        mRecyclerView = this.findViewById(R.id.rv_group_members);

        mName = this.findViewById(R.id.tv_name);
        mNotice = this.findViewById(R.id.tv_qun);

        mMoreMembers = this.findViewById(R.id.tv_see_more_memebers);


        mTop = this.findViewById(R.id.tv_chat);//消息置顶

        mMsgDisturb = this.findViewById(R.id.tv_msg_disturb);//消息免打扰


        mClear = this.findViewById(R.id.fl_clear_message);
        mHistory = this.findViewById(R.id.fl_find_history);

        // Five members per row; GroupMembersActivity uses the same grid and adapter.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 5));

        adapter = new GroupMembersAdapter(this, mData);
        mRecyclerView.setAdapter(adapter);

        // The activity itself is the listener, so onClick below dispatches all seven views by id.
        mName.setOnClickListener(this);
        mNotice.setOnClickListener(this);
        mMoreMembers.setOnClickListener(this);
        mTop.setOnClickListener(this);
        mMsgDisturb.setOnClickListener(this);
        mClear.setOnClickListener(this);
        mHistory.setOnClickListener(this);

        //获取置顶
        RongIM.getInstance().getConversation(Conversation.ConversationType.GROUP, groupId, new RongIMClient.ResultCallback<Conversation>() {

            @Override
            public void onSuccess(Conversation conversation) {
                // A null result leaves isTop false and the icon unchanged.
                if (conversation == null)
                    return;
                if (conversation.isTop()) {
                    isTop = true;
                    mTop.setResRightId(R.drawable.icon_selected);
                } else {
                    isTop = false;
                    mTop.setResRightId(R.drawable.icon_select_normal);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {

            }
        });
        //获取消息免打扰
        RongIM.getInstance().getConversationNotificationStatus(Conversation.ConversationType.GROUP,
                groupId, new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
                    @Override
                    public void onSuccess(Conversation.ConversationNotificationStatus conversationNotificationStatus) {
                        // A status value of 0 is read as do-not-disturb and any other value as
                        // notify; the icon is drawn from that flag.
                        int statusValue = conversationNotificationStatus.getValue();
                        isMsgDisturb = statusValue == 0 ? true : false;
                        mMsgDisturb.setResRightId(isMsgDisturb ? R.drawable.icon_selected : R.drawable.icon_select_normal);

                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {

                    }
                });
    }


    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_group_detail;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Taps for which AppUtils.isDoubleClick returns true are dropped before any action runs.
        if (AppUtils.isDoubleClick(v)) return;
        Bundle bundle;
        switch (v.getId()) {

            case R.id.tv_name://群名称
                bundle = new Bundle();
                bundle.putString("from", "GROUP_NAME");
                // imGroup stays null until handleMessage stores the loaded detail. A tap before
                // then opens GroupDetailInfoActivity without "text", and that screen shows its
                // empty panel.
                if (imGroup != null)
                    bundle.putString("text", imGroup.getName());
                getCommonPperation().startActivityWithExtras(GroupDetailInfoActivity.class, bundle);
                break;
            case R.id.tv_qun://群公告
                bundle = new Bundle();
                bundle.putString("from", "GROUP_NOTICE");
                if (imGroup != null)
                    bundle.putString("text", imGroup.getNotice());
                getCommonPperation().startActivityWithExtras(GroupDetailInfoActivity.class, bundle);
                break;

            case R.id.tv_see_more_memebers: //查看更多成员
                bundle = new Bundle();
                bundle.putString("TargetId", groupId);
                if (imGroup != null) {
                    // If the detail has not loaded, "nums" is left out and GroupMembersActivity
                    // falls back to 10000.
                    bundle.putInt("nums", imGroup.getUserNum());
                }

                getCommonPperation().startActivityWithExtras(GroupMembersActivity.class, bundle);
                break;

            case R.id.tv_chat://消息置顶

                // The flag is flipped before the request and the icon is redrawn only on success.
                // onError flips it back, so the flag keeps matching the icon shown.
                isTop = !isTop;
                RongIM.getInstance().setConversationToTop(Conversation.ConversationType.GROUP,
                        groupId, isTop, new RongIMClient.ResultCallback<Boolean>() {
                            @Override
                            public void onSuccess(Boolean aBoolean) {
                                mTop.setResRightId(isTop ? R.drawable.icon_selected : R.drawable.icon_select_normal);
                            }

                            @Override
                            public void onError(RongIMClient.ErrorCode errorCode) {
                                isTop = !isTop;
                            }
                        });
                break;
            case R.id.fl_clear_message: //清除聊天记录
                cleanMessage();
                break;
            case R.id.tv_msg_disturb://消息免打扰
                // The flag is flipped first because setConversationNotificationStatus reads it to
                // choose DO_NOT_DISTURB or NOTIFY.
                isMsgDisturb = !isMsgDisturb;
                setConversationNotificationStatus();
                break;
            case R.id.fl_find_history: //查找聊天记录

                bundle = new Bundle();
                bundle.putString("TargetId", groupId);
                if (imGroup != null)
                bundle.putString("TargetName", imGroup.getName());
                // The conversation type is passed as its int value rather than the enum.
                bundle.putInt("conversationType", Conversation.ConversationType.GROUP.getValue());
                getCommonPperation().startActivityWithExtras(GroupSearchHistoryActivity.class, bundle);
                break;
        }

    }


    /**
     * Sends DO_NOT_DISTURB when isMsgDisturb is true and NOTIFY otherwise. Only the success
     * callback redraws the icon from the flag.
     */
    private void setConversationNotificationStatus() {
        RongIM.getInstance().setConversationNotificationStatus(Conversation.ConversationType.GROUP,
                groupId, isMsgDisturb ? Conversation.ConversationNotificationStatus.DO_NOT_DISTURB:Conversation.ConversationNotificationStatus.NOTIFY,
                new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
                    @Override
                    public void onSuccess(Conversation.ConversationNotificationStatus conversationNotificationStatus) {
                        mMsgDisturb.setResRightId(isMsgDisturb ? R.drawable.icon_selected : R.drawable.icon_select_normal);

                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {

                    }
                });
    }


    public Context getContext() {
        return this;
    }


    /**
     * These mirror RongIM's pinned and notification state for this group. The callbacks in
     * initView set them, and onClick flips them.
     */
    private boolean isTop, isMsgDisturb;
    private String groupId;
    /**
     * Null until a 30001 message arrives; onClick checks it before reading the name, notice or
     * user count.
     */
    private IMGroupDetailModel.ObjeactBean.IMGroup imGroup;

    @Override
    public void toast(String msg) {
        getCommonPperation().showToast(msg);
    }

    @Override
    public void handleMessage(Message2 message2) {
        // Only what 30001 is handled, and its obj is cast to IMGroupDetailModel.
        switch (message2.what) {
            case 30001:
                IMGroupDetailModel detailModel = (IMGroupDetailModel) message2.obj;
                imGroup = detailModel.getObj().getImGroup();
                // This replaces the list given to the adapter at construction, so refresh must be
                // called with the new list.
                mData = detailModel.getObj().getImUsers();
                adapter.refresh(mData);
                if (imGroup != null) {
                    // For example, 35 members gives the title 群成员(35) and shows the more-members
                    // link, while 12 members hides it.
                    getCommonPperation().setToolbarTitle("群成员" + "(" + imGroup.getUserNum() + ")");
                    mName.setMessage(imGroup.getName());
                    if (imGroup.getUserNum() < 20) {
                        mMoreMembers.setVisibility(View.GONE);
                    } else {
                        mMoreMembers.setVisibility(View.VISIBLE);
                    }
                    mNotice.setMessage(imGroup.getNotice());
                }

                break;

        }
    }


    private void cleanMessage() {
        // The negative button only reports the click; the positive button does the clearing.
        NormalDialog dialog = new NormalDialog.Builder()
                .setMessage("是否要清除当前会话聊天记录")
                .setNegativeText("取消")
                .setNegativeClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                    }
                })
                .setPositiveText("确定")
                .setPositiveClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // clearMessages removes the local messages and toasts the result.
                        // cleanRemoteHistoryMessages then asks to drop server history up to the
                        // current time, but with a null callback its outcome is never reported.
                        if (RongIM.getInstance() != null) {
                            RongIM.getInstance().clearMessages(Conversation.ConversationType.GROUP, groupId, new RongIMClient.ResultCallback<Boolean>() {
                                @Override
                                public void onSuccess(Boolean aBoolean) {
                                    toast("聊天信息清除成功");
                                }

                                @Override
                                public void onError(RongIMClient.ErrorCode errorCode) {
                                    toast("聊天信息清除失败");

                                }
                            });

                            RongIMClient.getInstance().cleanRemoteHistoryMessages(Conversation.ConversationType.GROUP, groupId, System.currentTimeMillis(), null);
                        }
                    }
                })
                .build(this);

        dialog.show();
    }


}
