/*
 * Runs the blocking connect of a BondThread's socket on its own thread; a failed connect is only
 * printed.
 */
package com.zallaren.bluetoothmanager;

import java.io.IOException;

class SocketConnectRunnable implements Runnable {

	final BondThread connectThread;
	SocketConnectRunnable(BondThread bondThread) {
		this.connectThread = bondThread;
	}

	@Override
	public void run() {
		try {
			connectThread.socket.connect();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}

}
