package com.zallaren.surelockwear;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener for the home screen grid. Counts rapid taps and calls
 * {@link HomeScreen#checkAutoImport()} once enough of them arrive.
 */
public class KioskTouchListener implements View.OnTouchListener {

    /**
     * Every grid uses this one lazily created instance, so the tap count and tap time are shared
     * across grids.
     */
    private static KioskTouchListener instance = null;
    /**
     * Starts at creation time, so a first tap within 666 ms of creation already counts as the
     * second.
     */
    private long lastTouchTime = System.currentTimeMillis();
    private int touchCount = 0;

    private KioskTouchListener() {
    }

    public static KioskTouchListener getInstance() {
        if (instance == null) {
            instance = new KioskTouchListener();
        }
        return instance;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v != null && !v.hasFocus()) {
            v.requestFocus();
        }

        if (event == null || event.getAction() == MotionEvent.ACTION_DOWN) {
            long currentTime = System.currentTimeMillis();
            // Taps count only while loading, within the timeout in seconds after the last unlock
            // (30 gives 30000 ms), or always when the timeout is 0 or less.
            if (HomeScreen.homeLoading
                    || currentTime - HomeScreen.lastUnlockTime < SureLockSettings.getEnterSettingsTimeout() * 1000
                    || SureLockSettings.getEnterSettingsTimeout() <= 0) {
                // taps closer than 666 ms count as one sequence
                if (currentTime - lastTouchTime < 666l) {
                    touchCount++;
                } else {
                    touchCount = 1;
                }

                lastTouchTime = currentTime;
                // The count is not reset here, so with 5 taps required, the fifth quick tap and
                // each one after it trigger the check.
                if (touchCount >= SureLockSettings.getEnterSettingsNumTaps()) {
                    HomeScreen.checkAutoImport();
                }
            }
        }
        // Returning false leaves the event to the grid's own handling.
        return false;
    }
}
