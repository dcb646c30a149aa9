/*
 * Handles the single-app-mode switch on the SingleAppMode screen. Turning it on needs a non-null
 * intent from SureLockHelper.getSingleLaunchIntent; without one, a warning is shown in dialog 18,
 * the stored mode is set off, and false keeps the switch off. A successful enable shows the
 * warning text with $TAPS$ filled in, stores the mode as on, and enables run-once with the value
 * 1. Turning it off clears both settings and disables the run-once preference.
 */
package com.zallaren.surelockwear.menu;

import android.preference.Preference;

import com.zallaren.surelockwear.DeviceSettings;
import com.zallaren.surelockwear.HomeScreen;
import com.zallaren.surelockwear.R;
import com.zallaren.surelockwear.SureLockSettings;
import com.zallaren.surelockwear.common.LicenseManager;
import com.zallaren.surelockwear.common.SureLockHelper;

class SamEnableChangeListener implements Preference.OnPreferenceChangeListener {
    final SingleAppMode mode;

    SamEnableChangeListener(SingleAppMode mode1) {
        this.mode = mode1;
    }

    /**
     * synchronized on this listener, so overlapping calls on one instance run one after another.
     */
    public synchronized boolean onPreferenceChange(Preference preference, Object newValue) {
        boolean result = false;
        // newValue must be non-null, since toString is called on it; only text equal to "true",
        // ignoring case, enables the mode.
        boolean enabled = Boolean.parseBoolean(newValue.toString());
        // Any pending HomeScreen grid refresh runs first, before LicenseManager.activeItems is
        // checked below.
        if (HomeScreen.needsRefresh) {
            HomeScreen.refreshGrid();
        }

        if (enabled) {
            if (SureLockHelper.getSingleLaunchIntent(LicenseManager.activeItems) == null) {
                SingleAppMode.warningMessage = this.mode.getResources().getString(R.string.sam_disabled3);
                this.mode.showDialog(18);
                DeviceSettings.setSingleAppMode(this.mode, this.mode.userName, false);
                return result;
            }

            // This early branch runs only when system dialogs are not suppressed and no reboot is
            // required. It builds the warning from the rebootMessage already held, without
            // choosing a new one.
            if (!DeviceSettings.isSuppressSystemDialogs(this.mode.getApplicationContext(), this.mode.userName)) {
                if (!SureLockSettings.isRebootRequired()) {
                    SingleAppMode.warningMessage =
                            this.mode.getResources().getString(R.string.singleAppModeWarning)
                                    .concat("\n" + this.mode.rebootMessage)
                                    .replace("$TAPS$", String.valueOf(SureLockSettings.getEnterSettingsNumTaps()));
                    this.mode.showDialog(18);
                    DeviceSettings.setSingleAppMode(this.mode, this.mode.userName, true);
                    this.mode.runOncePreference.setEnabled(true);
                    this.mode.runOncePreference.setChecked(true);
                    DeviceSettings.setRunOnce(this.mode, this.mode.userName, 1);
                    return true;
                }
            }

            // On the other paths, rebootMessage is chosen from the Android version check first, so
            // the warning built next contains the matching reboot text.
            if (SureLockHelper.isAndroidVersionSupported()) {
                this.mode.rebootMessage = this.mode.getString(R.string.rebootToast_kitkat);
            } else {
                this.mode.rebootMessage = this.mode.getString(R.string.rebootToast);
            }

            // String.replace swaps every $TAPS$; with a tap count of 5, each one becomes "5".
            SingleAppMode.warningMessage =
                    this.mode.getResources().getString(R.string.singleAppModeWarning)
                            .concat("\n" + this.mode.rebootMessage)
                            .replace("$TAPS$", String.valueOf(SureLockSettings.getEnterSettingsNumTaps()));
            this.mode.showDialog(18);
            DeviceSettings.setSingleAppMode(this.mode, this.mode.userName, true);
            this.mode.runOncePreference.setEnabled(true);
            this.mode.runOncePreference.setChecked(true);
            DeviceSettings.setRunOnce(this.mode, this.mode.userName, 1);
        } else {
            // Disabling runs no checks: the mode is stored off, and run-once is unchecked,
            // disabled, given its disabled summary and stored as 0.
            DeviceSettings.setSingleAppMode(this.mode, this.mode.userName, false);
            this.mode.runOncePreference.setEnabled(false);
            this.mode.runOncePreference.setChecked(false);
            this.mode.runOncePreference.setSummary(R.string.runOnceSummaryDisabled);
            DeviceSettings.setRunOnce(this.mode, this.mode.userName, 0);
        }

        // Both the full enable path and the disable path reach this line, so both report the
        // change as accepted.
        result = true;
        return result;
    }
}
