package com.zallaren.surelockwear.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.accessibility.AccessibilityEvent;

import com.zallaren.surelockwear.HomeScreen;
import com.zallaren.surelockwear.LaunchItem;
import com.zallaren.surelockwear.SureLockApplication;
import com.zallaren.surelockwear.SureLockSettings;
import com.zallaren.surelockwear.common.LicenseChecker;
import com.zallaren.surelockwear.common.SureLockHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Kiosk service started from home, top-activity accessibility service, foreground watchdog. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SureLockApplication.class)
public class SureLockServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private SureLockService service;

    @Before
    public void startServiceAsHomeDoes() {
        SureLockSettings.init(app);
        // Screen rotation setting 2 = auto-rotation off.
        SureLockSettings.instance.put("ScreenRotation", 2);
        Settings.System.putInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
        SureLockService.startIntent = null;
        assertTrue(SureLockHelper.startSureLockServices());
        Intent started = shadowOf(app).getNextStartedService();
        while (!SureLockService.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(app).getNextStartedService();
        }
        service = Robolectric.buildService(SureLockService.class, started).create().startCommand(0, 1).get();
    }

    @After
    public void stop() {
        app.sendBroadcast(new Intent("com.zallaren.surelock.stoppolling"));
        shadowOf(Looper.getMainLooper()).idle();
        service.onDestroy();
    }

    @Test
    public void serviceStartedFromHomeAppliesTheSettingsAndRegistersItsReceivers() {
        assertEquals(0, Settings.System.getInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, -1));
        assertTrue(shadowOf(app).getRegisteredReceivers().stream().anyMatch(w -> w.broadcastReceiver instanceof AlwaysOnTop
                && w.intentFilter.hasAction("com.zallaren.surelock.alwaysontop")));
        assertTrue(shadowOf(app).getRegisteredReceivers().stream().anyMatch(w -> w.broadcastReceiver instanceof ApplicationChangedReceiver
                && w.intentFilter.hasAction(Intent.ACTION_PACKAGE_REMOVED)));
    }

    @Test
    public void notAllowedAppInFrontIsSentBackHome() throws Exception {
        LaunchItem allowed = new LaunchItem("com.allowed.app", "com.allowed.app.Main", "");
        LicenseChecker.activeItems.add(allowed);
        SureLockService.lastActivity = new ComponentName("com.blocked.app", "com.blocked.app.Main");
        app.sendBroadcast(new Intent("com.zallaren.surelock.alwaysontop"));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(AlwaysOnTop.watchDog);
        Intent home = null;
        for (int i = 0; i < 50 && home == null; i++) {
            Thread.sleep(100);
            home = shadowOf(app).getNextStartedActivity();
        }
        LicenseChecker.activeItems.remove(allowed);
        assertEquals(HomeScreen.class.getName(), home.getComponent().getClassName());
    }

    @Test
    public void playStoreWindowSendsTheUserHomeWhenItIsNotAllowed() {
        ActivityInfo store = new ActivityInfo();
        store.packageName = "com.android.vending";
        store.name = "com.android.vending.AssetBrowserActivity";
        shadowOf(app.getPackageManager()).addOrUpdateActivity(store);
        HomeScreen.instance = Robolectric.buildActivity(HomeScreen.class).get();
        TopActivityAccessibilityService accessibility = Robolectric.buildService(TopActivityAccessibilityService.class).create().get();
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        event.setPackageName(store.packageName);
        event.setClassName(store.name);
        accessibility.onAccessibilityEvent(event);
        HomeScreen.instance = null;
        assertEquals(new ComponentName(store.packageName, store.name), SureLockService.lastActivity);
        assertEquals(HomeScreen.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
