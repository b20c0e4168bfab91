/*
 * Supplies a ViewPager with fragment pages and their tab titles, kept in two lists that share an
 * index. addPage appends to both lists together, so getItem and getPageTitle for a position refer
 * to the same page. As a FragmentPagerAdapter, it keeps fragments that have been created attached
 * through the FragmentManager.
 */
package com.valsatro.zijiayou.travel.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class PackageInfoPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    public PackageInfoPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * No notifyDataSetChanged follows, so if a pager is already using this adapter, the caller
     * must call it after adding pages.
     */
    public void addPage(Fragment f, String title) {
        fragments.add(f);
        titles.add(title);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
