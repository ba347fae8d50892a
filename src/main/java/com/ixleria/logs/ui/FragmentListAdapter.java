/*
 * Backs a ViewPager with a replaceable in-memory list of fragments. setFragments first removes
 * every fragment the FragmentManager currently holds, in one transaction that it commits and
 * executes at once. It then swaps in the new list and calls notifyDataSetChanged. Because
 * getItemPosition returns POSITION_NONE for every page, the pager then drops its existing pages
 * and asks for them again through instantiateItem and getItem.
 */
package com.ixleria.logs.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FragmentListAdapter extends FragmentPagerAdapter {
    /**
     * Kept alongside the superclass's own reference so setFragments can open its own transactions.
     */
    private final FragmentManager fragmentManager;
    private ArrayList<Fragment> fragments = new ArrayList<>();

    public FragmentListAdapter(FragmentManager fm) {
        super(fm);
        fragmentManager = fm;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int i) {
        return fragments.get(i);
    }

    public void setFragments(ArrayList<Fragment> fragments) {
        if (this.fragments != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            List<Fragment> frags = fragmentManager.getFragments();

            if(frags != null){
                for (Fragment fragment : frags) {
                    transaction.remove(fragment);
                }
                transaction.commit();
                // Runs the removals immediately, so the old fragments are detached before the
                // pager rebuilds pages from the new list below.
                fragmentManager.executePendingTransactions();
            }
        }
        this.fragments = fragments;

        notifyDataSetChanged();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A position at or past the list size wraps modulo the size; for example, position 5 with
        // 3 fragments maps to index 2.
        return super.instantiateItem(container, fragments.size() <= position ? position % fragments.size() : position);
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE for every object makes notifyDataSetChanged rebuild all pages
        // instead of keeping the ones already attached.
        return POSITION_NONE;
    }
}
