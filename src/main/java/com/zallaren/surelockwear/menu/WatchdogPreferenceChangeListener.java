/*
 * Allows the analytics preference to change only while the watchdog setting is on, then saves the
 * new value and refreshes summaries; otherwise it posts a status message and rejects the change.
 */
package com.zallaren.surelockwear.menu;

import android.preference.Preference;

import com.zallaren.surelockwear.DeviceSettings;
import com.zallaren.surelockwear.HomeScreen;

class WatchdogPreferenceChangeListener implements Preference.OnPreferenceChangeListener
{
    final AnalyticsSettings settings;

    WatchdogPreferenceChangeListener(AnalyticsSettings analyticssettings)
    {
        settings = analyticssettings;
    }
    
    @Override
    public boolean onPreferenceChange(Preference preference, Object obj)
    {
    	if (DeviceSettings.isWatchDog(settings,settings.userName))
        {
            // parseBoolean yields true only for "true" in any letter case, and any other value
            // saves false.
            boolean flag = Boolean.parseBoolean(obj.toString());
            DeviceSettings.setSurelockAnalytics(settings,settings.userName,flag);
            settings.refreshPreferenceSummaries();
            return true;
        } else
        {
            HomeScreen.postStatusMessage("Enable Watchdog Service to use this feature!");
            // Returning false keeps the preference at its previous value.
            return false;
        }
    }
}
