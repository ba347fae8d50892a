/*
 * Shows the lesson outline of one purchased product and routes taps on it to task, courseware,
 * exam, report, replay and web screens. onCreate reads the UserProduct extra and builds the views.
 * Each onResume asks CoursePresenter for the outline by order number and product id. Replies come
 * to handleMessage, which fills the service-button and lesson adapters, keeps the latest status
 * and detail urls, and switches between the list, the no-net layout and the load-fail view. Lesson
 * rows, resource buttons, service buttons and popup items then read that shared state to choose a
 * screen. The LiveDelegate helper handles live entry and replays and is released in onDestroy.
 */
package com.ixvora.student.home.study.course.outline;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvora.student.BaseActivity;
import com.ixvora.student.BaseApplication;
import com.ixvora.student.OnItemClickListener;
import com.ixvora.student.R;
import com.ixvora.student.cache.SelectCacheActivity;
import com.ixvora.student.event.BaseView;
import com.ixvora.student.event.Message2;
import com.ixvora.student.home.CourseListActivity.LiveDelegate;
import com.ixvora.student.home.study.course.CourseListPresenter;
import com.ixvora.student.home.study.course.CoursePresenter;
import com.ixvora.student.home.study.course.FilePreviewActivity;
import com.ixvora.student.home.study.course.outline.attendance.AttendanceActivity;
import com.ixvora.student.home.study.course.outline.task.CourseSteadyActivity;
import com.ixvora.student.home.study.course.outline.task.MultiCourseWareActivity;
import com.ixvora.student.home.study.course.outline.task.TaskActivity;
import com.ixvora.student.home.study.course.outline.task.UploadWorkActivity;
import com.ixvora.student.model.CourseOutLineResponse;
import com.ixvora.student.model.CourseWareBean;
import com.ixvora.student.model.FilePreviewBean;
import com.ixvora.student.model.LiveReplayBundle;
import com.ixvora.student.model.LiveResource;
import com.ixvora.student.model.LiveResourceData;
import com.ixvora.student.model.ProductLive;
import com.ixvora.student.model.TaskBean;
import com.ixvora.student.model.UserProduct;
import com.ixvora.student.utils.CommonUtils;
import com.ixvora.student.view.EmptyView;
import com.ixvora.student.webview.WebViewActivity;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.util.ArrayList;
import java.util.List;

/**
 * Is its own presenter view, lesson-row listener, outline action listener for the adapter's
 * enter-lesson and resource callbacks, and popup button listener; the setOnClickListener(this)
 * calls in initViews arrive at the onClick override below.
 */
public class CourseOutlineActivity extends BaseActivity implements BaseView, OnItemClickListener, CourseOutlineAdapter.OutlineActionListener, OrderPopupWindow.PopupButtonListener {
    private CourseListPresenter presenter;
    private EmptyView loadFailView;
    private RecyclerView lessonRecyclerView;
    private RelativeLayout downloadLayout;
    private LinearLayout downloadButton;
    private ImageView refundIcon;
    private com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout;
    private LinearLayout noNetLayout;
    private TextView productNameText, timeText, validityText, overdueText, countText;
    /**
     * Read once from the intent. Every request and several launches use its order number and
     * product id, so the screen finishes when it is null.
     */
    private UserProduct userProduct;
    /**
     * Starts empty and is replaced only when a reply carries a non-empty live list, so an empty
     * reply keeps the lessons already shown. The empty-state checks read it.
     */
    private List<ProductLive> liveList = new ArrayList<>();
    private CourseOutlineAdapter lessonAdapter;
    private ServiceItemAdapter serviceAdapter;
    private TextView titleText;
    private LiveDelegate replayHelper;
    private OrderPopupWindow popupWindow;
    private View popupView;
    private ImageView moreButton;
    /**
     * Taken from the latest reply, not from userProduct. Lesson-row taps and the adapter mode use
     * it, while the badge and the download button use userProduct's own status.
     */
    private int productLiveStatus;
    /**
     * Both urls come from each reply; the popup menu opens one only when it is non-empty.
     */
    private String orderDetailUrl;
    private String productDetailUrl;
    //上次点击时间，用于防止重复点击
    private long lastClickTime = 0L;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mImmersionBar.statusBarDarkFont(false).takeAction();
        // This is the only place userProduct is set, so it must run before the null check below.
        loadProductFromIntent();
        if (userProduct != null) {
            initViews();
            bindProductInfo();
            // Created after the views; onEnterLesson and the replay branch of onResourceClick
            // depend on it.
            replayHelper = new LiveDelegate(getActivityContext());
        } else {
            // Calling finish inside onCreate makes the system skip onStart and onResume, so
            // loadData never runs with a null product.
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads with the loading indicator every time the screen comes back to the foreground,
        // so returning from a task, preview or web screen shows fresh progress.
        loadData(true);
    }

