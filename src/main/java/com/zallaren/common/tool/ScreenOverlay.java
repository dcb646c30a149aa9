package com.zallaren.common.tool;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

/**
 * The window that covers the system status bar while the "disable status bar" setting is on, so
 * the bar cannot be pulled down. setVisible(context, false) removes it again.
 */
public final class ScreenOverlay {

    private static View overlay = null;

    public static synchronized void setVisible(Context context, boolean visible) {
        try {
            WindowManager windowManager = (WindowManager) context.getApplicationContext()
                    .getSystemService(Context.WINDOW_SERVICE);
            if (visible && overlay == null) {
                int height = 40;
                int resourceId = Resources.getSystem().getIdentifier("status_bar_height", "dimen", "android");
                if (resourceId != 0) {
                    height = Resources.getSystem().getDimensionPixelSize(resourceId);
                }
                WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.MATCH_PARENT, height,
                        WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
                        WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                        PixelFormat.OPAQUE);
                params.gravity = Gravity.TOP;
                View view = new View(context.getApplicationContext());
                view.setBackgroundColor(Color.BLACK);
                windowManager.addView(view, params);
                overlay = view;
            } else if (!visible && overlay != null) {
                windowManager.removeView(overlay);
                overlay = null;
            }
        } catch (Exception e) {
            FileLogger.logException(e);
        }
    }
}
