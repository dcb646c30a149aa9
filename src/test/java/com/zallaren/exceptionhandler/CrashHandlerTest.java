package com.zallaren.exceptionhandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import com.zallaren.surelockwear.HomeScreen;
import com.zallaren.surelockwear.SureLockApplication;
import com.zallaren.surelockwear.SureLockSettings;

import java.security.Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The crash handler stores a crash as a report and schedules the restart; the Nix watchdog pings its agent. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SureLockApplication.class)
public class CrashHandlerTest {

    @Test
    public void uncaughtCrashIsStoredAsAReportAndTheAppRestarted() {
        SureLockApplication app = (SureLockApplication) RuntimeEnvironment.getApplication();
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override public void checkPermission(Permission perm) { }
            @Override public void checkExit(int status) { throw new SecurityException("exit " + status); }
        });
        String exit = null;
        try {
            app.uncaughtException(Thread.currentThread(), new IllegalStateException("disk full"));
        } catch (SecurityException e) {
            exit = e.getMessage();
        } finally {
            System.setSecurityManager(previous);
        }
        assertEquals("exit 2", exit);
        String report = SureLockSettings.settings.getApplicationCrashed();
        assertTrue(report, report.contains("Crashed") && report.contains("disk full"));
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        Intent restart = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(HomeScreen.class.getName(), restart.getComponent().getClassName());
    }

    @Test
    public void appStartPingsTheNixAgent() throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        boolean pinged = false;
        while (!pinged && System.currentTimeMillis() < end) {
            for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
                pinged |= "com.nixwear.COMMUNICATOR".equals(sent.getAction());
            }
            Thread.sleep(50);
        }
        assertTrue(pinged);
    }
}
