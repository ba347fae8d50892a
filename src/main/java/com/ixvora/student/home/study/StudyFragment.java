/*
 * Drives the study tab, switching between a login prompt, an unpurchased panel, an overdue panel
 * and the purchased course list, plus a card for the most recent live lesson. onActivityCreated
 * subscribes to bus events, binds views, then calls loadData, which creates a CoursePresenter
 * whose results come back through handleMessage keyed by message code. handleMessage caches
 * buyStatus, productLiveStatus, userProducts, recentLesson and calendarTime, and onClick later
 * reads those fields to pick a destination and its extras. Views must be bound by initViews before
 * loadData or handleMessage touch them.
 */
package com.ixvora.student.home.study;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ixvora.student.BaseActivity;
import com.ixvora.student.BaseApplication;
import com.ixvora.student.BaseFragment;
import com.ixvora.student.MainActivity;
import com.ixvora.student.R;
import com.ixvora.student.event.Message2;
import com.ixvora.student.flutter.FlutterMainActivity;
import com.ixvora.student.OnItemClickListener;
import com.ixvora.student.home.CourseListActivity.CourseListActivity;
import com.ixvora.student.home.CourseListActivity.LiveDelegate;
import com.ixvora.student.home.study.course.CourseListPresenter;
import com.ixvora.student.home.study.course.CoursePresenter;
import com.ixvora.student.home.study.course.list.MyCourseListActivity;
import com.ixvora.student.home.study.course.outline.CourseOutlineActivity;
import com.ixvora.student.model.CourseListResponse;
import com.ixvora.student.model.LiveReplayBundle;
import com.ixvora.student.model.RecentLiveResponse;
import com.ixvora.student.model.User;
import com.ixvora.student.model.UserProduct;
import com.ixvora.student.user.LoginActivity;
import com.ixvora.student.user.account.AccountInfoActivity;
import com.ixvora.student.utils.AppUtils;
import com.ixvora.student.utils.LiveRoomUtils;
import com.ixvora.student.utils.AppPrefs;
import com.ixvora.student.utils.UserStore;
import com.ixvora.student.utils.event.RxBus;
import com.ixvora.student.event.BaseView;
import com.ixvora.student.view.EmptyView;
import com.ixvora.student.view.TryCatchLayoutManager;
import com.ixvora.student.view.roundimageview.RoundedImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

/**
 * Serves as the click listener for the header, cards and list items, and as the view the presenter
 * posts its messages to.
 */
public class StudyFragment extends BaseFragment implements BaseView, OnItemClickListener {

    private TextView headerDesc;
    private RoundedImageView avatar;
    private LinearLayout learnReportLayout;
    private LinearLayout errorBookLayout;
    private LinearLayout purchaseNormalLayout;
    private RelativeLayout overdueLayout;
    private LinearLayout loginLayout;
    private EmptyView unLoginView;
    private EmptyView unpurchasedView;

    private TextView livingText;
    private ImageView livingIcon;
    private RelativeLayout livingLayout;
    private TextView dateCourseCountText;
    private TextView timeText;
    private TextView courseLabelText;
    private TextView courseNameText;
    private TextView actionText;
    private TextView liveNoneText;
    private RelativeLayout liveNormalLayout;

    private SmartRefreshLayout refreshLayout;
    private RecyclerView courseRecyclerView;
    private CourseProductAdapter adapter;

    /**
     * Stays true until the first course-list response or a logged-out load; it allows the host
     * activity's checkLocation to run once only.
     */
    private boolean initialLoad = true;
    private List<UserProduct> userProducts;
    /**
     * First lesson of the latest recent-live response; the action button reads it, and it is null
     * until such a response arrives or after resetState.
     */
    private RecentLiveResponse.ObjBean.LessonListBean recentLesson;
    /**
     * Sent as the "calendar_time" extra when the header is tapped; it is 0 when no recent live has
     * loaded.
     */
    private long calendarTime;
    /**
     * 1 selects the unpurchased panel, 3 or 4 the overdue panel, and any other value the course
     * list; the middle card ignores taps while it is 1.
     */
    private int buyStatus;
    /**
     * Forwarded to MyCourseListActivity, but only when the product list is non-empty.
     */
    private int productLiveStatus;

