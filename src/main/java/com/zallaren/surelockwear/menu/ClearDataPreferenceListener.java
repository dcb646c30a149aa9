/*
 * On click, disables this preference and the export preference, marks export as having no data,
 * then starts a background deletion.
 */
package com.zallaren.surelockwear.menu;

import android.preference.Preference;

import com.zallaren.surelockwear.R;

class ClearDataPreferenceListener implements Preference.OnPreferenceClickListener
{
    final AnalyticsSettings settings;

    ClearDataPreferenceListener(AnalyticsSettings analyticssettings)
    {
        settings = analyticssettings;
    }
    
    @Override
    public boolean onPreferenceClick(Preference preference)
    {
    	preference.setEnabled(false);
    	settings.exportAnalyticsPreference.setEnabled(false);
    	settings.exportAnalyticsPreference.setSummary(R.string.no_export_data);
        (new Thread(new ClearDataRunnable(this))).start();
        return false;
    }
}
