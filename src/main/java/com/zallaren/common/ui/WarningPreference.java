package com.zallaren.common.ui;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceScreen;

import com.zallaren.common.R;

/**
 * The device warnings screen (reached from the settings search): developer options left on,
 * a security bypass to disable, automatic app updates, and Done.
 */
public class WarningPreference extends PreferenceActivityWithToolbar {
	PreferenceScreen preferenceScreen;
	Preference securityBypassPref;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.warning_preference);
		preferenceScreen = getPreferenceScreen();
		securityBypassPref = findPreference("securityBypass");
		securityBypassPref.setOnPreferenceClickListener(new WarningApplyListener(this));
		findPreference("developerOptions").setOnPreferenceClickListener(new WarningClickListener(this));
		findPreference("autoUpdate").setOnPreferenceClickListener(new AutoUpdateWarningListener(this));
		findPreference("back").setOnPreferenceClickListener(new BackPressClickListener(this));
	}
}
