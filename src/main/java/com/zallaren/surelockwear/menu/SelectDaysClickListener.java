/*
 * Opens the SelectDays screen for the current user when the preference is clicked, passing
 * UserName and an Analytics extra of the string "true" and keeping it out of recents; returning
 * false leaves the click unhandled.
 */
package com.zallaren.surelockwear.menu;

import android.content.Intent;
import android.preference.Preference;

class SelectDaysClickListener implements Preference.OnPreferenceClickListener
{
    final AnalyticsSettings settings;

    SelectDaysClickListener(AnalyticsSettings settings)
    {
        this.settings = settings;
    }

    public boolean onPreferenceClick(Preference preference)
    {
        Intent intent = new Intent(settings.getApplicationContext(), SelectDays.class).addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS).
                        putExtra("UserName", settings.userName);
        intent.putExtra("Analytics", "true");
        settings.startActivity(intent);
        return false;
    }
}
