/*
 * Applies a choice from the title bar font family list: the chosen index is saved for the title
 * bar's user and shown as the preference summary.
 */
package com.zallaren.surelockwear.menu;

import android.preference.Preference;

import com.zallaren.common.tool.FileLogger;
import com.zallaren.surelockwear.DeviceSettings;
import com.zallaren.surelockwear.HomeScreen;

/**
 * Listener class for changes of the title bar font family.
 *
 */
class EntryIndexChangeListener implements Preference.OnPreferenceChangeListener {

    final CustomTitleBar titleBar;

    EntryIndexChangeListener(CustomTitleBar titleBar) {
        this.titleBar = titleBar;
    }

    /**
     * Listener for PreferenceChange event.
     */
    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        try {
            // Set before parsing, so a refresh is requested even when the value fails to parse.
            HomeScreen.needsRefresh = true;
            // Example: "2" saves index 2 and shows entry 2 as the summary. "abc" is logged and
            // rejected by returning false.
            int index = Integer.parseInt(newValue.toString());
            DeviceSettings.setTitleFontFamily(titleBar, titleBar.userName, index);
            titleBar.fontFamilyPref.setSummary(titleBar.fontFamilyPref.getEntries()[index]);
        } catch (NumberFormatException e) {
            FileLogger.logException(e);
            return false;
        }
        return true;
    }
}
