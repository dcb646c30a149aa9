/*
 * Finishes the activity when the unsupported-Bluetooth dialog is cancelled, for example with the
 * back key.
 */
package com.zallaren.bluetoothmanager;

import android.content.DialogInterface;

class FinishOnCancelListener implements DialogInterface.OnCancelListener {
	final BluetoothActivity activity;
	
	FinishOnCancelListener(BluetoothActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.finish();
	}  

}
