/*
 * Keeps one transparent system-alert window that holds a HUDView, so touches across the device
 * reach it as outside events. updateOverlay decides whether the window should exist, rebuilds it
 * when its size no longer matches the app-locked state, and starts the idle timeout. removeOverlay
 * takes the window down and stops the timer. The static overlayView holds the view most recently
 * added.
 */
package com.zallaren.surelockwear.idletimeout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import com.zallaren.common.tool.FileLogger;
import com.zallaren.surelockwear.HomeScreen;
import com.zallaren.surelockwear.SureLockSettings;
import com.zallaren.surelockwear.common.LicenseManager;

public class HudOverlay {

    private static HUDView overlayView;

    protected static void addOverlay(Context ctx) {
        // Each call creates a new view and points the static reference at it.
        overlayView = new HUDView(ctx);
        WindowManager window = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);

        // NOT_TOUCH_MODAL passes touches elsewhere to the windows behind, while
        // WATCH_OUTSIDE_TOUCH still reports them to this view as ACTION_OUTSIDE. NOT_FOCUSABLE
        // keeps the window from taking key focus.
        int flags = LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | LayoutParams.FLAG_NOT_FOCUSABLE
                | LayoutParams.FLAG_NOT_TOUCH_MODAL | LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
        // The window is 1x1 normally. When the app is locked and the admin lock is not active, it
        // is ten times the display size, so a 320x320 display gives 3200x3200.
        int h = 1, w = 1;
        if (SureLockSettings.settings.isAppLocked() && !HomeScreen.isLockActive()) {
            Display display = window.getDefaultDisplay();
            // getSize exists from API 13; older releases use the plain height and width getters.
            if (Build.VERSION.SDK_INT < 13) {
                h = display.getHeight();
                w = display.getWidth();
            } else {
                Point size = new Point();
                display.getSize(size);
                w = size.x;
                h = size.y;
            }
            h = h * 10;
            w = w * 10;
        }
        WindowManager.LayoutParams overlayParams = new WindowManager.LayoutParams(w, h,
                LayoutParams.TYPE_SYSTEM_ALERT, flags, PixelFormat.TRANSPARENT);
        overlayParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
        overlayView.setBackgroundColor(Color.TRANSPARENT);
        window.addView(overlayView, overlayParams);
    }

    public synchronized static void removeOverlay(Context ctx, boolean isPasswordValidated) {
        try {
            if (null != overlayView) {
                WindowManager window = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
                // removeView throws if the view is not attached; the catch logs it, and
                // cancelTimer is then skipped.
                window.removeView(overlayView);
                IdleTimeoutTask.cancelTimer();
            }
        } catch (Exception e) {
            FileLogger.logException(e);
            FileLogger.logMessage("Unable to remove view from overlay");
        }
    }

    public synchronized static void updateOverlay(Context ctx, boolean isPasswordValidated, long timeout) {
        try {
            // The overlay is wanted after password validation, while the app is locked, with
            // displayMode below 1, or when the battery profile has a nonzero threshold. Otherwise
            // it is removed.
            if (((isPasswordValidated || SureLockSettings.settings.isAppLocked())
                    || LicenseManager.displayMode < 1 || (SureLockSettings.isBatteryProfileEnabled() && SureLockSettings.settings.getBatteryThreshold() != 0))) {
                if (!HUDView.isOverlayActive()) {
                    addOverlay(ctx);
                }else if (overlayView != null &&
                                ((overlayView.getHeight() != 1 && !SureLockSettings.settings.isAppLocked())
                                        || (overlayView.getHeight() == 1 && SureLockSettings.settings.isAppLocked()))) {

                    // The window is rebuilt when its size disagrees with the locked state: a
                    // 1-pixel-high window while locked, or a taller one while unlocked. A failed
                    // removal is logged, so the re-add still happens.
                    WindowManager window = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
                    try {
                        window.removeView(overlayView);
                    } catch (Exception e) {
                        FileLogger.logException(e);
                    }
                    addOverlay(ctx);
                }

                // The idle timer starts only after password validation and with a nonzero timeout.
                if (isPasswordValidated && 0 != timeout) {
                    IdleTimeoutTask.scheduleTimeout(timeout);
                }
            } else {
                if (overlayView != null) {
                    WindowManager window = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
                    window.removeView(overlayView);
                    IdleTimeoutTask.cancelTimer();
                }
            }
        } catch (Exception e) {
            FileLogger.logException(e);
        }
    }
}