    /**
     * Created lazily by loadData, so it is null on the first onActivityCreated.
     */
    private CourseListPresenter presenter;
    private LiveDelegate lessonLauncher;
    private Disposable eventDisposable;

    /**
     * Arguments are an empty bundle; the fragment reads no arguments.
     */
    public static StudyFragment newInstance() {
        Bundle args = new Bundle();
        StudyFragment fragment = new StudyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // The presenter is detached so that late results do not reach destroyed views, and the
        // disposable is nulled so a recreated view subscribes again.
        super.onDestroyView();

        if (presenter != null) {
            presenter.detachView();
        }

        if (eventDisposable != null) {
            eventDisposable.dispose();
            eventDisposable = null;
        }

        if (lessonLauncher != null) {
            lessonLauncher.release();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // This can run before onActivityCreated, hence the null checks. A visible logged-in user
        // gets a course reload only, with no state reset or header rebind as loadData does; a
        // logged-out user gets the login prompt.
        super.setUserVisibleHint(isVisibleToUser);
        
        if (UserStore.hasUser()) {
            if (isVisibleToUser) {
                if (presenter != null) {
                    presenter.loadCourses();
                }
            }
        } else {
            if (isVisibleToUser) {
                if (unLoginView != null) {
                    unLoginView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_study, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Order matters: initViews binds the layouts that loadData writes to, and the presenter
        // attach here applies only when one survived an earlier view, since loadData creates it
        // otherwise.
        super.onActivityCreated(savedInstanceState);
        subscribeEvents();
        if (presenter != null) {
            presenter.attachView(this);
        }

        initViews();
        loadData(true);
        //直播
        lessonLauncher = new LiveDelegate(getContext());
    }


    @SuppressLint("CheckResult")
    private void subscribeEvents() {
        // Events are observed on the main thread because the handlers touch views. The
        // subscription is registered with the host BaseActivity and is also disposed when this
        // fragment's view is destroyed.
        eventDisposable = RxBus.getInstance()
                .observe(Object.class)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::addSubscription)
                .subscribe(this::handleEvent);
    }

    /**
     * The host activity is assumed to be a BaseActivity; when the fragment is detached the
     * disposable is only kept in eventDisposable.
     */
    private void addSubscription(Disposable disposable) throws Exception {
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).addSubscrebe(disposable);
        }
    }

    private void handleEvent(Object event) throws Exception {
        // Events that are not Integer are ignored, and an integer outside both code sets does
        // nothing. A reload passes true as the initial flag, like the first load.
        if (event instanceof Integer) {
            int code = (int) event;
            // these event codes reload the page, the ones below only rebind the header
            if (code == 10003 || code == 10065 || code == 10022) {
                loadData(true);
            }
            switch (code) {
                case 10023:
                case 10024:
                case 10025:
                case 10026:
                    bindUserInfo();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        // The presenter may already have been detached by onDestroyView; this covers teardown
        // paths that skip it.
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
    }

    /**
     * The flag is true for the first load and bus events and false for pull-to-refresh. Logged in,
     * it clears cached state, starts the course request (answered in handleMessage) and rebinds
     * the header; logged out, it shows only the login prompt and clears initialLoad, so
     * checkLocation is not triggered later.
     */
    private void loadData(boolean initial) {
        if (presenter == null) {
            presenter = new CoursePresenter();
            presenter.attachView(this);
        }

        if (UserStore.hasUser()) {
            loginLayout.setVisibility(View.VISIBLE);
            unLoginView.setVisibility(View.GONE);
            resetState();
            presenter.setLoadingState(initial, 0);
            presenter.loadCourses();
            bindUserInfo();
        } else {
            loginLayout.setVisibility(View.GONE);
            unLoginView.setVisibility(View.VISIBLE);
            initialLoad = false;
        }
    }

    /**
     * Clears every cached response field so onClick cannot act on an earlier response: after it,
     * the action button returns early and the header sends calendar_time 0 until new data arrives.
     */
    public void resetState(){
        userProducts = null;
        recentLesson = null;
        calendarTime = 0;
        buyStatus=0;
        productLiveStatus = 0;
    }

    /**
     * Returns without binding anything when the view is missing, leaving every view field null.
     */
    private void initViews() {
        View view = getView();
        if (view == null) {
            return;
        }
        errorBookLayout = view.findViewById(R.id.study_error_book_ll);
        learnReportLayout = view.findViewById(R.id.study_learn_report_ll);
        errorBookLayout.setOnClickListener(this);
        learnReportLayout.setOnClickListener(this);
        headerDesc = view.findViewById(R.id.tv_header_desc);
        avatar = view.findViewById(R.id.riv_avatar);
        headerDesc.setOnClickListener(this);
        avatar.setOnClickListener(this);

        purchaseNormalLayout = view.findViewById(R.id.ll_purchase_normal);
        overdueLayout = view.findViewById(R.id.rl_overdue);
        loginLayout = view.findViewById(R.id.ll_login);
        unLoginView = view.findViewById(R.id.ev_un_login);
        // Tapping the logged-out placeholder opens the login screen.
        unLoginView.setOnViewClickListener(new EmptyView.OnViewClickListener() {
            @Override
            public void onViewClick(View view) {
                getCommonPreparation().startActivity(LoginActivity.class);
            }
        });
        // The overdue button and the middle card route through onClick by view id.
        view.findViewById(R.id.tv_overdue_btn).setOnClickListener(this);

        unpurchasedView = view.findViewById(R.id.ev_un_purchase);
        unpurchasedView.setOnViewClickListener(new EmptyView.OnViewClickListener() {
            @Override
            public void onViewClick(View view) {
                if (getActivity() != null) {
                    unpurchasedView.setVisibility(View.VISIBLE);
                    ((MainActivity) getActivity()).selectTab(0);
                }
            }
        });
        view.findViewById(R.id.rl_middle).setOnClickListener(this);

        livingLayout = view.findViewById(R.id.rl_living);
        livingText = view.findViewById(R.id.tv_living);
        livingIcon = view.findViewById(R.id.iv_living);

        view.findViewById(R.id.rl_header).setOnClickListener(this);
        dateCourseCountText = view.findViewById(R.id.tv_date_course_count);
        timeText = view.findViewById(R.id.tv_time);
        courseLabelText = view.findViewById(R.id.tv_course_label);
        courseNameText = view.findViewById(R.id.tv_course_name);

        actionText = view.findViewById(R.id.tv_action);
        actionText.setOnClickListener(this);
        liveNoneText = view.findViewById(R.id.tv_live_none);
        // The string resource holds HTML markup, so it is rendered with Html.fromHtml rather than
        // set as plain text.
        liveNoneText.setText(Html.fromHtml(getResources().getString(R.string.recent_live_none)));
        liveNormalLayout = view.findViewById(R.id.rl_live_normal);

        refreshLayout = view.findViewById(R.id.refreshLayout);
        courseRecyclerView = view.findViewById(R.id.rv_fragment_study);
        // TryCatchLayoutManager stands in for a plain LinearLayoutManager, laid out vertically.
        LinearLayoutManager layoutManager = new TryCatchLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        courseRecyclerView.setLayoutManager(layoutManager);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Offline, the spinner is finished at once after a toast; online, loadData(false)
                // runs and the spinner is finished by handleMessage on codes 20002 or 20019.
                if (!AppUtils.isNetworkConnected()) {
                    toast(getResources().getString(R.string.refresh_without_net));
                    StudyFragment.this.refreshLayout.finishRefresh();
                    return;
                }
                loadData(false);

            }
        });
        // Content is blocked during a refresh so list taps cannot act on data that is being
        // replaced.
        refreshLayout.setDisableContentWhenRefresh(true);

        // The adapter starts with no data and is filled by adapter.refresh once a course-list
        // response with products arrives.
        adapter = new CourseProductAdapter(getContext(), null);
        adapter.setOnItemClickListener(this);
        courseRecyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Returns with the header unchanged when no user is stored.
     */
    private void bindUserInfo() {
        User user = UserStore.loadUser();
        if (user == null) {
            return;
        }
        // The name falls back from real name to user name to nick name; the nick name is used even
        // when it is empty.
        String userName = "";
        if (!TextUtils.isEmpty(user.getReal_name())) {
            userName = user.getReal_name();
        } else {
            if (!TextUtils.isEmpty(user.getUser_name())) {
                userName = user.getUser_name();
            } else {
                userName = user.getNick_name();
            }
        }

        // With a grade, both values fill the name_dot_gradle format, name first and grade second;
        // without one, only the name is shown.
        if (!TextUtils.isEmpty(AppPrefs.getUserGradeName())) {
            headerDesc.setText(String.format(getResources().getString(R.string.name_dot_gradle), userName, AppPrefs.getUserGradeName()));
        } else {
            headerDesc.setText(userName);
        }

        // An empty image URL shows the default icon directly; otherwise Glide loads the URL with
        // the default as placeholder and error image.
        if (TextUtils.isEmpty(user.getHeadImage())) {
            avatar.setImageResource(R.drawable.icon_default);
        } else {
            RequestOptions options = new RequestOptions()
                    .error(R.drawable.icon_default).placeholder(R.drawable.icon_default);
            Glide.with(this)
                    .applyDefaultRequestOptions(options)
                    .load(user.getHeadImage())
                    .into(avatar);
        }
    }

    @Override
    public void onClick(View view) {
        // Repeated taps caught by isDoubleClick are dropped before any navigation.
        if (AppUtils.isDoubleClick(view)) {
            return;
        }
        // This bundle is shared only by the two Flutter routes; the other cases build their own.
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.riv_avatar:
            case R.id.tv_header_desc:
                getCommonPreparation().startActivity(AccountInfoActivity.class);
                break;
            case R.id.tv_overdue_btn:
                if (getActivity() != null) {
                    ((MainActivity) getActivity()).selectTab(0);
                }
                break;
            case R.id.rl_header:
                Bundle bundle1 = new Bundle();
                bundle1.putLong("calendar_time", calendarTime);
                getCommonPreparation().startActivityWithExtras(CourseListActivity.class, bundle1);
                break;
            case R.id.tv_action:
                if (recentLesson == null) {
                    return;
                }
                // Live status 2 or 3 enters the live room with lesson and product ids, 4 opens a
                // replay bundle built from the lesson, and any other status does nothing.
                if (recentLesson.getLiveStatus() == 2 || recentLesson.getLiveStatus() == 3) {
                    //即将开始或进行中
                    lessonLauncher.enterLive(recentLesson.getLessonId(), recentLesson.getProductId());
                } else if (recentLesson.getLiveStatus() == 4) {
                    LiveReplayBundle replayBundle = new LiveReplayBundle();
                    replayBundle.liveId=recentLesson.getLiveId();
                    replayBundle.productId=recentLesson.getProductId();
                    replayBundle.lessonId=recentLesson.getLessonId();
                    replayBundle.liveName=recentLesson.getLiveName();
                    replayBundle.orderNo=recentLesson.getOrderNo();
                    replayBundle.canReplay=recentLesson.isCanReplay();
                    lessonLauncher.watchReplay(replayBundle);
                }
                break;
            case R.id.rl_middle:
                // Besides 1, any buyStatus opens the course list. With a null or empty product
                // list the extra is 2 whatever productLiveStatus holds, e.g. empty list and
                // productLiveStatus 5 gives 2.
                if (buyStatus == 1) {
                    // 未购买课程
                } else {
                    Bundle bundle2 = new Bundle();
                    bundle2.putInt("product_live_status", userProducts == null || userProducts.size() == 0 ? 2 : productLiveStatus);
                    getCommonPreparation().startActivityWithExtras(MyCourseListActivity.class, bundle2);
                }
                break;
            case R.id.study_error_book_ll:
                // Both entries open FlutterMainActivity and differ only in the route key passed to
                // getFlutterRoute.
                bundle.putString("flutter_route", AppUtils.getFlutterRoute("error_book"));
                getCommonPreparation().startActivityWithExtras(FlutterMainActivity.class, bundle);
                break;
            case R.id.study_learn_report_ll:
                bundle.putString("flutter_route", AppUtils.getFlutterRoute("learn_report"));
                getCommonPreparation().startActivityWithExtras(FlutterMainActivity.class, bundle);
                break;
            default:
                break;
        }
    }

