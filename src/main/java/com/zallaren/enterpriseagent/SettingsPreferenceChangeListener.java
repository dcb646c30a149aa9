package com.zallaren.enterpriseagent;

import android.preference.Preference;

/** The admin check box: toggleAdminCheckBox flips the box itself, so the change is not applied twice. */
final class SettingsPreferenceChangeListener implements Preference.OnPreferenceChangeListener {
    final EnterpriseAgentSettings settings;

    SettingsPreferenceChangeListener(EnterpriseAgentSettings settings) {
        this.settings = settings;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        settings.toggleAdminCheckBox();
        return false;
    }
}
