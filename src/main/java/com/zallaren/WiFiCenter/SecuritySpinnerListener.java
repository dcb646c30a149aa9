/*
 * Reacts to the security spinner in the add-network form. Each selection turns the spinner's
 * displayed text black. For "wep" or "wpa/wpa2 psk" (case-insensitive) it shows the password field
 * and label; for any other choice it hides both and clears the password.
 */
package com.zallaren.WiFiCenter;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zallaren.common.tool.FileLogger;

class SecuritySpinnerListener implements AdapterView.OnItemSelectedListener {

    final WiFiCenter center;

    SecuritySpinnerListener(WiFiCenter wiFiCenter) {
        center = wiFiCenter;
    }

    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        // show the selected item's text in black
        try {
            ((TextView) parent.getChildAt(0)).setTextColor(center.getResources().getColor(android.R.color.black));
        } catch (Exception e) {
            FileLogger.logException(e);
        }
        if (center.securitySpinner.getSelectedItem().toString().equalsIgnoreCase("wep")) {
            center.passwordEdit.setVisibility(View.VISIBLE);
            center.passwordLabel.setVisibility(View.VISIBLE);
        } else if (center.securitySpinner.getSelectedItem().toString().equalsIgnoreCase("wpa/wpa2 psk")) {
            center.passwordEdit.setVisibility(View.VISIBLE);
            center.passwordLabel.setVisibility(View.VISIBLE);
        } else {
            center.passwordEdit.setVisibility(View.GONE);
            center.passwordLabel.setVisibility(View.GONE);
            center.passwordEdit.setText("");
        }
    }

    public void onNothingSelected(AdapterView<?> parent) {
    }
}
