/*
 * Disconnect button handler for a network row. It shows a disconnecting status on the row,
 * disables the network the device is currently on, disconnects Wi-Fi and closes the owner's
 * dialog.
 */
package com.zallaren.WiFiCenter;

import android.view.View;
import android.widget.TextView;

import com.zallaren.resources.StringIds;
import com.zallaren.resources.ViewIds;
import com.zallaren.wifi.manager.WifiConfigManager;

class DisconnectClickListener implements View.OnClickListener {
	final RowClickListener owner;
	final View view;
	DisconnectClickListener(RowClickListener owner,View view) {
		this.owner = owner;
		this.view=view;
	}
	@Override
	public void onClick(View v) {
		TextView status = (TextView) view.findViewById(ViewIds.status);
        status.setText(view.getContext().getApplicationContext().getResources().getString(StringIds.disconnecting));
        // The id is read from the live connection info, so it is the network connected at click
        // time.
        int networkId = owner.center.wifiManager.getConnectionInfo().getNetworkId();
        WifiConfigManager.disableNetwork(owner.center.wifiManager, networkId);
        owner.center.wifiManager.disconnect();
        owner.center.dismissDialog();
	}
}
