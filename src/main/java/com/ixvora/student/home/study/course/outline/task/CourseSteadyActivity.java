/*
 * Shows the resources of one lesson task and routes a tap either to a homework upload screen or to
 * a web view. The task arrives as a serialized intent extra and is read once in onCreate. Its
 * resource list is shared by the adapter and the status handler. Each onResume asks the presenter
 * for study status, and the reply comes back through handleMessage, which writes completion flags
 * and URLs into those same list items before refreshing the adapter.
 */
package com.ixvora.student.home.study.course.outline.task;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

import com.ixvora.student.BaseActivity;
import com.ixvora.student.BaseApplication;
import com.ixvora.student.K12App;
import com.ixvora.student.R;
import com.ixvora.student.event.BaseView;
import com.ixvora.student.event.Message2;
import com.ixvora.student.home.study.course.CourseListPresenter;
import com.ixvora.student.home.study.course.CoursePresenter;
import com.ixvora.student.listener.ItemClickListener;
import com.ixvora.student.model.HomeWorkStatusResponse;
import com.ixvora.student.model.LiveResourceData;
import com.ixvora.student.model.TaskBean;
import com.ixvora.student.utils.AppUtils;

public class CourseSteadyActivity extends BaseActivity implements ItemClickListener, BaseView {

    private RecyclerView recyclerView;
    private ResourceAdapter adapter;
    private TaskBean taskBean;
    private CourseListPresenter presenter;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_course_steady;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        taskBean = (TaskBean) getIntent().getExtras().getSerializable("taskBean");

        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();

        requestStudyStatus();
    }

    /**
     * Creates and attaches the presenter only once, so later resumes reuse it and do not attach
     * the view again. Runs on every onResume, so coming back from an opened resource fetches fresh
     * completion state.
     */
    private void requestStudyStatus() {
        if (presenter == null) {
            presenter = new CoursePresenter();
            presenter.attachView(this);
        }

        presenter.openResource(taskBean.orderNo, taskBean.productId, joinResourceIds());
    }

    /**
     * Builds the id list with a trailing comma, so ids 5 and 9 give "5,9,". An empty resource list
     * or a null task gives an empty string.
     */
    private String joinResourceIds() {
        StringBuffer buffer = new StringBuffer();
        if (taskBean != null && taskBean.resourceDataList.size() > 0) {
            for (LiveResourceData resourceData : taskBean.resourceDataList) {
                buffer.append(resourceData.getLiveResourceId() + ",");
            }
        }

        return buffer.toString();
    }

    private void initView() {
        getCommonPperation().setToolbarTitle(String.format(getResources().getString(R.string.lesson_num_type), taskBean.liveNo, taskBean.resourceName));


        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter receives the task's own list, so the in-place updates made in handleMessage
        // show up once setItems is called.
        adapter = new ResourceAdapter(this, taskBean.resourceDataList);
        adapter.setListener(this);

        recyclerView.setAdapter(adapter);

    }

    /**
     * The network check runs before the index check, so taps made while offline only show the
     * error toast.
     */
    @Override
    public void onItemClick(View view, int position) {
        if (!AppUtils.isNetworkConnected()) {
            BaseApplication.toast(R.string.net_error);
            return;
        }
        if (AppUtils.isIndexOutOfRange(taskBean.resourceDataList, position)) {
            return;
        }

        final LiveResourceData resourceData = taskBean.resourceDataList.get(position);
        // A data type of 1 leads to the upload screen. Every other type opens the resource URL,
        // which may have been replaced by the latest status reply.
        if (resourceData.getDataType() == 1) {

            Bundle bundle = new Bundle();
            // This writes the chosen resource id into the shared taskBean itself, so the value
            // stays on it after the upload screen is opened.
            taskBean.liveLessonResourceId = resourceData.getLiveResourceId();
            bundle.putSerializable("taskBean", taskBean);
            getCommonPperation().startActivityWithExtras(UploadWorkActivity.class, bundle);
        } else {
            getCommonPperation().openWebView(resourceData.getUrl(), String.format(getResources().getString(R.string.lesson_num_type), taskBean.liveNo, taskBean.resourceName), true, 30003);
        }

    }

    @Override
    public void onItemLongClick(View view, int position) {
    }

    @Override
    public void toast(String s) {
        K12App.toast(s);
    }

    @Override
    public void handleMessage(Message2 message) {
        switch (message.what) {
            case 20027:
                HomeWorkStatusResponse statusResponse = (HomeWorkStatusResponse) message.obj;
                if (statusResponse != null && statusResponse.getObj() != null) {
                    if (statusResponse.getObj().getStudyInfoList() != null) {
                        // Indexes the reply by resource id so that each list item is matched with
                        // one lookup. If the reply has two entries with the same id, the later one
                        // wins.
                        SparseArray<HomeWorkStatusResponse.ObjBean.StudyInfoListBean> sparseArray = new SparseArray<>();
                        for (HomeWorkStatusResponse.ObjBean.StudyInfoListBean bean : statusResponse.getObj().getStudyInfoList()) {
                            sparseArray.put(bean.getLiveResourceId(), bean);
                        }

                        for (LiveResourceData data : taskBean.resourceDataList) {
                            HomeWorkStatusResponse.ObjBean.StudyInfoListBean bean = sparseArray.get(data.getLiveResourceId());
                            // Items with no matching entry in the reply keep their previous
                            // completion flag and URL.
                            if (bean != null) {
                                data.setCompleted(bean.isCompleted());
                                data.setUrl(bean.getUrl());
                            }
                        }

                        adapter.setItems(taskBean.resourceDataList);
                    }
                }

                break;
        }
    }
}
