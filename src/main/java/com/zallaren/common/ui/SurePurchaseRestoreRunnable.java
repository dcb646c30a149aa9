/*
 * Runnable posted by the inventory listener; it consumes an owned purchase through the billing
 * helper, with the purchase screen's consume listener receiving the result.
 */
package com.zallaren.common.ui;

import com.zallaren.billing.inapp.Purchase;

class SurePurchaseRestoreRunnable implements Runnable {

    final SurePurchaseInventoryListener owner;
    final Purchase result;

    SurePurchaseRestoreRunnable(SurePurchaseInventoryListener owner_p, Purchase result_p) {
        this.owner  = owner_p;
        result      = result_p;
    }

    @Override
    public void run() {
        owner.purchase.billingHelper.consume(result, owner.purchase.consumeListener);
    }
}
