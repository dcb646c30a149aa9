/*
 * Re-runs the binding of the change-password dialog views on click, with no license check, unlike
 * the two protected-dialog listeners.
 */
package com.zallaren.surelockwear.menu;

import android.view.View;

class RefreshClickListener implements android.view.View.OnClickListener
{
final SurelockSettings settings;
    
    RefreshClickListener(SurelockSettings surelockSettings)
    {
        this.settings = surelockSettings;
    }

    @Override
    public void onClick( View v )
    {           
        settings.bindPasswordDialogViews(settings.changePasswordDialog) ;
    }
}
