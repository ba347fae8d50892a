/*
 * Shows the course area as subject tabs over a height-adjusting pager, with one course list page
 * per subject. setData copies the courses and subjects into fields this element owns,
 * buildSubjectCourses groups the courses by subject id into subjectCourseMap, and initViewPager
 * then builds the indicator and the pager adapter. The adapter and the title adapter read the same
 * subjects list and map, so both follow what setData last loaded. A page-change listener keeps the
 * indicator, the pager height and currentPosition in step. App bar scrolling fades in a divider,
 * and the filter button opens a web page.
 */
package com.ixvora.student.home.course;

import android.graphics.Color;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;
import android.widget.RadioButton;

import com.ixvora.student.R;
import com.ixvora.student.model.IndexCourse;
import com.ixvora.student.model.SobotInfo;
import com.ixvora.student.model.Subject;
import com.ixvora.student.utils.AppPrefs;
import com.ixvora.student.utils.DensityUtils;
import com.ixvora.student.view.UIElement.Element;
import com.ixvora.student.view.WrapContentHeightViewPager;
import com.ixvora.student.view.magicindicator.MagicIndicator;
import com.ixvora.student.view.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.ixvora.student.webview.WebViewActivity;

import java.util.ArrayList;
import java.util.List;

public class CourseTabsElement extends Element {

    private AppBarLayout appBar;
    private MagicIndicator indicator;
    private WrapContentHeightViewPager viewPager;
    private CoursePagerAdapter pagerAdapter;
    private RadioButton filterButton;
    private View divider;

    /**
     * Keyed by subject id as a string. The first subject's entry is the courses list itself, not a
     * copy, so it changes with every later clear or addAll on courses.
     */
    private ArrayMap<String, ArrayList<IndexCourse>> subjectCourseMap = new ArrayMap<>();
    private ArrayList<IndexCourse> courses = new ArrayList<>();
    private List<Subject> subjects = new ArrayList<>();

    private SobotInfo sobotInfo;
    private CourseFragment fragment;
    /**
     * Last selected page. It lives across setData calls, so a reload can go back to the same tab
     * if that tab still exists.
     */
    private int currentPosition;
    public CourseTabsElement(View itemView) {
        super(itemView);
        appBar              = (AppBarLayout) itemView.findViewById(R.id.appbar);
        divider             = itemView.findViewById(R.id.line);
        indicator           = (MagicIndicator) itemView.findViewById(R.id.magicIndicator);
        viewPager           = (WrapContentHeightViewPager) itemView.findViewById(R.id.viewPager_course);
        filterButton        = (RadioButton) itemView.findViewById(R.id.rb_filter);

        filterButton.setOnClickListener(this::onFilterClick);
        appBar.addOnOffsetChangedListener(this::onOffsetChanged);
    }
    private String url;
    public void setUrl(String url) {
        this.url = url;
    }
    public void setSobotInfo(SobotInfo info) {
        this.sobotInfo = info;
    }
    private void onFilterClick(View v) {
        String grade = String.valueOf( AppPrefs.getUserGrade());
        // A null or empty url falls back to a fixed course-centre address that carries the stored
        // user grade as a query parameter.
        if (TextUtils.isEmpty(url)) {
            WebViewActivity.startWebView(getContext(), "https://m.course-portal.example/course-center?grade=" + grade, true,true);
            return;
        }
        WebViewActivity.startWebView(getContext(), url, true,true);
    }

