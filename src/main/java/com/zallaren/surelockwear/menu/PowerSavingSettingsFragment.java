/*
 * Preference fragment that inflates the powersavingsettings XML into its screen and indexes that
 * screen through the shared toolbar activity under a fixed key. Exceptions thrown during loading
 * or indexing are caught and printed only.
 */
package com.zallaren.surelockwear.menu;

import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;

import com.zallaren.common.ui.PreferenceActivityWithToolbar;
import com.zallaren.surelockwear.R;

public class PowerSavingSettingsFragment extends  PreferenceFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try{
            addPreferencesFromResource(R.xml.powersavingsettings);
            PreferenceScreen pref = getPreferenceScreen();
            PreferenceActivityWithToolbar.instance.indexPreferences(pref, "com.zallaren.surelockwear.menu.PowerSavingSettings");

        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
