/*
 * Receives the A2DP profile proxy that BluetoothActivity requests in onCreate and stores it in the
 * static a2dpProfile field, where refreshDeviceList reads the media connection state.
 */
package com.zallaren.bluetoothmanager;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothProfile;

class A2dpServiceListener implements BluetoothProfile.ServiceListener {
	final BluetoothActivity activity;
	A2dpServiceListener(BluetoothActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onServiceConnected(int profile, BluetoothProfile proxy) {
		if (profile == BluetoothProfile.A2DP)
		{
			BluetoothActivity.a2dpProfile = (BluetoothA2dp) proxy;
		}
		
	}

	@Override
	public void onServiceDisconnected(int profile) {
		
	}

}
