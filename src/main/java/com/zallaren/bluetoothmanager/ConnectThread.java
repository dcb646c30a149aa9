/*
 * Starts an outgoing RFCOMM connection to one device on the shared service UUID. run creates the
 * socket, asks the device to bond through the hidden createBond method, then hands the blocking
 * connect to a second background thread, so run itself returns without waiting. Failures while
 * creating the socket or bonding close any socket already made.
 */
package com.zallaren.bluetoothmanager;

import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;

public class ConnectThread extends Thread {
    private BluetoothSocket socket;
    private BluetoothDevice device;

    public ConnectThread(BluetoothDevice device_) {

        this.device = device_;

    }

    public void run() {
        setName("ConnectThread");
        try {
            socket = device.createRfcommSocketToServiceRecord(BluetoothActivity.serviceUuid);
            // createBond is invoked reflectively; if it throws, the connect below is skipped and
            // control reaches the cleanup in the catch.
            device.getClass().getMethod("createBond", (Class[]) null).invoke(device, (Object[]) null);

            if (socket != null) {
                new Thread(new Runnable() {
                    public void run() {
                        try {
                            // Connect the device through the socket. This will
                            // block
                            // until it succeeds or throws an exception
                            socket.connect();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();

            }
        } catch (Exception e2) {
            // The socket is still null if its creation threw, hence the check before closing.
            try {
                if (socket != null) {
                    socket.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }

        if (device.getBluetoothClass() != null && device.getBluetoothClass().getMajorDeviceClass() != BluetoothClass.Device.Major.AUDIO_VIDEO) {
            device.getBluetoothClass().getMajorDeviceClass();
        }
    }

}
