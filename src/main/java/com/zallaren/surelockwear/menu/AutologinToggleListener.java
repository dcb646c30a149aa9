package com.zallaren.surelockwear.menu;

import android.preference.Preference;
import android.widget.Toast;

import com.zallaren.common.tool.CommonUtils;
import com.zallaren.surelockwear.DeviceSettings;
import com.zallaren.surelockwear.R;
import com.zallaren.surelockwear.SureLockSettings;

/**
 * Listener class for changes in Auto-Login bu the User.
 * 
 * 
 */
class AutologinToggleListener implements Preference.OnPreferenceChangeListener {

	final EditUserSettings screen;

	AutologinToggleListener(EditUserSettings screen) {
		this.screen = screen;
	}

	/**
	 * Listener for PreferenceChange event.
	 */
	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		// Auto-Login can only be enabled for a User without a password
		if (Boolean.parseBoolean(newValue.toString())) {
			// A user counts as having no password when the stored value equals the SHA-512 hex of
			// an empty string. Otherwise false keeps the toggle off.
			if (CommonUtils.sha512Hex("").equals(DeviceSettings.getPassword(screen,screen.userName))) {
				SureLockSettings.setAutologinUser(screen.userName);
				return true;
			} else {
				Toast.makeText(screen, R.string.autologinPasswordError, Toast.LENGTH_LONG).show();
				return false;
			}
		} else {
			// Turning the toggle off clears the auto-login user entirely, even if it named another
			// user.
			SureLockSettings.setAutologinUser("");
			return true;
		}
	}
}