    private void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        int maxScrollDistance = appBarLayout.getTotalScrollRange();
        float currentOffsetDistance = Math.abs(i);
        // The offset is zero or negative, so its absolute value over the total range gives a
        // fraction from 0 to 1. For example, a range of 200 and an offset of -100 give 0.5, and
        // the alpha is then 127. A range of 0 gives 0/0 in float, which is NaN and casts to 0, so
        // the divider stays hidden.
        float current = currentOffsetDistance/maxScrollDistance;
        float iQ = current * 255;
        int alpha = (int)iQ;
        // Alpha 50 or less is roughly the first fifth of the scroll, and there the divider is
        // hidden instead of drawn almost transparent.
        if (alpha <= 50) {
            divider.setVisibility(View.GONE);
            return;
        }
        divider.setVisibility(View.VISIBLE);
        divider.setBackgroundColor(Color.argb(alpha, 0xEF, 0xEF, 0xEF));
    }

    private void initIndicator() {
        indicator.setBackgroundColor(Color.WHITE);
        CommonNavigator navigator = new CommonNavigator(getContext());
        navigator.setScrollPivotX(0.25f);
        navigator.setReselectWhenLayout(true);
        navigator.setRightPadding(DensityUtils.dpToPx(getContext(), 25.0f));
        // The title adapter gets the shared subjects list and the pager, so tapping a title
        // switches the page directly.
        navigator.setAdapter(new SubjectTitleAdapter(subjects, viewPager));
        indicator.setNavigator(navigator);
    }

    private void initViewPager() {
        initIndicator();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                // Record the selection first, so a later setData can restore it.
                currentPosition = position;
                indicator.onPageSelected(position);
                // The pager's height is recalculated for the newly selected page's content.
                viewPager.resetHeight(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                indicator.onPageScrollStateChanged(state);
            }
        });
        // Keeps up to three pages on each side of the current page alive, so nearby subject lists
        // are not rebuilt on every swipe.
        viewPager.setOffscreenPageLimit(3);
        // The fragment must have been set by setData, because its child fragment manager hosts the
        // page fragments.
        pagerAdapter = new CoursePagerAdapter(fragment.getChildFragmentManager(), subjectCourseMap, subjects);
        viewPager.setAdapter(pagerAdapter);
        viewPager.resetHeight(0);

        // The saved page is restored only if it is within the new subject count. For example, a
        // saved position of 4 with only 3 subjects falls back to page 0.
        if (currentPosition != 0 && currentPosition < subjects.size()) {
            viewPager.setCurrentItem(currentPosition);
            return;
        }
        viewPager.setCurrentItem(0);
    }

    private void buildSubjectCourses() {
        //默认的是第一个科目 即第一个position
        int size = subjects.size();
        for (int i = 0; i < size; i++) {
            if (i == 0) {
                subjectCourseMap.put(String.valueOf(subjects.get(i).getId()), courses);
                continue;
            }
            // Every subject after the first gets its own list, built by filtering all courses on
            // its id.
            filterCoursesBySubject(subjects.get(i).getId());
        }

    }

    private void filterCoursesBySubject(int subjectId) {
        ArrayList<IndexCourse> list = new ArrayList<>();
        for (IndexCourse course: courses) {
            if (course.getSubjectId()==subjectId) {
                list.add(course);
            }
        }
        subjectCourseMap.put(String.valueOf(subjectId), list);
    }


    public void setData(List<IndexCourse> data, List<Subject> subjects, CourseFragment fragment) {
        this.fragment = fragment;
        // Null or empty subjects leave the earlier pages and map as they are, but the fragment is
        // still updated.
        if (subjects == null || subjects.size() <= 0) {
            return;
        }
        courses.clear();
        this.subjects.clear();
        // Null or empty data leaves courses empty, so every subject page gets an empty list.
        if (data != null && data.size() > 0) {
            courses.addAll(data);
        }
        this.subjects.addAll(subjects);
        // Grouping has to finish before the pager is built, because the adapter reads the map when
        // it creates pages.
        buildSubjectCourses();
        initViewPager();
    }

    /**
     * Creates one CourseListFragment per subject. FragmentStatePagerAdapter may destroy pages that
     * are far from the current one and create them again later through getItem.
     */
    public class CoursePagerAdapter extends FragmentStatePagerAdapter {

        private ArrayMap<String, ArrayList<IndexCourse>> subjectCourseMap;
        private List<Subject> subjects;

        public CoursePagerAdapter(FragmentManager fm,ArrayMap<String, ArrayList<IndexCourse>> subjectCourseMap, List<Subject> subjects) {
            super(fm);
            this.subjectCourseMap = subjectCourseMap;
            this.subjects = subjects;
        }

        @Override
        public Fragment getItem(int position) {
            String key = "";
            if (subjects.size() > 0) {
                key = String.valueOf(subjects.get(position).getId());
            }
            // A subject with no map entry gets a null list. viewPager and sobotInfo are read from
            // the outer element when the page is created, so setSobotInfo only reaches pages
            // created after it is called.
            return CourseListFragment.newInstance(subjectCourseMap.containsKey(key)?subjectCourseMap.get(key): null, position, viewPager, sobotInfo);
        }

        @Override
        public int getCount() {
            return subjects == null ? 0 : subjects.size();
        }
    }

}
