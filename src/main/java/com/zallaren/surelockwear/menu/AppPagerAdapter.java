package com.zallaren.surelockwear.menu;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.j;
import androidx.fragment.app.m;

import java.util.List;

@SuppressWarnings("deprecation")
/**
 * Pager adapter over a fixed list of fragments.
 */
public class AppPagerAdapter extends m {

    private Fragment[] fragments;

    /**
     * Copies the list, so later changes to it don't reach the pager.
     */
    public AppPagerAdapter(j fm, List<Fragment> fragmentList) {
        super(fm);
        fragments = fragmentList.toArray(new Fragment[]{});
    }

    @Override
    public int a() {
        return fragments.length;
    }

    @Override
    public Fragment a(int position) {
        return fragments[position];
    }
}
