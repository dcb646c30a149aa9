/*
 * Receives the headset profile proxy that BluetoothActivity requests in onCreate and stores it in
 * the static headsetProfile field, which refreshDeviceList uses to check phone audio.
 */
package com.zallaren.bluetoothmanager;

import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;

class HeadsetServiceListener implements BluetoothProfile.ServiceListener {
	final BluetoothActivity activity;
	HeadsetServiceListener(BluetoothActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onServiceConnected(int profile, BluetoothProfile proxy) {
		if (profile == BluetoothProfile.HEADSET)
		{
			BluetoothActivity.headsetProfile = (BluetoothHeadset) proxy;
		}
	}

	@Override
	public void onServiceDisconnected(int profile) {
		
	}

}
