/*
 * Preference fragment that loads the phonesettingsmenu XML and hands the screen to
 * PreferenceActivityWithToolbar.instance for indexing under its key. A failure at either step,
 * such as an unset instance, is printed and swallowed.
 */
package com.zallaren.surelockwear.menu;

import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;

import com.zallaren.common.ui.PreferenceActivityWithToolbar;
import com.zallaren.surelockwear.R;

public class PhoneSettingsMenuFragment extends  PreferenceFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try{
            addPreferencesFromResource(R.xml.phonesettingsmenu);
            PreferenceScreen pref = getPreferenceScreen();
            PreferenceActivityWithToolbar.instance.indexPreferences(pref, "com.zallaren.surelockwear.menu.PhoneSettingsMenu");

        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
