/*
 * Opens the change-password dialog when its preference is tapped, unless that dialog exists and is
 * already showing, so repeated taps do not stack dialogs.
 */
package com.zallaren.surelockwear.menu;

import android.preference.Preference;

import com.zallaren.common.tool.FileLogger;

class ChangePasswordPreferenceListener implements Preference.OnPreferenceClickListener
{
final SurelockSettings settings;
    
    ChangePasswordPreferenceListener(SurelockSettings surelockSettings)
    {
        this.settings = surelockSettings;
    }

    @Override
    public synchronized boolean onPreferenceClick( Preference preference )
    {
        try{ 
            // A dialog not yet created and one that is hidden both lead to the same call; a
            // failure is only logged as text.
            if(settings.changePasswordDialog==null)
            {
                settings.showChangePasswordDialog(preference);
            }
            else if(!settings.changePasswordDialog.isShowing())
            {
                settings.showChangePasswordDialog(preference);           
            }
        }
        catch(Exception e)
        {
            FileLogger.logMessage("Caught Exception in Opening Change Password Dialog"+e);
        }
        
        FileLogger.logMessage("Clicked change password....");
        // Returning false leaves the click open to the framework's own handling.
        return false;
    }
}
