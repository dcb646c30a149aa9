/*
 * Receives battery broadcasts, stores the charge as a fraction in a shared static field and then
 * sets the screen brightness from it. applyBatteryWallpaper is public and static, so other code
 * can apply it again with the last stored fraction. It does nothing unless settings are loaded,
 * the feature is enabled and the home screen is not busy. Brightness comes from the AC default
 * when useAlternateWallpaper is set, otherwise from the first matching BatteryRecord, falling back
 * to the battery default.
 */
package com.zallaren.surelockwear.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.zallaren.common.tool.FileLogger;
import com.zallaren.surelockwear.BatteryRecord;
import com.zallaren.surelockwear.HomeScreen;
import com.zallaren.surelockwear.SettingsStore;

public class BatteryReceiver extends BroadcastReceiver {
    /**
     * Starts negative, so before any broadcast the percent is -1, no record matches and the
     * battery default brightness applies.
     */
    public static double batteryFraction = -0.01;    // percentage of battery between 0 and 1
    public static boolean useAlternateWallpaper;

    @Override
    public void onReceive(Context context, Intent intent) {
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        // Skips broadcasts that lack either extra (default -1) and avoids dividing by a zero
        // scale.
        if (level >= 0 && scale > 0) {
            // For example, level 45 with scale 100 gives 0.45.
            batteryFraction = level / (double) scale;
            applyBatteryWallpaper();
        }
    }

    public static void applyBatteryWallpaper() {
        FileLogger.logEntry();

        try {
            if (SettingsStore.settings != null && SettingsStore.settings.context != null
                    && SettingsStore.isWallpaperEnabled() && !HomeScreen.isBusy()) {

                if (useAlternateWallpaper) {
                    SureLockUtils.setScreenBrightness(SettingsStore.settings.context, SettingsStore.getDefaultBrightnessAC(), true);
                    return;
                }else{

                    // Records are loaded into the shared list only while it is empty, then reused
                    // on later calls.
                    if(LicenseChecker.homeItems.isEmpty() ){
                        LicenseChecker.homeItems.addAll(BatteryRecord.loadAll());
                    }
                    for (BatteryRecord t : LicenseChecker.homeItems) {
                        // The first record in list order whose batteryLevel is above the current
                        // percent wins. For example, at 45 percent with records 30 then 50, 30
                        // fails and 50 applies. A charge at or below 1 percent never matches.
                        if (batteryFraction * 100 > 1 && (batteryFraction * 100) < t.batteryLevel) {
                            SureLockUtils.setScreenBrightness(SettingsStore.settings.context, t.brightnessLevel, true);
                            return;
                        }
                    }

                    SureLockUtils.setScreenBrightness(SettingsStore.settings.context, SettingsStore.getDefaultBrightnessBattery(), true);
                }
            }
        }catch(Exception e){
            FileLogger.logException(e);
        }
        FileLogger.logExit();
    }
}
