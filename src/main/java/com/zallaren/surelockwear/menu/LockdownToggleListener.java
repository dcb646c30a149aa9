/*
 * Preference change handler that stores the OTA-disable flag, sends it to the agent service and
 * sets otaPref to match. Both branches run the same steps with the flag.
 */
package com.zallaren.surelockwear.menu;

import android.os.RemoteException;
import android.preference.Preference;

import com.zallaren.common.tool.FileLogger;
import com.zallaren.surelockwear.SureLockApplication;
import com.zallaren.surelockwear.SureLockSettings;

class LockdownToggleListener implements Preference.OnPreferenceChangeListener {

    final SamsungSettings settings;

    LockdownToggleListener(SamsungSettings settings)
    {
        this.settings = settings;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object obj)
    {
        boolean flag = (Boolean) obj;
        try
        {
            if (flag)
            {
                SureLockSettings.setDisableota(flag);
                try
                {
                    SureLockApplication.getAgentService(settings).applyOta(flag);
                }
                catch (RemoteException remoteexception)
                {
                    // The local value is already stored, so a failed agent call leaves the two out
                    // of step. The trace goes to printStackTrace, not to FileLogger.
                    remoteexception.printStackTrace();
                }
            } else
            {
                SureLockSettings.setDisableota(flag);
                try
                {
                    SureLockApplication.getAgentService(settings).applyOta(flag);
                }
                catch (RemoteException remoteexception)
                {
                    remoteexception.printStackTrace();
                }
            }
            settings.otaPref.setChecked(flag);
        }
        catch (SecurityException securityexception)
        {
            FileLogger.logException(securityexception);
        }
        // Returning flag accepts a switch to true and rejects a switch to false, although otaPref
        // was set to flag in both cases.
        return flag;
    }
}
