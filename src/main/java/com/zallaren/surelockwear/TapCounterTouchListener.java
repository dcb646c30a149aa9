/*
 * Counts rapid taps and opens dialog 46 once the configured number of taps arrives in one series.
 */
package com.zallaren.surelockwear;

import android.view.MotionEvent;
import android.view.View;

class TapCounterTouchListener implements View.OnTouchListener {
    final HomeScreen homeScreen;
    long lastTouchTime;
    long tapCount;

    TapCounterTouchListener(HomeScreen owner)
    {
        homeScreen = owner;
        lastTouchTime = System.currentTimeMillis();
        tapCount = 0;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if ((v != null) && !v.hasFocus())
            v.requestFocus();
        // A null event is counted as a tap as well.
        if (event == null || event.getAction() == MotionEvent.ACTION_DOWN) {
            long currentTime = System.currentTimeMillis();
            // e.g. with 3 taps required, downs at 0, 400 and 800 ms reach 3 and open the dialog; a
            // 700 ms gap restarts the count at 1.
            if (currentTime - lastTouchTime < 666) { // taps closer than 666 ms count as a series
                tapCount++;
            } else {
                tapCount = 1;
            }
            lastTouchTime = currentTime;
            if (tapCount >= SureLockSettings.getEnterSettingsNumTaps()) {
                homeScreen.showDialog(46);
                tapCount = 0;
            }
        }
        // False lets the view handle the touch as usual.
        return false;
    }

}
