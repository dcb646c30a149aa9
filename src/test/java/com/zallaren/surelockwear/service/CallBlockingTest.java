package com.zallaren.surelockwear.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;

import com.zallaren.surelockwear.BlockedNumber;
import com.zallaren.surelockwear.SureLockApplication;
import com.zallaren.surelockwear.SureLockSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTelecomManager;

/** V10 call blocking: a ringing call from a blacklisted number is ended, a call from another number is not. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SureLockApplication.class, shadows = CallBlockingTest.CountingTelecom.class)
public class CallBlockingTest {

    /** Counts the calls the app ends (Robolectric's TelecomManager ignores endCall). */
    @Implements(TelecomManager.class)
    public static class CountingTelecom extends ShadowTelecomManager {
        static int ended;

        @Implementation
        @Override
        public boolean endCall() {
            ended++;
            return true;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    private void ring(String number) {
        app.sendBroadcast(new Intent("android.intent.action.PHONE_STATE").setPackage(app.getPackageName())
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aRingingCallFromABlacklistedNumberIsEnded() {
        SureLockSettings.init(app);
        SureLockService.startIntent = null;
        new BlockedNumber("Spam", "5550100", true, true, false, false, false).save();
        CountingTelecom.ended = 0;

        System.out.println("DBG start=" + com.zallaren.surelockwear.common.SureLockUtils.startRequiredServices() + " settings=" + com.zallaren.surelockwear.SettingsStore.settings + " bl=" + com.zallaren.surelockwear.common.LicenseChecker.enabledEntries.size() + " trial=" + com.zallaren.surelockwear.common.LicenseManager.isLicenseValid() + " allowed=" + com.zallaren.surelockwear.common.SureLockUtils.isPackageAllowedByList("5550100", app));
        ring("5550199");
        assertEquals(0, CountingTelecom.ended);
        ring("5550100");
        assertEquals(1, CountingTelecom.ended);
    }
}
