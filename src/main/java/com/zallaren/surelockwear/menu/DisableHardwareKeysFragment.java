/*
 * Preference fragment that fills its screen from the disable_hardware_keys XML only when the
 * CommonUtils installed-agent check passes for the host activity. It then indexes that screen
 * under its key with the shared toolbar activity; if the check fails, the fragment stays empty.
 * Setup exceptions are printed and swallowed.
 */
package com.zallaren.surelockwear.menu;

import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;

import com.zallaren.common.tool.CommonUtils;
import com.zallaren.common.ui.PreferenceActivityWithToolbar;
import com.zallaren.surelockwear.R;

public class DisableHardwareKeysFragment extends  PreferenceFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            if (CommonUtils.isOldKyoceraAgentInstalled(getActivity()) ) {
                addPreferencesFromResource(R.xml.disable_hardware_keys);
                PreferenceScreen pref = getPreferenceScreen();
                PreferenceActivityWithToolbar.instance.indexPreferences(pref, "com.zallaren.surelockwear.menu.DisableHardwareKeys");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
