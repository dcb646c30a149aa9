package com.zallaren.common.tool;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/** Weekly alarms for a receiver, one per day of the week (Calendar.SUNDAY = 1 to SATURDAY = 7). */
public class AlarmScheduler {
    public static final String[] dayNames = {"", "SUNDAY", "MONDAY", "TUESDAY", "WEDNESDAY", "THURSDAY", "FRIDAY", "SATURDAY"};

    public static List<Integer> parseDays(List<String> days) {
        List<Integer> numbers = new ArrayList<Integer>();
        for (String day : days) {
            int index = Arrays.asList(dayNames).indexOf(day.trim());
            if (index > 0) {
                numbers.add(index);
            }
        }
        return numbers;
    }

    static PendingIntent pendingIntent(Context context, Class<?> receiver, int requestCode) {
        return PendingIntent.getBroadcast(context, requestCode, new Intent(context, receiver),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public static void scheduleWeekly(int hour, int minute, int day, Context context, Class<?> receiver) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_WEEK, day);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        if (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
            calendar.add(Calendar.WEEK_OF_YEAR, 1);
        }
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY * 7,
                pendingIntent(context, receiver, day));
    }

    public static void cancel(Context context, Class<?> receiver, int day) {
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(pendingIntent(context, receiver, day));
    }

    public static void cancelAll(Context context, Class<?> receiver) {
        for (int day = Calendar.SUNDAY; day <= Calendar.SATURDAY; day++) {
            cancel(context, receiver, day);
        }
    }
}
