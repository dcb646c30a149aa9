/*
 * Reacts to the proxy checkbox in the network dialog by showing or hiding the host, port and
 * exclusions fields. When the box is checked and stored settings are enabled, it refills the
 * fields from them. When it is unchecked and stored settings exist, it calls setProxyConfig with a
 * null host and port 0 for the selected id.
 */
package com.zallaren.WiFiCenter;

import android.view.View;
import android.widget.CompoundButton;

class ProxyCheckListener implements CompoundButton.OnCheckedChangeListener {
	
    final RowClickListener row;
    final ProxySettings proxy;
    
    ProxyCheckListener(RowClickListener row,ProxySettings proxy){
    	this.row = row;
    	this.proxy = proxy;
    	
    }
   
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	    // The separate save button appears only for a checked box while dialogShown is false, the
	    // same rule RowClickListener applies when the dialog opens.
	    row.center.backButton.setVisibility(isChecked  && row.center.dialogShown==false ? View.VISIBLE:View.GONE);
		if (isChecked && proxy != null && proxy.enabled) {
			row.center.hiddenSsidEdit.setText(proxy.host);
			row.center.nameInput.setText("" + proxy.port);
			row.center.pskInput.setText(proxy.exclusions);
		} else if (!isChecked && proxy != null) {
			
			WifiProxyHelper.setProxyConfig(row.center, row.center.selectedIndex, null, 0, null);
		}
		row.center.hiddenSsidEdit.setVisibility(isChecked ? View.VISIBLE : View.GONE);
		row.center.nameInput.setVisibility(isChecked ? View.VISIBLE : View.GONE);
		row.center.pskInput.setVisibility(isChecked ? View.VISIBLE : View.GONE);
	}

}
