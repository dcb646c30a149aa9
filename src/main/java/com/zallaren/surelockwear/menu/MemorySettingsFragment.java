/*
 * Preference fragment that inflates the memorysettings XML and passes the screen to
 * PreferenceActivityWithToolbar.instance for indexing under its key. Any exception, such as an
 * unset instance, ends setup with a printed stack trace.
 */
package com.zallaren.surelockwear.menu;

import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;

import com.zallaren.common.ui.PreferenceActivityWithToolbar;
import com.zallaren.surelockwear.R;

public class MemorySettingsFragment extends  PreferenceFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try{
            addPreferencesFromResource(R.xml.memorysettings);
            PreferenceScreen pref = getPreferenceScreen();
            PreferenceActivityWithToolbar.instance.indexPreferences(pref, "com.zallaren.surelockwear.menu.MemorySettings");

        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
