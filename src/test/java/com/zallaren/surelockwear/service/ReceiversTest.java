package com.zallaren.surelockwear.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

import com.zallaren.common.tool.ScheduledRebootReceiver;
import com.zallaren.surelockwear.DeviceSettings;
import com.zallaren.surelockwear.SettingsStore;
import com.zallaren.surelockwear.UserPrefs;
import com.zallaren.surelockwear.SureLockApplication;
import com.zallaren.surelockwear.SureLockSettings;
import com.zallaren.surelockwear.common.ExportSettingsMDM;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Receivers: declared in the manifest or registered by the service, each on its actions; boot. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SureLockApplication.class)
public class ReceiversTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private boolean declared(String action, Class<? extends BroadcastReceiver> receiver, String data) {
        Intent intent = new Intent(action).setPackage(app.getPackageName());
        if (data != null) intent.setData(Uri.parse(data));
        List<ResolveInfo> found = app.getPackageManager().queryBroadcastReceivers(intent, 0);
        return found.stream().anyMatch(r -> r.activityInfo.name.equals(receiver.getName()));
    }

    private boolean registered(String action, Class<? extends BroadcastReceiver> receiver) {
        return shadowOf(app).getRegisteredReceivers().stream()
                .anyMatch(w -> receiver.isInstance(w.broadcastReceiver) && w.intentFilter.hasAction(action));
    }

    @Test
    public void manifestReceiversAreDeclaredAndServiceReceiversRegisteredWithTheirActions() {
        assertTrue(declared(Intent.ACTION_BOOT_COMPLETED, BootReceiver.class, null));
        assertTrue(declared("android.provider.Telephony.SMS_RECEIVED", SMSReceiver.class, null));
        assertTrue(declared("android.intent.action.PHONE_STATE", IncomingCallReceiver.class, null));
        assertTrue(declared("android.intent.action.PHONE_STATE", PhoneStateReceiver.class, null));
        assertTrue(declared(Intent.ACTION_NEW_OUTGOING_CALL, OutgoingCallReceiver.class, null));
        assertTrue(declared(Intent.ACTION_POWER_CONNECTED, PowerPlugInReceiver.class, null));
        assertTrue(declared("android.net.conn.CONNECTIVITY_CHANGE", MobileConnectivityReceiver.class, null));
        assertTrue(declared("android.net.conn.CONNECTIVITY_CHANGE", NetworkStateReceiver.class, null));
        assertTrue(declared(Intent.ACTION_PACKAGE_ADDED, PackageAddReceiver.class, "package:x.y"));
        assertTrue(declared(Intent.ACTION_MEDIA_MOUNTED, SDCardMountReciver.class, "file:///sdcard"));
        assertTrue(declared("com.android.launcher.action.INSTALL_SHORTCUT", InstallShortcutReceiver.class, null));
        assertTrue(declared("com.zallaren.surelockwear.COMMUNICATOR", SureLockCommunicator.class, null));
        assertTrue(declared("com.zallaren.surelockwear.ClearNotifications", ClearNotificationsReceiver.class, null));
        assertTrue(declared(Intent.ACTION_TIME_CHANGED, TimeChangeReceiver.class, null));
        for (Class<?> explicit : new Class<?>[] {ScheduleRebootReceiver.class, ExportSettingsMDM.class, ScheduledRebootReceiver.class}) {
            assertTrue(explicit.getName(), app.getPackageManager().queryBroadcastReceivers(
                    new Intent().setComponent(new ComponentName(app, explicit.getName())), 0).size() == 1);
        }

        SureLockSettings.init(app);
        DeviceSettings.setBluetoothState(app, DeviceSettings.currentUser, 1);
        DeviceSettings.setAirplaneMode(app, DeviceSettings.currentUser, 1);
        DeviceSettings.setWifiState(app, DeviceSettings.currentUser, 1);
        SureLockService service = Robolectric.buildService(SureLockService.class).create().startCommand(0, 1).get();
        try {
            assertTrue(registered("com.zallaren.surelock.stoppolling", AlwaysOnTop.class));
            assertTrue(registered(Intent.ACTION_PACKAGE_REPLACED, ApplicationChangedReceiver.class));
            assertTrue(registered("android.bluetooth.adapter.action.STATE_CHANGED", BluetoothStateReceiver.class));
            assertTrue(registered("android.intent.action.AIRPLANE_MODE", FlightStateReceiver.class));
            assertTrue(registered("android.net.wifi.WIFI_AP_STATE_CHANGED", WifiStateReceiver.class));
            // The screen receivers come with preventSuspend, which the system-timeout check calls.
            SureLockService.preventSuspend();
            assertTrue(registered(Intent.ACTION_SCREEN_OFF, ScreenOffReceiver.class));
            assertTrue(registered(Intent.ACTION_SCREEN_ON, ScreenOnReceiver.class));
        } finally {
            service.onDestroy();
        }
        assertFalse(registered("com.zallaren.surelock.stoppolling", AlwaysOnTop.class));
    }

    @Test
    public void bootEndsRunOnceSingleAppMode() {
        SettingsStore.init(app);
        UserPrefs.setSingleAppMode(app, "", true);
        UserPrefs.setRunOnce(app, "", 2);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(BootReceiver.bootReceived);
        assertEquals(0, UserPrefs.getRunOnce(app, ""));
        assertFalse(UserPrefs.isSingleAppMode(app, ""));
        assertEquals(app.getString(com.zallaren.surelockwear.R.string.disableSingleApp), ShadowToast.getTextOfLatestToast());
    }
}
