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
        
        // Clears customDisabled and reloads this user's items before the pending size and icon
        // requests are applied.
        SurelockSettings.customDisabled = false;
        SureLockHelper.refreshItems(settings, settings.userName);

        settings.onIconSizeChosen(SurelockSettings.pendingSizeRequest);
        settings.onWallpaperChosen(SurelockSettings.pendingIconRequest);       
        
    }
    
};
