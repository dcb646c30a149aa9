/*
 * Opens a dialog for entering a display name for the device held in PairedBluetootDevice.device.
 * The text field starts with the saved name, and the rename button passes the field to
 * RenameConfirmListener, which stores it; cancel closes the dialog without saving.
 */
package com.zallaren.bluetoothmanager;

import android.app.AlertDialog;
import android.preference.Preference;
import android.widget.EditText;

import com.zallaren.bluetoothmanager.storage.SharedPrefs;
import com.zallaren.resources.StringIds;

class RenameClickListener implements Preference.OnPreferenceClickListener {
	
	final PairedBluetootDevice activity;

	RenameClickListener(PairedBluetootDevice pairedBluetootDevice) {
		this.activity = pairedBluetootDevice;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		EditText input = new EditText(activity);
		String name = SharedPrefs.loadPreference(PairedBluetootDevice.device.getAddress(),"",activity);
		// A blank saved name falls back to the device's own name, the same rule refreshDeviceList
		// uses.
		if(name==null || name.trim().length()==0)
		{
			name = PairedBluetootDevice.device.getName();
		}
		
		input.setText(name);
		AlertDialog dialog = new AlertDialog.Builder(activity)
				.setTitle("Rename Phone")
				.setView(input)
				.setPositiveButton(StringIds.rename, new RenameConfirmListener(this,input))
				.setNegativeButton("cancel", null)
				.create();
		dialog.show();

		return false;
	}
}
