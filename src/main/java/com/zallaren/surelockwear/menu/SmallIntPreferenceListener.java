/*
 * Validates a new title font size. Only whole numbers from 3 to 50 are saved; other or unparsable
 * input shows dialog 1000. The font size preference's default and text are then reset from the
 * stored size, and its summary from the screen's getDelegate result. False is returned so the
 * framework never persists the raw entry.
 */
package com.zallaren.surelockwear.menu;

import android.preference.Preference;

import com.zallaren.common.tool.FileLogger;
import com.zallaren.surelockwear.DeviceSettings;

class SmallIntPreferenceListener implements Preference.OnPreferenceChangeListener {
    final CustomTitleBar titleBar;

    SmallIntPreferenceListener(CustomTitleBar titleBar) {
        this.titleBar = titleBar;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        try {
            int i = Integer.parseInt(newValue.toString());
            if (i <= 2 || i > 50) {
                this.titleBar.showDialog(1000);
            } else {
                DeviceSettings.setTitleFontSize(this.titleBar, this.titleBar.userName, i);
            }
        } catch (NumberFormatException e) {
            this.titleBar.showDialog(1000);
            FileLogger.logException(e);
        }
        this.titleBar.fontSizePref.setSummary(this.titleBar.getDelegate());
        this.titleBar.fontSizePref.setDefaultValue(DeviceSettings.getTitleFontSize(this.titleBar, this.titleBar.userName));
        this.titleBar.fontSizePref.setText(String.valueOf(DeviceSettings.getTitleFontSize(this.titleBar, this.titleBar.userName)));
        return false;
    }
}
