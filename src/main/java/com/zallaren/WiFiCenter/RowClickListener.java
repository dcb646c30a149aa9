/*
 * Opens the detail dialog for a tapped row in the network list. It picks the matching
 * WifiNetworkEntry, binds the dialog's widgets into fields of the shared WiFiCenter, and fills
 * them from the entry and its stored proxy. It then shows or hides buttons depending on whether
 * the network is the current one, saved, or in range. Finally it attaches the button and checkbox
 * listeners, which all read the selection and widgets back through center, so the fields must be
 * set before show() is called.
 */
package com.zallaren.WiFiCenter;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallaren.R;
import com.zallaren.common.tool.FileLogger;

class RowClickListener implements View.OnClickListener {
	final WiFiCenter center;

	RowClickListener(WiFiCenter wiFiCenter) {
		this.center = wiFiCenter;
	}

	@Override
	public void onClick(View view) {
		FileLogger.logMessage("Row item is clicked.");
		// The dialog opens only on the click that brings dialogState to 1; later clicks only keep
		// incrementing it, so repeated taps cannot stack dialogs.
		center.dialogState = center.dialogState + 1;
		WiFiCenter.allowRefresh = false;
		if (center.dialogState == 1) {
			// Reset the selection state left over from the previous dialog before the branches
			// below decide it again.
			center.lastSsid = "";
			center.dialogShown = false;
			center.selectedIndex = -1;
			int count = 0;
			view.findViewById(R.id.security).setEnabled(false);
			String curSsid = "";
			if(center.wifiManager.getConnectionInfo() != null && center.wifiManager.getConnectionInfo().getSSID() != null){
			 // Android reports the connected SSID wrapped in quotes, so "\"Home\"" becomes Home to
			 // compare with the entry's SSID.
			 curSsid = center.wifiManager.getConnectionInfo().getSSID().replaceAll("\"", "");
			}
			// the row's view id is its index in the network list
			if(view.getId() >= 0 && view.getId() < WiFiCenter.networkList.size()){
			// count advances for null entries too, so it stays equal to the list index; with list
			// [A, null, C], view id 2 selects C.
			for (WifiNetworkEntry network : WiFiCenter.networkList) {
				if (network != null) {
					if (view.getId() == count) {
						center.selectedNetwork = network;
						FileLogger.logMessage("Selected Row item is:"+network.getSsid());
						break;
					}
				}
				count = count + 1;
			}
			}

			center.addNetworkDialog = new Dialog(center);
			center.addNetworkDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			center.addNetworkDialog.setContentView(R.layout.custom_dialog);
			center.addNetworkDialog.setCancelable(false);
			center.addNetworkDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			// The proxy host, port and exclusions are held in hiddenSsidEdit, nameInput and
			// pskInput, which ConnectListener, SaveProxyListener and ProxyCheckListener read back.
			center.hiddenCheckBox = (CheckBox) center.addNetworkDialog.findViewById(R.id.cbEnableProxy);
			center.hiddenSsidEdit = (EditText) center.addNetworkDialog.findViewById(R.id.proxyIp);
			center.nameInput = (EditText) center.addNetworkDialog.findViewById(R.id.proxyPort);
			center.pskInput = (EditText) center.addNetworkDialog.findViewById(R.id.byPassUrls);
			// Depends on selectedNetwork having been set, either by the loop above or by an
			// earlier click.
			ProxySettings proxySettings = WifiProxyHelper.getProxyForNetwork(center, center.selectedNetwork.getNetworkId());
			if (proxySettings != null) {
				center.hiddenCheckBox.setChecked(proxySettings.enabled);
				if (proxySettings.enabled) {
					center.hiddenSsidEdit.setText(proxySettings.host);
					center.nameInput.setText("" + proxySettings.port);
					center.pskInput.setText(proxySettings.exclusions);
				}
				// The proxy fields stay visible only when the stored proxy is enabled; with no
				// stored settings their layout defaults apply.
				center.hiddenSsidEdit.setVisibility(proxySettings.enabled ? View.VISIBLE : View.GONE);
				center.nameInput.setVisibility(proxySettings.enabled ? View.VISIBLE : View.GONE);
				center.pskInput.setVisibility(proxySettings.enabled ? View.VISIBLE : View.GONE);
			}
			center.wepKeyEdit = (EditText) center.addNetworkDialog.findViewById(R.id.pass);
			center.signalLabel = (TextView) center.addNetworkDialog.findViewById(R.id.ssid);
			center.channelLabel = (TextView) center.addNetworkDialog.findViewById(R.id.levellabel);
			center.wifiIcon = (ImageView) center.addNetworkDialog.findViewById(R.id.level);
			center.ipLabel = (TextView) center.addNetworkDialog.findViewById(R.id.security);
			center.levelLabel = (TextView) center.addNetworkDialog.findViewById(R.id.channel);
			center.detailLabel = (TextView) center.addNetworkDialog.findViewById(R.id.speed);
			center.statusLabel = (TextView) center.addNetworkDialog.findViewById(R.id.ipaddress);
			center.speedLabel = (TextView) center.addNetworkDialog.findViewById(R.id.bss);
			center.summaryLabel = (TextView) center.addNetworkDialog.findViewById(R.id.notavailable);
			center.connectButton = (Button) center.addNetworkDialog.findViewById(R.id.con);
			center.closeButton = (Button) center.addNetworkDialog.findViewById(R.id.dis);
			center.forgetButton = (Button) center.addNetworkDialog.findViewById(R.id.forget);
			center.saveButton = (Button) center.addNetworkDialog.findViewById(R.id.cancel);
			center.backButton = (Button) center.addNetworkDialog.findViewById(R.id.saveProxy);
			// The values are appended to the label text already in the layout, which is why each
			// starts with a space.
			center.signalLabel.append(" " + center.selectedNetwork.getSsid());
			center.wifiIcon.setImageBitmap(
					WiFiCenter.getSignalBitmap(center, center.selectedNetwork.getSignal()));
			center.levelLabel.append(" " + center.selectedNetwork.getChannel());
			center.ipLabel.append(" " +center.selectedNetwork.getSecurity());
			center.speedLabel.append(" " +center.selectedNetwork.getBssid());
			center.detailLabel.setVisibility(View.GONE);
			center.statusLabel.setVisibility(View.GONE);
			center.summaryLabel.setVisibility(View.GONE);
			// When connecting to open networks is not allowed, the connect button is hidden; the
			// enable calls below still run but have no visible effect.
			if (!StoredSettings.isAllowConnectionToOpenetwork(center) &&
					center.selectedNetwork.getSecurity().equalsIgnoreCase("OPEN")) {
				center.connectButton.setVisibility(View.GONE);
			}
			// Open networks need no key, so the button starts enabled; secured ones wait for
			// PasswordTextWatcher to see a long enough key.
			center.connectButton.setEnabled(false);
			if (center.selectedNetwork.getSecurity().equalsIgnoreCase("OPEN")) {
				center.wepKeyEdit.setVisibility(View.INVISIBLE);
				center.connectButton.setEnabled(true);
			} else {
				center.wepKeyEdit.setVisibility(View.VISIBLE);
				center.connectButton.setEnabled(false);
			}
			center.wepKeyEdit.addTextChangedListener(new PasswordTextWatcher(this));
			// Currently connected network: shows its IP and speed, hides the key field, and swaps
			// the connect button for disconnect while connecting, or disables it while scanning.
			if (curSsid != null && curSsid.equals(center.selectedNetwork.getSsid())) {
				center.selectedIndex = center.selectedNetwork.getNetworkId();
				if (center.connecting) {
					center.connectButton.setVisibility(View.GONE);
					center.closeButton.setVisibility(View.VISIBLE);
				} else if (!center.connecting && center.scanning) {
					center.connectButton.setEnabled(false);
					center.closeButton.setVisibility(View.GONE);
				}
				center.detailLabel.setVisibility(View.VISIBLE);
				center.statusLabel.setVisibility(View.VISIBLE);
				center.statusLabel.append(center.selectedNetwork.getIpAddress());
				center.detailLabel.append(center.selectedNetwork.getSpeed());
				center.wepKeyEdit.setVisibility(View.GONE);
			}
			else if(center.selectedNetwork.getNetworkId() == -1 && center.selectedNetwork.getBssid() != null){
				center.forgetButton.setVisibility(View.GONE);
				center.closeButton.setVisibility(View.GONE);
			}
			else if (center.selectedNetwork.getNetworkId() != -1 && center.selectedNetwork.getBssid() != null) {
				center.connectButton.setEnabled(true);
				center.closeButton.setVisibility(View.GONE);
				center.wepKeyEdit.setVisibility(View.GONE);
				center.dialogShown = true;
				center.selectedIndex = center.selectedNetwork.getNetworkId();
			} else if (center.selectedNetwork.getNetworkId() != -1 &&
					center.selectedNetwork.getBssid() == null) {
				if (!center.connecting) {
					center.connectButton.setEnabled(true);
				}
				center.dialogShown = true;
				center.selectedIndex = center.selectedNetwork.getNetworkId();
				center.closeButton.setVisibility(View.GONE);
				center.wepKeyEdit.setVisibility(View.GONE);
				center.speedLabel.setVisibility(View.GONE);
				center.levelLabel.setVisibility(View.GONE);
				center.wifiIcon.setVisibility(View.GONE);
				center.channelLabel.setVisibility(View.GONE);
				center.ipLabel.setVisibility(View.GONE);
			}
			
			center.hiddenCheckBox.setOnCheckedChangeListener(new ProxyCheckListener(this,proxySettings));
		    // The save button shows only when the proxy box starts checked and dialogShown is
		    // false.
		    center.backButton.setVisibility(center.hiddenCheckBox.isChecked() && center.dialogShown == false ? View.VISIBLE:View.GONE);
			center.backButton.setOnClickListener(new SaveProxyListener(this));
			center.connectButton.setOnClickListener(new ConnectListener(this));
			// This setting decides the final visibility of the forget button, overriding the
			// earlier hide for unsaved networks.
			if(StoredSettings.isHideForgetButton(center.getApplicationContext())){
				center.forgetButton.setVisibility(View.GONE);
			}else{
				center.forgetButton.setVisibility(View.VISIBLE);
			}
			center.forgetButton.setOnClickListener(new ForgetListener(this));
			center.saveButton.setOnClickListener(new CancelListener(this));
			center.closeButton.setOnClickListener(new DisconnectClickListener(this,view));
			// Shown only after every listener is attached, so no button can act on half-bound
			// fields.
			center.addNetworkDialog.show();
		}
	}
}
