/*
 * Rebinds the change-password dialog's views on click; with a valid license and no trial it does
 * only that, otherwise it first shows managed dialog 14 through the deprecated showDialog call.
 */
package com.zallaren.surelockwear.menu;

import android.view.View;

import com.zallaren.surelockwear.common.LicenseManager;

class ProtectedDialogClickListener implements android.view.View.OnClickListener
{
final SurelockSettings settings;
    
    ProtectedDialogClickListener(SurelockSettings surelockSettings)
    {
        this.settings = surelockSettings;
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onClick( View v )
    {
        if(LicenseManager.isLicenseValid() && !settings.trialVersion)
        {
            settings.bindPasswordDialogViews(settings.changePasswordDialog) ;
        }
        else
        {
            settings.showDialog( 14 );
            settings.bindPasswordDialogViews( settings.changePasswordDialog );
        }
        
    }
}
