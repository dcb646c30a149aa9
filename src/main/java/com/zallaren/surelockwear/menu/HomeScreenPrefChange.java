/*
 * Handles a new wallpaper-alignment choice. The string value is parsed to an int and stored for
 * the user, the home screen is marked for refresh, and the preference summary is rebuilt from the
 * stored value rather than from the raw input.
 */
package com.zallaren.surelockwear.menu;

import android.preference.Preference;

import com.zallaren.common.tool.FileLogger;
import com.zallaren.surelockwear.DeviceSettings;
import com.zallaren.surelockwear.HomeScreen;

/**
 * On change in the wallpaper position preference, parse the value and
 * unless it is an error, store it and refresh the summary.
 */
class HomeScreenPrefChange implements Preference.OnPreferenceChangeListener {
    private final SurelockSettings settings;

    HomeScreenPrefChange(SurelockSettings surelockSettings){
        this.settings = surelockSettings;
    }

    public synchronized boolean onPreferenceChange(Preference paramAnonymousPreference, Object paramAnonymousObject) {
        boolean flag = false;
        int newSelectedMode;
        try {
            newSelectedMode = Integer.parseInt(paramAnonymousObject.toString());

            // Set only after the parse succeeds, so bad input never forces a home screen refresh.
            HomeScreen.needsRefresh = true;

            DeviceSettings.setWallpaperAlignment(settings,
                    settings.userName, newSelectedMode);
            settings.wallpaperPositionPref.setSummary(DeviceSettings.getWallpaperAlignmentName(
                    settings, settings.userName));
            flag = true;
        } catch (NumberFormatException localNumberFormatException) {
            // A non-numeric value is logged and false is returned, so the preference keeps its old
            // value.
            FileLogger.logException(localNumberFormatException);
        }
        return flag;
    }
}
