/*
 * Preference fragment that loads the keyinfo XML and hands the resulting screen to the shared
 * toolbar activity for indexing under its key. If loading or indexing throws, the stack trace is
 * printed and setup stops there.
 */
package com.zallaren.surelockwear.menu;

import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;

import com.zallaren.common.ui.PreferenceActivityWithToolbar;
import com.zallaren.surelockwear.R;

public class LicenseKeyInfoFragment extends  PreferenceFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try{
            addPreferencesFromResource(R.xml.keyinfo);
            PreferenceScreen pref = getPreferenceScreen();
            PreferenceActivityWithToolbar.instance.indexPreferences(pref, "com.zallaren.common.ui.LicenseKeyInfo");

        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
