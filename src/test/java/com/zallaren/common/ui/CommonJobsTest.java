package com.zallaren.common.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.zallaren.common.branding.ConfigLoader;
import com.zallaren.common.tool.ScheduledRestartReceiver;
import com.zallaren.surelockwear.ApplySettingsActivity;
import com.zallaren.surelockwear.HomeScreen;
import com.zallaren.surelockwear.R;
import com.zallaren.surelockwear.SureLockApplication;
import com.zallaren.surelockwear.SureLockSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** Scheduled app restart, floating home/back buttons (shown once settings are applied), branding config loader. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SureLockApplication.class)
public class CommonJobsTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void settingsLikeTheAppStart() {
        ImportExportSettings.settingsProvider = null; // a fresh process: the app start assigns both once
        ImportExportSettings.settingsManager = null;
        SureLockSettings.init(app);
    }

    @Test
    public void enablingScheduledRestartSetsARepeatingAlarmForTheRestartReceiver() {
        ImportExportSettings.settingsManager.setScheduledRestartAppIntervalType(0);
        ImportExportSettings.settingsManager.setScheduledRestartAppTimeInterval(230);
        ScheduledRestartSettings screen = Robolectric.buildActivity(ScheduledRestartSettings.class).setup().get();
        CheckBoxPreference enabled = (CheckBoxPreference) screen.findPreference("enableScheduledRestart");
        enabled.getOnPreferenceChangeListener().onPreferenceChange(enabled, true);

        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
                .getNextScheduledAlarm();
        assertEquals((2 * 60 + 30) * 60000L, alarm.interval);
        assertEquals(ScheduledRestartReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void checkingAnotherWeekdaySchedulesItsRestartAtOnce() {
        ImportExportSettings.settingsManager.setScheduledRestartAppIntervalType(1);
        ImportExportSettings.settingsManager.setScheduledRestartAppDays("MONDAY");
        ScheduledRestartSettings screen = Robolectric.buildActivity(ScheduledRestartSettings.class).setup().get();
        CheckBoxPreference enabled = (CheckBoxPreference) screen.findPreference("enableScheduledRestart");
        enabled.getOnPreferenceChangeListener().onPreferenceChange(enabled, true);
        CheckBoxPreference friday = (CheckBoxPreference) screen.findPreference("fridayscheduledrestart");
        friday.getOnPreferenceChangeListener().onPreferenceChange(friday, true);

        List<Integer> days = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            Calendar at = Calendar.getInstance();
            at.setTimeInMillis(alarm.getTriggerAtMs());
            days.add(at.get(Calendar.DAY_OF_WEEK));
        }
        assertEquals(2, days.size());
        assertTrue(days.contains(Calendar.MONDAY) && days.contains(Calendar.FRIDAY));
    }

    @Test
    public void afterSettingsAreAppliedTheFloatingHomeButtonShowsAndABlockedHomeKeyTellsTheUser() throws Exception {
        ImportExportSettings.settingsProvider.putBoolean("floatingHome", true);
        SureLockSettings.setHome(true); // the hardware home key is disabled
        ApplySettingsActivity apply = Robolectric.buildActivity(ApplySettingsActivity.class).setup().get();
        for (int i = 0; i < 100 && !apply.isFinishing(); i++) { // the settings are applied on a thread
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        WindowManager windows = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        List<View> buttons = new ArrayList<>();
        for (View shown : ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews()) {
            if (((WindowManager.LayoutParams) shown.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY) {
                buttons.add(shown);
            }
        }
        assertEquals(1, buttons.size()); // floatingBack is off, so only the home button shows
        buttons.get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Security policy prevents use of this hardware key", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void appliedSettingsOpenTheHomeScreenOnce() throws Exception {
        ApplySettingsActivity apply = Robolectric.buildActivity(ApplySettingsActivity.class).setup().get();
        for (int i = 0; i < 100 && !apply.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        int homes = 0;
        for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (HomeScreen.class.getName().equals(started.getComponent().getClassName())) homes++;
        }
        assertEquals(1, homes);
    }

    @Test
    public void draggingTheFloatingHomeButtonMovesItWithoutPressingIt() throws Exception {
        ImportExportSettings.settingsProvider.putBoolean("floatingHome", true);
        SureLockSettings.setHome(true); // a press would show the blocked-home-key toast
        ApplySettingsActivity apply = Robolectric.buildActivity(ApplySettingsActivity.class).setup().get();
        for (int i = 0; i < 100 && !apply.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        WindowManager windows = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        View home = null;
        for (View shown : ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews()) {
            if (((WindowManager.LayoutParams) shown.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY) {
                home = shown;
            }
        }
        int startX = ImportExportSettings.settingsProvider.getFloatingHomePortraitX();
        home.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100));
        home.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 200));
        home.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 200));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(startX + 100, ImportExportSettings.settingsProvider.getFloatingHomePortraitX());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    /** A touch at screen x rawX; the button's window follows the finger, so it is always on the button. */
    private static MotionEvent touch(int action, float rawX) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, rawX, 100, 0);
        event.offsetLocation(1 - rawX, 1 - 100);
        return event;
    }

    @Test
    public void withoutABrandingFileTheTrialTitleIsTheResourceText() {
        assertEquals(app.getString(R.string.trial_version), ConfigLoader.getBrandedString(R.string.trial_version, app));
    }
}
