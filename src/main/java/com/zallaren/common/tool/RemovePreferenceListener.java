package com.zallaren.common.tool;

import android.content.DialogInterface;
import android.preference.Preference;
import android.preference.PreferenceScreen;

/** "Disable now" of CommonUtils.showDisablePrompt: takes the preference off its screen. */
class RemovePreferenceListener implements DialogInterface.OnClickListener {
	final PreferenceScreen screen;
	final Preference preference;

	RemovePreferenceListener(PreferenceScreen screen, Preference preference) {
		this.screen = screen;
		this.preference = preference;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		screen.removePreference(preference);
	}
}
