/*
 * Closes the single-app mode delay dialog if one has been created; otherwise the click does
 * nothing.
 */
package com.zallaren.surelockwear.menu;

import android.view.View;

class DismissDialogListener implements android.view.View.OnClickListener
{
final SingleAppMode mode;
    
    DismissDialogListener(SingleAppMode singleAppMode)
    {
        this.mode = singleAppMode;
    }

    public void onClick( View v )
    { 
        if(mode.delayDialog!=null)
        mode.delayDialog.dismiss(); 
        
    }
}
