/*
 * Preference fragment that inflates the logindiagnostics XML and indexes its screen through
 * PreferenceActivityWithToolbar.instance under a fixed key. An unset instance or any other setup
 * exception is caught and merely printed.
 */
package com.zallaren.surelockwear.menu;

import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;

import com.zallaren.common.ui.PreferenceActivityWithToolbar;
import com.zallaren.surelockwear.R;

public class LoginDiagnosticsFragment extends  PreferenceFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try{
            addPreferencesFromResource(R.xml.logindiagnostics);
            PreferenceScreen pref = getPreferenceScreen();
            PreferenceActivityWithToolbar.instance.indexPreferences(pref, "com.zallaren.common.ui.AdminLoginSecurity");

        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
