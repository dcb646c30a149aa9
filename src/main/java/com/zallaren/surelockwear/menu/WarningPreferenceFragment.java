/*
 * Preference fragment that inflates the warning_preference XML and indexes the resulting screen
 * through the shared toolbar activity under a fixed key. Any exception during this setup, such as
 * an unset instance, is caught and printed.
 */
package com.zallaren.surelockwear.menu;

import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;

import com.zallaren.common.ui.PreferenceActivityWithToolbar;
import com.zallaren.surelockwear.R;

public class WarningPreferenceFragment extends  PreferenceFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try{
            addPreferencesFromResource(R.xml.warning_preference);
            PreferenceScreen pref = getPreferenceScreen();
            PreferenceActivityWithToolbar.instance.indexPreferences(pref, "com.zallaren.common.ui.WarningPreference");

        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
