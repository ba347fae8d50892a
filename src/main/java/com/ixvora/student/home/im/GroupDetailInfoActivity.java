/*
 * Shows either a group's name or its notice, received as the "text" extra, with "from" set to
 * GROUP_NAME or GROUP_NOTICE by GroupDetailActivity. initView looks up the panels, and then
 * initData picks which one to show; null or empty text shows the empty panel instead.
 */
package com.ixvora.student.home.im;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvora.student.BaseActivity;
import com.ixvora.student.R;
import com.ixvora.student.event.BaseView;
import com.ixvora.student.event.Message2;

/**
 * desc   : 显示群名称/群公告
 */

public class GroupDetailInfoActivity extends BaseActivity implements BaseView{

    private TextView et_group_name;
    private TextView et_group_notice;
    /**
     * With non-empty text, any value other than the two known ones leaves both panels at their
     * layout visibility and the toolbar title unset.
     */
    private String from;
    private FrameLayout fl_empty;
    private LinearLayout ll_group_name;
    private FrameLayout ll_group_notice;
    private String text;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }


    private void initData() {
        from = getIntent().getStringExtra("from");
        text = getIntent().getStringExtra("text");
        // Null or "" shows only the empty panel, but the title is still chosen from "from".
        if (TextUtils.isEmpty(text)){
            fl_empty.setVisibility(View.VISIBLE);
            ll_group_notice.setVisibility(View.GONE);
            ll_group_name.setVisibility(View.GONE);


            if("GROUP_NAME".equals(from)){
                getCommonPperation().setToolbarTitle("群名称");
            }else if("GROUP_NOTICE".equals(from)){
                getCommonPperation().setToolbarTitle("群公告");

            }

        }else {
            fl_empty.setVisibility(View.GONE);

            if("GROUP_NAME".equals(from)){
                ll_group_notice.setVisibility(View.GONE);
                ll_group_name.setVisibility(View.VISIBLE);
                getCommonPperation().setToolbarTitle("群名称");
                et_group_name.setText(text);
            }else if("GROUP_NOTICE".equals(from)){
                ll_group_notice.setVisibility(View.VISIBLE);
                ll_group_name.setVisibility(View.GONE);

                getCommonPperation().setToolbarTitle("群公告");
                et_group_notice.setText(text);
            }
        }
    }

    private void initView() {
        // These casts must match the view types declared in activity_group_detail_info.
        fl_empty = (FrameLayout) findViewById(R.id.fl_empty);

        et_group_name = (TextView) findViewById(R.id.et_group_name);
        ll_group_name = (LinearLayout) findViewById(R.id.ll_group_name);

        et_group_notice = (TextView) findViewById(R.id.et_group_notice);
        ll_group_notice = (FrameLayout) findViewById(R.id.ll_group_notice);


    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_group_detail_info;
    }

    public Context getContext() {
        return this;
    }



    @Override
    public void toast(String msg) {
        getCommonPperation().showToast(msg);

    }

    /**
     * This screen has no presenter, so it never receives messages to handle.
     */
    @Override
    public void handleMessage(Message2 message2) {

    }
}
