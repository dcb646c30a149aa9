/*
 * Opens SingleAppMode's delay dialog when the preference is clicked, logging any exception through
 * FileLogger instead of letting it escape.
 */
package com.zallaren.surelockwear.menu;

import android.preference.Preference;

import com.zallaren.common.tool.FileLogger;

class SamTimeDelayClickListener implements Preference.OnPreferenceClickListener {
    private final SingleAppMode mode;

    SamTimeDelayClickListener(SingleAppMode mode1) {
        this.mode = mode1;
    }

    public boolean onPreferenceClick(Preference preference) {
        try {
            // The dialog opens only when none exists yet or the existing one is hidden, so
            // repeated taps don't stack dialogs.
            if (this.mode.delayDialog == null) {
                this.mode.showDelayDialog(preference);
            } else if (!this.mode.delayDialog.isShowing()) {
                this.mode.showDelayDialog(preference);
            }
        } catch (Exception e) {
            FileLogger.logMessage("Caught Exception in opening SAM Time Delay Dialog" + e);
        }
        return false;
    }
}
