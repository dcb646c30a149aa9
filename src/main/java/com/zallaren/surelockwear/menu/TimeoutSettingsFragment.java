/*
 * Preference fragment that loads the prevent_suspend XML as its screen and registers it for
 * indexing with PreferenceActivityWithToolbar.instance under its key. If loading or indexing
 * throws, the exception is printed and swallowed.
 */
package com.zallaren.surelockwear.menu;

import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;

import com.zallaren.common.ui.PreferenceActivityWithToolbar;
import com.zallaren.surelockwear.R;

public class TimeoutSettingsFragment extends  PreferenceFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try{
            addPreferencesFromResource(R.xml.prevent_suspend);
            PreferenceScreen pref = getPreferenceScreen();
            PreferenceActivityWithToolbar.instance.indexPreferences(pref, "com.zallaren.surelockwear.menu.TimeoutSettings");

        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
