package com.zallaren.enterpriseagent;

import android.preference.Preference;

/** "Back": closes the settings screen. */
final class SettingsFinishClickListener implements Preference.OnPreferenceClickListener {
    final EnterpriseAgentSettings settings;

    SettingsFinishClickListener(EnterpriseAgentSettings settings) {
        this.settings = settings;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        settings.finish();
        return true;
    }
}
