/*
 * Redraws the selected tab's app list whenever the pager's scroll state changes. It looks up the
 * tab's fragment by position and refreshes that tab's adapter if it has one.
 */
package com.zallaren.surelockwear.allowedappsettings;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

class TabPageChangeListener implements ViewPager.OnPageChangeListener {
    final AllowedAppSettingsActivity activity;

    TabPageChangeListener(AllowedAppSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        int selPos = activity.tabLayout.getSelectedTabPosition();

        Fragment fragment = activity.getFragment(selPos);
        AllowedAppsHost host = null;
        // Positions 0 to 3 map to four host types, and a cast fails if the fragment at a position
        // is of a different type.
        switch (selPos) {
            case 0:
                host = (AllowedAppsFragment) fragment;
                break;
            case 1:
                host = (AppsFragment) fragment;
                break;
            case 2:
                host = (AllowedAppsFragment2) fragment;
                break;
            case 3:
                host = (AllowedAppsFragment3) fragment;
                break;
        }

        // A tab whose adapter has not been created yet is skipped.
        if (host.getAppsAdapter() != null)
            host.getAppsAdapter().notifyDataSetChanged();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }
}
