/*
 * Preference fragment that loads the scheduledrebootsettings XML and registers the resulting
 * screen with PreferenceActivityWithToolbar.instance under its key. If the instance is unset or
 * inflation fails, the stack trace is printed and nothing else happens.
 */
package com.zallaren.surelockwear.menu;

import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;

import com.zallaren.common.ui.PreferenceActivityWithToolbar;
import com.zallaren.surelockwear.R;

public class ScheduledRebootSettingsFragment extends  PreferenceFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try{
            addPreferencesFromResource(R.xml.scheduledrebootsettings);
            PreferenceScreen pref = getPreferenceScreen();
            PreferenceActivityWithToolbar.instance.indexPreferences(pref, "com.zallaren.common.ui.ScheduledRebootSettings");

        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
