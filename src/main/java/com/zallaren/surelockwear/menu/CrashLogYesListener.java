/*
 * Handles the Yes button of the crash-log consent dialog by saving the enabled state it was built
 * with, which the toggle always passes as true.
 */
package com.zallaren.surelockwear.menu;

import android.content.DialogInterface;

import com.zallaren.surelockwear.SureLockSettings;

class CrashLogYesListener implements DialogInterface.OnClickListener {
    final CrashLogToggleListener parent;
    final boolean enabled;

    CrashLogYesListener(CrashLogToggleListener parent, boolean enabled) {
        this.parent = parent;
        this.enabled = enabled;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SureLockSettings.instance.setAutoReportCrashLog(enabled);
    }
}
