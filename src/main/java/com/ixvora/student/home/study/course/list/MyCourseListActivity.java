/*
 * Shows the user's courses in four swipeable tabs, each backed by a CourseListFragment, with a
 * subject filter panel above them. onCreate reads the starting live status, creates the presenter
 * and per-tab lists, builds the views and asks for courses. Replies are handled in handleMessage,
 * which caches each tab's products in productsByTab. refreshTab then copies the current tab's
 * products that match selectedSubjectId into filteredProductsByTab and hands them to that tab's
 * fragment. Tabs are addressed in two ways: pager positions 0 to 3, and live types from
 * LiveRoomUtils.mapLiveType, which the presenter and loadedTabs use.
 */
package com.ixvora.student.home.study.course.list;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixvora.student.BaseActivity;
import com.ixvora.student.BaseApplication;
import com.ixvora.student.R;
import com.ixvora.student.cache.DownLoadManagerActivity;
import com.ixvora.student.event.BaseView;
import com.ixvora.student.event.Message2;
import com.ixvora.student.home.study.course.CoursePresenter;
import com.ixvora.student.home.study.course.CourseListPresenter;
import com.ixvora.student.model.CourseListResponse;
import com.ixvora.student.model.CourseSubjectResponse;
import com.ixvora.student.model.UserProduct;
import com.ixvora.student.utils.AppUtils;
import com.ixvora.student.utils.LiveRoomUtils;
import com.ixvora.student.view.CustomViewPager;
import com.ixvora.student.view.ScaleTransitionPagerTitleView;
import com.ixvora.student.view.magicindicator.MagicIndicator;
import com.ixvora.student.view.magicindicator.ViewPagerHelper;
import com.ixvora.student.view.magicindicator.buildins.UIUtil;
import com.ixvora.student.view.magicindicator.buildins.commonnavigator.MyNavigator;
import com.ixvora.student.view.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.ixvora.student.view.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.ixvora.student.view.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.ixvora.student.view.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 1: 未开课
 * 2: 正在学
 * 3: 已结课
 * 5: 退课列表
 */
public class MyCourseListActivity extends BaseActivity implements BaseView {

    /**
     * Four tab titles, in the same order as the fragments created in initViewPager; their count
     * fixes the number of pages, indicator titles and per-tab lists.
     */
    private final static String[] statusTitles = {"未开课", "正在学", "已结课", "已退课"};
    private final static List<String> statusTitleList = Arrays.asList(statusTitles);

    /**
     * Returns the last 20007 reply that held at least one product, or null until one arrives.
     */
    public CourseListResponse getCourseListResponse() {
        return courseListResponse;
    }

    /**
     * Serves the prebuilt fragments by index and never creates them, so fragments must hold one
     * entry per title before the pager asks for a page.
     */
    public class CoursePagerAdapter extends FragmentPagerAdapter {

        CoursePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return statusTitleList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return statusTitleList.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }

    private CoursePagerAdapter pagerAdapter;
    private List<CourseListFragment> fragments = new ArrayList<>();
    private CustomViewPager viewPager;
    private RelativeLayout popWindow;
    /**
     * Tracks whether the subject panel is visible; togglePopWindow, onStop and onBackPressed keep
     * it in step with popWindow's visibility.
     */
    private boolean popWindowShown = false;
    private TextView filterText;

