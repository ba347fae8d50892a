/*
 * Shows one page of courses inside a WrapContentHeightViewPager. newInstance packs the course
 * list, page position and chat info into arguments, onCreate unpacks them, and onCreateView
 * inflates the page, registers it with the pager and fills it. A top banner opens a chat using the
 * chat info, with its background loaded from the info's image URL; below it is a non-scrolling
 * course list, or an empty view when there are no courses. Tapping a course opens its URL in a web
 * view.
 */
package com.ixvora.student.home.course;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.ixvora.student.BaseFragment;
import com.ixvora.student.R;
import com.ixvora.student.model.IndexCourse;
import com.ixvora.student.model.SobotInfo;
import com.ixvora.student.utils.AppUtils;
import com.ixvora.student.view.WrapContentHeightViewPager;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class CourseListFragment extends BaseFragment {

    /**
     * Set only by the pager constructor; a fragment built with the no-argument constructor has it
     * null, and bindViews then skips registration.
     */
    private WrapContentHeightViewPager pager;
    private View                       rootView;
    private int                        position;
    private TextView                   adText;
    private SobotInfo                  sobotInfo;
    private List<IndexCourse>          courses = new ArrayList<>();
    private RecyclerView               recyclerView;
    private View                       emptyView;
    private CourseAdapter              adapter;
    private RelativeLayout             adLayout;


    public CourseListFragment() {
    }

    @SuppressLint("ValidFragment")
    public CourseListFragment(WrapContentHeightViewPager pager) {
        this.pager = pager;
    }

    public static CourseListFragment newInstance(ArrayList<IndexCourse> courses,
                                                 int position, WrapContentHeightViewPager pager,
                                                 SobotInfo sobotInfo) {
        Bundle             args     = new Bundle();
        CourseListFragment fragment = new CourseListFragment(pager);
        args.putParcelableArrayList("course_list", courses);
        args.putInt("course_position", position);
        args.putSerializable("sobot_info", sobotInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, courses keeps its empty list and sobotInfo stays null; a missing list
        // key leaves courses null, which setupList also treats as empty.
        Bundle args = getArguments();
        if (args != null) {
            courses = args.getParcelableArrayList("course_list");
            position = args.getInt("course_position");
            sobotInfo = (SobotInfo) args.getSerializable("sobot_info");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.element_course, container, false);
        bindViews();
        setListeners();
        setupList();
        return rootView;
    }

    private void bindViews() {
        if (pager != null) {
            // Registers this page's root view under its position with the pager.
            pager.setObjectForPosition(rootView, position);
        }
        emptyView = rootView.findViewById(R.id.empty_view);
        adText = (TextView) rootView.findViewById(R.id.tv_ad);
        adLayout = (RelativeLayout) rootView.findViewById(R.id.rl_ad);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_fragment_course);
    }

    private void setListeners() {
        adLayout.setOnClickListener(this::onAdClick);
    }

    /**
     * Does nothing without chat info; an empty skill set id is passed as an empty string.
     */
    private void onAdClick(View v) {
        if (sobotInfo == null) return;
        AppUtils.startSobotChat2(sobotInfo != null && !TextUtils.isEmpty(sobotInfo.getSkillSetId())
                                 ? sobotInfo.getSkillSetId() : "", sobotInfo.getInitModeType());
    }

    private void setupList() {
        if (sobotInfo != null) {
            adText.setText(sobotInfo.getText());
            if (getContext() != null) {
                if (!TextUtils.isEmpty(sobotInfo.getImgUrl())) {
                    // Sets the loaded drawable as the banner background and returns false from
                    // both callbacks, leaving Glide's normal handling in place; submit() starts
                    // the load without binding it to a view.
                    Glide.with(getContext()).load(sobotInfo.getImgUrl()).listener(new com.bumptech.glide.request.RequestListener() {
                        @Override
                        public boolean onResourceReady(Object resource, Object model, com.bumptech.glide.request.target.Target target, DataSource dataSource, boolean isFirstResource) {
                            return onDrawableReady((Drawable) resource, model, target, dataSource, isFirstResource);
                        }

                        public boolean onDrawableReady(Drawable resource, Object model, com.bumptech.glide.request.target.Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            adLayout.setBackground(resource);
                            return false;
                        }

                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, com.bumptech.glide.request.target.Target target, boolean isFirstResource) {
                            return false;
                        }
                    }).submit();
                }
            }
        }
        if (courses != null && courses.size() > 0) {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.setHasFixedSize(true);
            recyclerView.setNestedScrollingEnabled(false);
            // Vertical scrolling and nested scrolling are off, so drags are left to the enclosing
            // scroll container instead of the list.
            LinearLayoutManager manager = new LinearLayoutManager(getContext()) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            recyclerView.setLayoutManager(manager);
            recyclerView.setItemAnimator(null);
            adapter = new CourseAdapter();
            adapter.setOnItemClickListener(this::onItemClick);
            recyclerView.setAdapter(adapter);
            adapter.setCourses(courses);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Ignores rapid repeat taps, null entries and entries without a URL; otherwise opens the URL
     * in a web view with both flags true.
     */
    private void onItemClick(View v, int pos) {
        if (AppUtils.isDoubleClick(v)) return;
        if (courses.get(pos) == null) return;
        if (TextUtils.isEmpty(courses.get(pos).getUrl())) return;
        getCommonPreparation().openWebViewWithH5Title(courses.get(pos).getUrl(), true, true);
    }
}
