/*
 * Button handler for the purchase-info alert. It does nothing itself; the alert closes on its own
 * after the button press.
 */
package com.zallaren.common.ui;

import android.content.DialogInterface;

class PurchaseInfoDialogClickListener implements DialogInterface.OnClickListener {

    final PurchaseInfoClickListener2 purchaseInfoClickListener;

    PurchaseInfoDialogClickListener(PurchaseInfoClickListener2 purchaseInfoClickListener) {
        this.purchaseInfoClickListener = purchaseInfoClickListener;
    }

    public void onClick(DialogInterface dialog, int which) {
    }
}
