/*
 * Confirms the single-app-mode prompt: it marks the settings screen as changed and turns
 * single-app mode off for the current user, whichever way the checkbox was toggled.
 */
package com.zallaren.surelockwear.menu;

import android.content.DialogInterface;

import com.zallaren.surelockwear.DeviceSettings;

class SpmConfirmClickListener implements DialogInterface.OnClickListener
{
    final SpmCheckedChangeListener parent;

    SpmConfirmClickListener(SpmCheckedChangeListener parent)
    {
        this.parent = parent;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        parent.settings.settingsChanged = true;
        DeviceSettings.setSingleAppMode(parent.settings, parent.settings.userName, false);
    }
}
