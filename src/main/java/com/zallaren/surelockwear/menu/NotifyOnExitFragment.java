/*
 * Preference fragment that inflates the notifyonexit XML and registers the resulting screen for
 * indexing through the shared toolbar activity under its key. Setup exceptions are caught and only
 * printed.
 */
package com.zallaren.surelockwear.menu;

import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;

import com.zallaren.common.ui.PreferenceActivityWithToolbar;
import com.zallaren.surelockwear.R;

public class NotifyOnExitFragment extends  PreferenceFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try{
            addPreferencesFromResource(R.xml.notifyonexit);
            PreferenceScreen pref = getPreferenceScreen();
            PreferenceActivityWithToolbar.instance.indexPreferences(pref, "com.zallaren.common.ui.NotifyOnExit");

        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
