/*
 * On confirm, clears the skip-icon-reset flag, reloads the current user's items and applies the
 * icon size and alignment held in the static pending fields.
 */
package com.zallaren.surelockwear.menu;

import android.content.DialogInterface;

import com.zallaren.surelockwear.common.SureLockHelper;

class MultiUserConfirmListener implements DialogInterface.OnClickListener
{
final SurelockSettings settings;
    
    MultiUserConfirmListener(SurelockSettings surelockSettings)
    {
        this.settings = surelockSettings;
    }

    @Override
    public void onClick( DialogInterface dialog, int which )
    {
        
        // Cleared before the two apply calls; ResetConfirmListener2 sets the same flag to true
        // instead.
        SurelockSettings.skipIconReset = false;
        SureLockHelper.refreshItems(settings, settings.userName);

        settings.applyIconSize(SurelockSettings.pendingIconSize);
        settings.applyIconAlignment(SurelockSettings.pendingIconAlign);       
        
    }
    
};
