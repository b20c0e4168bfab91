/*
 * Keeps the pager's pages in one list, so page order is insertion order: getCount reports the list
 * size and getItem returns the fragment at that index.
 */
package com.ixvevik.sineo.library.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter for screens whose pages are a fixed list of fragments, shown in the order they
 * were added (main tabs, custom-made steps, trip and coupon tabs).
 */
public class MyFragmentAdapter extends FragmentPagerAdapter {

    /**
     * FragmentPagerAdapter asks getItem only the first time a position is shown, then reuses the
     * fragment it keeps in the FragmentManager.
     */
    private final List<Fragment> fragments = new ArrayList<>();

    public MyFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Appends a page. Does not notify; callers add every page before setAdapter.
     */
    public void addFragment(Fragment fragment) {
        fragments.add(fragment);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
