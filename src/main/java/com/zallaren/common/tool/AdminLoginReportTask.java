package com.zallaren.common.tool;

import com.zallaren.common.ui.ImportExportSettings;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Daily admin login report: at the configured HHMM time it sends the day's failed and successful
 * admin login counts to the MDM agent (as CommonUtils.sendFailedLoginNotification does) and starts
 * the next day's counts at zero.
 */
public class AdminLoginReportTask extends TimerTask {
    private static Timer timer;

    public static synchronized void scheduleDaily() {
        cancelTimer();
        int time = DeviceSettings.getAdminLoginSecurityDailyReportTime();
        Calendar first = Calendar.getInstance();
        first.set(Calendar.HOUR_OF_DAY, time / 100);
        first.set(Calendar.MINUTE, time % 100);
        first.set(Calendar.SECOND, 0);
        if (first.getTimeInMillis() <= System.currentTimeMillis()) {
            first.add(Calendar.DAY_OF_MONTH, 1);
        }
        timer = new Timer("AdminLoginReport", true);
        timer.scheduleAtFixedRate(new AdminLoginReportTask(), first.getTime(), 24L * 60 * 60 * 1000);
    }

    public static synchronized void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void run() {
        if (!DeviceSettings.isAdminLoginSecurityDailyReport() || ImportExportSettings.settingsProvider == null) {
            return;
        }
        String message = "Failed admin logins today: " + DeviceSettings.getFailedLoginCountPerDay()
                + "\nSuccessful admin logins today: " + DeviceSettings.getSuccessfulLoginCountPerDay();
        CommonUtils.sendFailedLoginNotification(ImportExportSettings.settingsProvider.context, "Daily admin login report", message);
        DeviceSettings.setFailedLoginCountPerDay(0);
        DeviceSettings.setSuccessfulLoginCountPerDay(0);
    }
}
