/*
 * Dialog button handler that cancels its dialog, which also fires any cancel listener set on that
 * dialog.
 */
package com.zallaren.surelockwear.menu;

import android.content.DialogInterface;

class CancelClickListener implements  DialogInterface.OnClickListener
{
final SurelockSettings settings;
    
    CancelClickListener(SurelockSettings surelockSettings)
    {
        this.settings = surelockSettings;
    }

    @Override
    public void onClick( DialogInterface dialog, int which )
    {
        dialog.cancel();        
    }    
};
