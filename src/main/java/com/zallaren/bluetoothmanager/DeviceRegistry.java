package com.zallaren.bluetoothmanager;

import android.bluetooth.BluetoothDevice;

import java.util.HashMap;

/**
 * Process-wide device maps shared by the activities, keyed by device address.
 */
public class DeviceRegistry {

    public static HashMap<String, BluetoothDevice> discoveredDevices = new HashMap<String, BluetoothDevice>();

    public static HashMap<String, BluetoothDevice> pairedDevices = new HashMap<String, BluetoothDevice>();

}
