package com.zallaren.enterpriseagent;

import android.preference.Preference;

/** "Uninstall": shows the uninstall confirmation (dialog 1). */
final class SettingsDialogClickListener implements Preference.OnPreferenceClickListener {
    final EnterpriseAgentSettings settings;

    SettingsDialogClickListener(EnterpriseAgentSettings settings) {
        this.settings = settings;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        settings.showDialog(1);
        return true;
    }
}
