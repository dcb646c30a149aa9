/*
 * Sets WiFiCenter.dialogShowing back to false whenever the dialog this listener is attached to is
 * dismissed, whatever closes it.
 */
package com.zallaren.WiFiCenter;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnDismissListener {
    
    final WiFiCenter center;
    
    DialogDismissListener(WiFiCenter wiFiCenter) {
        center = wiFiCenter;
    }
    
    @Override
    public void onDismiss(DialogInterface dialog) {
        center.dialogShowing = false;
    }
}
