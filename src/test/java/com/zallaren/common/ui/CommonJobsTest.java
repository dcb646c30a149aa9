package com.zallaren.common.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.view.WindowManager;

import com.zallaren.common.branding.ConfigLoader;
import com.zallaren.common.overlay.OverlayView;
import com.zallaren.common.tool.ScheduledRestartReceiver;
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

/** C17 scheduled app restart, C25 floating home/back buttons, C26 branding config loader. */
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
    public void floatingHomeButtonShowsAndABlockedHomeKeyTellsTheUser() {
        ImportExportSettings.settingsProvider.putBoolean("floatingHome", true);
        OverlayView overlay = new OverlayView(app) {
            @Override public boolean isHomeKeyBlocked() { return true; }
            @Override public boolean isBackKeyEnabled() { return true; }
            @Override public void onBackPressed() { }
        };
        overlay.show(app);
        WindowManager windows = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        java.util.List<android.view.View> shown = ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews();
        assertEquals(1, shown.size()); // floatingBack is off, so only the home button shows
        shown.get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Security policy prevents use of this hardware key", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutABrandingFileTheTrialTitleIsTheResourceText() {
        assertEquals("", ConfigLoader.getAppName());
        assertEquals(app.getString(R.string.trial_version), ConfigLoader.getBrandedString(R.string.trial_version, app));
    }
}
