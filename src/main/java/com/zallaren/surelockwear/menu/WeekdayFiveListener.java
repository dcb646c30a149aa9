/*
 * Stores the new Thursday state: in the analytics Thursday setting when days.analyticsEnabled is
 * set, and in the plain one otherwise. It always returns true.
 */
package com.zallaren.surelockwear.menu;

import android.preference.Preference;

import com.zallaren.surelockwear.SureLockSettings;

class WeekdayFiveListener implements Preference.OnPreferenceChangeListener {
	final SelectDays days;

	WeekdayFiveListener(SelectDays this$0) {
		super();
		days = this$0;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		// Any value whose text is not "true", ignoring case, gives false.
		boolean _isset = Boolean.parseBoolean(newValue.toString());
		if (days.analyticsEnabled)
			{SureLockSettings.setEnableAnalyticsThursday(_isset);}
		else
			{SureLockSettings.setEnableThursday(_isset);}
		return true;
	}
	
}
