/*
 * Preference fragment that loads the analyticssettings XML and passes the screen to
 * PreferenceActivityWithToolbar.instance for indexing under its key. Any failure, including an
 * unset instance, is printed and otherwise ignored.
 */
package com.zallaren.surelockwear.menu;

import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;

import com.zallaren.common.ui.PreferenceActivityWithToolbar;
import com.zallaren.surelockwear.R;

public class AnalyticsSettingsFragment extends PreferenceFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try{
            addPreferencesFromResource(R.xml.analyticssettings);
            PreferenceScreen pref = getPreferenceScreen();
            PreferenceActivityWithToolbar.instance.indexPreferences(pref, "com.zallaren.surelockwear.menu.AnalyticsSettings");

        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
