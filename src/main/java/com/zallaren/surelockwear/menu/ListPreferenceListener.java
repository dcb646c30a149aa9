/*
 * Saves the chosen title text alignment from a list preference. The new value is parsed as an
 * index, stored for the user, and used to show the matching entry label as the summary. The home
 * screen refresh flag is raised only after parsing succeeds. A non-numeric value is logged and
 * rejected by returning false.
 */
package com.zallaren.surelockwear.menu;

import android.preference.Preference;

import com.zallaren.common.tool.FileLogger;
import com.zallaren.surelockwear.DeviceSettings;
import com.zallaren.surelockwear.HomeScreen;

class ListPreferenceListener implements Preference.OnPreferenceChangeListener {
    final CustomTitleBar titleBar;

    ListPreferenceListener(CustomTitleBar titleBar) {
        this.titleBar = titleBar;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        try {
            int i = Integer.parseInt(newValue.toString());
            HomeScreen.needsRefresh = true;
            DeviceSettings.setTitleTextAlignment(this.titleBar, this.titleBar.userName, i);
            this.titleBar.textPositionPref.setSummary(this.titleBar.textPositionPref.getEntries()[i]);
            return true;
        } catch (NumberFormatException e) {
            FileLogger.logException(e);
            return false;
        }
    }
}
