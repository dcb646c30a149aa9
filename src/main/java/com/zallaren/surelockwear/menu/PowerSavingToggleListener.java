/*
 * Applies the power saving switch. It stores the new value, then sets each brightness entry on the
 * power saving screen either to its normal summary or to the enablePowerSaving hint. Last, it has
 * the home screen update its battery monitor.
 */
package com.zallaren.surelockwear.menu;

import android.os.Build;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;

import com.zallaren.surelockwear.HomeScreen;
import com.zallaren.surelockwear.R;
import com.zallaren.surelockwear.SureLockSettings;

/**
 * The Class PowerSavingToggleListener.
 */
class PowerSavingToggleListener implements OnPreferenceChangeListener {
	final PowerSavingSettings settings;

	PowerSavingToggleListener(PowerSavingSettings settings) {
		this.settings = settings;
	}

	@Override
	public synchronized boolean onPreferenceChange(Preference paramPreference, Object newValue) {

		SureLockSettings.setEnablePowerSaving(Boolean.parseBoolean(newValue.toString()));

		// Reads the stored setting back rather than the parsed value, so the branch follows what
		// was actually saved.
		if (SureLockSettings.isEnablePowerSaving()) {

			// When isAppLocked is true, the inactive brightness entry is disabled and gets its own
			// summary; turning power saving off later only changes its summary and does not enable
			// it again.
			if (SureLockSettings.appConfig.isAppLocked()) { // Check Touch input
															// is Disabled
				settings.inactiveBrightness.setEnabled(false);
				settings.inactiveBrightness.setSummary(R.string.disable_touch_input_unchecked);

			} else {

				settings.inactiveBrightness.setSummary(R.string.inactiveBrightness);
			}

			// brightnessChangeOnSureLockOnly is touched only on API levels ICE_CREAM_SANDWICH
			// through KITKAT_WATCH, in both branches.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH
					&& Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT_WATCH) {
				settings.brightnessChangeOnSureLockOnly
						.setSummary(R.string.brightnessChangeOnSureLockOnly);
			}

			settings.defaultBrightness.setSummary(R.string.defaultBrightness);

			settings.brightnessOnBattery.setSummary(R.string.brightnessOnBattery);
		} else {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH
					&& Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT_WATCH) {

				settings.brightnessChangeOnSureLockOnly.setSummary(R.string.enablePowerSaving);
			}

			settings.defaultBrightness.setSummary(R.string.enablePowerSaving);

			settings.inactiveBrightness.setSummary(R.string.enablePowerSaving);

			settings.brightnessOnBattery.setSummary(R.string.enablePowerSaving);
		}

		HomeScreen.updateBatteryMonitor();

		// The change is always accepted, whichever branch ran.
		return true;
	}

}
