package com.zallaren.common.tool;

import android.app.AlarmManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.List;

/** Restart alarms of ScheduledRestartSettings (weekly per day, or at a repeating interval) and component switches. */
public class ComponentUtil {
    public static final String[] dayCodes = AlarmScheduler.dayNames;
    private static final int INTERVAL_REQUEST = 0;

    public static List<Integer> toDayNumbers(List<String> days) {
        return AlarmScheduler.parseDays(days);
    }

    public static void scheduleWeeklyRestart(int hour, int minute, int day, Context context, Class<?> receiver) {
        AlarmScheduler.scheduleWeekly(hour, minute, day, context, receiver);
    }

    public static void scheduleDailyRestart(int hours, int minutes, Context context, Class<?> receiver) {
        long interval = (hours * 60L + minutes) * 60000L;
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).setRepeating(AlarmManager.RTC_WAKEUP,
                System.currentTimeMillis() + interval, interval, AlarmScheduler.pendingIntent(context, receiver, INTERVAL_REQUEST));
    }

    public static void cancelRestart(Context context, Class<?> receiver, int day) {
        AlarmScheduler.cancel(context, receiver, day);
    }

    public static void cancelRestarts(Context context, Class<?> receiver) {
        AlarmScheduler.cancelAll(context, receiver);
        AlarmScheduler.cancel(context, receiver, INTERVAL_REQUEST);
    }

    public static void disableComponent(Context context, Class<?> component) {
        context.getPackageManager().setComponentEnabledSetting(new ComponentName(context, component),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
    }
}
