/*
 * Saves the advanced hide-bottom-bar switch. When the switch is turned on, it asks the agent
 * whether the feature works and shows a warning, success or failure message based on the answer.
 * When it is turned off, it reapplies the screen lock preference.
 */
package com.zallaren.surelockwear.menu;

import android.preference.Preference;

import com.zallaren.common.tool.FileLogger;
import com.zallaren.enterpriseagent.AgentHelper;
import com.zallaren.surelockwear.DeviceSettings;
import com.zallaren.surelockwear.SureLockApplication;
import com.zallaren.surelockwear.SureLockSettings;
import com.zallaren.surelockwear.common.SureLockHelper;

class MiscEnterpriseToggleListener implements Preference.OnPreferenceChangeListener {
    final MiscSettings settings;

    MiscEnterpriseToggleListener(MiscSettings settings) {
        this.settings = settings;
    }

    @Override
    public boolean onPreferenceChange(final Preference preference, Object newValue) {
        final boolean advanceHide = Boolean.parseBoolean(newValue.toString());
        DeviceSettings.setUseAdvanceHideBottomBar(settings, DeviceSettings.currentUser, advanceHide);
        if (advanceHide) {
            // result stays null when the agent query throws, which leads to the run-only-once
            // warning instead of a success or failure message.
            Boolean result = null;
            try {
                result = AgentHelper.isTrueString(SureLockApplication.getAgent(settings).query(DeviceSettings
                        .isUseAdvanceHideBottomBar(settings, DeviceSettings.currentUser)));
            } catch (Exception ex) {
                FileLogger.logException(ex);
            }
            if (result == null) {
                settings.showRunOnlyOnceWarning();
            } else {
                if (result) {
                    // A true answer shows success only while Knox is disabled; a false answer
                    // always shows failure.
                    if (!SureLockSettings.instance.isKnoxEnabled())
                        settings.showHideBottomBarSuccess();
                } else if (!result) {
                    settings.showHideBottomBarFailure();
                }
            }
        } else {
            SureLockHelper.applyScreenLockPreference(settings);
        }

        // The switch value is stored before the query and kept even when the agent reports
        // failure.
        return true;
    }
}
