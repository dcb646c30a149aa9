/*
 * Stores the new Sunday state: in the analytics Sunday setting when days.analyticsEnabled is set,
 * and in the plain one otherwise. It always returns true.
 */
package com.zallaren.surelockwear.menu;

import android.preference.Preference;

import com.zallaren.surelockwear.SureLockSettings;

class WeekdayOneListener implements Preference.OnPreferenceChangeListener {
	final SelectDays days;

	WeekdayOneListener(SelectDays this$0) {
		super();
		days = this$0;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		// Any value whose text is not "true", ignoring case, gives false.
		boolean _isset = Boolean.parseBoolean(newValue.toString());
		if (days.analyticsEnabled)
			{SureLockSettings.setEnableAnalyticsSunday(_isset);}
		else
			{SureLockSettings.setEnableSunday(_isset);}
		return true;
	}

}
