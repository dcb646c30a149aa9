package com.zallaren.surelockwear.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import com.zallaren.surelockwear.DeviceSettings;
import com.zallaren.surelockwear.SettingsStore;
import com.zallaren.surelockwear.ShortcutDetails;
import com.zallaren.surelockwear.SureLockApplication;
import com.zallaren.surelockwear.SureLockSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Without an accepted key the app runs as a trial and its limits stay in force. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SureLockApplication.class)
public class TrialLimitsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void trialCapsShortcutsAndRefusesARemotePasswordChange() {
        SureLockSettings.init(app);
        SettingsStore.init(app);
        assertTrue(LicenseManager.isLicenseValid());
        assertTrue(LicenseChecker.verifyStoredKey());

        DeviceSettings.setAcceptShortcuts(app, DeviceSettings.currentUser, true);
        for (int i = 0; i < 3; i++) {
            app.sendBroadcast(new Intent("com.android.launcher.action.INSTALL_SHORTCUT").setPackage(app.getPackageName())
                    .putExtra(Intent.EXTRA_SHORTCUT_INTENT, new Intent(Intent.ACTION_VIEW))
                    .putExtra(Intent.EXTRA_SHORTCUT_NAME, "Shortcut " + i)
                    .putExtra(Intent.EXTRA_SHORTCUT_ICON, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
            shadowOf(Looper.getMainLooper()).idle();
        }
        int limit = SureLockHelper.getTrialAppLimit();
        assertEquals(limit, ShortcutDetails.countShortcuts());
        assertEquals("The trial version allows only " + limit + " shortcuts.", ShadowToast.getTextOfLatestToast());

        String password = SettingsStore.getPassword(app);
        app.sendBroadcast(new Intent("com.zallaren.surelockwear.COMMUNICATOR").setPackage(app.getPackageName())
                .putExtra("command", "change_password").putExtra("password", "0000").putExtra("new_password", "9999"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(password, SettingsStore.getPassword(app));
        assertEquals(app.getString(com.zallaren.surelockwear.R.string.changePwdTrialWarning), ShadowToast.getTextOfLatestToast());
    }
}
