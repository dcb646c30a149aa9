/*
 * Links the activity's tab layout to its view pager, so the tabs take their titles from the pager
 * adapter.
 */
package com.zallaren.surelockwear.allowedappsettings;

class TabSetupRunnable implements Runnable {
    final AllowedAppSettingsActivity activity;


    TabSetupRunnable(AllowedAppSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.tabLayout.setupWithViewPager(activity.viewPager);
    }
}
