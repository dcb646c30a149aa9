package com.zallaren.strongbox;

import static org.robolectric.Shadows.shadowOf;
import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import com.zallaren.surelockwear.SureLockApplication;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = SureLockApplication.class)
public class ScratchToolsTest {
    @Test public void t() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DevicePolicyManager dpm = (DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE);
        shadowOf(dpm).setActiveAdmin(new ComponentName(app, "com.zallaren.surelockwear.DeviceAdmin"));
        System.out.println("SCR adminClass=" + com.zallaren.securitymanager.SecurityManager.getAdminReceiverClass());
        System.out.println("SCR active=" + dpm.isAdminActive(new ComponentName(app, "com.zallaren.surelockwear.DeviceAdmin")) + " pinset=" + android.preference.PreferenceManager.getDefaultSharedPreferences(app).getAll());
        org.robolectric.android.controller.ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class).putExtra("password", "2468"));
        c.create(); System.out.println("SCR created"); c.start(); System.out.println("SCR started finishing=" + c.get().isFinishing() + " last=" + shadowOf(dpm).getLastSetPassword() + " next=" + shadowOf(app).getNextStartedActivity());
        com.zallaren.surelockwear.SecurityManagerSettings m = Robolectric.buildActivity(com.zallaren.surelockwear.SecurityManagerSettings.class).setup().get();
        android.app.AlertDialog d = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("SCR dialog=" + shadowOf(d).getMessage() + " finishing=" + m.isFinishing());
    }
}
