/*
 * Shows the tasks of one lesson and sends each tapped item to the screen that handles it. onCreate
 * reads a ProductLive from the intent and finishes the activity when there is none. Each onResume
 * asks the presenter for data, and the result comes back through handleMessage as message 20015,
 * which fills the header, the live-status area and the study and material lists, then decides
 * where the WeChat guide goes. The two adapters report taps through ItemActionListener, and the
 * handlers index the same list fields that handleMessage last handed to those adapters. A WeChat
 * subscription flow runs in three steps: an RxBus message 10068 stores openId, the presenter is
 * called, and handleMessage 10067 then sends openId with the returned url.
 */
package com.ixvora.student.home.study.course.outline.task;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixvora.student.BaseActivity;
import com.ixvora.student.BaseApplication;
import com.ixvora.student.R;
import com.ixvora.student.event.BaseView;
import com.ixvora.student.event.Message2;
import com.ixvora.student.home.study.course.CourseListPresenter;
import com.ixvora.student.home.study.course.CoursePresenter;
import com.ixvora.student.home.study.course.FilePreviewActivity;
import com.ixvora.student.model.CourseTaskResponse;
import com.ixvora.student.model.CourseWareBean;
import com.ixvora.student.model.FilePreviewBean;
import com.ixvora.student.model.LiveReplayBundle;
import com.ixvora.student.model.LiveResourceData;
import com.ixvora.student.model.ProductLive;
import com.ixvora.student.model.TaskBean;
import com.ixvora.student.utils.AppUtils;
import com.ixvora.student.utils.DensityUtils;
import com.ixvora.student.utils.LiveRoomUtils;
import com.ixvora.student.utils.Logger;
import com.ixvora.student.utils.WeChatDialogUtils;
import com.ixvora.student.utils.event.RxBus;
import com.ixvora.student.view.EmptyView;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * BaseView lets the presenter deliver results to handleMessage, and ItemActionListener lets
 * StudyListAdapter (onItemClick) and MaterialListAdapter (onItemAction) report taps to this
 * activity.
 */
public class TaskActivity extends BaseActivity implements BaseView, ItemActionListener {
    /**
     * Set once from the intent extras. When it is null, onCreate finishes before any view is
     * bound, so the other methods read it without a null check.
     */
    private ProductLive productLive;
    private Toolbar toolbar;

    private ImageView imgIcon;
    private EmptyView loadFailView;
    private LinearLayout netErrorLayout;
    private SmartRefreshLayout refreshLayout;
    private LinearLayout weChatInLayout, weChatOutLayout;
    private TextView attendanceStatusText, courseNameText, liveTimeText, positionText;
    /**
     * The adapters are built in initViews while both list fields are still null. handleMessage
     * later assigns each field and passes the same reference to setItems or setMaterials, so a tap
     * position counts into the list the handlers read.
     */
    private StudyListAdapter studyAdapter;
    private List<CourseTaskResponse.ObjBean.ResourceStudyListBean> studyResourceList;
    private MaterialListAdapter materialAdapter;
    private List<CourseTaskResponse.ObjBean.ResourceMaterialListBean> materialResourceList;
    /**
     * Stays null until the first 20015 result, and is overwritten by each later one, even with
     * null. It decides whether the loading view is shown and whether the net-error or load-fail
     * view replaces the content.
     */
    private CourseTaskResponse courseTaskResponse;
    private CourseListPresenter presenter;
    /**
     * Created in onCreate after initViews. Used to enter a running live and to watch a replay, and
     * released in onDestroy.
     */
    private com.ixvora.student.home.CourseListActivity.LiveDelegate liveNavigator;

