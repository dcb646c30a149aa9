/*
 * Handles two message codes on the handler's looper: 1001 refreshes the status bar clock, and 1002
 * reads the battery state string and redraws the battery gauge, its two top-segment indicators and
 * the charging icon through DrawerStatusBar's shared static views. Any exception during an update
 * is logged and that message is dropped.
 */
package com.zallaren.surelockwear.statusbar;

import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;

import com.zallaren.common.tool.CommonUtils;
import com.zallaren.common.tool.FileLogger;
import com.zallaren.surelockwear.R;

/**
 * Handler updating the status bar clock and battery indicator
 *
 */
final class BatteryStatusHandler extends Handler {

    @Override
    public void handleMessage(Message msg) {
        try {
            // Messages with any other code fall through and are ignored.
            switch (msg.what) {
            case 1001: {
                DrawerStatusBar.updateTime();
                break;
            }
            case 1002: { // Battery change
                String batteryStatus = StatusBarOverlay.getBatteryState(DrawerStatusBar.batteryColorLayout.getContext());

                // A leading underscore marks charging, and it is stripped so only the level digits
                // are parsed.
                boolean isCharging = batteryStatus.contains("_");
                if (isCharging)
                    batteryStatus = batteryStatus.substring(1);
                int value = CommonUtils.parseIntOrMinusOne(batteryStatus);
                // The level becomes the empty fraction of the gauge; for example a level of 85
                // gives 15, then 0.15.
                float weight = 100 - value;
                String string = "" + weight / 100;
                float per_value = CommonUtils.parseFloatOrDefault(string);
                // Red is used only when the empty fraction is at least 0.9, which is a level of 10
                // or less, and the battery is not charging.
                if (per_value >= 0.9f && !isCharging) {
                    DrawerStatusBar.batteryColorLayout.setBackgroundColor(DrawerStatusBar.batteryColorLayout.getResources().getColor(R.color.red));
                } else {
                    DrawerStatusBar.batteryColorLayout.setBackgroundColor(DrawerStatusBar.batteryColorLayout.getResources().getColor(R.color.holoaqua));
                }
                // At levels 96 to 100 both top segments light and the weight drops to zero, at 91
                // to 95 only the lower segment lights, and at exactly 90 neither does.
                if (per_value < 0.05) {
                    per_value = 0.00f;
                    DrawerStatusBar.above90Layout.setBackgroundColor(DrawerStatusBar.batteryColorLayout.getResources().getColor(R.color.holoaqua));
                    DrawerStatusBar.above95Layout.setBackgroundColor(DrawerStatusBar.batteryColorLayout.getResources().getColor(R.color.holoaqua));
                } else if (per_value < 0.1) {
                    per_value = 0.0f;
                    DrawerStatusBar.above90Layout.setBackgroundColor(DrawerStatusBar.batteryColorLayout.getResources().getColor(R.color.holoaqua));
                    DrawerStatusBar.above95Layout.setBackgroundColor(DrawerStatusBar.batteryColorLayout.getResources().getColor(R.color.gray));
                } else if (per_value == 0.1f) {
                    per_value = 0.0f;
                    DrawerStatusBar.above90Layout.setBackgroundColor(DrawerStatusBar.batteryColorLayout.getResources().getColor(R.color.gray));
                    DrawerStatusBar.above95Layout.setBackgroundColor(DrawerStatusBar.batteryColorLayout.getResources().getColor(R.color.gray));
                } else {
                    DrawerStatusBar.above90Layout.setBackgroundColor(DrawerStatusBar.batteryColorLayout.getResources().getColor(R.color.gray));
                    DrawerStatusBar.above95Layout.setBackgroundColor(DrawerStatusBar.batteryColorLayout.getResources().getColor(R.color.gray));
                    // Below 90, 0.05 is taken off the empty fraction, so a level of 85 leaves a
                    // layout weight of 0.10.
                    per_value = per_value - 0.05f;
                }
                ((LinearLayout.LayoutParams) DrawerStatusBar.batteryLayout.getLayoutParams()).weight = per_value;
                // The charging icon takes precedence over the critical one, and when not charging,
                // levels above 5 clear the icon.
                if (isCharging) {
                    DrawerStatusBar.chargingImage.setImageResource(R.drawable.battery_charging);
                } else if (value > 5) {
                    DrawerStatusBar.chargingImage.setImageDrawable(null);
                } else {
                    DrawerStatusBar.chargingImage.setImageResource(R.drawable.battery_critical);
                }
                break;
            }
            }
        } catch (Exception e) {
            FileLogger.logException(e);
        }
    }

}
