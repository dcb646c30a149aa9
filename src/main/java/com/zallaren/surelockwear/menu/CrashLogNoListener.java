/*
 * Handles the No button of the crash-log consent dialog by turning automatic crash reporting off
 * and unchecking its switch.
 */
package com.zallaren.surelockwear.menu;

import android.content.DialogInterface;

import com.zallaren.surelockwear.SureLockSettings;

class CrashLogNoListener implements DialogInterface.OnClickListener {
    final CrashLogToggleListener parent;
    final boolean enabled;

    CrashLogNoListener(CrashLogToggleListener parent, boolean enabled) {
        this.parent = parent;
        this.enabled = enabled;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The toggle only builds this listener with enabled true, so !enabled stores false, which
        // matches the unchecked box set next.
        SureLockSettings.instance.setAutoReportCrashLog(!enabled);
        parent.settings.autoReportCrashLogPreference.setChecked(false);
    }
}
