/*
 * Starts the notify-on-exit activity from the misc settings screen when its preference is clicked;
 * false is returned so the default click handling still runs.
 */
package com.zallaren.surelockwear.menu;

import android.content.Intent;
import android.preference.Preference;

import com.zallaren.common.ui.NotifyOnExit;

class NotifyOnExitLaunchListener implements Preference.OnPreferenceClickListener {
    final MiscSettings settings;

    NotifyOnExitLaunchListener(MiscSettings settings) {
        this.settings = settings;
    }

    @Override
    public boolean onPreferenceClick(final Preference preference) {
        Intent intent = new Intent(settings, NotifyOnExit.class);
        settings.startActivity(intent);
        return false;
    }
}