    /**
     * Set by RxBus message 10068 and read by handleMessage 10067, so it holds a value only after
     * the 10068 callback has arrived.
     */
    private String openId;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_task;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The extra must be stored with putSerializable under the key "productLive", or
        // productLive stays null.
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            productLive = (ProductLive) intent.getExtras().getSerializable("productLive");
        }

        // subscribeEvents and the navigator are set up only on this path. Android does not run
        // onResume for an activity finished inside onCreate, so requestTaskData never sees a null
        // productLive.
        if (productLive != null) {
            initViews();
            subscribeEvents();
            liveNavigator = new com.ixvora.student.home.CourseListActivity.LiveDelegate(getActivityContext());
        } else {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume means that returning from a task, upload or preview screen
        // shows the latest status without a manual refresh.
        requestTaskData();
    }

    private void initViews() {
        AppUtils.setFullScreen(this);
        getCommonPperation().setToolbarTitle("课次任务");

        imgIcon = (ImageView) findViewById(R.id.img_icon);
        loadFailView = (EmptyView) findViewById(R.id.ev_load_fail);
        toolbar = (Toolbar) findViewById(R.id.common_toolbar);
        // The load-fail view's retry repeats the same request as the reload button and
        // pull-to-refresh.
        loadFailView.setOnViewClickListener(this::onLoadFailClick);
        netErrorLayout = (LinearLayout) findViewById(R.id.ll_net_error);
        // The reload button is handled in onClick through the btn_reload case.
        findViewById(R.id.btn_reload).setOnClickListener(this);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Offline, the refresh is ended at once so the header does not keep spinning, and
                // no request is made. The outer field is named explicitly because the parameter
                // hides it.
                if (!AppUtils.isNetworkConnected()) {
                    toast(getResources().getString(R.string.refresh_without_net));
                    TaskActivity.this.refreshLayout.finishRefresh();
                    return;
                }
                requestTaskData();
            }
        });
        // The content cannot be touched while a refresh runs, so a tap cannot index a list that
        // the coming result is about to replace.
        refreshLayout.setDisableContentWhenRefresh(true);

        weChatInLayout = (LinearLayout) findViewById(R.id.ll_we_chat_in);
        weChatOutLayout = (LinearLayout) findViewById(R.id.ll_we_chat_out);
        // Both guide buttons share one onClick case. Only one of their containers is shown at a
        // time, as chosen by updateBottomLayoutVisibility.
        findViewById(R.id.btn_we_chat_in).setOnClickListener(this);
        findViewById(R.id.btn_we_chat_out).setOnClickListener(this);
        attendanceStatusText = (TextView) findViewById(R.id.txt_cq);
        courseNameText = (TextView) findViewById(R.id.txt_course_name);
        liveTimeText = (TextView) findViewById(R.id.txt_time);
        positionText = (TextView) findViewById(R.id.txt_position);

        RecyclerView studyRecyclerView = (RecyclerView) findViewById(R.id.studyRecyclerView);
        studyRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // studyResourceList is still null here, so the adapter starts empty until handleMessage
        // calls setItems.
        studyAdapter = new StudyListAdapter(this, studyResourceList);
        studyAdapter.setListener(this);
        studyRecyclerView.setAdapter(studyAdapter);

        RecyclerView materialRecyclerView = (RecyclerView) findViewById(R.id.materialRecyclerView);
        materialAdapter = new MaterialListAdapter(this, materialResourceList);
        materialAdapter.setListener(this);
        // Materials are laid out two per row. updateBottomLayoutVisibility assumes the same column
        // count when it estimates their height.
        materialRecyclerView.setLayoutManager(new GridLayoutManager(getActivityContext(), 2));
        materialRecyclerView.addItemDecoration(new GridSpacingItemDecoration(2,AppUtils.dpToPx(getActivityContext(),13.0F),false));
        materialRecyclerView.setAdapter(materialAdapter);
    }

    private void onLoadFailClick(View view) {
        requestTaskData();
    }

    /**
     * Called for both 20000 and 20015. Adding an empty string makes the value a String, so setText
     * shows it as text and never looks it up as a resource id.
     */
    private void showLiveInfo() {
        imgIcon.setVisibility(View.VISIBLE);
        positionText.setText(productLive.getLiveNo() + "");
    }

    /**
     * The presenter is created and attached only once, on the first call, and onDestroy detaches
     * it. The loading view appears only before any data has been received, so later refreshes keep
     * the old content on screen. The result arrives asynchronously in handleMessage.
     */
    private void requestTaskData() {
        if (presenter == null) {
            presenter = new CoursePresenter();
            presenter.attachView(this);
        }
        if (courseTaskResponse == null) {
            showLoading();
        }
        presenter.reportPlaybackEvent(productLive.getOrderNo(),
                productLive.getProductId(),
                productLive.getLessonId(),
                productLive.getLiveId());
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // VdsAgent.onClick is the GrowingIO analytics hook. super.onClick then lets BaseActivity
        // handle clicks on its own views before the ids below are matched.
        VdsAgent.onClick(this, v);
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_reload:
                requestTaskData();
                break;

            case R.id.btn_we_chat_in:
            case R.id.btn_we_chat_out:
                // The listener passed here runs when the dialog's own button is pressed. The
                // result of the WeChat subscription comes back later through RxBus as message
                // 10062 or 10068.
                WeChatDialogUtils.showWeChatGuideDialog(this, new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        LiveRoomUtils.subscribeWeChatTemplate(TaskActivity.this.getActivityContext());
                    }
                });
                break;

            // tv_enter_live gets this listener only in handleMessage, when the live status is 2 or
            // 3.
            case R.id.tv_enter_live:
                if (productLive != null) {
                    liveNavigator.enterLive(productLive.getLessonId(), productLive.getProductId());
                }
                break;
        }
    }

    /**
     * Bus messages are moved to the main thread before onMessage runs, because the handlers touch
     * views and the presenter. The Disposable goes to addSubscrebe when the subscription starts.
     */
    private void subscribeEvents() {
        RxBus.getInstance().observe(Message.class)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        addSubscrebe(disposable);
                    }
                })
                .subscribe(new Consumer<Message>() {
                    @Override
                    public void accept(Message message) throws Exception {
                        onMessage(message);
                    }

                    public void onMessage(Message message) {
                        switch (message.what) {
                            // Message 10062 is only logged, and the screen stays as it is.
                            case 10062:
                                Logger.logError("TaskActivity", "用户取消了操作");
                                break;

                            case 10068:
                                // 从回调数据中截取 openid
                                String data = (String) message.obj;
                                // The substring starts just after the 7 characters of "openid="
                                // and ends before "&template_id". For example,
                                // "a?openid=xyz&template_id=t" gives index1 = 9 and index2 = 12,
                                // so openId is "xyz".
                                int index1 = data.indexOf("openid=") + 7;
                                int index2 = data.indexOf("&template_id");
                                openId = data.substring(index1, index2);
                                // The presenter's reply comes back as handleMessage 10067, which
                                // sends openId together with the returned url.
                                presenter.showCourseTeacher(2,
                                        "YOUR_WECHAT_APP_ID",
                                        "YOUR_WECHAT_APP_SECRET");
                                break;
                        }
                    }
                });
    }

    @Override
    public void toast(String msg) {
        BaseApplication.toast(msg);
    }

    @Override
    public void handleMessage(Message2 msg) {
        switch (msg.what) {
            // Message 20000 ends the refresh and shows the error or empty state.
            // updateNetErrorView must run before updateEmptyView, because the latter reads
            // netErrorLayout's visibility.
            case 20000:
                showLiveInfo();
                refreshLayout.finishRefresh();
                updateNetErrorView();
                updateEmptyView();
                break;

            case 20015:
                refreshLayout.finishRefresh();
                hideLoading();
                // The field is replaced even when the result is null, so updateNetErrorView at the
                // end of this case judges the newest result.
                courseTaskResponse = (CourseTaskResponse) msg.obj;
                if (courseTaskResponse != null && courseTaskResponse.getObj() != null) {
                    showLiveInfo();
                    courseNameText.setText(courseTaskResponse.getObj().getLiveName());
                    liveTimeText.setText(courseTaskResponse.getObj().getLiveTime());

                    // Each status branch sets the visibility of all three status views. This keeps
                    // a refresh that moves from one status to another from leaving an earlier
                    // branch's view on screen.
                    if (courseTaskResponse.getObj().getLiveStatus() == 1) {
                        // 未开始
                        attendanceStatusText.setVisibility(View.GONE);
                        findViewById(R.id.tv_enter_live).setVisibility(View.GONE);
                        findViewById(R.id.layout_not_start_live).setVisibility(View.VISIBLE);
                        TextView recentRemark = (TextView) findViewById(R.id.txt_recentRemark);
                        recentRemark.setText(courseTaskResponse.getObj().getRecentRemark());

                    } else if (courseTaskResponse.getObj().getLiveStatus() == 2
                            || courseTaskResponse.getObj().getLiveStatus() == 3) {
                        // 进行中
                        attendanceStatusText.setVisibility(View.GONE);
                        findViewById(R.id.tv_enter_live).setVisibility(View.VISIBLE);
                        findViewById(R.id.layout_not_start_live).setVisibility(View.GONE);
                        findViewById(R.id.tv_enter_live).setOnClickListener(this);

                    } else if (courseTaskResponse.getObj().getLiveStatus() == 4) {
                        // 已结束
                        findViewById(R.id.tv_enter_live).setVisibility(View.GONE);
                        findViewById(R.id.layout_not_start_live).setVisibility(View.GONE);
                        attendanceStatusText.setVisibility(View.VISIBLE);
                        if (courseTaskResponse.getObj().getAttendanceStatus() == 1) {
                            // 缺勤
                            attendanceStatusText.setText("缺勤");
                        } else if (courseTaskResponse.getObj().getAttendanceStatus() == 2) {
                            // 出勤
                            attendanceStatusText.setText("出勤");
                            attendanceStatusText.setBackgroundResource(R.drawable.bg_0ad198_radius_4);
                            attendanceStatusText.setTextColor(
                                    ContextCompat.getColor(this, R.color.c_0ad198));
                        } else if (courseTaskResponse.getObj().getAttendanceStatus() == 3) {
                            attendanceStatusText.setVisibility(View.GONE);
                        }
                    }

                    // An empty or null list hides its whole section. The adapter still receives
                    // the list, so its contents match the field that onItemAction indexes.
                    materialResourceList = courseTaskResponse.getObj().getResourceMaterialList();
                    if (materialResourceList != null && materialResourceList.size() > 0) {
                        findViewById(R.id.layout_material_list).setVisibility(View.VISIBLE);
                    } else {
                        findViewById(R.id.layout_material_list).setVisibility(View.GONE);
                    }
                    materialAdapter.setMaterials(materialResourceList);

                    studyResourceList = courseTaskResponse.getObj().getResourceStudyList();
                    if (studyResourceList != null && studyResourceList.size() > 0) {
                        findViewById(R.id.layout_study_list).setVisibility(View.VISIBLE);
                    } else {
                        findViewById(R.id.layout_study_list).setVisibility(View.GONE);
                    }
                    studyAdapter.setItems(studyResourceList);
                    // This runs after both lists are known, because the height estimate counts
                    // their items.
                    updateBottomLayoutVisibility(studyResourceList, materialResourceList);
                }
                // updateNetErrorView runs even when the response has no obj, so an offline failure
                // still shows the net-error layout.
                updateNetErrorView();
                break;

            // This case uses the openId stored by the earlier RxBus 10068 callback.
            case 10067:
                String url = (String) msg.obj;
                presenter.updateCourseItem(2, openId, url);
                break;

            case 10066:
                // The dialog's button opens WeChat through AppUtils.openWeChat.
                WeChatDialogUtils.showOpenWeChatDialog(this, new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        AppUtils.openWeChat(TaskActivity.this);
                    }
                });
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Detaching the presenter keeps late results from reaching a destroyed view. The null
        // checks cover the path where onCreate finished early and created neither object.
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
        if (liveNavigator != null) {
            liveNavigator.release();
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // A fast second tap is ignored first. The bounds checks then drop positions that no longer
        // exist, for example after a refresh has replaced the list with a shorter one.
        if (AppUtils.isDoubleClick(view)) {
            return;
        }

        if (position < 0) {
            return;
        }

        if (studyResourceList == null || studyResourceList.size() == 0) {
            return;
        }

        if (position >= studyResourceList.size()) {
            return;
        }

        CourseTaskResponse.ObjBean.ResourceStudyListBean resourceBean = studyResourceList.get(position);
        Bundle bundle = new Bundle();
        // For resource type 7, more than one data entry opens CourseSteadyActivity with the whole
        // list. A single entry with dataType 1 opens UploadWorkActivity. Anything else opens a web
        // page. In each case liveLessonResourceId comes from the first entry.
        if (resourceBean.getResourceType() == 7) {

            // The network check runs before any navigation for type 7, unlike the other types.
            if (!AppUtils.isNetworkConnected()) {
                BaseApplication.toast(R.string.net_error);
                return;
            }

            // This branch reads getData() without a null check. A single entry is read with get(0),
            // and an empty list falls through to the web page with an empty url.
            if (resourceBean.getData().size() > 1) {
                TaskBean taskBean = new TaskBean();
                taskBean.resourceType = resourceBean.getResourceType();
                taskBean.lessonId = resourceBean.getLessonId();
                taskBean.liveId = resourceBean.getLiveId();
                taskBean.liveNo = productLive.getLiveNo();
                taskBean.liveLessonResourceId = resourceBean.getData().get(0).getLiveResourceId();
                taskBean.orderNo = resourceBean.getOrderNo();
                taskBean.productId = resourceBean.getProductId();
                taskBean.resourceName = resourceBean.getResourceName();
                taskBean.resourceDataList = resourceBean.getData();

                bundle.putSerializable("taskBean", taskBean);
                getCommonPperation().startActivityWithExtras(CourseSteadyActivity.class, bundle);

            } else {
                if (resourceBean.getData().size() > 0 && resourceBean.getData().get(0).getDataType() == 1) {
                    TaskBean taskBean = new TaskBean();
                    taskBean.resourceType = resourceBean.getResourceType();
                    taskBean.lessonId = resourceBean.getLessonId();
                    taskBean.liveId = resourceBean.getLiveId();
                    taskBean.liveNo = productLive.getLiveNo();
                    taskBean.liveLessonResourceId = resourceBean.getData().get(0).getLiveResourceId();
                    taskBean.orderNo = resourceBean.getOrderNo();
                    taskBean.productId = resourceBean.getProductId();
                    taskBean.resourceName = resourceBean.getResourceName();

                    bundle.putSerializable("taskBean", taskBean);
                    getCommonPperation().startActivityWithExtras(UploadWorkActivity.class, bundle);

                } else {
                    // The title is lesson_num_type filled with liveNo and the resource name. The
                    // last argument, 30006 here, is passed on with the web page.
                    getCommonPperation().openWebView(
                            resourceBean.getData() != null && resourceBean.getData().size() > 0 ? resourceBean.getData().get(0).getUrl() : "",
                            String.format(getResources().getString(R.string.lesson_num_type), productLive.getLiveNo(), resourceBean.getResourceName()),
                            true,
                            30006);
                }
            }

        } else if (resourceBean.getResourceType() == 5) {
            // Type 5 opens UploadWorkActivity only when data has at least one entry. Otherwise the
            // tap does nothing.
            if (resourceBean.getData() != null && resourceBean.getData().size() > 0) {
                TaskBean taskBean = new TaskBean();
                taskBean.resourceType = resourceBean.getResourceType();
                taskBean.lessonId = resourceBean.getLessonId();
                taskBean.liveId = resourceBean.getLiveId();
                taskBean.liveNo = productLive.getLiveNo();
                taskBean.liveLessonResourceId = resourceBean.getData().get(0).getLiveResourceId();
                taskBean.orderNo = resourceBean.getOrderNo();
                taskBean.productId = resourceBean.getProductId();
                taskBean.resourceName = resourceBean.getResourceName();

                bundle.putSerializable("taskBean", taskBean);
                getCommonPperation().startActivityWithExtras(UploadWorkActivity.class, bundle);
            }

        } else if (resourceBean.getResourceType() == 8) {
            // Type 8 plays a replay through liveNavigator. The name shown comes from productLive,
            // while the ids come from the tapped resource.
            LiveReplayBundle replayBundle = new LiveReplayBundle();
            replayBundle.canReplay = resourceBean.isHasReplay();
            replayBundle.productId = resourceBean.getProductId();
            replayBundle.liveId = resourceBean.getLiveId();
            replayBundle.liveName = productLive.getName();
            replayBundle.lessonId = resourceBean.getLessonId();
            replayBundle.orderNo = resourceBean.getOrderNo();
            liveNavigator.watchReplay(replayBundle);

        } else if (resourceBean.getResourceType() == 16) {
            // Type 16 opens its page only when status is 2. Any other status shows a waiting
            // toast.
            if (resourceBean.getStatus() == 2) {
                getCommonPperation().openWebView(
                        resourceBean.getData() != null && resourceBean.getData().size() > 0 ? resourceBean.getData().get(0).getUrl() : "",
                        String.format(getResources().getString(R.string.lesson_num_type), productLive.getLiveNo(), resourceBean.getResourceName()),
                        true,
                        30006);
            } else {
                toast("报告生成中，请耐心等待");
            }

        } else if (resourceBean.getResourceType() == 2) {
            getCommonPperation().openWebView(
                    resourceBean.getData() != null && resourceBean.getData().size() > 0 ? resourceBean.getData().get(0).getUrl() : "",
                    String.format(getResources().getString(R.string.lesson_num_type), productLive.getLiveNo(), resourceBean.getResourceName()),
                    true,
                    30006);

        } else if (resourceBean.getResourceType() == 3) {
            // Type 3 opens a web page the same way as type 2, except that it passes 30007 instead
            // of 30006.
            getCommonPperation().openWebView(
                    resourceBean.getData() != null && resourceBean.getData().size() > 0 ? resourceBean.getData().get(0).getUrl() : "",
                    String.format(getResources().getString(R.string.lesson_num_type), productLive.getLiveNo(), resourceBean.getResourceName()),
                    true,
                    30007);

        } else if (resourceBean.getResourceType() == 14) {
            // Types 14 and 15 use the bare resource name as the title, with no lesson number, and
            // pass 30004 and 30005.
            getCommonPperation().openWebView(
                    resourceBean.getData() != null && resourceBean.getData().size() > 0 ? resourceBean.getData().get(0).getUrl() : "",
                    resourceBean.getResourceName(),
                    true,
                    30004);

        } else if (resourceBean.getResourceType() == 15) {
            getCommonPperation().openWebView(
                    resourceBean.getData() != null && resourceBean.getData().size() > 0 ? resourceBean.getData().get(0).getUrl() : "",
                    resourceBean.getResourceName(),
                    true,
                    30005);

        } else if (resourceBean.getResourceType() == 4) {
            // Type 4 with several files opens MultiCourseWareActivity with a copy of every entry.
            // A single file opens FilePreviewActivity with its url under "fileUrl". With no entries
            // a tap does nothing. Types not matched here do nothing.
            if (resourceBean.getData().size() > 1) {
                CourseWareBean courseWareBean = new CourseWareBean();
                courseWareBean.liveId = resourceBean.getLiveId();
                courseWareBean.liveNo = productLive.getLiveNo();
                courseWareBean.orderNo = resourceBean.getOrderNo();
                courseWareBean.productId = resourceBean.getProductId();
                courseWareBean.resourceType = resourceBean.getResourceType();
                // Entries are copied in list order into courseWareBean.datas, so
                // MultiCourseWareActivity receives them in the order the server sent.
                for (LiveResourceData data : resourceBean.getData()) {
                    CourseWareBean.DataBean dataBean = new CourseWareBean.DataBean();
                    dataBean.dataType = data.getDataType();
                    dataBean.fileSuffix = data.getFileSuffix();
                    dataBean.liveResourceId = data.getLiveResourceId();
                    dataBean.liveResourceName = data.getLiveResourceName();
                    dataBean.url = data.getUrl();
                    courseWareBean.datas.add(dataBean);
                }
                courseWareBean.title = resourceBean.getResourceName();

                bundle.putSerializable("courseWareBean", courseWareBean);
                getCommonPperation().startActivityWithExtras(MultiCourseWareActivity.class, bundle);

            } else if (resourceBean.getData().size() > 0) {
                bundle.putString("fileUrl", resourceBean.getData().get(0).getUrl());
                FilePreviewBean filePreviewBean = new FilePreviewBean();
                filePreviewBean.liveId = resourceBean.getLiveId();
                filePreviewBean.liveLessonResourceId =
                        resourceBean.getData().get(0).getLiveResourceId();
                filePreviewBean.orderNo = resourceBean.getOrderNo();
                filePreviewBean.productId = resourceBean.getProductId();
                filePreviewBean.resourceType = resourceBean.getResourceType();
                filePreviewBean.resourceName = resourceBean.getData().get(0).getLiveResourceName();
                bundle.putSerializable("bean", filePreviewBean);
                getCommonPperation().startActivityWithExtras(FilePreviewActivity.class, bundle);
            }
        }
    }

    @Override
    public void onItemAction(View view, int position) {
        // The guard order is the same as in onItemClick, but here the checks use
        // materialResourceList.
        if (AppUtils.isDoubleClick(view)) {
            return;
        }

        if (position < 0) {
            return;
        }

        if (materialResourceList == null || materialResourceList.size() == 0) {
            return;
        }

        if (position >= materialResourceList.size()) {
            return;
        }

        CourseTaskResponse.ObjBean.ResourceMaterialListBean resourceBean = materialResourceList.get(position);
        // A material with no data entries is ignored before any branch reads get(0).
        if (resourceBean.getData() == null || resourceBean.getData().size() == 0) {
            return;
        }

        Bundle bundle = new Bundle();
        // Several entries open MultiCourseWareActivity with a copy of each entry. Exactly one
        // entry, which the check above guarantees in the else branch, opens FilePreviewActivity
        // with its url under "fileUrl" and a FilePreviewBean under "bean".
        if (resourceBean.getData().size() > 1) {
            CourseWareBean courseWareBean = new CourseWareBean();
            courseWareBean.liveId = resourceBean.getLiveId();
            courseWareBean.liveNo = productLive.getLiveNo();
            courseWareBean.orderNo = resourceBean.getOrderNo();
            courseWareBean.productId = resourceBean.getProductId();
            courseWareBean.resourceType = resourceBean.getResourceType();
            for (CourseTaskResponse.ObjBean.ResourceMaterialListBean.DataBean data : resourceBean.getData()) {
                CourseWareBean.DataBean dataBean = new CourseWareBean.DataBean();
                dataBean.dataType = data.getDataType();
                dataBean.fileSuffix = data.getFileSuffix();
                dataBean.liveResourceId = data.getLiveResourceId();
                dataBean.liveResourceName = data.getLiveResourceName();
                dataBean.url = data.getUrl();
                courseWareBean.datas.add(dataBean);
            }
            courseWareBean.title = resourceBean.getResourceName();

            bundle.putSerializable("courseWareBean", courseWareBean);
            getCommonPperation().startActivityWithExtras(MultiCourseWareActivity.class, bundle);

        } else {
            bundle.putString("fileUrl", resourceBean.getData().get(0).getUrl());
            FilePreviewBean filePreviewBean = new FilePreviewBean();
            filePreviewBean.liveId = resourceBean.getLiveId();
            filePreviewBean.liveLessonResourceId =
                    resourceBean.getData().get(0).getLiveResourceId();
            filePreviewBean.orderNo = resourceBean.getOrderNo();
            filePreviewBean.productId = resourceBean.getProductId();
            filePreviewBean.resourceType = resourceBean.getResourceType();
            filePreviewBean.resourceName = resourceBean.getData().get(0).getLiveResourceName();
            bundle.putSerializable("bean", filePreviewBean);
            getCommonPperation().startActivityWithExtras(FilePreviewActivity.class, bundle);
        }
    }

    /**
     * The net-error layout replaces the content only when no data is held and the device is
     * offline. Data already on screen stays visible when the connection drops.
     */
    private void updateNetErrorView() {
        if ((courseTaskResponse == null || courseTaskResponse.getObj() == null)
                && !AppUtils.isNetworkConnected()) {
            netErrorLayout.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
        } else {
            netErrorLayout.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The load-fail view shows when no data is held even though the network is up. The else branch
     * copies netErrorLayout's state, so it never shows the content that updateNetErrorView has
     * just hidden.
     */
    private void updateEmptyView() {
        if ((courseTaskResponse == null || courseTaskResponse.getObj() == null)
                && AppUtils.isNetworkConnected()) {
            loadFailView.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
        } else {
            loadFailView.setVisibility(View.GONE);
            refreshLayout.setVisibility(netErrorLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * 根据列表内容高度决定底部微信引导显示在列表内还是列表外
     * */
    private void updateBottomLayoutVisibility(List<CourseTaskResponse.ObjBean.ResourceStudyListBean> studyResourceList,
                                              List<CourseTaskResponse.ObjBean.ResourceMaterialListBean> materialResourceList) {
        // canShowHeight is the screen height minus the outer guide, the toolbar and 170dp. Study
        // items count 80dp each, and materials count 130dp per two-column row. For example, at 3px
        // per dp on a 1920px screen with a 168px toolbar and a 150px guide, canShowHeight is 1920
        // - 150 - 168 - 510 = 1092. Five study items give 1200px, which is more than 1092, so the
        // guide inside the list is shown.
        int itemCount1 = studyResourceList == null ? 0 : studyResourceList.size();
        int itemCount2 = materialResourceList == null ? 0 : materialResourceList.size();
        int canShowHeight = AppUtils.getScreenHeight(getActivityContext())
                - weChatOutLayout.getMeasuredHeight()
                - toolbar.getMeasuredHeight()
                - DensityUtils.dp2px(getActivityContext(), 170f);

        int h1 = itemCount1 > 0 ? itemCount1 * DensityUtils.dp2px(getActivityContext(), 80f) : 0;

        int h2 = 0;
        if (itemCount2 > 0) {
            // Both branches give the same row count. An odd count rounds up, so 3 items give (3 +
            // 1) / 2 = 2 rows, and 4 items give 130dp × 4 / 2, which is also 2 rows.
            if (itemCount2 % 2 == 1) {
                // 奇数个, 会有一个的占位
                h2 = ((itemCount2 + 1) / 2) * DensityUtils.dp2px(getActivityContext(), 130f);
            } else {
                // 偶数个
                h2 = (DensityUtils.dp2px(getActivityContext(), 130f)* itemCount2) / 2;
            }
        }

        Logger.logDebug("@@@", "canShowHeight = " + canShowHeight + ", h1 = " + h1 + ", h2 = " + h2);
        // When the content is taller than the space left, the guide inside the list is shown and
        // the outer one becomes INVISIBLE. Otherwise the inner one is removed with GONE and the
        // outer one is shown.
        if (h1 + h2 > canShowHeight) {
            weChatInLayout.setVisibility(View.VISIBLE);
            weChatOutLayout.setVisibility(View.INVISIBLE);
        } else {
            weChatInLayout.setVisibility(View.GONE);
            weChatOutLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns the activity itself. It is used wherever a Context is needed, such as the grid
     * layout, the size conversions and the live navigator.
     */
    public Context getActivityContext() {
        return this;
    }
}
