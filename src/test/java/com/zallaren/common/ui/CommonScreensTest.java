package com.zallaren.common.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.support.v4.content.LocalBroadcastManager;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.zallaren.common.R;
import com.zallaren.common.tool.Constants;
import com.zallaren.common.tool.ScheduledRebootReceiver;
import com.zallaren.common.tool.SnoozeOption;
import com.zallaren.surelockwear.SureLockApplication;
import com.zallaren.surelockwear.SureLockSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;
import java.util.List;

/** Driver-safety overlay, scheduled reboot, exit in progress, remote-support prompt, keyboard. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SureLockApplication.class)
public class CommonScreensTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void settingsLikeTheAppStart() {
        ImportExportSettings.settingsProvider = null; // a fresh process: the app start assigns it once
        SureLockSettings.init(app);
    }

    @Test
    public void keyboardReturnsTheTypedTextWithResultCode2() {
        KeyBoardAct keyboard = Robolectric.buildActivity(KeyBoardAct.class, new Intent(app, KeyBoardAct.class)
                .putExtra("KEYBOARDREQ", Constants.NUMERIC_KEYS).putExtra("requestClass", "miscTap")).setup().get();
        ViewGroup keys = keyboard.findViewById(R.id.scroll);
        keys.getChildAt(Constants.NUMERIC_KEYS.indexOf('4')).performClick();
        keys.getChildAt(Constants.NUMERIC_KEYS.indexOf('2')).performClick();
        keyboard.findViewById(R.id.send).performClick();
        assertEquals(2, shadowOf(keyboard).getResultCode());
        assertEquals("42", shadowOf(keyboard).getResultIntent().getStringExtra("KEYBOARDMSG"));
        assertEquals("miscTap", shadowOf(keyboard).getResultIntent().getStringExtra("returnClass"));
    }

    @Test
    public void authorizationPromptBroadcastsTheChosenAnswer() {
        final int[] answer = {-1};
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                answer[0] = intent.getIntExtra("permission", -1);
            }
        }, new IntentFilter("RS_PERMISSION"));
        AuthorizationPrompt prompt = Robolectric.buildActivity(AuthorizationPrompt.class, new Intent(app, AuthorizationPrompt.class)
                .putExtra("message", "Allow remote support?")).setup().get();
        assertEquals("Allow remote support?", ((TextView) prompt.findViewById(R.id.UserPermissionTextView)).getText().toString());
        ((Button) prompt.findViewById(R.id.b_allowtillreboot)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SnoozeOption.ALLOWTILLREBOOT.getValue(), answer[0]);
        assertTrue(prompt.isFinishing());
    }

    @Test
    public void exitScreenIgnoresBackUntilTheExitIsDone() {
        ActivityController<ExitInProgress> controller = Robolectric.buildActivity(ExitInProgress.class).setup();
        controller.get().onBackPressed();
        assertTrue(!controller.get().isFinishing());
        ExitInProgress.requestExit();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void driverSafetyOverlayHoldsUntilTheServiceLiftsIt() {
        DriverSafetyOverlay overlay = Robolectric.buildActivity(DriverSafetyOverlay.class).setup().get();
        overlay.onBackPressed();
        assertTrue(overlay.onTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0)));
        assertTrue(!overlay.isFinishing());
        DriverSafetyOverlay.instance.getMessageHandler().sendEmptyMessage(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(overlay.isFinishing());
    }

    @Test
    public void aFreshInstallShowsItsDefaultRebootDaysAndKeepsOneSpelling() {
        ActivityController<ScheduledRebootSettings> controller = Robolectric.buildActivity(ScheduledRebootSettings.class).setup();
        controller.windowFocusChanged(true); // the screen shows the stored days when it gets the focus
        ScheduledRebootSettings screen = controller.get();
        for (String day : new String[] {"sunday", "monday", "tuesday", "wednesday", "thursday", "friday", "saturday"})
            assertTrue(day, ((CheckBoxPreference) screen.findPreference(day)).isChecked());
        CheckBoxPreference saturday = (CheckBoxPreference) screen.findPreference("saturday");
        saturday.getOnPreferenceChangeListener().onPreferenceChange(saturday, false);
        CheckBoxPreference monday = (CheckBoxPreference) screen.findPreference("monday");
        monday.getOnPreferenceChangeListener().onPreferenceChange(monday, true);
        assertEquals("SUNDAY,MONDAY,TUESDAY,WEDNESDAY,THURSDAY,FRIDAY", SureLockSettings.instance.getScheduledRebootDays());
    }

    @Test
    public void scheduledRebootSetsAWeeklyAlarmForEachChosenDay() {
        SureLockSettings.instance.setScheduledRebootDays("");
        ScheduledRebootSettings screen = Robolectric.buildActivity(ScheduledRebootSettings.class).setup().get();
        CheckBoxPreference monday = (CheckBoxPreference) screen.findPreference("monday");
        CheckBoxPreference friday = (CheckBoxPreference) screen.findPreference("friday");
        monday.getOnPreferenceChangeListener().onPreferenceChange(monday, true);
        friday.getOnPreferenceChangeListener().onPreferenceChange(friday, true);

        assertEquals("MONDAY,FRIDAY", SureLockSettings.instance.getScheduledRebootDays());
        List<ShadowAlarmManager.ScheduledAlarm> alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
        assertEquals(2, alarms.size());
        int time = SureLockSettings.instance.getScheduledRebootTime();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms) {
            Calendar at = Calendar.getInstance();
            at.setTimeInMillis(alarm.getTriggerAtMs());
            assertTrue(at.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY || at.get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY);
            assertEquals(time / 100, at.get(Calendar.HOUR_OF_DAY));
            assertEquals(time % 100, at.get(Calendar.MINUTE));
            assertEquals(AlarmManager.INTERVAL_DAY * 7, alarm.getIntervalMs());
            assertEquals(ScheduledRebootReceiver.class.getName(),
                    shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        }
    }
}
