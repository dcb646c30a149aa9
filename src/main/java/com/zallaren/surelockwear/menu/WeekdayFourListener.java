/*
 * Stores the new Wednesday state: in the analytics Wednesday setting when days.analyticsEnabled is
 * set, and in the plain one otherwise. It always returns true.
 */
package com.zallaren.surelockwear.menu;

import android.preference.Preference;

import com.zallaren.surelockwear.SureLockSettings;

class WeekdayFourListener implements Preference.OnPreferenceChangeListener {
	final SelectDays days;

	WeekdayFourListener(SelectDays this$0) {
		super();
		days = this$0;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		// Any value whose text is not "true", ignoring case, gives false.
		boolean _isset = Boolean.parseBoolean(newValue.toString());
		if (days.analyticsEnabled)
			{SureLockSettings.setEnableAnalyticsWednesday(_isset);}
		else
			{SureLockSettings.setEnableWednesday(_isset);}
		return true;
	}

}
