/*
 * Shows a course's attendance: counts of attended and absent classes, a progress bar comparing
 * them, and a two-column grid of per-class cards. onCreate reads product_id and order_no from the
 * intent, builds the views and grid adapter, and then asks a CoursePresenter to load. The result
 * comes back through handleMessage, which stores the counts, redraws the stats and fills the
 * AttendanceAdapter. The presenter is attached with this activity as its view on the first load
 * and detached in onDestroy.
 */
package com.ixvora.student.home.study.course.outline.attendance;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixvora.student.BaseActivity;
import com.ixvora.student.BaseApplication;
import com.ixvora.student.R;
import com.ixvora.student.event.BaseView;
import com.ixvora.student.event.Message2;
import com.ixvora.student.home.study.course.CourseListPresenter;
import com.ixvora.student.home.study.course.CoursePresenter;
import com.ixvora.student.model.AttendanceResponse;
import com.ixvora.student.utils.AppUtils;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;

/**
 * 出勤页面
 */
public class AttendanceActivity extends BaseActivity implements BaseView {

    private TextView noAttendanceText;
    private TextView attendanceCountText;
    private TextView absenceCountText;
    private ImageView vsImage;   //无出勤和缺勤时显示
    private ProgressBar progressBar;

    /**
     * Counts from the last handled response; updateStats reads both to set the labels and the bar.
     */
    private int attendanceCount;
    private int absenceCount;

    private AttendanceAdapter adapter;

    private int productId;
    private String orderNo;
    private CourseListPresenter presenter;



    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_attendance;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Order matters: loadData uses productId and orderNo set by readIntent, and the response
        // handler touches views and the adapter created by initViews.
        readIntent();
        initViews();
        loadData();
    }

    private void readIntent() {
        // Falls back to -1 when the intent has no product_id; orderNo is null when order_no is
        // missing.
        productId = getIntent().getIntExtra("product_id", -1);
        orderNo = getIntent().getStringExtra("order_no");

    }

    private void loadData() {
        // The presenter is created and attached only once, so later calls reuse it.
        if (presenter == null) {
            presenter = new CoursePresenter();
            presenter.attachView( this );
        }
        // Paired with the hideLoading call at the top of handleMessage.
        showLoading();
        presenter.showCourseTitle( productId, orderNo );
    }

    private void initViews() {
        getCommonPperation().setToolbarTitle("出勤");
        noAttendanceText = findViewById(R.id.tv_no_attendance_info);
        attendanceCountText = findViewById(R.id.tv_attendance_count);
        absenceCountText = findViewById(R.id.tv_absence_count);
        vsImage = findViewById(R.id.iv_vs);
        progressBar = findViewById(R.id.pb);
        RecyclerView rv = findViewById(R.id.rv_attendance);
        // Starts with no data; cards appear only once handleMessage calls refresh.
        adapter = new AttendanceAdapter(getActivityContext(), null);
        rv.setLayoutManager( new GridLayoutManager(getActivityContext(), 2 ));
        // Puts 13 dp, converted to pixels, between cards of the two-column grid.
        rv.addItemDecoration(new GridSpacingItemDecoration(2, AppUtils.dpToPx(getActivityContext(), 13.0F), false));
        rv.setAdapter(adapter);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        if( presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    public void toast(String msg) {
        BaseApplication.toast(msg);
    }

    @Override
    public void handleMessage(Message2 msg) {
        // Loading is hidden for every message, including ones the switch ignores and responses
        // that are null.
        hideLoading();
        switch (msg.what) {
            // Only message code 20010 is handled; its obj is cast to AttendanceResponse.
            case 20010:{
                AttendanceResponse attendance = (AttendanceResponse) msg.obj;
                if (attendance != null && attendance.getObj() != null) {
                    attendanceCount = attendance.getObj().getAttendanceCount();
                    absenceCount = attendance.getObj().getAbsenceCount();
                    updateStats();

                    // Status 2 shows the empty-state text and skips refresh, so the grid keeps
                    // whatever it showed before. Otherwise, a non-empty data list replaces the
                    // grid contents, and an empty or null list shows the empty text.
                    if (attendance.getObj().getStatus() == 2) {
                        noAttendanceText.setVisibility(View.VISIBLE);
                    } else if (attendance.getObj() != null && attendance.getObj().getData() != null && attendance.getObj().getData().size() > 0) {
                        noAttendanceText.setVisibility(View.GONE);
                        adapter.refresh(attendance.getObj().getData());
                    } else {
                        noAttendanceText.setVisibility(View.VISIBLE);
                    }

                }
                return;
            }
        }
    }


    private void updateStats() {
        attendanceCountText.setText(String.format(getResources().getString(R.string.attendance_count), attendanceCount));
        absenceCountText.setText(String.format(getResources().getString(R.string.absence_count), absenceCount));
        // With both counts zero, the bar sits at 50 with the vs image shown, and the division
        // below is never reached with a zero sum.
        if (attendanceCount == 0 && absenceCount == 0) {
            progressBar.setProgress(50);
            vsImage.setVisibility(View.VISIBLE);
        } else {
            // Animates from 50 to the attended percentage, truncated by integer division: 3
            // attended and 1 absent give 300 / 4 = 75, while 2 and 1 give 200 / 3 = 66.
            ValueAnimator valueAnimator = ValueAnimator.ofInt(50,  (attendanceCount * 100 / (attendanceCount + absenceCount) )  );
            valueAnimator.setDuration(1000);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // ofInt animates int values, so the animated value comes back as an Integer.
                    int number = (Integer)animation.getAnimatedValue();
                    progressBar.setProgress(number);
                }
            });
            valueAnimator.start();
            vsImage.setVisibility(View.GONE);
        }
    }


    /**
     * Returns the activity itself, used for the adapter, the layout manager and the spacing
     * conversion.
     */
    public Context getActivityContext() {
        return this;
    }
}
