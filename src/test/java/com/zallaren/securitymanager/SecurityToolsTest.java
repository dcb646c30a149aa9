package com.zallaren.securitymanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.zallaren.resources.ViewIds;
import com.zallaren.strongbox.MainActivity;
import com.zallaren.strongbox.Prefs;
import com.zallaren.strongbox.ScreenOnOffService;
import com.zallaren.surelockwear.SecurityManagerSettings;
import com.zallaren.surelockwear.SureLockApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** The security manager sets a new confirmed PIN; lock safe mode keeps its password and watches the screen in its own process. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SureLockApplication.class)
public class SecurityToolsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final DevicePolicyManager dpm = (DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE);

    private void adminActive() {
        shadowOf(dpm).setActiveAdmin(new ComponentName(app, "com.zallaren.surelockwear.DeviceAdmin"));
    }

    private static void type(android.app.Activity screen, int... keys) {
        for (int key : keys) screen.findViewById(key).performClick();
    }

    /** Swipes the screen up to its end as a finger does, then taps the key at its centre, which must lie on the round screen. */
    private static void swipeUpAndTap(android.app.Activity screen, int key) {
        View window = screen.getWindow().getDecorView();
        float r = window.getWidth() / 2f;
        long t = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, r, 1.8f * r, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, r, 1.6f * r, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_MOVE, r, 0, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, r, 0, 0));
        View view = screen.findViewById(key);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        assertTrue("the key shows on the round screen", Math.hypot(x - r, y - r) < r);
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 3000, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 3000, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    @Config(qualifiers = "w227dp-h227dp-round-watch-xhdpi") // the watch's round 454x454 px screen
    public void securityManagerSetsTheNewConfirmedPin() {
        adminActive();
        SecurityManagerSettings manager = Robolectric.buildActivity(SecurityManagerSettings.class).setup().get();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(manager).getNextStartedActivity();
        assertEquals(NewPassword.class.getName(), next.getComponent().getClassName());

        NewPassword newPin = Robolectric.buildActivity(NewPassword.class, next).setup().get();
        type(newPin, ViewIds.button1, ViewIds.button3, ViewIds.button5, ViewIds.button7);
        swipeUpAndTap(newPin, ViewIds.button_ok);
        Intent confirm = shadowOf(newPin).getNextStartedActivity();
        assertEquals("1357", confirm.getStringExtra("password"));

        ConfirmPassword confirmPin = Robolectric.buildActivity(ConfirmPassword.class, confirm).setup().get();
        type(confirmPin, ViewIds.button1, ViewIds.button3, ViewIds.button5, ViewIds.button7);
        swipeUpAndTap(confirmPin, ViewIds.button_ok);
        assertEquals("1357", shadowOf(dpm).getLastSetPassword());
        assertTrue(confirmPin.isFinishing());
    }

    @Test
    public void lockSafeModeKeepsItsPasswordAndWatchesTheScreenInItsOwnProcess() throws PackageManager.NameNotFoundException {
        assertTrue(app.getPackageManager().getActivityInfo(new ComponentName(app, MainActivity.class), 0)
                .processName.endsWith(":LockSafeMode"));
        adminActive();
        MainActivity lockSafeMode = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("password", "2468")).setup().get();
        assertFalse(lockSafeMode.isFinishing());
        assertEquals("2468", Prefs.getPassword(app));
        boolean watching = false;
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            watching |= ScreenOnOffService.class.getName().equals(started.getComponent().getClassName());
        }
        assertTrue(watching);
    }
}
