/*
 * Writes the MDM notification switch of NotifyOnExit into DeviceSettings as soon as it changes. It
 * always accepts the new value so the preference shows it.
 */
package com.zallaren.common.ui;

import android.preference.Preference;

import com.zallaren.common.tool.DeviceSettings;

class NotifyOnExitChangeListener implements Preference.OnPreferenceChangeListener {

    final NotifyOnExit notifyOnExit;

    NotifyOnExitChangeListener(NotifyOnExit notifyOnExit) {
        this.notifyOnExit = notifyOnExit;
    }

    public boolean onPreferenceChange(Preference preference, Object newValue) {
        DeviceSettings.setNotifyThroughMdm(Boolean.parseBoolean(newValue.toString()));
        return true;
    }
}
