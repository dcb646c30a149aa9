/*
 * Passes a dismiss event on, so dismissing any dialog it listens to also dismisses the given
 * AccessibilityDialog's dialog.
 */
package com.zallaren.surelockwear.common;

import android.content.DialogInterface;

class AccessibilityDismissListener implements DialogInterface.OnDismissListener {
    final AccessibilityDialog dialog;

    AccessibilityDismissListener(AccessibilityDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // The dismissed dialogInterface argument is ignored.
        dialog.dialog.dismiss();
    }
}
