/*
 * Adds page titles to the fragment-list adapter, and the page count comes from the titles list
 * rather than from the fragments.
 */
package com.ixvora.student.home;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

public class TitledPagerAdapter extends FragmentListPagerAdapter {

    private List<String> titles;

    public TitledPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm, fragments);
        this.titles = titles;
    }

    @Override
    public int getCount() {
        // Titles and fragments must have the same length, because any position below titles.size()
        // is also passed to getItem.
        return titles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
