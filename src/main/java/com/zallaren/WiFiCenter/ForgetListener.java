/*
 * Forgets the selected saved network. It disables and removes it by selectedIndex, saves the
 * configuration and closes the dialog, then starts a rescan and schedules a list refresh.
 */
package com.zallaren.WiFiCenter;

import android.view.View;

import com.zallaren.wifi.manager.WifiConfigManager;

class ForgetListener implements View.OnClickListener{

	final RowClickListener row;
	
	ForgetListener(RowClickListener row){
		this.row = row;
	}
	
	@Override
	public void onClick(View v) {
		WifiConfigManager.disableNetwork(row.center.wifiManager, row.center.selectedIndex);
		row.center.wifiManager.removeNetwork(row.center.selectedIndex);
		row.center.wifiManager.saveConfiguration();
		row.center.dismissDialog();
		WifiNetworkScanner.scanNetworks(row.center.wifiManager);
		row.center.scheduleRefresh();
	}
}
