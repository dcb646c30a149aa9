package com.zallaren.common.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.preference.Preference;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.zallaren.common.R;
import com.zallaren.stubs.server.ActivationServerStandIn;
import com.zallaren.surelockwear.SettingsStore;
import com.zallaren.surelockwear.SureLockApplication;
import com.zallaren.surelockwear.SureLockSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileWriter;
import java.util.function.Supplier;

/** Licence screen (Activate offered while unactivated; activation sends the chosen id type) and trial sign-up, refused by the licence-server stand-in; purchase, billing unpaid. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SureLockApplication.class)
public class LicenceScreensTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private ActivationServerStandIn server;

    @Before
    public void serverAndSettingsAsTheMenuLeavesThem() throws Exception {
        server = new ActivationServerStandIn(0).start();
        FileWriter kernelSys = new FileWriter(new File(Environment.getExternalStorageDirectory(), "kernel.sys"));
        kernelSys.write(server.getUrl());
        kernelSys.close();
        ImportExportSettings.settingsProvider = null; // a fresh process: the app start assigns it once
        SureLockSettings.init(app);
        SettingsStore.init(app);
        ImportExportSettings.settingsManager = SettingsStore.settings;
        LicenseKeyInfo.licenseSettings = SettingsStore.settings;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static String waitForText(Supplier<String> text) throws InterruptedException {
        for (int i = 0; i < 2400 && !text.get().contains(ActivationServerStandIn.REFUSAL); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return text.get();
    }

    @Test
    public void anUnactivatedDeviceIsOfferedActivate() {
        LicenseKeyInfo screen = Robolectric.buildActivity(LicenseKeyInfo.class).setup().get();
        Preference activate = screen.findPreference("activate");
        assertTrue(activate.isEnabled());
        assertEquals(app.getString(R.string.activate), activate.getTitle().toString());
        assertEquals(app.getString(R.string.activate_enabled), activate.getSummary().toString());
        assertTrue(screen.findPreference("actPref").isEnabled());
    }

    @Test
    public void activationSendsTheChosenIdTypeAndIsRefused() throws Exception {
        LicenseKeyInfo screen = Robolectric.buildActivity(LicenseKeyInfo.class).setup().get();
        Preference idType = screen.findPreference("actPref");
        idType.getOnPreferenceClickListener().onPreferenceClick(idType);
        Dialog idDialog = ShadowDialog.getLatestDialog();
        ((RadioGroup) idDialog.findViewById(R.id.preferencegroup)).check(R.id.radio_WIFI);
        idDialog.findViewById(R.id.acceptbutton).performClick();
        assertEquals("WIFI MAC", idType.getSummary().toString());
        Preference activate = screen.findPreference("activate");
        activate.getOnPreferenceClickListener().onPreferenceClick(activate);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_edittext)).setText("ABCDEFGHJKLMNPQRSTUV");
        dialog.findViewById(R.id.accept_eula).performClick();
        String shown = waitForText(() -> {
            TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message);
            return message == null ? "" : message.getText().toString();
        });
        assertTrue(shown, shown.contains(ActivationServerStandIn.REFUSAL));
        assertTrue(server.lastRequest, server.lastRequest.contains("<WIFI_MAC>"));
        assertFalse(server.lastRequest, server.lastRequest.contains("<GUID>") || server.lastRequest.contains("<IMEI>"));
        assertFalse(SettingsStore.settings.isActivated());
    }

    @Test
    public void purchaseFindsNoPaidBillingAndActivatesNothing() throws Exception {
        SurePurchase purchase = Robolectric.buildActivity(SurePurchase.class).setup().get();
        String shown = "";
        for (int i = 0; i < 2400 && !shown.contains("in-app billing"); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            shown = dialog == null ? "" : String.valueOf(shadowOf(dialog).getMessage());
        }
        assertTrue(shown, shown.startsWith("Problem setting up in-app billing"));
        assertTrue(SureLockSettings.instance.isNotActivated());
        assertFalse(purchase.isFinishing());
    }

    @Test
    public void trialSignUpIsRefusedAndNoTrialIsGranted() throws Exception {
        SureLockSettings.instance.setTrialLicence(false);
        SubscriberDetail signUp = Robolectric.buildActivity(SubscriberDetail.class).setup().get();
        ((EditText) signUp.findViewById(R.id.input_name)).setText("Acme Ltd");
        ((EditText) signUp.findViewById(R.id.input_email)).setText("admin@acme.example");
        ((EditText) signUp.findViewById(R.id.input_number)).setText("5551234567");
        Spinner country = signUp.findViewById(R.id.countryspinner);
        country.setSelection(0);
        signUp.findViewById(R.id.submitbutton).performClick();
        String shown = waitForText(() -> {
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            return dialog == null ? "" : String.valueOf(shadowOf(dialog).getMessage());
        });
        assertTrue(shown, shown.contains(ActivationServerStandIn.REFUSAL));
        assertFalse(SureLockSettings.instance.isTrialLicence());
    }
}
