/*
 * Checks an edited recipient email before storing it for the current user: blank text, or text
 * without "@", only shows a toast. On success the address is read back from storage and used as
 * the preference's summary, default value and text.
 */
package com.zallaren.surelockwear.menu;

import android.preference.Preference;
import android.widget.Toast;

import com.zallaren.common.tool.CommonUtils;
import com.zallaren.surelockwear.DeviceSettings;

class EmailPreferenceChangeListener implements Preference.OnPreferenceChangeListener
{
    final AnalyticsSettings settings;

    EmailPreferenceChangeListener(AnalyticsSettings settings)
    {
        this.settings = settings;
    }

    public boolean onPreferenceChange(Preference preference, Object newValue)
    {
        String email = newValue.toString();
        if(!CommonUtils.isBlank(email)) {
            if(email.contains("@"))
            {
                DeviceSettings.setRecepientEmailAddress(settings, settings.userName, email);
                settings.exportMailPreference.setSummary(DeviceSettings.getRecepientEmailAddress(settings, settings.userName));
                settings.exportMailPreference.setDefaultValue(DeviceSettings.getRecepientEmailAddress(settings, settings.userName));
                settings.exportMailPreference.setText(DeviceSettings.getRecepientEmailAddress(settings, settings.userName));
            } else {
                Toast.makeText(settings, "Incorrect Email address", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(settings, "Email address cannot be empty", Toast.LENGTH_SHORT).show(); 
        }
        // Returning false always rejects the preference's own save; the new value reaches the
        // preference only through the setText call on the valid path.
        return false;
    }
}
