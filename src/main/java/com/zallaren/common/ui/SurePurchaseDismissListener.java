/*
 * Dialog button handler that dismisses the dialog and then finishes the purchase activity.
 */
package com.zallaren.common.ui;

import android.content.DialogInterface;

class SurePurchaseDismissListener implements DialogInterface.OnClickListener {

    final SurePurchase purchase;

    SurePurchaseDismissListener(SurePurchase purchase) {
        this.purchase = purchase;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Dismissing before finishing keeps the dialog's window from outliving the activity.
        dialog.dismiss();
        purchase.finish();
    }

}