    private List<CourseSubjectResponse.ObjBean.SubjectListBean> subjects = new ArrayList<>();
    /**
     * Full product list per tab index 0 to 3, replaced only by a 20002 reply for the tab on
     * screen; initData fills every slot so get never returns null.
     */
    private SparseArray<List<UserProduct>> productsByTab = new SparseArray<>(statusTitles.length);
    /**
     * Subset of productsByTab matching selectedSubjectId, rebuilt by refreshTab; this is the list
     * the fragment is given.
     */
    private SparseArray<List<UserProduct>> filteredProductsByTab = new SparseArray<>(statusTitles.length);
    private SubjectFilterAdapter subjectAdapter;
    /**
     * Live status from the launching intent, 0 when absent; initIndicator maps it to the starting
     * tab.
     */
    private int liveStatus;
    /**
     * Subject id used as the filter; 0 means no filter, and the 20001 handler preselects the
     * subject whose id is 0 to match.
     */
    private int selectedSubjectId = 0;
    /**
     * Holds live types, not tab positions, for which a load was started; loadTabData consults it
     * so a type is fetched once unless forced.
     */
    private Set<Integer> loadedTabs = new HashSet<>();// 已经加载过的tab
    public CourseListResponse courseListResponse;
    private CourseListPresenter presenter;
    /**
     * True only when the last 20002 reply on tab index 2 flagged overtime products and its extra
     * was 3; nothing else sets it.
     */
    private boolean hasOverTimeProduct;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: readIntent sets liveStatus before initViews picks the starting tab, and
        // initData creates the presenter and per-tab lists before any view callback or
        // loadSubjects can use them.
        readIntent();
        initData();
        initViews();
        loadSubjects();
    }

    private void loadSubjects() {
        // Replies to this request are handled in handleMessage.
        presenter.refreshCourses();
    }

    private void initData() {
        // The presenter is created once and attached to this activity as its view; onDestroy
        // detaches it.
        if (presenter == null) {
            presenter = new CoursePresenter();
            presenter.attachView(this);
        }

        // One empty list per tab index, so refreshTab and the 20002 handler can call get(index)
        // without null checks.
        for (int i = 0; i < statusTitles.length; i++) {
            productsByTab.put(i, new ArrayList<UserProduct>());
            filteredProductsByTab.put(i, new ArrayList<UserProduct>());
        }
    }

    private void readIntent() {
        Intent intent = getIntent();
        liveStatus = intent.getIntExtra("product_live_status", 0);
    }

    private void initViews() {
        findViewById(R.id.tv_back).setOnClickListener(this);
        findViewById(R.id.tv_downloaded).setOnClickListener(this);

        popWindow = (RelativeLayout) findViewById(R.id.rl_pop_window);
        RecyclerView subjectList = (RecyclerView) findViewById(R.id.rv_subject_list);

        subjectList.setLayoutManager(new GridLayoutManager(getActivityContext(), 3));
        subjectAdapter = new SubjectFilterAdapter(getActivityContext(), subjects);
        subjectAdapter.setOnSubjectSelectListener(new SubjectFilterAdapter.OnSubjectSelectListener() {
            @Override
            public void onSubjectSelected(View v, int position) {
                // Bounds check against this activity's subjects list, which the 20001 handler
                // replaces.
                if (AppUtils.isIndexOutOfRange(subjects, position)) {
                    return;
                }

                // The panel is open when a subject is tapped, so this closes it.
                togglePopWindow();
                // SubjectFilterAdapter sets each check box's id to its subject id, so the tapped
                // view's id is the subject id to filter on.
                selectedSubjectId = v.getId();
                // Only the current tab is refiltered; other tabs pick up the new filter the next
                // time refreshTab runs for them.
                refreshTab(hasOverTimeProduct);
            }
        });
        subjectList.setAdapter(subjectAdapter);
        findViewById(R.id.fl_cover).setOnClickListener(this);

        filterText = (TextView) findViewById(R.id.tv_filter_course);
        filterText.setOnClickListener(this);

        initViewPager();
        initIndicator();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Reports the click to the GrowingIO SDK before any other handling.
        VdsAgent.onClick(this, v);
        // A repeated tap reported by AppUtils.isDoubleClick is ignored.
        if (AppUtils.isDoubleClick(v)) {
            return;
        }

        switch (v.getId()) {
            // Tapping the cover or the filter label both toggle the panel.
            case R.id.fl_cover:
            case R.id.tv_filter_course:
                togglePopWindow();
                break;
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_downloaded:
                getCommonPperation().startActivity(DownLoadManagerActivity.class);
                break;
            default:
                break;
        }
    }

    private void togglePopWindow() {
        // Does nothing while no subjects are loaded, so the panel cannot open empty; otherwise
        // flips visibility and flag together and marks the label selected and recolored while
        // open.
        if (subjects.size() > 0) {
            popWindow.setVisibility(popWindowShown ? View.GONE : View.VISIBLE);
            popWindowShown = !popWindowShown;
            filterText.setSelected(popWindowShown);

            int colorId = popWindowShown ? R.color.c_ff870f : R.color.c_999999;
            filterText.setTextColor(getResources().getColor(colorId));
        }
    }

    private void initIndicator() {
        // Installs a new CoursePagerAdapter in place of the one set in initViewPager, then wires
        // the indicator titles and line to the pager.
        pagerAdapter = new CoursePagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setScanScroll(true);

        MagicIndicator magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        magicIndicator.setBackgroundColor(Color.WHITE);
        MyNavigator commonNavigator = new MyNavigator(this) {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Each page change maps the position to a live type; the first visit to that type
                // fetches it, later visits only refilter the cached list.
                int liveStatus = LiveRoomUtils.mapLiveType(position);
                loadTabData(liveStatus, false);
            }
        };
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return statusTitleList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                ScaleTransitionPagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setText(statusTitleList.get(position));
                simplePagerTitleView.setPadding(7, 0, 7, 0);
                simplePagerTitleView.setTextSize(21);
                simplePagerTitleView.getPaint().setFakeBoldText(true);
                simplePagerTitleView.setNormalColor(Color.BLACK);
                simplePagerTitleView.setMinScale(0.625f);
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.c_1e1e1e));

                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // Tapping a title moves the pager to that tab.
                        viewPager.setCurrentItem(position);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // Fixed-size line: 20 dp wide, 3 dp high, with 2 dp rounded corners.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 3));
                indicator.setLineWidth(UIUtil.dip2px(context, 20));
                indicator.setRoundRadius(UIUtil.dip2px(context, 2));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(Color.parseColor("#09D198"));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, viewPager);
        // Starting tab comes from the intent's live status via LiveRoomUtils.mapReplayStatus,
        // which is why readIntent runs first.
        viewPager.setCurrentItem(LiveRoomUtils.mapReplayStatus(liveStatus));
    }

    private void initViewPager() {
        viewPager = (CustomViewPager) findViewById(R.id.viewPager);
        // A limit of 4 covers the three neighbours any of the four pages has, so every fragment
        // stays alive and keeps its list when switching tabs.
        viewPager.setOffscreenPageLimit(4);

        pagerAdapter = new CoursePagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setScanScroll(true);


        // Codes 1, 2, 3 and 5 follow the class comment and the order of statusTitles; the fragment
        // at index i is the page at position i.
        fragments.add(CourseListFragment.newInstance(1));
        fragments.add(CourseListFragment.newInstance(2));
        fragments.add(CourseListFragment.newInstance(3));
        fragments.add(CourseListFragment.newInstance(5));
    }

    /**
     * type is a live type. refresh forces a load; otherwise an unseen type is loaded once and a
     * known type is only refiltered from cache with the current overtime flag. Example: the first
     * visit to a tab loads it and records its type; swiping away and back calls refreshTab
     * instead.
     */
    private void loadTabData(final int type, final boolean refresh) {
        if (refresh) { // 强行更新
            showLoading();
            // The type is recorded right after the request so later non-forced calls skip the
            // fetch.
            presenter.setLoadingState(true, type);
            loadedTabs.add(type);
        } else {
            if (!loadedTabs.contains(type)) {
                showLoading();
                presenter.setLoadingState(true, type);
                loadedTabs.add(type);
            } else {
                refreshTab(hasOverTimeProduct);
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Closes the subject panel when the activity stops so it is not left open on return.
        if (popWindowShown) {
            togglePopWindow();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // Pairs with attachView in initData.
            presenter.detachView();
        }
    }

    @Override
    public void toast(String message) {
        BaseApplication.toast(message);
    }

    @Override
    public void handleMessage(Message2 msg) {
        // Every message ends the loading indicator first, whatever its code.
        hideLoading();
        switch (msg.what) {
            // Ends the pull refresh on the visible page, turns paging back on after
            // reloadCurrentTab turned it off, and updates that page's overtime state.
            case 20019:
                ((CourseListFragment) pagerAdapter.getItem(viewPager.getCurrentItem())).finishRefresh();
                viewPager.setScanScroll(true);
                refreshCurrentFragment();
                break;
            case 20001:
                // Subject list reply: replaces the subjects list and preselects the first subject
                // with id 0, matching the unfiltered default of selectedSubjectId.
                CourseSubjectResponse resp0 = (CourseSubjectResponse) msg.obj;
                if (resp0 != null && resp0.getObj() != null && resp0.getObj().getSubjectList() != null) {
                    subjects = resp0.getObj().getSubjectList();
                    if (subjects.size() > 0) {
                        for (CourseSubjectResponse.ObjBean.SubjectListBean s : subjects) {
                            if (s.getId() == 0) {
                                s.isSelect = true;
                                break;
                            }
                        }

                        subjectAdapter.refresh(subjects);
                    }
                }
                break;
            case 20007:
                // Stored only when it holds at least one product; refreshTab gets true as its
                // overtime argument here, which matters only on tab index 2, and it filters the
                // cached productsByTab lists.
                CourseListResponse resp = (CourseListResponse) msg.obj;
                if (hasUserProducts(resp)) {
                    courseListResponse = resp;
                    refreshTab(true);
                }
                break;
            // Per-tab course list reply; the visible page's refresh is ended first, even when the
            // reply is null.
            case 20002:
                ((CourseListFragment) pagerAdapter.getItem(viewPager.getCurrentItem())).finishRefresh();
                CourseListResponse response = (CourseListResponse) msg.obj;

                if (response != null && response.getObj() != null) {
                    int liveType = LiveRoomUtils.mapLiveType(viewPager.getCurrentItem());

                    // A reply is kept only if it is for the tab now on screen; e.g. when the user
                    // swiped from tab 1 to tab 3 before a tab 1 reply arrived, the live types
                    // differ and the cache is untouched.
                    if (liveType == response.getObj().getProductLiveStatus()) {
                        productsByTab.get(viewPager.getCurrentItem()).clear();
                        List<UserProduct> userProducts = response.getObj().getUserProductList();
                        if (userProducts != null) {
                            productsByTab.get(viewPager.getCurrentItem()).addAll(userProducts);
                        }
                        refreshTab(false);
                    }

                    // On tab index 2 the overtime flag needs both the reply's flag and an extra of
                    // 3, so msg.extra must then be a non-null Integer; when set, live type 4 is
                    // loaded with a forced refresh.
                    if (viewPager.getCurrentItem() == 2) {
                        hasOverTimeProduct = response.getObj().isHasOverTimeProduct()
                                && ((Integer) msg.extra).intValue() == 3;

                        if (hasOverTimeProduct) {
                            loadTabData(4, true);
                        }
                    }
                }

                viewPager.setScanScroll(true);
                refreshCurrentFragment();
                break;
            default:
                break;
        }
    }

    private void refreshCurrentFragment() {
        CourseListFragment fragment = (CourseListFragment) pagerAdapter.getItem(viewPager.getCurrentItem());
        // Passes true only when the overtime flag is set and tab index 2 is on screen.
        fragment.updateNetworkState(this.hasOverTimeProduct && viewPager.getCurrentItem() == 2);
    }

    /**
     * The parameter shadows the field of the same name. Rebuilds the current tab's filtered list
     * from its cache: id 0 copies everything, otherwise only matching products stay. Example:
     * selected id 7 with cached subject ids 7, 3, 7 gives two products.
     */
    private void refreshTab(boolean hasOverTimeProduct) {
        int tabIndex = viewPager.getCurrentItem();
        filteredProductsByTab.get(tabIndex).clear();
        if (selectedSubjectId == 0) {
            filteredProductsByTab.get(tabIndex).addAll(productsByTab.get(tabIndex));
        } else {
            for (UserProduct product : productsByTab.get(tabIndex)) {
                if (product.getSubjectId() == selectedSubjectId) {
                    filteredProductsByTab.get(tabIndex).add(product);
                }
            }
        }

        // The overtime flag reaches the fragment only on tab index 2.
        boolean hasOverTimeReplay = hasOverTimeProduct && tabIndex == 2;
        CourseListFragment tabFragment = (CourseListFragment) pagerAdapter.getItem(tabIndex);
        tabFragment.updateList(filteredProductsByTab.get(tabIndex), hasOverTimeReplay);
    }

    private boolean hasUserProducts(CourseListResponse resp) {
        // False for a null response, body or list, and for an empty list.
        return resp != null && resp.getObj() != null && resp.getObj().getUserProductList() != null &&
                resp.getObj().getUserProductList().size() > 0;
    }

    /**
     * Requests the visible tab's live type with setLoadingState(false, ...) and turns paging off
     * until a 20019 or 20002 reply turns it back on; it shows no loading indicator, leaves
     * loadedTabs alone, and does nothing if the presenter is null.
     */
    public void reloadCurrentTab() {
        if (presenter != null) {
            int liveType = LiveRoomUtils.mapLiveType(viewPager.getCurrentItem());
            presenter.setLoadingState(false, liveType);
            viewPager.setScanScroll(false);
        }
    }

    @Override
    public void onBackPressed() {
        // super runs first; the panel is then hidden and its flag cleared, without resetting the
        // filter label as togglePopWindow would.
        super.onBackPressed();
        if (popWindowShown) {
            popWindowShown = false;
            popWindow.setVisibility(View.GONE);
        }
    }

    /**
     * Returns this activity, used as the Context for the subject grid and its adapter.
     */
    public Context getActivityContext() {
        return this;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_my_course_list;
    }

}
