/*
 * Click handler that forwards a button tap to its dialog, which then opens the system
 * accessibility settings screen.
 */
package com.zallaren.surelockwear.common;

import android.view.View;

class AccessibilityClickListener implements View.OnClickListener {

    final AccessibilityDialog dialog;

    AccessibilityClickListener(AccessibilityDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.openAccessibilitySettings();
    }

}
