/*
 * Preference fragment that inflates the surelocksettings XML into its screen and hands that screen
 * to the shared toolbar activity's index under a fixed key. An exception in either step, such as
 * an unset instance, is caught and only printed.
 */
package com.zallaren.surelockwear.menu;

import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;

import com.zallaren.common.ui.PreferenceActivityWithToolbar;
import com.zallaren.surelockwear.R;

public class SurelockSettingsFragment extends PreferenceFragment {

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            try{
                addPreferencesFromResource(R.xml.surelocksettings);
                PreferenceScreen pref = getPreferenceScreen();
                PreferenceActivityWithToolbar.instance.indexPreferences(pref,"com.zallaren.surelockwear.menu.SurelockSettings");
            }catch (Exception e){
                e.printStackTrace();
            }
        }

}
