/*
 * Turns the Saturday restart on or off by passing the parsed boolean and Calendar.SATURDAY to
 * setDayRestart on the scheduled restart screen.
 */
package com.zallaren.common.ui;

import android.preference.Preference;

import java.util.Calendar;

class ScheduledRestartToggleListener7 implements Preference.OnPreferenceChangeListener {
	final ScheduledRestartSettings settings;

	ScheduledRestartToggleListener7(ScheduledRestartSettings settings) {
		this.settings = settings;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		// Parses the string form of newValue, so anything other than "true", in any case, counts
		// as off.
		boolean newValueBool = Boolean.parseBoolean(newValue.toString());
		settings.setDayRestart(newValueBool, Calendar.SATURDAY);
		return true;
	}
}
