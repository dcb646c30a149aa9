/*
 * Preference fragment that inflates the advimpexpsettings XML and registers the resulting screen
 * with the shared toolbar activity's index under its fixed key. If that shared instance is unset,
 * the resulting exception is caught and only printed.
 */
package com.zallaren.surelockwear.menu;

import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;

import com.zallaren.common.ui.PreferenceActivityWithToolbar;
import com.zallaren.surelockwear.R;

public class AdvImpExpSettingsFragment extends  PreferenceFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try{
            addPreferencesFromResource(R.xml.advimpexpsettings);
            PreferenceScreen pref = getPreferenceScreen();
            PreferenceActivityWithToolbar.instance.indexPreferences(pref, "com.zallaren.common.ui.AdvImpExpSettings");

        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
