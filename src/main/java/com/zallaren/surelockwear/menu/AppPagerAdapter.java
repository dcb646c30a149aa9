/*
 * Serves a fixed set of fragments to a pager by position, in the order of the list given at
 * construction; the page count is that list's size.
 */
package com.zallaren.surelockwear.menu;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

@SuppressWarnings("deprecation")
/**
 * Pager adapter over a fixed list of fragments.
 */
public class AppPagerAdapter extends FragmentPagerAdapter {

    private Fragment[] fragments;

    public AppPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        super(fm);
        // toArray makes a new array, so later changes to the passed list do not add or remove
        // pages.
        fragments = fragmentList.toArray(new Fragment[]{});
    }

    @Override
    public int getCount() {
        return fragments.length;
    }

    @Override
    public Fragment getItem(int position) {
        // Position must be in 0 to getCount()-1, or the array access throws.
        return fragments[position];
    }
}
