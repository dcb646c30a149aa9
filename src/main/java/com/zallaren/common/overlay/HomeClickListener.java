/*
 * Handles a tap on the floating home button by launching the home screen, or by showing a long
 * toast when the overlay reports the home key as blocked; any error is logged.
 */
package com.zallaren.common.overlay;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.zallaren.common.tool.FileLogger;

class HomeClickListener implements android.view.View.OnClickListener {

    final OverlayView overlay;
    final Context context;

    /**
     * The context is used both to launch home and to show the toast.
     */
    HomeClickListener(OverlayView overlay, Context context) {
        this.overlay = overlay;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // Go home unless the security policy blocks the home key
        try {

            if (!overlay.isHomeKeyBlocked()) {
                overlay.launchHome(context);
            } else {
                Toast.makeText(context, "Security policy prevents use of this hardware key",
                        Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            FileLogger.logException(e);
        }
    }

}
