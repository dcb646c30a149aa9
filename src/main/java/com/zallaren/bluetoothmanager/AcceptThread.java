package com.zallaren.bluetoothmanager;

import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;

/**
 * Accepts a single incoming RFCOMM connection on serviceUuid, then closes the listening socket and
 * ends.
 */
public class AcceptThread extends Thread {

    BluetoothServerSocket serverSocket = null;

    public AcceptThread() {
        // Create a new listening server socket
        try {
            // If listening fails, serverSocket stays null.
            serverSocket = BluetoothActivity.bluetoothAdapter.listenUsingRfcommWithServiceRecord(
                    "BluetoothServiceManager", BluetoothActivity.serviceUuid);
        } catch (IOException e) {
        }
    }

    public void run() {
        BluetoothSocket socket = null;
        if (serverSocket == null) {
            return;
        }
        // Listen to the server socket while we're not connected
        while (true) {
            try {
                // This is a blocking call and will only return on a
                // successful connection or an exception
                if (serverSocket != null) {
                    socket = serverSocket.accept();
                }
            } catch (IOException e) {
                // An IOException from accept, including one caused by closing the socket, ends the
                // loop.
                break;
            }

            // If a connection was accepted
            if (socket != null) {

                handleConnection(socket);
                try {
                    // Only one connection is taken; closing the server socket stops any further
                    // accepts.
                    serverSocket.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    private void handleConnection(BluetoothSocket socket) {
        // Accepted connections are not processed further.
        try {
            socket.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
