/*
 * Removes the bond with the shown device and closes its screen.
 */
package com.zallaren.bluetoothmanager;

import android.preference.Preference;

import com.zallaren.bluetoothmanager.storage.SharedPrefs;

class UnpairClickListener implements Preference.OnPreferenceClickListener {

	final PairedBluetootDevice activity;

	UnpairClickListener(PairedBluetootDevice pairedBluetootDevice) {
		this.activity = pairedBluetootDevice;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {

		// The saved display name is reset to empty first, so if the device is paired again its own
		// name is shown.
		SharedPrefs.savePreference(PairedBluetootDevice.device.getAddress(),"",activity);
		activity.removeBond(PairedBluetootDevice.device);
		
		activity.finish();
		return false;
	}
}
