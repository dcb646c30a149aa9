/*
 * Forwards a click on the floating back button to the overlay's onBackPressed and logs anything it
 * throws, so the failure does not escape the click handler.
 */
package com.zallaren.common.overlay;

import android.view.View;

import com.zallaren.common.tool.FileLogger;

class BackClickListener implements View.OnClickListener {

    final OverlayView overlay;
    BackClickListener(OverlayView overlay) {
        this.overlay = overlay;
    }

    @Override
    public void onClick(View v) {
        try {
            overlay.onBackPressed();
        } catch (Throwable t) {
            FileLogger.logException(t);
        }
    }
    
}