    private void showPopupMenu() {
        // The inflated view and the window are built on the first call and reused; later calls
        // only show the same window again.
        if (popupView == null) {
            popupView = LayoutInflater.from(getActivityContext()).inflate(R.layout.popup_window_main_menu, null);
        }
        if (popupWindow == null) {
            popupWindow = new OrderPopupWindow(popupView)
                    .show(this, popupView)
                    .setBackground(new BitmapDrawable())
                    .setOutsideTouchable(true)
                    .setFocusable(true)
                    .setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            // Puts the activity window back to full opacity on every dismissal,
                            // whether from a menu button or an outside touch.
                            popupWindow.setWindowAlpha(CourseOutlineActivity.this, 1f);
                        }
                    })
                    .setAnimationStyle(R.style.PopupScaleRightAnimation)
                    .setListener(this);
        }
        // Anchored under the more button with a -20 dp vertical offset, which lifts the menu up
        // over the button's lower edge.
        popupWindow.showAsDropDown(moreButton, 0, CommonUtils.dp2px(getActivityContext(), -20));
    }

    /**
     * Fills the header from the intent's product only. Nothing reruns it after a reply, so these
     * texts keep the values that were passed in.
     */
    private void bindProductInfo() {
        productNameText.setText(userProduct.getProductName());
        timeText.setText(userProduct.getProductLiveTime());
        validityText.setText(String.format(getResources().getString(R.string.live_days_overdue), userProduct.getOverTime()));
        countText.setText(String.format(getResources().getString(R.string.finished_and_total_lessons), userProduct.getCurrentLiveNum(), userProduct.getTotalLiveNum()));
        // The overdue tip appears only for 1 to 10 days. For 0 or 11 days nothing here touches it,
        // so it keeps its layout visibility.
        if (userProduct.getOverTimeDayNum() > 0 && userProduct.getOverTimeDayNum() <= 10) {
            overdueText.setVisibility(View.VISIBLE);
            overdueText.setText(String.format(getResources().getString(R.string.overdue_days), userProduct.getOverTimeDayNum()));
        }
        // Product status 5 shows the badge and picks one of two drawables by user product status 2
        // or 3. Any other user status leaves the badge visible with the background it already has.
        // Status 4 uses the outline_sign_overdue drawable.
        if (userProduct.getProductLiveStatus() == 5) {
            refundIcon.setVisibility(View.VISIBLE);
            if (userProduct.getUserProductStatus() == 2) {
                refundIcon.setBackgroundResource(R.drawable.outline_sign_refunding);
            } else if (userProduct.getUserProductStatus() == 3) {
                refundIcon.setBackgroundResource(R.drawable.outline_sign_refund);
            }
        } else if (userProduct.getProductLiveStatus() == 4) {
            refundIcon.setVisibility(View.VISIBLE);
            refundIcon.setBackgroundResource(R.drawable.outline_sign_overdue);
        }
    }

    private void loadProductFromIntent() {
        if (getIntent() != null) {
            // A missing extra gives null here, and onCreate then finishes the screen.
            userProduct = (UserProduct) getIntent().getSerializableExtra("product_bean");
        }
    }

    //初始化view
    private void initViews() {
        loadFailView = findViewById(R.id.ev_load_fail);
        // Tapping the load-fail view reloads with the loading indicator, the same as the no-net
        // button.
        loadFailView.setOnViewClickListener(view -> reload(view));
        downloadButton = findViewById(R.id.ll_download_btn);
        downloadButton.setOnClickListener(this);
        downloadLayout = findViewById(R.id.download_layout);
        noNetLayout = findViewById(R.id.ll_no_net);
        findViewById(R.id.btn_no_net).setOnClickListener(this);
        findViewById(R.id.rl_back).setOnClickListener(this);
        moreButton = findViewById(R.id.iv_more);
        moreButton.setOnClickListener(this);
        refundIcon = findViewById(R.id.iv_refund);
        productNameText = findViewById(R.id.txt_product_name);
        timeText = findViewById(R.id.txt_time);
        validityText = findViewById(R.id.txt_validity_date);
        overdueText = findViewById(R.id.tv_overdue_tip);
        countText = findViewById(R.id.txt_count);
        lessonRecyclerView = findViewById(R.id.recyclerView);
        ClassicsHeader refreshHeader = findViewById(R.id.refresh_header);
        // These are static fields of ClassicsHeader, so the pull-down texts are set for the whole
        // process, not only for this screen's header.
        ClassicsHeader.REFRESH_HEADER_PULLDOWN = "下拉刷新...";
        ClassicsHeader.REFRESH_HEADER_RELEASE = "松开刷新...";
        ClassicsHeader.REFRESH_HEADER_REFRESHING = "加载中...";
        refreshHeader.setDrawableSize(12);
        titleText = findViewById(R.id.tv_title_course_outline);
        RecyclerView serviceRecyclerView = findViewById(R.id.service_recyclerView);
        LinearLayoutManager serviceLayoutManager = new LinearLayoutManager(this);
        serviceLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        serviceRecyclerView.setLayoutManager(serviceLayoutManager);
        serviceRecyclerView.addItemDecoration(new GridSpacingItemDecoration2(CommonUtils.dp2px(this, 0), CommonUtils.dp2px(this, 40), 3));
        // Starts with no data; handleMessage fills it with the reply's button list.
        serviceAdapter = new ServiceItemAdapter(this, null);
        serviceAdapter.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                // lastClickTime is shared with onResourceClick. A tap on either ignores taps on
                // both for the next 1000 ms; for example, a tap at t=500 after one at t=0 is
                // dropped.
                if (System.currentTimeMillis() - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                // Drops a position outside the current adapter data instead of indexing past it.
                if (CommonUtils.isOutOfBounds(serviceAdapter.getData(), position)) return;
                // Branches on the clicked view's id being 1, 2 or 3, not on the position. Ids 1
                // and 2 both open the button's url titled with its name and differ only in the
                // last openWebView argument (30008 against 30000). Id 3 opens attendance for this
                // product and order. Any other id does nothing.
                if (view.getId() == 1) {
                    getCommonPperation().openWebView(((CourseOutLineResponse.ObjBean.ButtonListBean) serviceAdapter.getData().get(position)).getUrl(), ((CourseOutLineResponse.ObjBean.ButtonListBean) serviceAdapter.getData().get(position)).getName(), true, 30008);
                } else if (view.getId() == 2) {
                    getCommonPperation().openWebView(((CourseOutLineResponse.ObjBean.ButtonListBean) serviceAdapter.getData().get(position)).getUrl(), ((CourseOutLineResponse.ObjBean.ButtonListBean) serviceAdapter.getData().get(position)).getName(), true, 30000);
                } else if (view.getId() == 3){
                    Bundle bundle = new Bundle();
                    bundle.putInt("product_id",userProduct.getProductId());
                    bundle.putString("order_no",userProduct.getOrderNo());
                    getCommonPperation().startActivityWithExtras(AttendanceActivity.class,bundle);
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        serviceRecyclerView.setAdapter(serviceAdapter);
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                // Offline, the pull is ended at once with a toast and no request is sent. Online,
                // loadData(false) lets the pull header stand in for the loading indicator, and
                // handleMessage ends the refresh.
                if (!CommonUtils.isNetworkConnected()) {
                    toast(getResources().getString(R.string.refresh_without_net));
                    refreshLayout.finishRefresh();
                } else {
                    loadData(false);
                }
            }
        });
        AppBarLayout appBarLayout = findViewById(R.id.appBar);
        // Every collapse or expand step of the app bar may retitle the toolbar.
        appBarLayout.addOnOffsetChangedListener((appBarLayout1, verticalOffset) -> updateTitleByOffset(appBarLayout1, verticalOffset));
        lessonRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        lessonAdapter = new CourseOutlineAdapter(this, null);
        // The first mode comes from the intent's status; handleMessage later replaces it with the
        // reply's status.
        lessonAdapter.setMode(userProduct.getProductLiveStatus());
        lessonAdapter.setOnItemClickListener(this);
        lessonAdapter.setListener(this);
        lessonRecyclerView.setAdapter(lessonAdapter);

    }

    private void reload(View view) {
        loadData(true);
    }

    //根据偏移量展示头部标题
    private void updateTitleByOffset(AppBarLayout appBar, int verticalOffset) {
        // The offset is 0 when the bar is fully expanded and grows negative as it collapses. The
        // product name shows once the bar has moved more than 300 px: an offset of -301 shows the
        // name, and -300 shows the fixed title.
        if (-verticalOffset > 300) {
            titleText.setText(userProduct.getProductName());
        } else {
            titleText.setText("课程大纲");
        }
    }

    //加载数据
    private void loadData(boolean showLoading) {
        // The presenter is created and attached on the first load only and detached in onDestroy.
        if (presenter == null) {
            presenter = new CoursePresenter();
            presenter.attachView(this);
        }
        if (showLoading) {
            showLoading();
        }
        // Asks for this order's outline by order number and product id; this screen reacts to the
        // replies in handleMessage.
        presenter.showProgress(userProduct.getOrderNo(), userProduct.getProductId());
    }

    @Override
    protected boolean isSetToolBarHeight() {
        return super.isSetToolBarHeight();
    }

    @Override
    protected boolean isImmersionBar() {
        return super.isImmersionBar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both cleanups are null-guarded because onCreate can finish before the presenter or the
        // helper exists.
        if (presenter != null)
            presenter.detachView();
        if (replayHelper != null) {
            replayHelper.release();
        }
    }

    @Override
    public void onClick(View v) {
        // isFastDoubleClick filters repeats per view. It is separate from the lastClickTime guard
        // used by service and resource taps.
        if (CommonUtils.isFastDoubleClick(v)) return;
        switch (v.getId()) {
            case R.id.btn_no_net:
                loadData(true);
                break;
            case R.id.rl_back:
                this.finish();
                break;
            case R.id.iv_more:
                showPopupMenu();
                break;
            case R.id.ll_download_btn:
                Bundle bundle = new Bundle();
                bundle.putInt("product_id", userProduct.getProductId());
                bundle.putString("order_no", userProduct.getOrderNo());
                getCommonPperation().startActivityWithExtras(SelectCacheActivity.class, bundle);
                break;
        }
    }

    @Override
    public void toast(String content) {
        BaseApplication.toast(content);
    }

    @Override
    public void handleMessage(Message2 msg) {
        switch (msg.what) {
            case 20004:
                // The pull-down refresh is ended on every reply of this kind, whether or not the
                // pull started the request.
                refreshLayout.finishRefresh();
                CourseOutLineResponse datas = (CourseOutLineResponse) msg.obj;
                // With lessons already shown, loading is hidden at once. With none yet, it is
                // hidden only when serverRequest is true, so a reply with serverRequest false
                // leaves the indicator showing.
                if (liveList == null || liveList.size() == 0) {
                    if (datas.serverRequest) {
                        hideLoading();
                    }
                } else {
                    hideLoading();
                }
                if (datas != null && datas.getObj() != null) {
                    productLiveStatus = datas.getObj().getProductLiveStatus();
                    orderDetailUrl = datas.getObj().getOrderDetailUrl();
                    productDetailUrl = datas.getObj().getProductDetailUrl();
                    // A missing or empty button list or live list leaves that adapter unchanged,
                    // so earlier content stays on screen.
                    if (datas.getObj().getButtonList() != null && datas.getObj().getButtonList().size() > 0) {
                        serviceAdapter.refresh(datas.getObj().getButtonList());
                    }
                    if (datas.getObj().getLiveList() != null && datas.getObj().getLiveList().size() > 0) {
                        liveList = datas.getObj().getLiveList();
                        // The mode is set before refresh so the rows are bound with the latest
                        // status.
                        lessonAdapter.setMode(productLiveStatus);
                        lessonAdapter.refresh(liveList);
                    }
                }
                downloadLayout.setVisibility(View.VISIBLE);
                // The download button is hidden for status 4 of the intent's product, not for the
                // reply's status.
                downloadButton.setVisibility(userProduct.getProductLiveStatus() == 4 ? View.GONE : View.VISIBLE);
                // updateNoNetVisibility shows the list unless there are no lessons and no network.
                // The check below then also hides the load-fail view once lessons exist.
                updateNoNetVisibility();
                if (liveList != null && liveList.size() > 0) {
                    loadFailView.setVisibility(View.GONE);
                    lessonRecyclerView.setVisibility(View.VISIBLE);
                }
                break;
            case 20020:
                // Both empty-state helpers run, and the second one decides the list's final
                // visibility. With no lessons and a connection, the no-net layout is hidden, the
                // load-fail view is shown and the list is gone.
                hideLoading();
                refreshLayout.finishRefresh();
                updateNoNetVisibility();
                updateLoadFailVisibility();
                downloadLayout.setVisibility(View.VISIBLE);
                downloadButton.setVisibility(userProduct.getProductLiveStatus() == 4 ? View.GONE : View.VISIBLE);
                break;
        }
    }

    //更新无网络视图
    private void updateNoNetVisibility() {
        // The no-net layout needs both an empty lesson list and no connection; any other case
        // hides it and shows the list.
        if ((liveList == null || liveList.size() == 0) && !CommonUtils.isNetworkConnected()) {
            noNetLayout.setVisibility(View.VISIBLE);
            lessonRecyclerView.setVisibility(View.GONE);
        } else {
            noNetLayout.setVisibility(View.GONE);
            lessonRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    //更新加载失败视图
    private void updateLoadFailVisibility() {
        // An empty lesson list while connected counts as a load failure. Otherwise the fail view
        // is hidden and the list shown.
        if ((liveList == null || liveList.size() == 0) && CommonUtils.isNetworkConnected()) {
            loadFailView.setVisibility(View.VISIBLE);
            lessonRecyclerView.setVisibility(View.GONE);
        } else {
            loadFailView.setVisibility(View.GONE);
            lessonRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns the activity itself; the inner listeners, the popup and the replay helper take their
     * Context from here.
     */
    public Context getActivityContext() {
        return this;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_course_outline;
    }

    @Override
    public void onButtonClick(TextView item, int position) {
        // Position 0 opens the product detail page and position 1 the order detail page, each only
        // when its url from the last reply is non-empty. The popup is dismissed in every case,
        // even when nothing opened.
        if (position == 0 && !TextUtils.isEmpty(productDetailUrl)) {
            getCommonPperation().openWebView(productDetailUrl, "课程详情", true, 30001);
        } else if (position == 1 && !TextUtils.isEmpty(orderDetailUrl)) {
            getCommonPperation().openWebView(orderDetailUrl, "订单详情", true, 30002);
        }
        popupWindow.dismiss();
    }

    @Override
    public void onItemClick(View view, int position) {
        // Repeated taps are filtered per view, and positions outside the data are dropped before
        // the cast below.
        if (CommonUtils.isFastDoubleClick(view)) return;
        if (CommonUtils.isOutOfBounds(lessonAdapter.getData(), position)) return;
        ProductLive productLive = (ProductLive) lessonAdapter.getData().get(position);
        // The action depends on the adapter's view type for the row, not on the data; view types
        // other than 1 and 2 do nothing.
        switch (lessonAdapter.getItemViewType(position)) {
            case 1:
                // Type 1 rows open the task screen unless the reply's status is 4 or the row's own
                // user product status is 2 or 3.
                if (productLiveStatus == 4) {
                    return;
                }
                if (productLive.getUserProductStatus() == 2 || productLive.getUserProductStatus() == 3) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putSerializable("productLive", productLive);
                getCommonPperation().startActivityWithExtras(TaskActivity.class, bundle);
                break;
            case 2:
                // Type 2 rows open a web view only for resource types 14 and 15 with study status
                // 2 or 3. Both pass 30004 as the last argument and differ only in title.
                if (productLive.getResourceType() == 14) {
                    if (productLive.getStudyStatus() == 2 || productLive.getStudyStatus() == 3) {
                        getCommonPperation().openWebView(productLive.getUrl(), "期中考试", true, 30004);
                    }
                } else if (productLive.getResourceType() == 15) {
                    if (productLive.getStudyStatus() == 2 || productLive.getStudyStatus() == 3) {
                        getCommonPperation().openWebView(productLive.getUrl(), "期末考试", true, 30004);
                    }
                }
                break;
        }
    }

    @Override
    public void onItemLongClick(View view, int position) {

    }

    @Override
    public void onEnterLesson(int resourceType, int liveId) {
        // Entering a live lesson needs a network; offline it toasts and returns before the helper
        // is used.
        if (!CommonUtils.isNetworkConnected()) {
            BaseApplication.toast(R.string.net_error);
            return;
        }
        replayHelper.enterLive(resourceType, liveId);
    }

    @Override
    public void onResourceClick(LiveResource data, int resourceType, ProductLive productLive) {
        if (System.currentTimeMillis() - lastClickTime < 1000) {
            return;
        }
        lastClickTime = System.currentTimeMillis();
        // The resourceType argument chooses the route, and productLive supplies the ids copied
        // into each bundle. Types not listed here are ignored.
        switch (resourceType) {
            case 0:
            case 1:
            case 4:
            case 6:
                Bundle bundle = new Bundle();
                // Several attachments go to the multi-courseware screen as one CourseWareBean
                // listing all of them. A single attachment goes straight to file preview. That
                // branch calls get(0), so it expects at least one attachment.
                if (data.getData().size() > 1) {  //多个资源
                    CourseWareBean courseWareBean = new CourseWareBean();
                    courseWareBean.liveId = productLive.getLiveId();
                    courseWareBean.liveNo = productLive.getLiveNo();
                    courseWareBean.orderNo = productLive.getOrderNo();
                    courseWareBean.productId = productLive.getProductId();
                    // This resource type is copied from productLive, not from the resourceType
                    // argument; the single-file branch does the same.
                    courseWareBean.resourceType = productLive.getResourceType();
                    for (LiveResourceData resource : data.getData()) {
                        CourseWareBean.DataBean dataBean = new CourseWareBean.DataBean();
                        dataBean.dataType = resource.getDataType();
                        dataBean.fileSuffix = resource.getFileSuffix();
                        dataBean.liveResourceId = resource.getLiveResourceId();
                        dataBean.liveResourceName = resource.getLiveResourceName();
                        dataBean.url = resource.getUrl();
                        courseWareBean.datas.add(dataBean);
                    }
                    courseWareBean.title = data.getResourceName();
                    bundle.putSerializable("courseWareBean", courseWareBean);
                    getCommonPperation().startActivityWithExtras(MultiCourseWareActivity.class, bundle);
                } else {//一个资源
                    // The file url travels as its own extra, beside the bean that carries the ids.
                    bundle.putString("fileUrl", data.getData().get(0).getUrl());
                    FilePreviewBean bean = new FilePreviewBean();
                    bean.liveId = productLive.getLiveId();
                    bean.liveLessonResourceId = data.getData().get(0).getLiveResourceId();
                    bean.orderNo = productLive.getOrderNo();
                    bean.productId = productLive.getProductId();
                    bean.resourceType = productLive.getResourceType();
                    bean.resourceName = data.getData().get(0).getLiveResourceName();
                    bundle.putSerializable("bean", bean);
                    getCommonPperation().startActivityWithExtras(FilePreviewActivity.class, bundle);
                }
                break;
            case 5:
                Bundle linkBundle = new Bundle();
                TaskBean taskBean = new TaskBean();
                // Type 5 always opens the upload screen for the first attachment's resource id.
                // Here the resource type is taken from data, unlike the courseware branch.
                taskBean.resourceType = data.getResourceType();
                taskBean.lessonId = productLive.getLessonId();
                taskBean.liveId = productLive.getLiveId();
                taskBean.liveNo = productLive.getLiveNo();
                taskBean.liveLessonResourceId = data.getData().get(0).getLiveResourceId();
                taskBean.orderNo = productLive.getOrderNo();
                taskBean.productId = productLive.getProductId();
                taskBean.resourceName = data.getResourceName();
                linkBundle.putSerializable("taskBean", taskBean);
                getCommonPperation().startActivityWithExtras(UploadWorkActivity.class, linkBundle);
                break;
            case 2:
            case 3:
                // An empty url is passed when there are no attachments. The title is
                // lesson_num_type formatted with the lesson number and the resource name.
                WebViewActivity.startWebViewFromApp(data.getData() != null && data.getData().size() > 0 ? data.getData().get(0).getUrl() : "", String.format(getResources().getString(R.string.lesson_num_type), productLive.getLiveNo(), data.getResourceName()), true);
                break;
            case 8:  //回放
                LiveReplayBundle replayBundle = new LiveReplayBundle();
                // Replay takes the product id and order number from the intent's product, not from
                // the row, and passes data's replay flag on to the helper.
                replayBundle.productId = userProduct.getProductId();
                replayBundle.orderNo = userProduct.getOrderNo();
                replayBundle.lessonId = productLive.getLessonId();
                replayBundle.liveId = productLive.getLiveId();
                replayBundle.liveName = productLive.getName();
                replayBundle.canReplay = data.isHasReplay();
                replayHelper.watchReplay(replayBundle);
                break;
            case 14: //期中
                // Opens only for study status 2 or 3; any other status does nothing and shows no
                // message.
                if (productLive.getStudyStatus() == 2 || productLive.getStudyStatus() == 3) {
                    WebViewActivity.startWebViewFromApp(data.getData() != null && data.getData().size() > 0 ? data.getData().get(0).getUrl() : "", data.getResourceName(), true);
                }
                break;
            case 15: //期末
                if (productLive.getStudyStatus() == 2 || productLive.getStudyStatus() == 3) {
                    WebViewActivity.startWebViewFromApp(data.getData() != null && data.getData().size() > 0 ? data.getData().get(0).getUrl() : "", data.getResourceName(), true);
                }
                break;
            case 16:
                // The report opens only when its status is 2. A null data or any other status
                // shows a waiting toast instead.
                if (data != null && data.getStatus() == 2) {
                    WebViewActivity.startWebViewFromApp(data.getData() != null && data.getData().size() > 0 ? data.getData().get(0).getUrl() : "", String.format(getResources().getString(R.string.lesson_num_type), productLive.getLiveNo(), data.getResourceName()), true);
                } else {
                    toast("报告生成中，请耐心等待");
                }
                break;
            case 7:
                // Only this type checks the network before opening. lastClickTime is already
                // updated, so an offline tap still blocks other taps for the next 1000 ms.
                if (!CommonUtils.isNetworkConnected()) {
                    BaseApplication.toast(R.string.net_error);
                    return;
                }
                Bundle multiBundle = new Bundle();
                // Several attachments go to the course-steady screen with the whole list. A single
                // attachment with data type 1 opens the upload screen, and any other type opens
                // its url in a web view.
                if (data.getData().size() > 1) {  //多个资源
                    TaskBean multiTaskBean = new TaskBean();
                    multiTaskBean.resourceType = data.getResourceType();
                    multiTaskBean.lessonId = productLive.getLessonId();
                    multiTaskBean.liveId = productLive.getLiveId();
                    multiTaskBean.liveNo = productLive.getLiveNo();
                    multiTaskBean.liveLessonResourceId = data.getData().get(0).getLiveResourceId();
                    multiTaskBean.orderNo = productLive.getOrderNo();
                    multiTaskBean.productId = productLive.getProductId();
                    multiTaskBean.resourceName = data.getResourceName();
                    multiTaskBean.resourceDataList = data.getData();
                    multiBundle.putSerializable("taskBean", multiTaskBean);
                    getCommonPperation().startActivityWithExtras(CourseSteadyActivity.class, multiBundle);
                } else { //1个资源
                    if (data.getData().get(0).getDataType() == 1) {
                        TaskBean multiTaskBean = new TaskBean();
                        multiTaskBean.resourceType = data.getResourceType();
                        multiTaskBean.lessonId = productLive.getLessonId();
                        multiTaskBean.liveId = productLive.getLiveId();
                        multiTaskBean.liveNo = productLive.getLiveNo();
                        multiTaskBean.liveLessonResourceId = data.getData().get(0).getLiveResourceId();
                        multiTaskBean.orderNo = productLive.getOrderNo();
                        multiTaskBean.productId = productLive.getProductId();
                        multiTaskBean.resourceName = data.getResourceName();
                        multiBundle.putSerializable("taskBean", multiTaskBean);
                        getCommonPperation().startActivityWithExtras(UploadWorkActivity.class, multiBundle);
                    } else {
                        WebViewActivity.startWebViewFromApp(data.getData() != null && data.getData().size() > 0 ? data.getData().get(0).getUrl() : "", String.format(getResources().getString(R.string.lesson_num_type), productLive.getLiveNo(), data.getResourceName()), true);
                    }
                }
                break;
        }
    }
}
