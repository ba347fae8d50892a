/*
 * Supplies the navigator with one scaling title view for each subject in the list it shares with
 * the tabs element, so the title count follows that list's current contents. Tapping a title jumps
 * the pager to the matching page without animation, and no separate indicator line is drawn.
 */
package com.ixvora.student.home.course;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

import com.ixvora.student.model.Subject;
import com.ixvora.student.view.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.ixvora.student.view.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.ixvora.student.view.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.ixvora.student.view.magicindicator.buildins.commonnavigator.titles.SimplePagerScaleTitleView;

import java.util.List;

public class SubjectTitleAdapter extends CommonNavigatorAdapter {

    private List<Subject> subjects;
    private ViewPager viewPager;
    public SubjectTitleAdapter(List<Subject> subjects, ViewPager viewPager) {
        this.subjects = subjects;
        this.viewPager = viewPager;
    }

    @Override
    public int getCount() {
        return subjects == null ? 0 : subjects.size();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {
        // A null subject entry gets no title view.
        if (subjects.get(index) == null) {
            return null;
        }
        SimplePagerScaleTitleView simplePagerTitleView = new SimplePagerScaleTitleView(context);
        simplePagerTitleView.setText(subjects.get(index).getName());
        simplePagerTitleView.setGravity(Gravity.CENTER);
        // Titles use 16sp text, one colour when normal and another when selected, and grow or
        // shrink as the selection moves.
        simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        simplePagerTitleView.setNormalColor(Color.parseColor("#FF666666"));
        simplePagerTitleView.setSelectedColor(Color.parseColor("#16C996"));
        simplePagerTitleView.setOnClickListener(v -> onTitleClick(index, v));

        return simplePagerTitleView;
    }

    private void onTitleClick(int index, View v) {
        // Passing false switches pages without the smooth-scroll animation. The pager's
        // page-change listener then updates the indicator.
        viewPager.setCurrentItem(index, false);
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        // Returning null means only the title colours and scale show which subject is selected.
        return null;
    }
}
