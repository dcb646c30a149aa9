/*
 * Preference fragment that inflates the screensaver_settings XML and passes its screen to the
 * shared toolbar activity for indexing under a fixed key. Any exception in this setup is caught
 * and printed.
 */
package com.zallaren.surelockwear.menu;

import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;

import com.zallaren.common.ui.PreferenceActivityWithToolbar;
import com.zallaren.surelockwear.R;

public class ScreensaverSettingsFragment extends  PreferenceFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try{
            addPreferencesFromResource(R.xml.screensaver_settings);
            PreferenceScreen pref = getPreferenceScreen();
            PreferenceActivityWithToolbar.instance.indexPreferences(pref, "com.zallaren.common.ui.ScreensaverSettings");

        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
