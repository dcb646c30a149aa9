/*
 * Handles a new icon-size mode from the preference list. The mode is applied at once, or deferred
 * behind a confirmation dialog when icons have been customized.
 */
package com.zallaren.surelockwear.menu;

import android.preference.Preference;

import com.zallaren.common.tool.FileLogger;
import com.zallaren.surelockwear.DeviceSettings;
import com.zallaren.surelockwear.HomeScreen;

/**
 * On Change in the mode preference, parse the value and
 * unless it is an error, prompt an overwrite if necessary.
 */
class ModePrefChange implements android.preference.Preference.OnPreferenceChangeListener {
    private final SurelockSettings settings;

    ModePrefChange(SurelockSettings surelockSettings){
        this.settings = surelockSettings;
    }

    @Override
    public synchronized boolean onPreferenceChange(Preference paramAnonymousPreference,
                                                       Object paramAnonymousObject) {
        boolean flag = false;
        try {
            int newSelectedMode = Integer.parseInt(paramAnonymousObject.toString());

            // mode 3 is the custom size and is always applied again
            if (DeviceSettings.getHomeIconSizeClamped(settings, settings.userName)
                    != newSelectedMode || newSelectedMode == 3) {

                // For example, a stored mode 1 with a new value of 1 skips all work, while a new
                // value of 3 against a stored 3 still runs.
                HomeScreen.needsRefresh = true;

                // With customized icons, the mode is parked in the static pendingIconSize and
                // dialog 31 is shown, so the change waits for that dialog instead of being applied
                // here.
                if (settings.hasCustomizedIcons()) {
                    SurelockSettings.pendingIconSize = newSelectedMode;
                    settings.showDialog(31);
                } else {
                    SurelockSettings.skipIconReset = false;
                    settings.applyIconSize(newSelectedMode);
                }
            }
            // True even when the mode is unchanged and nothing was applied; only a parse failure
            // returns false and keeps the old value.
            flag = true;
        } catch (NumberFormatException localNumberFormatException) {
            FileLogger.logException(localNumberFormatException);
        }
        return flag;
    }
}
