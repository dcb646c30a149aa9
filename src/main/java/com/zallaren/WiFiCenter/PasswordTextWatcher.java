/*
 * Enables the connect button only when the typed key is long enough for the selected network's
 * security: at least 8 characters for WPA, at least one for WEP. The same check runs in
 * onTextChanged and afterTextChanged, so the button follows every edit. For any other security
 * string, including "OPEN", the button state set by RowClickListener is left unchanged.
 */
package com.zallaren.WiFiCenter;

import android.text.Editable;
import android.text.TextWatcher;

class PasswordTextWatcher implements TextWatcher{

	final RowClickListener row;
	
	PasswordTextWatcher(RowClickListener row){
		this.row = row;
	}
	
	@Override
	public void afterTextChanged(Editable editable) {
		if (row.center.selectedNetwork.getSecurity().equals("WPA")) {
			// For example, "abcdefg" (7 characters) keeps the button disabled and "abcdefgh"
			// enables it.
			if (editable.toString().length() >= 8) {

				row.center.connectButton.setEnabled(true);

			} else {
				row.center.connectButton.setEnabled(false);
			}
		} else if (row.center.selectedNetwork.getSecurity().equals("WEP")) {
			if (editable.toString().length() > 0) {

				row.center.connectButton.setEnabled(true);

			} else {
				row.center.connectButton.setEnabled(false);
			}
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

		if (row.center.selectedNetwork.getSecurity().equals("WPA")) {
			if (s.toString().length() >= 8) {

				row.center.connectButton.setEnabled(true);

			} else {
				row.center.connectButton.setEnabled(false);
			}
		} else if (row.center.selectedNetwork.getSecurity().equals("WEP")) {
			if (s.toString().length() > 0) {

				row.center.connectButton.setEnabled(true);

			} else {
				row.center.connectButton.setEnabled(false);
			}
		}
	
		
	}

}
