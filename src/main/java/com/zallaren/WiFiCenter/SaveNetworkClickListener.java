/*
 * Validates the add-network dialog and, if the input passes, hands off to
 * WiFiCenter.connectWithPassword. It copies the trimmed SSID and the spinner's security choice
 * into the center and rejects an empty SSID. For any type other than "None" it also requires a
 * password that CommonUtils.isBlank does not reject and that is at least 8 characters long after
 * trimming. Before connecting, the security label is rewritten to "WEP", "WPA" (for every non-WEP
 * secured type, e.g. "WPA/WPA2 PSK") or "open". The dialog is dismissed only after
 * connectWithPassword runs; on an error a toast appears and the dialog stays open.
 */
package com.zallaren.WiFiCenter;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import com.zallaren.common.tool.CommonUtils;
import com.zallaren.resources.StringIds;

class SaveNetworkClickListener implements View.OnClickListener {
    
    final WiFiCenter center;
    final Dialog dialog;
    
    SaveNetworkClickListener(WiFiCenter wiFiCenter, Dialog dialog) {
        center = wiFiCenter;
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(View v) {
        // lastSsid is stored before validation, so it keeps the typed value even when the input is
        // rejected.
        center.lastSsid = center.ssidEdit.getText().toString().trim();
        center.securityType = center.securitySpinner.getSelectedItem().toString();
        if (center.lastSsid.isEmpty()) {
            Toast.makeText(center, StringIds.addNetworkSSID_ErrorMessage, Toast.LENGTH_SHORT).show();
        }
        else {
            if(!center.securityType.equalsIgnoreCase("None")) {
                if (CommonUtils.isBlank(center.passwordEdit.getText().toString())) {
                    Toast.makeText(center, StringIds.addNetworkBlankPasswordErrorMessage, Toast.LENGTH_SHORT).show();
                } else if (center.passwordEdit.getText().toString().trim().length() < 8) {
                    Toast.makeText(center, StringIds.addNetworkMinimumPasswordLength, Toast.LENGTH_SHORT).show();
                }
                else {
                    if (center.securityType.equalsIgnoreCase("wep")) {
                        center.securityType = "WEP";
                        center.connectWithPassword();
                        dialog.dismiss();
                    } else {
                        center.securityType = "WPA";
                        center.connectWithPassword();
                        dialog.dismiss();
                    }
                }
            }
            else {
                if(center.securityType.equalsIgnoreCase("None")) {
                    center.securityType = "open";
                    center.connectWithPassword();
                    dialog.dismiss();
                }
            }

        }
    }
}
