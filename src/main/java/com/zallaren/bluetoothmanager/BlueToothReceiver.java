/*
 * Reacts to system Bluetooth broadcasts by updating the address-keyed maps in DeviceRegistry and
 * the static state of BluetoothActivity. Found devices and bond changes move entries between
 * pairedDevices and discoveredDevices and then rebuild the visible list. Discovery start and
 * finish switch the progress bar, adapter state changes reconnect audio devices, and a pairing
 * request starts an AcceptThread.
 */
package com.zallaren.bluetoothmanager;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BlueToothReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			String action = intent.getAction();
			if (action != null) {
				if (BluetoothDevice.ACTION_FOUND.equals(action)) {
					try {
						BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
						// Devices that report no name are not stored, though the list is still
						// refreshed.
						if(device.getName()!=null)
							DeviceRegistry.pairedDevices.put(device.getAddress(), device);
						
						// instance stays null until BluetoothActivity.onCreate has run, so
						// broadcasts arriving earlier only fill the map.
						if(BluetoothActivity.instance!=null)
							BluetoothActivity.instance.refreshDeviceList();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				else if(BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action))
				{
					BluetoothActivity.setDiscovering(true);
				}
				else if(BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action))
				{
					BluetoothActivity.setDiscovering(false);
					
				}
				else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equalsIgnoreCase(action))
				{	
					BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
					// On BOND_BONDED the device moves from pairedDevices to discoveredDevices
					// under the same address, so refreshDeviceList then shows it in
					// pairedDevicesCategory with its stored-name title.
					if(intent.getExtras().getInt(BluetoothDevice.EXTRA_BOND_STATE)==BluetoothDevice.BOND_BONDED)
					{
						DeviceRegistry.pairedDevices.remove(device.getAddress());
						DeviceRegistry.discoveredDevices.put(device.getAddress(), device);
						BluetoothActivity.instance.refreshDeviceList();
					}
					else if(intent.getExtras().getInt(BluetoothDevice.EXTRA_BOND_STATE)==BluetoothDevice.BOND_NONE)
					{

						// Only addresses already in discoveredDevices trigger a removal and a
						// refresh; any other address is ignored.
						if(DeviceRegistry.discoveredDevices.containsKey(device.getAddress()))
						{
						DeviceRegistry.discoveredDevices.remove(device.getAddress());
						BluetoothActivity.instance.refreshDeviceList();
						}
					}
				}
				else if(BluetoothAdapter.ACTION_STATE_CHANGED.equalsIgnoreCase(action))
				{
					// When the adapter is on, each AUDIO_VIDEO device in discoveredDevices is
					// reconnected for each profile whose PairedBluetootDevice flag equals 1; other
					// device classes are skipped.
					if(BluetoothActivity.bluetoothAdapter!=null && BluetoothActivity.bluetoothAdapter.isEnabled())
					{	
						for(BluetoothDevice device:DeviceRegistry.discoveredDevices.values())
						{
							if(device.getBluetoothClass()!=null && device.getBluetoothClass().getMajorDeviceClass()==BluetoothClass.Device.Major.AUDIO_VIDEO)
							{
								if(PairedBluetootDevice.mediaProfileActive ==1)
								{
								PairedBluetootDevice.connectMedia(device);
								}
								if(PairedBluetootDevice.audioProfileActive==1)
								{
									PairedBluetootDevice.connectHeadset(device);
								}
							}
						}
					}
					
				}
				else if (BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED
						.equalsIgnoreCase(action)) {
				
				}
				else if(BluetoothDevice.ACTION_PAIRING_REQUEST.equalsIgnoreCase(action))
				{
					AcceptThread thread = new AcceptThread();
					thread.start();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
