/*
 * Handles the dialog's connect button. It copies the chosen SSID and security onto the shared
 * activity and drops the current connection. It then either re-enables a saved network by id,
 * optionally applying a proxy, or builds a new connection with the typed key. Each step is logged
 * and the log is flushed at the end. Any error is caught and logged rather than rethrown.
 */
package com.zallaren.WiFiCenter;

import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Toast;

import com.zallaren.common.tool.CommonUtils;
import com.zallaren.common.tool.FileLogger;

class ConnectListener implements View.OnClickListener{
	final RowClickListener row;
	
	ConnectListener(RowClickListener row){
		this.row = row;
	}

	@Override
	public void onClick(View v) {
		try {
			FileLogger.logMessage("#connect 1 Change WiFi State Permission " + (row.center.checkCallingOrSelfPermission(
					"android.permission.CHANGE_WIFI_STATE") == PackageManager.PERMISSION_GRANTED));
			row.center.lastSsid = row.center.selectedNetwork.getSsid();
			row.center.securityType = row.center.selectedNetwork.getSecurity();

			FileLogger.logMessage("#connect 2 " + row.center.lastSsid);

			// The disconnect happens before either branch and before the proxy fields are checked,
			// so it runs even when a toast later rejects the input.
			row.center.wifiManager.disconnect();
			FileLogger.logMessage("#connect 3 disconnect");

			// dialogShown is true only when RowClickListener matched a saved network with a non -1
			// id and stored that id in selectedIndex.
			if (row.center.dialogShown) {
				FileLogger.logMessage("#connect 4 disconnect");
				
				// The true argument asks Android to try connecting to this network and disable the
				// others.
				boolean result = row.center.wifiManager.enableNetwork(row.center.selectedIndex, true);
				FileLogger.logMessage("#connect 5 SSID: " + row.center.lastSsid
						+ " Enabled Network: " + result + " NetworkId:"
						+ row.center.selectedIndex);
				// The proxy is applied only when host and port are non-empty and the port is
				// between 1 and 65535; the exclusions may be empty.
				if (row.center.hiddenCheckBox.isChecked()) {
					FileLogger.logMessage("#connect 6 EnabledProxy");
					if(row.center.hiddenSsidEdit.getText().toString().length()==0){
						Toast.makeText(row.center, "hostName can not be empty.", Toast.LENGTH_LONG)
						.show();
					}
					else if(row.center.nameInput.getText().toString().length()==0){
						Toast.makeText(row.center, "Port Number can not be empty.", Toast.LENGTH_LONG)
						.show();
					}
					else if(CommonUtils.parseIntOrMinusOne(row.center.nameInput.getText().toString())<=0 || CommonUtils.parseIntOrMinusOne(row.center.nameInput.getText().toString())>65535){
						Toast.makeText(row.center, "Port Number must be in between 0 and 65535.", Toast.LENGTH_LONG)
						.show();
					}
					else{
						WifiProxyHelper.setProxyConfig(row.center, row.center.selectedIndex, row.center.hiddenSsidEdit.getText().toString(),
								Integer.parseInt(row.center.nameInput.getText().toString()),row.center.pskInput.getText().toString());
					}
					FileLogger.logMessage("#connect 7 EnabledProxy");
				}
				// Reconnect is requested even after a validation toast, so the network is rejoined
				// without the proxy in that case.
				FileLogger.logMessage("#connect 8 Reconnect Status "
						+ row.center.wifiManager.reconnect());
			} else if (!row.center.dialogShown) {
				// A key is read only for secured networks; an empty or "Open" security type leaves
				// password as it was.
				if (row.center.securityType.length()!=0 && !row.center.securityType.equalsIgnoreCase("Open")) {
					row.center.password = row.center.wepKeyEdit.getText().toString();
				}
				row.center.createNewConnection(row.center.selectedNetwork.getSsid());
			}

			// Reached after either branch, including after a toast, so the dialog always closes on
			// a successful pass.
			row.center.dismissDialog();
		}catch(Throwable e){
			FileLogger.logMessage("#connect Exception while connecting to network");
			FileLogger.logException(e);
		}finally{
			FileLogger.flush();
		}
		
	}
}
