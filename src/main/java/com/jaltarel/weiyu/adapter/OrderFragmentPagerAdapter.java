/*
 * Serves a fixed list of fragments to a ViewPager by position. The page count is the list size, so
 * the list's order sets the order of the tabs.
 */
package com.jaltarel.weiyu.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 订单页的三个标签页
 */
public class OrderFragmentPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;

    public OrderFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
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
