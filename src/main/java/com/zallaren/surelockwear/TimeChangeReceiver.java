/*
 * Broadcast receiver that refreshes an AnalogClockView's time, day-of-month text and battery state
 * on each broadcast it gets, then redraws the view.
 */
package com.zallaren.surelockwear;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.format.Time;

import com.zallaren.common.tool.FileLogger;

import java.util.TimeZone;

// class for updating clock and battery
class TimeChangeReceiver extends BroadcastReceiver {
    final AnalogClockView view;

    TimeChangeReceiver(AnalogClockView view) {
        this.view = view;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            if (intent != null) {
                // A timezone change replaces view.time with a Time in the new zone before
                // setToNow, so the date and hands follow that zone.
                if (intent.getAction().equals(Intent.ACTION_TIMEZONE_CHANGED)) {
                    String tz = intent.getStringExtra("time-zone");
                    view.time = new Time(TimeZone.getTimeZone(tz).getID());
                }

                // The day number is read from view.time after setting it to the current time.
                view.time.setToNow();
                view.dateText = String.valueOf(view.time.monthDay);
                view.updateBattery(intent);
            }
            // updateTime and invalidate run even for a null intent, so the view is redrawn with
            // its existing time.
            view.updateTime();
            view.invalidate();
        } catch (Exception ex) {
            FileLogger.logMessage("Caught Exception in time receiver");
            FileLogger.logException(ex);
        }
    }
}
