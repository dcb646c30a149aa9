/*
 * Click handler for a dialog button that closes the dialog passed to its constructor and does
 * nothing else.
 */
package com.zallaren.WiFiCenter;

import android.app.Dialog;
import android.view.View;

class CancelClickListener implements View.OnClickListener {
    
    final WiFiCenter center;
    final Dialog dialog;
    
    CancelClickListener(WiFiCenter wiFiCenter, Dialog dialog) {
        center = wiFiCenter;
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
