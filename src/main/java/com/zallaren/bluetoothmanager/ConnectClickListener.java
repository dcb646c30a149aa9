/*
 * When a listed device preference is clicked, starts a connection attempt through
 * BluetoothActivity.connectDevice and returns true to mark the click as handled.
 */
package com.zallaren.bluetoothmanager;

import android.bluetooth.BluetoothDevice;
import android.preference.Preference;

class ConnectClickListener implements Preference.OnPreferenceClickListener {

	final BluetoothActivity activity;
	final BluetoothDevice device;
	ConnectClickListener(BluetoothActivity instance, BluetoothDevice device) {
		this.activity = instance;
		this.device = device;
	}
	@Override
	public boolean onPreferenceClick(Preference preference) {
	
		BluetoothActivity.connectDevice(device);
		
		return true;
	}
  
}
