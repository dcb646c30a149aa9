/*
 * Saves the proxy typed into the dialog for the selected network id when the proxy box is checked.
 * It first checks that host and port are non-empty and that the port lies in 1..65535; a failed
 * check shows a toast and saves nothing. The dialog closes in every case, including after a toast
 * or when the box is unchecked.
 */
package com.zallaren.WiFiCenter;

import android.view.View;
import android.widget.Toast;

import com.zallaren.common.tool.CommonUtils;

class SaveProxyListener implements View.OnClickListener {
	final RowClickListener row;

	SaveProxyListener(RowClickListener row){
		this.row = row;
	}
	@Override
	public void onClick(View v) {
		if (row.center.hiddenCheckBox.isChecked()) {
			String host = row.center.hiddenSsidEdit.getText().toString();
			String port = row.center.nameInput.getText().toString();
			String pswd = row.center.pskInput.getText().toString();

			if (host.length() == 0) {
				Toast.makeText(row.center, "Host Name can not be empty.", Toast.LENGTH_LONG)
						.show();
			} else if(port.length()==0){
				Toast.makeText(row.center, "Port Number can not be empty.", Toast.LENGTH_LONG)
				.show();
			}else if(CommonUtils.parseIntOrMinusOne(port)<=0 || CommonUtils.parseIntOrMinusOne(port )>65535){
				Toast.makeText(row.center, "Port Number must be in between 0 and 65535.", Toast.LENGTH_LONG)
				.show();
			} else {

				WifiProxyHelper.setProxyConfig(row.center, row.center.selectedIndex, row.center.hiddenSsidEdit.getText()
						.toString(), Integer.parseInt(row.center.nameInput.getText().toString()),
						row.center.pskInput.getText().toString());
			}

		}
		row.center.dismissDialog();
	}

}
