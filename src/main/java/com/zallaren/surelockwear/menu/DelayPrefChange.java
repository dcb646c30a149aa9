package com.zallaren.surelockwear.menu;

import android.preference.Preference;

import com.zallaren.common.tool.FileLogger;
import com.zallaren.surelockwear.HomeScreen;

/**
 * Delay pref change will return true unless the parse fails or
 * an exception occurs while setting the int representation of the preference value
 * as the new delay.
 */
class DelayPrefChange implements android.preference.Preference.OnPreferenceChangeListener {
    private final SurelockSettings settings;

    DelayPrefChange(SurelockSettings surelockSettings){
        this.settings = surelockSettings;
    }

    @Override
    public boolean onPreferenceChange(Preference paramAnonymousPreference, Object paramAnonymousObject) {
        boolean flag = true;
        try {
            // Set before parsing, so even rejected input marks the home screen for refresh.
            HomeScreen.needsRefresh = true;

            int newDelay = Integer.parseInt(paramAnonymousObject.toString());
            settings.applyDelay(newDelay);
        } catch (Exception e) {
            FileLogger.logException(e);
            flag = false;
        }
        return flag;
    }
}
