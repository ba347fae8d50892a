/*
 * Shows a screen of study reminders. onCreate attaches a ContactPresenterImpl to this view and
 * then sets up a vertical RecyclerView backed by a SingleItemConverter. handleMessage receives
 * Message2 objects; code 4371 carries a StudyMindResponse, which displayData turns into one
 * ItemStudyRemindModel per reminder and hands to the adapter in a single batch.
 */
package com.ixvora.student.home.im.contact;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.ixvora.student.BaseActivity;
import com.ixvora.student.R;
import com.ixvora.student.cenment.CementModel;
import com.ixvora.student.cenment.SingleItemConverter;
import com.ixvora.student.event.BaseView;
import com.ixvora.student.event.Message2;
import com.ixvora.student.model.StudyMindResponse;

import java.util.ArrayList;
import java.util.List;

public class StudyRemindActivity extends BaseActivity implements BaseView {
    private IContactPresenter mContactPresenter;
    private SingleItemConverter mCementAdapter;
    private RecyclerView mRecyclerView;
    /**
     * This list is reused across responses and cleared before each rebuild, so a new response
     * replaces the rows instead of adding to them.
     */
    private List<CementModel<?>> mCementModels = new ArrayList<>();
    private StudyMindResponse mStudyMindResponse;
    private TextView mTvDate;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_study_remind;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        initView();
        initRecyclerView();
    }

    private void initData() {
        mContactPresenter = new ContactPresenterImpl();
        mContactPresenter.attachView(this);
    }

    private void initView() {
        mTvDate = findViewById(R.id.tv_date);
    }

    private void initRecyclerView() {
        mRecyclerView = findViewById(R.id.rv_contact);
        mCementAdapter = new SingleItemConverter();
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(manager);
        mCementAdapter.setOnItemClickListener((view, holder, title, itemModel) -> {

        });
        mRecyclerView.setAdapter(mCementAdapter);
    }

    @Override
    public void handleMessage(Message2 msg) {
        switch (msg.what) {
            case 4371:
                // The response is kept in a field so displayData can read it; a null payload stops
                // here and leaves the current rows on screen.
                mStudyMindResponse = (StudyMindResponse) msg.obj;
                if (mStudyMindResponse == null) {
                    return;
                }
                displayData();
                break;
        }
    }

    private void displayData() {
        // A response without a reminder list skips the clear below, so the rows from the previous
        // response stay in place.
        if (mStudyMindResponse.getObj() == null) {
            return;
        }
        mCementModels.clear();
        for (StudyMindResponse.StudyRemind remind : mStudyMindResponse.getObj()) {
            mCementModels.add(new ItemStudyRemindModel(remind));
        }
        // toItems receives the whole rebuilt list; for example, a response with 3 reminders passes
        // 3 models.
        mCementAdapter.toItems(mCementModels);
    }

    public Context getContext() {
        return this;
    }

    @Override
    public void toast(String text) {

    }
}
