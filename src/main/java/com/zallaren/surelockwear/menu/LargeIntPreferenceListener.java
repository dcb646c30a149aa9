/*
 * Validates a new title bar size. Only whole numbers from 4 to 1000 are saved; anything else,
 * including text that does not parse, shows dialog 1001 instead. In every case the preference's
 * summary, default and text are then reset from the stored size. False is returned so the
 * framework does not persist the raw entry itself.
 */
package com.zallaren.surelockwear.menu;

import android.preference.Preference;

import com.zallaren.common.tool.FileLogger;
import com.zallaren.surelockwear.DeviceSettings;

class LargeIntPreferenceListener implements Preference.OnPreferenceChangeListener {
    final CustomTitleBar titleBar;

    LargeIntPreferenceListener(CustomTitleBar titleBar) {
        this.titleBar = titleBar;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        try {
            int i = Integer.parseInt(newValue.toString());
            if (i <= 3 || i > 1000) {
                this.titleBar.showDialog(1001);
            } else {
                DeviceSettings.setTitleBarSize(this.titleBar, this.titleBar.userName, i);
            }
        } catch (NumberFormatException e) {
            this.titleBar.showDialog(1001);
            FileLogger.logException(e);
        }
        this.titleBar.titleBarSizePref.setSummary(this.titleBar.titleBarSizeSummary());
        this.titleBar.titleBarSizePref.setDefaultValue(DeviceSettings.getTitleBarSize(this.titleBar, this.titleBar.userName));
        this.titleBar.titleBarSizePref.setText(String.valueOf(DeviceSettings.getTitleBarSize(this.titleBar, this.titleBar.userName)));
        return false;
    }
}
