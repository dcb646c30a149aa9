package com.zallaren.bluetoothmanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * BluetoothActivity's receiver for BluetoothAdapter.ACTION_STATE_CHANGED: shows or hides the
 * device lists as the adapter turns on or off.
 */
class CacheEntry extends BroadcastReceiver {

	private final BluetoothActivity activity;

	CacheEntry(BluetoothActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.updateBluetoothState();
	}
}
