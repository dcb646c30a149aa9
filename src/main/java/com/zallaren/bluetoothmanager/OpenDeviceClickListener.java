/*
 * Opens the PairedBluetootDevice screen for the clicked device. The device reaches that screen
 * through a static field set by the constructor, and the intent carries no extras.
 */
package com.zallaren.bluetoothmanager;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.preference.Preference;

class OpenDeviceClickListener implements Preference.OnPreferenceClickListener {
	final BluetoothActivity activity;
	final BluetoothDevice device;
	
	OpenDeviceClickListener(BluetoothActivity instance, BluetoothDevice device) {
		this.activity = instance;
		this.device = device;
	}
	
	@Override
	public boolean onPreferenceClick(Preference preference) {
	try
	{
		// Stores the device in the static field read by the opened activity
		PairedBluetootDevice connectedDevice = new PairedBluetootDevice(device);
		Intent i = new Intent(BluetoothActivity.appContext,PairedBluetootDevice.class);
        activity.startActivity(i);
          }catch(Exception e)
	{
		e.printStackTrace();
	}
	// Returning false lets the preference's default click handling run as well.
	return false;
	}
}
