package com.zallaren.surelockwear.menu;

import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;

import com.zallaren.surelockwear.DeviceSettings;

/**
 * AnalyticsToggleListener - Enable or disable the Analytics Settings.
 */
class AnalyticsToggleListener implements OnPreferenceChangeListener {
	final AnalyticsSettings settings;

	/*
	 * 
	 * Define the constructor of this class to take the enclosing class
	 * as a parameter.
	 * 
	 */
	AnalyticsToggleListener(AnalyticsSettings analyticssettings)
	{
		settings = analyticssettings;
	}

	/**
	 * The flag is stored per user. Always returns true, so the preference keeps the new value.
	 */
	public boolean onPreferenceChange(Preference preference, Object obj)
	{
		boolean enable = Boolean.parseBoolean(obj.toString());
		DeviceSettings.setSurelockAnalytics(settings, settings.userName, enable);

		return true;
	}
}
