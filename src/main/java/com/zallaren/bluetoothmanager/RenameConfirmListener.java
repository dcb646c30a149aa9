/*
 * Saves the text typed in the rename dialog under the device address and shows it as the summary
 * of the screen's name preference.
 */
package com.zallaren.bluetoothmanager;

import android.content.DialogInterface;
import android.widget.EditText;

import com.zallaren.bluetoothmanager.storage.SharedPrefs;

class RenameConfirmListener implements DialogInterface.OnClickListener {
	final EditText input;
	final RenameClickListener renameListener;

	RenameConfirmListener(RenameClickListener renameClickListener, EditText name) {
		this.renameListener = renameClickListener;
		this.input = name;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		String name = input.getText().toString();
		renameListener.activity.deviceNamePref.setSummary(name);
		// An empty entry is stored as empty, so later lookups fall back to the device's own name.
		SharedPrefs.savePreference(PairedBluetootDevice.device.getAddress(),name,renameListener.activity);
	}
}
