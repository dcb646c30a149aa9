package com.zallaren.bluetoothmanager;

import android.bluetooth.BluetoothDevice;

import java.util.HashMap;

/**
 * Process-wide device maps shared by the activities. pairedDevices entries are removed by device
 * name.
 */
public class DeviceRegistry {

    public static HashMap<String, BluetoothDevice> scannedDevices = new HashMap<String, BluetoothDevice>();

    public static HashMap<String, BluetoothDevice> pairedDevices = new HashMap<String, BluetoothDevice>();

}
