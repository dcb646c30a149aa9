/*
 * Preference fragment that loads the driversafetysettings XML into its screen and registers that
 * screen with PreferenceActivityWithToolbar.instance for indexing under its key. An exception
 * anywhere here, such as an unset instance, is only printed.
 */
package com.zallaren.surelockwear.menu;

import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;

import com.zallaren.common.ui.PreferenceActivityWithToolbar;
import com.zallaren.surelockwear.R;

public class DriverSafetySettingsFragment extends  PreferenceFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try{
            addPreferencesFromResource(R.xml.driversafetysettings);
            PreferenceScreen pref = getPreferenceScreen();
            PreferenceActivityWithToolbar.instance.indexPreferences(pref, "com.zallaren.surelockwear.menu.SureLockDriverSettings");

        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
