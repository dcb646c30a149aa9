/*
 * Opens the admin login activity when its preference is clicked, passing two flags that decide how
 * system dialogs and the power button are handled there.
 */
package com.zallaren.surelockwear.menu;

import android.content.Intent;
import android.preference.Preference;

import com.zallaren.common.ui.AdminLoginSecurity;
import com.zallaren.surelockwear.DeviceSettings;
import com.zallaren.surelockwear.SureLockSettings;

class AdminLoginLaunchListener implements Preference.OnPreferenceClickListener {
    final MiscSettings settings;

    AdminLoginLaunchListener(MiscSettings settings) {
        this.settings = settings;
    }

    @Override
    public boolean onPreferenceClick(final Preference preference) {
        Intent intent = new Intent(settings, AdminLoginSecurity.class);

        // When the per-user device setting suppresses system dialogs, both flags are forced on;
        // otherwise dialog suppression follows the global setting and the power-button flag stays
        // off.
        if (DeviceSettings.isSuppressSystemDialogs(SureLockSettings.instance.context, DeviceSettings.currentUser)) {
            intent.putExtra("SuppressSystemDialogs", true);
            intent.putExtra("suppress_power_button", true);
        } else {
            intent.putExtra("SuppressSystemDialogs", SureLockSettings.isSuppressSystemDialogs());
            intent.putExtra("suppress_power_button", false);

        }

        settings.startActivity(intent);

        return false;
    }
}
