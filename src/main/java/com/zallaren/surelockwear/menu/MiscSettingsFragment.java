/*
 * Preference fragment that loads the miscsettings XML and indexes its screen with the shared
 * toolbar activity under a fixed key. If the instance is unset or loading fails, the exception is
 * printed and swallowed.
 */
package com.zallaren.surelockwear.menu;

import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;

import com.zallaren.common.ui.PreferenceActivityWithToolbar;
import com.zallaren.surelockwear.R;

public class MiscSettingsFragment extends  PreferenceFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try{
            addPreferencesFromResource(R.xml.miscsettings);
            PreferenceScreen pref = getPreferenceScreen();
            PreferenceActivityWithToolbar.instance.indexPreferences(pref, "com.zallaren.surelockwear.menu.MiscSettings");

        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
