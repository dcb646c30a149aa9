/*
 * Turns the Thursday restart on or off by passing the parsed boolean and Calendar.THURSDAY to
 * setDayRestart on the scheduled restart screen.
 */
package com.zallaren.common.ui;

import android.preference.Preference;

import java.util.Calendar;

class ScheduledRestartToggleListener5 implements Preference.OnPreferenceChangeListener {
	final ScheduledRestartSettings settings;

	ScheduledRestartToggleListener5(ScheduledRestartSettings settings) {
		this.settings = settings;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		// Parses the string form of newValue, so anything other than "true", in any case, counts
		// as off.
		boolean newValueBool = Boolean.parseBoolean(newValue.toString());
		settings.setDayRestart(newValueBool, Calendar.THURSDAY);
		return true;
	}
}
