/*
 * Shows the locally stored history of the SYSTEM conversation with target "1" as a list of study
 * reminders, swapping to an empty placeholder when there is none. The history callback replaces
 * messageList and refreshes ChatMessageAdapter with it, so the adapter and the click handler index
 * the same list. Tapping a row decodes the message content as JSON, reads its nested "extra" JSON,
 * and opens TaskActivity with a ProductLive built from it, but only for the message types listed
 * in getMessageType.
 */
package com.ixvora.student.home.im;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixvora.student.BaseActivity;
import com.ixvora.student.OnItemClickListener;
import com.ixvora.student.R;
import com.ixvora.student.event.BaseView;
import com.ixvora.student.event.Message2;
import com.ixvora.student.home.study.course.outline.task.TaskActivity;
import com.ixvora.student.model.ProductLive;
import com.ixvora.student.utils.AppUtils;
import com.ixvora.student.view.EmptyView;

import io.rong.imkit.RongIM;
import io.rong.imkit.manager.IUnReadMessageObserver;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ChatMessageActivity extends BaseActivity implements BaseView, OnItemClickListener {

    private EmptyView empty_view;
    private RecyclerView mRecyclerView;
    private ChatMessageAdapter chatMessageAdapter;


    /**
     * Starts empty, so a click before history arrives fails the range check and does nothing.
     */
    private List<Message> messageList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        //顶部菜单
        getCommonPperation().setToolbarTitle("学习提醒");
        // 无消息空白占位
        empty_view = findViewById(R.id.empty_view);
        // 消息列表
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter begins with no data; rows appear only after refresh is called from the
        // history callback.
        chatMessageAdapter = new ChatMessageAdapter(getContext(), null);
        chatMessageAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(chatMessageAdapter);
        // 获取本地历史消息
        setChatMessages();
    }


    // 获取本地历史消息
    public void setChatMessages() {
        // 不需要刷新
        RongIM.getInstance().removeUnReadMessageCountChangedObserver(new IUnReadMessageObserver() {
            @Override
            public void onCountChanged(int i) {

            }
        });
        // 获取消息
        RongIM.getInstance().getHistoryMessages(Conversation.ConversationType.SYSTEM, "1",
                -1, 1000, new RongIMClient.ResultCallback<List<Message>>() {
                    // Runs when the fetch of up to 1000 messages from the newest end (oldest id
                    // -1) completes.
                    @Override
                    public void onSuccess(List<Message> messages) {

                        // A null or empty result shows the placeholder and keeps the previous
                        // messageList, so the click handler still matches what the adapter last
                        // had.
                        if (messages == null || messages.size() == 0) {
                            if (empty_view != null) {
                                empty_view.setVisibility(View.VISIBLE);
                            }
                            if (mRecyclerView != null) {
                                mRecyclerView.setVisibility(View.GONE);
                            }
                            return;
                        }
                        if (mRecyclerView != null) {
                            mRecyclerView.setVisibility(View.VISIBLE);
                        }
                        if (empty_view != null) {
                            empty_view.setVisibility(View.GONE);
                        }
                        // The returned list is shared by reference with the adapter, not copied.
                        messageList = messages;
                        chatMessageAdapter.refresh(messageList);
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {

                    }
                });


    }


    @Override
    public void handleMessage(Message2 message) {

    }

    @Override
    public void toast(String str) {
        getCommonPperation().showToast(str);
    }


    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_chat_message;
    }

    public Context getContext() {
        return this;
    }

    @Override
    public void onItemClick(View view, int position) {
        // Guards positions beyond the current list, for example any tap while messageList is still
        // empty.
        if (AppUtils.isIndexOutOfRange(messageList, position)) {
            return;
        }
        Message message = messageList.get(position);
        if (message == null) {
            return;
        }
        // The encoded content is JSON text; it is read as UTF-8 so the fields below can be pulled
        // out of it.
        byte[] data = message.getContent().encode();
        if (data != null) {
            try {
                String jsonStr = new String(data, StandardCharsets.UTF_8);
                JSONObject jsonObject = new JSONObject(jsonStr);
                // "extra" holds a second JSON document stored as a string; when it is missing,
                // optString gives "" and parsing "" throws, which the catch below absorbs, so
                // nothing opens.
                String extra = jsonObject.optString("extra");
                JSONObject jsonData = new JSONObject(extra);
                String type = jsonData.optString("type");
                JSONObject data1 = jsonData.optJSONObject("data");
                ProductLive item = new ProductLive();
                // Without a "data" object the ProductLive keeps its default fields; missing
                // numeric keys read as 0 through optInt.
                if (data1 != null) {
                    item.setProductId(data1.optInt("productId"));
                    item.setLiveId(data1.optInt("liveId"));
                    item.setLessonId(data1.optInt("lessonId"));
                    item.setOrderNo(data1.optString("orderNo"));
                    item.setLiveNo(data1.optInt("liveNo"));
                }

                List<String> typeList = getMessageType();
                // Any type outside the list is ignored, so only those reminders lead to a task
                // screen.
                if (typeList != null && typeList.contains(type)) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("productLive", item);
                    getCommonPperation().startActivityWithExtras(TaskActivity.class, bundle);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onItemLongClick(View view, int position) {

    }

    /**
     * Builds a fresh list of the 14 type codes that open TaskActivity on each call; add a code
     * here to make another reminder type clickable.
     */
    private List<String> getMessageType() {
        List<String> typeList = new ArrayList<>();
        typeList.add("SCTASK");
        typeList.add("SLTASK");
        typeList.add("SATASK");
        typeList.add("SDOC");
        typeList.add("SSMDOC");
        typeList.add("SSDOC");
        typeList.add("SEXAMIN");
        typeList.add("SEXAMOUT");
        typeList.add("SVD");
        typeList.add("SSMNOTE");
        typeList.add("SHW");
        typeList.add("SNOTE");
        typeList.add("FINAL");
        typeList.add("MINTER");
        return typeList;
    }
}
