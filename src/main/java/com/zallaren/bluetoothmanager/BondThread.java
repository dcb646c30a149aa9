/*
 * Bonds with a device and opens an RFCOMM connection to it without blocking the caller. run
 * creates a socket for BluetoothActivity.serviceUuid and calls the device's createBond method
 * through reflection. It then hands the package-visible socket field to SocketConnectRunnable on a
 * second thread for the blocking connect.
 */
package com.zallaren.bluetoothmanager;

import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.lang.reflect.Method;

public class BondThread extends Thread {

	BluetoothSocket socket ;
	private BluetoothDevice device;
	public BondThread(BluetoothDevice device) {
		this.device = device;
	}

	@Override
	public void run() {
		
        // Names the thread so it can be told apart in thread dumps.
        setName("ConnectThread");
        try {
        	socket = device.createRfcommSocketToServiceRecord(BluetoothActivity.serviceUuid);
        	Method method=device.getClass().getMethod("createBond", (Class<?>[])null);
        	method.invoke(device, (Object[])null);
        	if(socket!=null)
        	{
        		Thread thread  = new Thread( new SocketConnectRunnable(this));
        		thread.start();
        	}
        } catch (Exception e) {
            // Any failure in socket creation, reflection or createBond closes a socket already
            // made and ends the thread without a connect attempt.
            try {
            	if(socket!=null)
                socket.close();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            return;
        }

        if(device.getBluetoothClass()!=null && device.getBluetoothClass().getMajorDeviceClass()==BluetoothClass.Device.Major.AUDIO_VIDEO)
        {
        	
        }
        else if(device.getBluetoothClass()!=null && device.getBluetoothClass().getMajorDeviceClass()==BluetoothClass.Device.Major.COMPUTER)
        {
        	
        }
        else
        {
        	
        }
		
	}

}
