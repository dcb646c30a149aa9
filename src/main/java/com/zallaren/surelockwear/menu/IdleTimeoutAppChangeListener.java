/*
 * Handles the choice of app for idle timeout, storing the chosen value first. When the value is
 * "none", it disables the app restart option and shows the default info summary. For any other
 * value, it enables restart and shows the app's label.
 */
package com.zallaren.surelockwear.menu;

import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;

import com.zallaren.common.tool.FileLogger;
import com.zallaren.surelockwear.R;
import com.zallaren.surelockwear.SureLockSettings;
import com.zallaren.surelockwear.common.SureLockHelper;

/**
 * IdleTimeoutAppChangeListener - Handle Idle Timeout App list .
 */

class IdleTimeoutAppChangeListener implements OnPreferenceChangeListener {
	final TimeoutSettings settings;

	IdleTimeoutAppChangeListener(TimeoutSettings timesettings) {
		settings = timesettings;
	}

	public boolean onPreferenceChange(Preference preference1, Object obj) {
		try {
			// The value is stored before the "none" test, so "none" itself is saved as the value.
			SureLockSettings.setIdleTimeoutApp(obj.toString());
			// If user selects none from app list, disable the app restart option
			if (obj.toString().equalsIgnoreCase("none")) {
				settings.appRestartPref.setEnabled(false);
				settings.idleAppPref.setSummary(settings.getResources().getString(R.string.idletimeout_app_info));
				return true;
			} 
			
			settings.appRestartPref.setEnabled(true);
			settings.idleAppPref.setSummary(SureLockHelper.getItemLabel(obj.toString()));
			return true;

		} catch (NumberFormatException nfe) {
			// Only a NumberFormatException from the helpers is caught; returning false makes the
			// preference keep its old value.
			FileLogger.logException(nfe);
			return false;
		}
	}
}
