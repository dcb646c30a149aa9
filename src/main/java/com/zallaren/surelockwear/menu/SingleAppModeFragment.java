/*
 * Preference fragment that loads the singleappmode XML and indexes the screen through
 * PreferenceActivityWithToolbar.instance under its key. Setup failures, including an unset
 * instance, are printed and not rethrown.
 */
package com.zallaren.surelockwear.menu;

import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;

import com.zallaren.common.ui.PreferenceActivityWithToolbar;
import com.zallaren.surelockwear.R;

public class SingleAppModeFragment extends  PreferenceFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try{
            addPreferencesFromResource(R.xml.singleappmode);
            PreferenceScreen pref = getPreferenceScreen();
            PreferenceActivityWithToolbar.instance.indexPreferences(pref, "com.zallaren.surelockwear.menu.SingleAppMode");

        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
