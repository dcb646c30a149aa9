/*
 * Preference fragment that inflates the importexportsettings XML and indexes the screen through
 * the shared toolbar activity instance under its fixed key. Failures, including a missing
 * instance, are caught and printed without further handling.
 */
package com.zallaren.surelockwear.menu;

import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;

import com.zallaren.common.ui.PreferenceActivityWithToolbar;
import com.zallaren.surelockwear.R;

public class ImportExportSettingsFragment extends  PreferenceFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try{
            addPreferencesFromResource(R.xml.importexportsettings);
            PreferenceScreen pref = getPreferenceScreen();
            PreferenceActivityWithToolbar.instance.indexPreferences(pref, "com.zallaren.common.ui.ImportExportSettings");

        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
