/*
 * A click on the preference shows the dialog returned by the scheduled restart screen's
 * getDelegate(), and returning true marks the click as handled.
 */
package com.zallaren.common.ui;

import android.preference.Preference;

class ScheduledRestartDialogOpenListener implements
		Preference.OnPreferenceClickListener {
	final ScheduledRestartSettings settings;

	ScheduledRestartDialogOpenListener(ScheduledRestartSettings settings) {
		this.settings = settings;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		settings.getDelegate().show();
		return true;
	}
}
