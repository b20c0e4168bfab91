/*
 * Supplies route-list fragment pages and titles, kept in two lists that share an index. Unlike
 * PackageInfoPagerAdapter, it extends FragmentStatePagerAdapter and can be emptied with clearPages
 * and refilled with addPage. getItemPosition makes the pager rebuild its pages after a
 * notifyDataSetChanged.
 */
package com.valsatro.zijiayou.travel.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 线路列表适配器
 */
public class PackageListFragmentAdapter extends FragmentStatePagerAdapter {

    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    public PackageListFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    public void addPage(Fragment f, String title) {
        fragments.add(f);
        titles.add(title);
    }

    /**
     * Empties both lists together; the caller must call notifyDataSetChanged for the pager to see
     * the change.
     */
    public void clearPages() {
        fragments.clear();
        titles.clear();
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = fragments.get(position);

        return fragment;

    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE for every object tells the pager, on notifyDataSetChanged, to drop all
        // current pages and ask getItem again, so a cleared and refilled list shows the new
        // fragments.
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
