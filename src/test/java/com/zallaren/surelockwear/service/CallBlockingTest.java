package com.zallaren.surelockwear.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;

import com.zallaren.surelockwear.BlockedNumber;
import com.zallaren.surelockwear.SureLockApplication;
import com.zallaren.surelockwear.SureLockSettings;
import com.zallaren.surelockwear.common.LicenseChecker;
import com.zallaren.surelockwear.common.LicenseManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTelecomManager;

/** Call blocking: the trial reads no blocked numbers, so a blacklisted caller is not cut off. */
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
    public void inTheTrialABlacklistedNumberIsNotLoadedSoItsCallRingsOn() {
        SureLockSettings.init(app);
        SureLockService.startIntent = null;
        assertTrue(LicenseManager.isLicenseValid()); // true here means the unlicensed trial
        new BlockedNumber("Spam", "5550100", true, true, false, false, false).save();
        CountingTelecom.ended = 0;

        ring("5550100");
        assertTrue(LicenseChecker.enabledEntries.isEmpty());
        assertEquals(0, CountingTelecom.ended);
    }
}
