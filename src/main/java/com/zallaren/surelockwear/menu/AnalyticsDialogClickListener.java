/*
 * Handles a preference click by asking the analytics settings screen to show dialog 1000;
 * returning false reports the click as not handled.
 */
package com.zallaren.surelockwear.menu;

import android.preference.Preference;

class AnalyticsDialogClickListener implements Preference.OnPreferenceClickListener {
    final AnalyticsSettings settings;
    
    AnalyticsDialogClickListener(AnalyticsSettings settings) {
        this.settings = settings;
    }

    public synchronized boolean onPreferenceClick(Preference preference) {
        settings.showDialog(1000);
        return false;
    } 
}
