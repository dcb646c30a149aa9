/*
 * Preference change handler that stores the SD card disable flag, sends it to the agent service as
 * "newValue" under "disableSDcard", and then sets sdCardPref itself. Both branches do the same
 * steps with the new value.
 */
package com.zallaren.surelockwear.menu;

import android.os.Bundle;
import android.preference.Preference;

import com.zallaren.common.tool.FileLogger;
import com.zallaren.surelockwear.SureLockApplication;
import com.zallaren.surelockwear.SureLockSettings;

class SdCardToggleListener implements Preference.OnPreferenceChangeListener {

    final SamsungSettings settings;

    SdCardToggleListener(SamsungSettings settings)
    {
        this.settings = settings;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object obj)
    {
        boolean newValue = (Boolean) obj;
        if (newValue)
        {
            SureLockSettings.setDisableSDcard(newValue);
            try
            {
                Bundle bundle = new Bundle();
                bundle.putBoolean("newValue", newValue);
                // Any Throwable from the agent call is logged and ignored; the local flag has
                // already been written.
                SureLockApplication.getAgentService(SureLockSettings.instance.context).applySetting("disableSDcard", bundle, new Bundle());
            }
            catch (Throwable throwable)
            {
                FileLogger.logException(throwable);
            }
        } else
        {
            SureLockSettings.setDisableSDcard(newValue);
            try
            {
                Bundle bundle1 = new Bundle();
                bundle1.putBoolean("newValue", newValue);
                SureLockApplication.getAgentService(SureLockSettings.instance.context).applySetting("disableSDcard", bundle1, new Bundle());
            }
            catch (Throwable throwable1)
            {
                FileLogger.logException(throwable1);
            }
        }
        settings.sdCardPref.setChecked(newValue);
        // False stops the framework from saving the change, so the checked state comes only from
        // the setChecked call above.
        return false;
    }
}