    private static void showToast(String msg) {
        BaseApplication.toast(msg);
    }

    @Override
    public void toast(String msg) {
        // Posted to the UI thread so it can be called from any thread; requireNonNull throws when
        // the fragment has no activity.
        Objects.requireNonNull(getActivity()).runOnUiThread(() -> showToast(msg));
    }

    @Override
    public void handleMessage(Message2 message) {
        // The loading indicator is hidden for every message code, including ones not handled
        // below.
        hideLoading();
        switch (message.what) {
            case 20002: // course list loaded
                refreshLayout.finishRefresh();
                CourseListResponse courseListResponse = (CourseListResponse) message.obj;
                // A null response or body leaves all state and panels unchanged, yet the
                // initialLoad handling after this block still runs.
                if (courseListResponse != null && courseListResponse.getObj() != null) {
                    buyStatus = courseListResponse.getObj().getBuyStatus();
                    productLiveStatus = courseListResponse.getObj().getProductLiveStatus();
                    if (buyStatus == 1) {
                        showUnpurchasedState();
                    } else if (buyStatus == 3 || buyStatus == 4) {
                        showOverdueState();
                    } else {
                        userProducts = courseListResponse.getObj().getUserProductList();
                        // The adapter is refreshed only with a non-empty list, so an empty list
                        // keeps the adapter's previous items while showProductList still decides
                        // visibility.
                        if (userProducts != null && userProducts.size() > 0) {
                            adapter.refresh(userProducts);
                        }
                        if (getActivity() != null) {
                            ((MainActivity) getActivity()).selectTab(1);
                        }
                        showProductList();
                    }
                }
                if (getActivity() != null && initialLoad) {
                    ((MainActivity) getActivity()).checkLocation();
                }
                initialLoad = false;
                break;
            // Finishes the refresh and shows whatever userProducts holds; showProductList picks
            // the list or the offline panel from that and the network state.
            case 20019:
                refreshLayout.finishRefresh();
                showProductList();
                initialLoad = false;
                break;
            case 20003: // recent live loaded
                // Only the first lesson is shown and cached; calendarTime comes from the
                // response's show time.
                RecentLiveResponse recentLiveResponse = (RecentLiveResponse) message.obj;
                if (recentLiveResponse != null && recentLiveResponse.getObj() != null
                        && recentLiveResponse.getObj().getLessonList() != null && recentLiveResponse.getObj().getLessonList().size() > 0) {
                    recentLesson = recentLiveResponse.getObj().getLessonList().get(0);
                    calendarTime = recentLiveResponse.getObj().getShowTime();
                    bindRecentLive(recentLiveResponse);
                } else {
                    liveNoneText.setVisibility(View.VISIBLE);
                    liveNormalLayout.setVisibility(View.GONE);
                }
                break;
            // Handled like an empty recent-live response: the "no live" text replaces the card.
            case 20016:
                liveNoneText.setVisibility(View.VISIBLE);
                liveNormalLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * The caller guarantees a non-empty lesson list, so the get(0) below cannot fail here.
     */
    private void bindRecentLive(RecentLiveResponse recentLiveResponse) {
        if (getContext() != null) {
            // The header line fills date_live_count with the show date and today's live count.
            dateCourseCountText.setText(getContext().getResources().getString(R.string.date_live_count,
                    recentLiveResponse.getObj().getShowDate(), recentLiveResponse.getObj().getTodayLiveCount()));
        }
        liveNormalLayout.setVisibility(View.VISIBLE);
        liveNoneText.setVisibility(View.GONE);
        RecentLiveResponse.ObjBean.LessonListBean lesson = recentLiveResponse.getObj().getLessonList().get(0);
        timeText.setText(lesson.getLiveTime());
        courseLabelText.setText(LiveRoomUtils.getSubjectName(lesson.getSubjectId()));
        courseLabelText.setBackgroundResource(R.drawable.bg_blue_stroke_rectangle);
        courseNameText.setText(lesson.getLiveName());
        actionText.setText(LiveRoomUtils.getActionText(lesson.getLiveStatus(), lesson.isCanReplay()));
        // Each status sets the button style and the live badge; a status outside 1 to 4 keeps the
        // styling from the previous bind.
        switch (lesson.getLiveStatus()) {
            case 1://未开始
                actionText.setBackground(null);
                actionText.setTextColor(getContext().getResources().getColor(R.color.c_bbbbbb));
                livingLayout.setVisibility(View.GONE);
                break;
            case 4://已结束
                // An ended lesson gets an orange button only when replay is allowed, else a gray
                // one.
                if (lesson.isCanReplay()) {
                    actionText.setBackgroundResource(R.drawable.bg_btn_orange);
                    actionText.setTextColor(Color.parseColor("#FFFFFFFF"));
                } else {
                    actionText.setBackgroundResource(R.drawable.bg_btn_gray);
                    actionText.setTextColor(Color.parseColor("#FFCDDEF0"));
                }
                livingLayout.setVisibility(View.GONE);
                break;
            case 3://进行中
                actionText.setBackgroundResource(R.drawable.bg_btn_blue);
                // Status 3 shows the badge with "直播中" and status 2 with "即将直播"; both load the same
                // living drawable.
                livingLayout.setVisibility(View.VISIBLE);
                livingText.setVisibility(View.VISIBLE);
                livingText.setText("直播中");
                livingIcon.setVisibility(View.VISIBLE);
                Glide.with(getContext()).load(R.drawable.living).into(livingIcon);
                actionText.setTextColor(getContext().getResources().getColor(R.color.white));
                break;

            case 2://即将开始
                actionText.setBackgroundResource(R.drawable.bg_btn_blue);
                livingLayout.setVisibility(View.VISIBLE);
                livingText.setVisibility(View.VISIBLE);
                livingIcon.setVisibility(View.VISIBLE);
                Glide.with(getContext()).load(R.drawable.living).into(livingIcon);
                livingText.setText("即将直播");
                actionText.setTextColor(getContext().getResources().getColor(R.color.white));
                break;
            default:
                break;
        }
    }

    /**
     * 展示过期状态
     */
    private void showOverdueState() {
        // The overdue panel is shown with the purchase layout while the list and both placeholders
        // are hidden.
        loginLayout.setVisibility(View.VISIBLE);
        purchaseNormalLayout.setVisibility(View.VISIBLE);
        overdueLayout.setVisibility(View.VISIBLE);
        unLoginView.setVisibility(View.GONE);
        courseRecyclerView.setVisibility(View.GONE);
        unpurchasedView.setVisibility(View.GONE);
    }

    /**
     * 展示未购买状态
     */
    private void showUnpurchasedState() {
        // Unlike the other states, this leaves overdueLayout and the list's visibility as they
        // were and hides the whole purchase layout instead.
        loginLayout.setVisibility(View.VISIBLE);
        unLoginView.setVisibility(View.GONE);
        unpurchasedView.setVisibility(View.VISIBLE);

        purchaseNormalLayout.setVisibility(View.GONE);
    }

    @Override
    public void onItemClick(View view, int position) {
        // The guards drop double taps, a detached fragment and a position outside the adapter's
        // data before the item is read.
        if (AppUtils.isDoubleClick(view)) {
            return;
        }
        if (getActivity() == null) {
            return;
        }
        MainActivity activity = ((MainActivity) getActivity());
        if (activity == null) {
            return;
        }
        if (AppUtils.isIndexOutOfRange(adapter.getData(), position)) {
            return;
        }
        if (adapter.getData().get(position) != null) {
            Bundle bundle = new Bundle();
            // The item is cast to Serializable when the bundle is built, so the adapter's items
            // must implement it at runtime or the cast throws.
            bundle.putSerializable("product_bean", (Serializable) adapter.getData().get(position));
            activity.getCommonPperation().startActivityWithExtras(CourseOutlineActivity.class, bundle);
        }
    }

    @Override
    public void onItemLongClick(View view, int position) {

    }

    private void showProductList() {
        // The list shows when cached products exist or the network is up; e.g. offline with three
        // cached products still shows the list. Offline with none, it toasts net_error and reuses
        // the overdue panel and the "no live" text in place of the list and card.
        if ((userProducts != null && userProducts.size() != 0) || AppUtils.isNetworkConnected()) {
            loginLayout.setVisibility(View.VISIBLE);
            purchaseNormalLayout.setVisibility(View.VISIBLE);
            unLoginView.setVisibility(View.GONE);
            overdueLayout.setVisibility(View.GONE);
            courseRecyclerView.setVisibility(View.VISIBLE);
            unpurchasedView.setVisibility(View.GONE);
        } else {
            toast(getResources().getString(R.string.net_error));
            loginLayout.setVisibility(View.VISIBLE);
            unLoginView.setVisibility(View.GONE);
            courseRecyclerView.setVisibility(View.GONE);
            overdueLayout.setVisibility(View.VISIBLE);
            liveNormalLayout.setVisibility(View.GONE);
            liveNoneText.setVisibility(View.VISIBLE);
        }
    }
}
