/*
 * When the dialog is cancelled, syncs the single-app mode preference with the multi-user setting:
 * it is disabled while multi-user mode is on, and its summary shows the matching explanation text,
 * so the enabled state and the summary never disagree.
 */
package com.zallaren.surelockwear.menu;

import android.content.DialogInterface;

import com.zallaren.surelockwear.R;
import com.zallaren.surelockwear.SureLockSettings;

class MultiUserCancelListener implements DialogInterface.OnCancelListener
{
final SurelockSettings settings;
    
    MultiUserCancelListener(SurelockSettings surelockSettings)
    {
        this.settings = surelockSettings;
    }

    @Override
    public void onCancel( DialogInterface dialog )
    {
        boolean isMultiUserModeActive = SureLockSettings.appConfig.isMultiUserMode();    
        settings.singleAppModePref.setEnabled(!isMultiUserModeActive);
        if(isMultiUserModeActive)
        {               
            settings.singleAppModePref.setSummary(R.string.disableMultiUserModeForUsingSingleApp);
        }
        else
        {               
            settings.singleAppModePref.setSummary(R.string.enableSPMInfo);
        }  
    }
}
