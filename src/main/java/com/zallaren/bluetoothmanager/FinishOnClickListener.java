/*
 * Finishes the activity when a button of the unsupported-Bluetooth dialog is pressed, whichever
 * button it is.
 */
package com.zallaren.bluetoothmanager;

import android.content.DialogInterface;

class FinishOnClickListener implements DialogInterface.OnClickListener {
	final BluetoothActivity activity;
	
	FinishOnClickListener(BluetoothActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}  

}
