/*
 * Drives the course home screen. On creation it reads the saved grade, attaches a presenter and
 * subscribes to the app-wide RxBus; the view then gets a pull-to-refresh layout holding banner,
 * tabs, title-card and no-network elements, all handed to one ElementManager. Requests go to the
 * presenter, which answers through handleMessage with numeric codes that decide whether course
 * data, the grade name or the cart count is bound. Bus events trigger reloads after grade changes
 * or cart updates. The presenter is attached in onCreate, before loadData runs in
 * onActivityCreated, and both it and the bus subscription are released in onDestroy.
 */
package com.ixvora.student.home.course;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvora.student.BaseFragment;
import com.ixvora.student.K12App;
import com.ixvora.student.MainActivity;
import com.ixvora.student.R;
import com.ixvora.student.event.GradeEvent;
import com.ixvora.student.model.CartNumberResponse;
import com.ixvora.student.model.IndexCourse;
import com.ixvora.student.model.IndexCourseResponse;
import com.ixvora.student.model.IndexGradeResponse;
import com.ixvora.student.model.IndexTitleData;
import com.ixvora.student.model.SobotInfo;
import com.ixvora.student.model.Subject;
import com.ixvora.student.event.ErrorView;
import com.ixvora.student.event.Message2;
import com.ixvora.student.utils.AppPrefs;
import com.ixvora.student.utils.AppUtils;
import com.ixvora.student.utils.DeviceIdUtils;
import com.ixvora.student.utils.UserStore;
import com.ixvora.student.utils.event.RxBus;
import com.ixvora.student.view.FrogHeader;
import com.ixvora.student.view.UIElement.Element;
import com.ixvora.student.view.UIElement.ElementManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class CourseFragment extends BaseFragment implements ErrorView {
    private CoursePresenter              presenter;
    private ElementManager               elementManager;
    private List<Element>                elements = new ArrayList<>();
    private CourseTitleElement           courseCard;
    private CourseTabsElement            cartHeader;
    private CourseBannerView             bannerView;
    private CourseEmptyElement           noNetView;
    private TextView                     classText;
    /**
     * Read from preferences in onCreate and not changed afterwards; a value of zero or less makes
     * loadData take the first-launch path.
     */
    private int                          gradeId;
    private String                       gradeName;
    private View                         noNetLayout;
    private GradeSelectDialog            noNetDialog;
    /**
     * Latest course payload from the presenter; bindCourseData reads this field rather than a
     * parameter, so it is replaced before each bind.
     */
    private IndexCourseResponse          courseResponse;
    private IndexGradeResponse           gradeResponse;
    private SmartRefreshLayout           refreshLayout;
    private FrogHeader                   header;
    /**
     * Kept so onDestroy can end the RxBus subscription made in onCreate.
     */
    private Disposable                   eventDisposable;


    public static CourseFragment newInstance() {
        Bundle        args     = new Bundle();
        CourseFragment fragment = new CourseFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Preferences are read before the presenter is created, so gradeId is already set when
        // loadData runs in onActivityCreated.
        initPrefs();
        presenter = new CoursePresenter2();
        presenter.attachView(this);
        subscribeEvents();
    }

    private void initPrefs() {
        gradeId = AppPrefs.getUserGrade();
        gradeName = AppPrefs.getUserGradeName();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_course, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        noNetLayout = view.findViewById(R.id.ll_no_net);
        initViews(view);
        // Built after initViews; both onClassClick and the no-grade branch of loadData show it.
        noNetDialog = new GradeSelectDialog(getContext());
    }

    private void initViews(View view) {
        classText = (TextView) view.findViewById(R.id.tv_class);
        classText.setText(gradeName);
        classText.setOnClickListener(this::onClassClick);

        header = new FrogHeader(getContext());
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        // Only pull-down refresh is enabled; load-more and overscroll drag are off, and FrogHeader
        // draws the pull-down header.
        refreshLayout.setEnableOverScrollDrag(false);
        refreshLayout.setHeaderHeight(80f);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setRefreshHeader(header);//设置自定义下拉刷新
        // The cast picks the refresh-only listener type for the method reference.
        refreshLayout.setOnRefreshListener((com.scwang.smartrefresh.layout.listener.OnRefreshListener) this::onRefresh);


        noNetView = new CourseEmptyElement(noNetLayout);
        noNetView.getView().findViewById(R.id.btn_no_net).setOnClickListener(this::onNoNetClick);
        bannerView = new CourseBannerView(view);
        cartHeader = new CourseTabsElement(view);
        courseCard = new CourseTitleElement(view);

        // All four elements are handed to ElementManager, whose onCreate, onPause and onResume
        // calls this fragment drives.
        elements.add(bannerView);
        elements.add(cartHeader);
        elements.add(courseCard);
        elements.add(noNetView);
        elementManager = new ElementManager(getContext(), elements);
        elementManager.onCreate();
    }

    private void onClassClick(View v) {
        noNetDialog.show();
    }

    /**
     * Online, asks for fresh courses with the loading flag on and the grade re-read from
     * preferences; the header is then closed by code 4369 or onError. Offline, re-binds the cached
     * copy and closes the header at once, since no network reply will arrive to close it.
     */
    private void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
        if (AppUtils.isNetworkConnected()) {
            presenter.loadCourses(true, String.valueOf(AppPrefs.getUserGrade()));
        } else {
            presenter.loadCachedCourses();
            this.refreshLayout.finishRefresh();
        }
    }

    /**
     * Retry does nothing while still offline; otherwise the empty view is hidden before the reload
     * is requested.
     */
    private void onNoNetClick(View v) {
        if (!AppUtils.isNetworkConnected()) return;
        noNetView.getView().setVisibility(View.GONE);
        presenter.loadCourses(false, String.valueOf(AppPrefs.getUserGrade()));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadData();
    }

    /**
     * With a saved grade, the cached courses are shown first, then fresh ones are requested for
     * that grade and MainActivity is asked to refresh. Without one, courses for grade "0" are
     * loaded, the label gets a fixed default grade name and the grade dialog opens so the user can
     * choose.
     */
    private void loadData() {
        if (gradeId > 0) {
            presenter.loadCachedCourses();
            presenter.loadCourses(false, String.valueOf(gradeId));
            if (getActivity() != null) ((MainActivity) getActivity()).refreshCourses();
        } else {
            presenter.loadCourses(false, "0");
            classText.setText("初一");
            if (noNetDialog != null) noNetDialog.show();
        }
    }


    @Override public void onPause() {
        super.onPause();
        // elementManager is created in onViewCreated, which runs before onPause and onResume here
        // because onCreateView always returns a view.
        elementManager.onPause();
    }

    @Override public void onResume() {
        super.onResume();
        Log.d("@@@ CourseFragment", "onResume() called");
        elementManager.onResume();
    }


    @Override public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.d("@@@ CourseFragment", "setUserVisibleHint() called with: isVisibleToUser = [" + isVisibleToUser + "], mPresenter = " + presenter);
        // This hint can arrive before onCreate, when presenter is still null, hence the check.
        // Each time the page becomes visible the cart number is refetched with the stored device
        // id, or a freshly computed one when none is stored.
        if (isVisibleToUser && presenter != null) {
            presenter.loadCartNumber(TextUtils.isEmpty(AppPrefs.getDeviceId()) ? DeviceIdUtils.getDeviceId() : AppPrefs.getDeviceId());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing stops bus events reaching a destroyed fragment; detachView drops the
        // presenter's link to this view.
        if (eventDisposable != null) eventDisposable.dispose();
        if (presenter != null) presenter.detachView();
    }

    @Override
    public void toast(String msg) {
        getCommonPreparation().showToast(msg);
    }

    @Override
    public void handleMessage(Message2 event) {
        switch (event.what) {
            // Fresh course reply: hides the empty view, closes a running refresh and binds the new
            // payload.
            case 4369:
                noNetView.getView().setVisibility(View.GONE);
                if (refreshLayout.isRefreshing()) refreshLayout.finishRefresh();
                courseResponse = (IndexCourseResponse) event.obj;
                bindCourseData();
                break;
            // Cached course reply: offline with nothing cached shows the empty view; offline with
            // a cache, or online, binds whatever arrived.
            case 4370:
                courseResponse = (IndexCourseResponse) event.obj;
                if (!AppUtils.isNetworkConnected()) {
                    if (courseResponse == null) {
                        noNetView.getView().setVisibility(View.VISIBLE);
                    } else {
                        noNetView.getView().setVisibility(View.GONE);
                        bindCourseData();
                    }
                } else {
                    bindCourseData();
                }
                break;
            // Grade reply: only the grade label is updated.
            case 4371:
                gradeResponse = (IndexGradeResponse) event.obj;
                classText.setText(gradeResponse.getObj().getGradeName());
                break;
            // Codes 4373 and 4374 both update the cart badge through handleCartNumber.
            case 4373:
                handleCartNumber(event);
                break;
            case 4374:
                handleCartNumber(event);
                break;
        }
    }

    /**
     * Returns early when there is no payload or no obj, leaving the screen as it was. Banners go
     * to the banner view, entry data and cart to the title card, and course data with subject tabs
     * to the tabs element.
     */
    private void bindCourseData() {
        if (courseResponse == null) return;
        if (courseResponse.getObj() == null) return;

        // 头图
        List<IndexCourseResponse.Banner> banners = courseResponse.getObj().getBanner();
        bannerView.setBanners(banners);

        // 购物车数量
        IndexCourseResponse.Cart cart    = courseResponse.getObj().getCart();
        IndexTitleData           cards   = courseResponse.getObj().getCommonData();
        //入口配置
        courseCard.setData(cards, cart);

        // 联系我们
        if (cards != null) {
            // setUrl and setSobotInfo run only when entry data exists; the chat info copies image,
            // skill set, init mode and text from that same entry data.
            cartHeader.setUrl(cards.getCourseUrl());
            SobotInfo info = new SobotInfo();
            info.setImgUrl(cards.getImgBgUrl());
            info.setSkillSetId(cards.getSkillSetId());
            info.setInitModeType(cards.getInitModeType());
            info.setText(cards.getCounselingText());
            cartHeader.setSobotInfo(info);
        }

        // 商品分类
        List<IndexCourse> courses = courseResponse.getObj().getCourseData();
        List<Subject>     tabs    = courseResponse.getObj().getSubjects();
        cartHeader.setData(courses, tabs, this);
    }

    /**
     * Skips null replies or replies without obj; a non-empty content text is shown as an app toast
     * before the badge is set to the returned cart number.
     */
    private void handleCartNumber(Message2 event) {
        CartNumberResponse response = (CartNumberResponse) event.obj;
        if (response == null) return;
        if (response.getObj() == null) return;

        if (!TextUtils.isEmpty(response.getObj().getContent())) {
            K12App.toast(response.getObj().getContent());
        }
        courseCard.setBadgeCount(response.getObj().getCartNumber());
    }

    @Override
    public void onError(Exception ex) {
        // Closes the refresh header on any failure so it stops spinning; refreshLayout is null
        // only before the view is built.
        if (refreshLayout != null) refreshLayout.finishRefresh();
    }

    @SuppressLint("CheckResult")
    private void subscribeEvents() {
        // Observes every bus event as Object and delivers it on the main thread, because
        // onEventReceived changes views.
        eventDisposable = RxBus.getInstance().observe(Object.class)
             .observeOn(AndroidSchedulers.mainThread())
             .subscribe(this::onEventReceived);
    }

    /**
     * Integer events 10023 and 10026 reload courses for the saved grade and refresh the label;
     * 4374 requests the cart count by device id; 10003 checks the saved grade only when it is
     * non-zero. A GradeEvent goes through presenter.loadGrade when a user is stored, otherwise the
     * grade is saved locally and courses are reloaded directly.
     */
    private void onEventReceived(Object event) throws Exception {
        if (event == null) return;
        if (event instanceof Integer) {
            if ((int) event == 10023 || (int) event == 10026) {
                presenter.loadCourses(false, String.valueOf(AppPrefs.getUserGrade()));
                classText.setText(AppPrefs.getUserGradeName());
            } else if ((int) event == 4374) {
                presenter.loadCartCount(TextUtils.isEmpty(AppPrefs.getDeviceId()) ? DeviceIdUtils.getDeviceId() : AppPrefs.getDeviceId());
            } else if ((int) event == 10003) {
                if (AppPrefs.getUserGrade() != 0) {
                    presenter.checkGrade(String.valueOf(AppPrefs.getUserGrade()));
                }
            }
        } else if (event instanceof GradeEvent) {
            GradeEvent e = (GradeEvent) event;
            // gradeId keeps its onCreate value, so a fragment that started without a grade asks
            // MainActivity to refresh on each GradeEvent.
            if (gradeId == 0 && getActivity() != null)
                ((MainActivity) getActivity()).refreshCourses();
            if (UserStore.loadUser() != null) {
                presenter.loadGrade(String.valueOf(e.getGrade()), e.getGradeName());
            } else {
                // 保存数据
                AppPrefs.setUserGrade(e.getGrade());
                AppPrefs.setUserGradeName(e.getGradeName());
                presenter.loadCourses(false, String.valueOf(e.getGrade()));
                classText.setText(e.getGradeName());
            }
        }
    }

}
