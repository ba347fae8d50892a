/*
 * Lists the daily topics for one conversation, page by page. onCreate attaches an IMPresentImpi
 * presenter, wires up the views and requests page 1 with the TargetId from the launching Intent;
 * each load-more pull requests the current pageNo again. Replies arrive in handleMessage under
 * code 30002, where rows are appended to the list given to the adapter, and pageNo moves on only
 * when more rows remain. Tapping a row opens EverydaySubjectDetailActivity with that topic's id
 * and the current RongIM user.
 */
package com.ixvora.student.home.im.everyday;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixvora.student.BaseActivity;
import com.ixvora.student.OnItemClickListener;
import com.ixvora.student.R;
import com.ixvora.student.event.BaseView;
import com.ixvora.student.event.Message2;
import com.ixvora.student.home.im.AbsIMPresenter;
import com.ixvora.student.home.im.IMPresentImpi;
import com.ixvora.student.utils.AppUtils;
import com.ixvora.student.view.EmptyView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

/**
 * 每日一题列表
 */
public class DailyTaskActivity extends BaseActivity implements BaseView {
    private SmartRefreshLayout sl_content;//外部布局
    private RecyclerView rv_daily_list;
    private EmptyView emptyView;
    /**
     * This is read from the "TargetId" Intent extra in initView and sent with every page request.
     */
    private String TargetId;

    private AbsIMPresenter mPresenter;
    /**
     * The next page to request. It starts at 1 and changes only after a reply shows that more rows
     * remain, so a pull that gets no reply asks for the same page again.
     */
    private int pageNo = 1;
    private int pageSize = 10;

    private DailyTaskListAdapter adapter;
    /**
     * A single backing list: every page is appended here and the click handler indexes into it by
     * row position.
     */
    private List<DailyTaskModel.ObjeactBean.DayTopic> list = new ArrayList<>();

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_daily_task;
    }

    public Context getContext() {
        return this;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new IMPresentImpi();
        mPresenter.attachView(this);
        initView();
        // This must run after initView; called earlier, it would send TargetId as null.
        mPresenter.getDayTopicList(pageNo, pageSize, TargetId);
    }

    private void initView() {
        sl_content = findViewById(R.id.sl_content);
        rv_daily_list = findViewById(R.id.rv_daily_list);
        emptyView = findViewById(R.id.empty_view_layout);
        TargetId = getIntent().getStringExtra("TargetId");
        getCommonPperation().setToolbarTitle("每日一题");

        rv_daily_list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Pull-to-refresh is turned off, so the layout is used only to load more rows at the
        // bottom.
        sl_content.setEnableRefresh(false);
        sl_content.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The loading indicator ends after 1000 ms, whether or not the request has been
                // answered.
                sl_content.finishLoadMore(1000);
                mPresenter.getDayTopicList(pageNo, pageSize, TargetId);
            }
        });
        adapter = new DailyTaskListAdapter(this, list);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Ignores a tap whose position no longer falls inside the list.
                if (AppUtils.isIndexOutOfRange(list, position)) {
                    return;
                }
                //每日一题列表点击事件
                Intent intent = new Intent();
                intent.setClass(DailyTaskActivity.this, EverydaySubjectDetailActivity.class);
                Bundle bundle = new Bundle();
                // The detail screen gets the topic id under "topicCode"; presenterUserId, userId
                // and currentUserId all receive the current RongIM user id.
                bundle.putString("topicCode", list.get(position).getTopicId());
                bundle.putString("presenterUserId", RongIM.getInstance().getCurrentUserId());

                bundle.putString("userId", RongIM.getInstance().getCurrentUserId());
                bundle.putString("targetId", TargetId);
                // The conversation type is always passed as GROUP, together with isMe set to true.
                bundle.putInt("conversationType", Conversation.ConversationType.GROUP.getValue());
                bundle.putString("currentUserId", RongIM.getInstance().getCurrentUserId());// rongCloundId

                bundle.putBoolean("isMe", true);
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(View v, int position) {

            }
        });
        rv_daily_list.setAdapter(adapter);
    }

    @Override
    public void toast(String text) {
        getCommonPperation().showToast(text);
    }

    @Override
    public void handleMessage(Message2 msg) {
        switch (msg.what) {
            case 30002:
                DailyTaskModel model = (DailyTaskModel) msg.obj;
                // An empty reply counts only on the first page: a null obj, a null list or zero
                // rows while pageNo is 1 shows the empty view. On later pages the same reply goes
                // to the else branch.
                if (pageNo == 1 && (model.getObj() == null || model.getObj().getDayTopicList() == null || model.getObj().getDayTopicList().size() <= 0)) {
                    emptyView.setVisibility(View.VISIBLE);
                    sl_content.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.GONE);
                    sl_content.setVisibility(View.VISIBLE);
                    if (model.getObj() != null && model.getObj().getDayTopicList() != null) {
                        // Rows are appended without clearing, so the list grows by one page per
                        // reply.
                        list.addAll(model.getObj().getDayTopicList());
                    }
                    adapter.refresh(list);
                    // more items remain beyond the pages loaded so far
                    if (model.getObj() != null && model.getObj().getPage() != null
                            && model.getObj().getPage().getTotalCount() > pageNo * pageSize) {
                        // Example with totalCount 25 and pageSize 10: after page 1, 25 > 10 moves
                        // pageNo to 2; after page 2, 25 > 20 moves it to 3; after page 3, 25 > 30
                        // fails and load-more is switched off.
                        pageNo++;
                    } else {
                        // A reply without page info also comes here, which ends paging after the
                        // current reply.
                        sl_content.setEnableLoadMore(false);
                    }
                }
                break;
        }
    }
}
