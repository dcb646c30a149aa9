/*
 * Preference fragment that loads the mainmenu XML into its screen and registers the screen with
 * the shared toolbar activity's index under its key. Exceptions during this setup are printed and
 * otherwise ignored.
 */
package com.zallaren.surelockwear.menu;

import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;

import com.zallaren.common.ui.PreferenceActivityWithToolbar;
import com.zallaren.surelockwear.R;

public class MainMenuFragment extends  PreferenceFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try{
            addPreferencesFromResource(R.xml.mainmenu);
            PreferenceScreen pref = getPreferenceScreen();
            PreferenceActivityWithToolbar.instance.indexPreferences(pref, "com.zallaren.surelockwear.menu.MainMenu");

        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
