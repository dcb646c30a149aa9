/*
 * Serves the tab fragments and titles, kept in two parallel lists on the activity, to the view
 * pager.
 */
package com.zallaren.surelockwear.allowedappsettings;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

class TabPagerAdapter extends FragmentPagerAdapter {
    final AllowedAppSettingsActivity activity;

    public TabPagerAdapter(AllowedAppSettingsActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public Fragment getItem(int position) {
        return activity.fragments.get(position);
    }

    /**
     * Appends to both lists together, so that a fragment and its title always share an index.
     */
    public void addTab(Fragment fragment, String title) {
        activity.fragments.add(fragment);
        activity.fragmentTitles.add(title);
    }

    @Override
    public int getCount() {
        return activity.fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return activity.fragmentTitles.get(position);
    }
}
