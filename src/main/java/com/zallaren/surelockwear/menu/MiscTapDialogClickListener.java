/*
 * Opens the tap-count dialog on click, skipping it when one already exists and is showing, so
 * repeated clicks do not stack dialogs.
 */
package com.zallaren.surelockwear.menu;

import android.preference.Preference;

import com.zallaren.common.tool.FileLogger;

class MiscTapDialogClickListener implements Preference.OnPreferenceClickListener {
    final MiscTapSettings settings;

    MiscTapDialogClickListener(MiscTapSettings settings) {
        this.settings = settings;
    }

    @Override
    public boolean onPreferenceClick(final Preference preference) {

        // Any exception while opening is logged and swallowed, so the click still returns false.
        try {
            if (null == settings.tapDialog) {
                settings.showTapDialog(preference);
            } else if (!settings.tapDialog.isShowing()) {
                settings.showTapDialog(preference);
            }
        } catch (Exception ex) {
            FileLogger.logMessage("Caught Exception in Opening Misc Num Tap Dialog" + ex);
        }
        return false;
    }
}
