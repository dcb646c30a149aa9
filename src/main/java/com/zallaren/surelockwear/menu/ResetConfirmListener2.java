/*
 * On confirm, sets the skip-icon-reset flag and reapplies the icon size and padding already stored
 * for the current user, rather than the pending values MultiUserConfirmListener applies.
 */
package com.zallaren.surelockwear.menu;

import android.content.DialogInterface;

import com.zallaren.surelockwear.DeviceSettings;

class ResetConfirmListener2 implements DialogInterface.OnClickListener
{
final SurelockSettings settings;
    
    ResetConfirmListener2(SurelockSettings surelockSettings)
    {
        this.settings = surelockSettings;
    }

    @Override
    public void onClick( DialogInterface dialog, int which )
    {
        SurelockSettings.skipIconReset = true;
        settings.applyIconSize(DeviceSettings.getHomeIconSizeClamped(settings, settings.userName));
        settings.applyIconAlignment(DeviceSettings.getIconPadding(settings, settings.userName));
        
    }
}
