/*
 * Lists all members of a group in a five-column grid. It reads the group id and a member count
 * from the intent and passes the count as the first argument of loadGroupDetail. It then fills the
 * grid from the presenter's 30001 reply in handleMessage.
 */
package com.ixvora.student.home.im;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.ixvora.student.BaseActivity;
import com.ixvora.student.R;
import com.ixvora.student.event.BaseView;
import com.ixvora.student.event.Message2;
import com.ixvora.student.home.im.model.IMGroupDetailModel;
import com.ixvora.student.home.im.model.IMUserItemModel;

import java.util.ArrayList;
import java.util.List;

/**
 * desc   :群聊成员列表
 */

public class GroupMembersActivity extends BaseActivity implements BaseView {

    private AbsIMPresenter mPresenter;
    private String groupId;
    private RecyclerView mRecyclerView;
    private GroupMembersAdapter adapter;
    private List<IMUserItemModel> mData = new ArrayList<>();
    private int nums;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        groupId = getIntent().getStringExtra("TargetId");
        // The default is 10000 when the extra is absent, which happens when GroupDetailActivity is
        // tapped before its own load returns.
        nums = getIntent().getIntExtra("nums",10000);

        mRecyclerView = this.findViewById(R.id.rv_group_members);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 5));

        adapter = new GroupMembersAdapter(this, mData);
        mRecyclerView.setAdapter(adapter);

        mPresenter = new IMPresentImpi();
        mPresenter.attachView(this);
        mPresenter.loadGroupDetail(String.valueOf(nums), groupId);

    }

    @Override
    public void toast(String msg) {
        getCommonPperation().showToast(msg);
    }

    @Override
    public void handleMessage(Message2 message2) {
        if (message2.what == 30001) {
            IMGroupDetailModel  detailModel = (IMGroupDetailModel) message2.obj;
            mData = detailModel.getObj().getImUsers();
            adapter.refresh(mData);
            // The title counts the rows actually returned, not the "nums" extra; for example, 42
            // users gives 聊天成员 (42).
            getCommonPperation().setToolbarTitle(String.format("聊天成员 (%d)",  mData.size()));
        }
    }



    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_group_members;
    }

    public Context getContext() {
        return this;
    }
}
