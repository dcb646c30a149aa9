/*
 * Handler for the warning alert's positive button; its click body is empty, so only the alert's
 * own dismissal happens.
 */
package com.zallaren.common.ui;

import android.content.DialogInterface;

class SurePurchaseHandlerOkListener implements DialogInterface.OnClickListener {

    final SurePurchaseHandler handler;

    SurePurchaseHandlerOkListener(SurePurchaseHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
