/*
 * Saves the chosen title text color index through SureLockHelper and shows the matching entry
 * label as the summary. The home screen refresh flag is raised before parsing. It therefore stays
 * set even when a non-numeric value is logged and rejected by returning false.
 */
package com.zallaren.surelockwear.menu;

import android.preference.Preference;

import com.zallaren.common.tool.FileLogger;
import com.zallaren.surelockwear.HomeScreen;
import com.zallaren.surelockwear.common.SureLockHelper;

class SecondListPreferenceListener implements Preference.OnPreferenceChangeListener {
    final CustomTitleBar titleBar;

    SecondListPreferenceListener(CustomTitleBar titleBar) {
        this.titleBar = titleBar;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        try {
            HomeScreen.needsRefresh = true;
            int i = Integer.parseInt(newValue.toString());
            SureLockHelper.saveTextColor(this.titleBar.userName, i);
            this.titleBar.textColorPref.setSummary(this.titleBar.textColorPref.getEntries()[i]);
            return true;
        } catch (NumberFormatException e) {
            FileLogger.logException(e);
            return false;
        }
    }
}
