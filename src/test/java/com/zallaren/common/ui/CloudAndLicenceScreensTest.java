package com.zallaren.common.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.zallaren.common.R;
import com.zallaren.common.cloud.CloudAccessDb;
import com.zallaren.stubs.server.ActivationServerStandIn;
import com.zallaren.surelockwear.SettingsStore;
import com.zallaren.surelockwear.SureLockApplication;
import com.zallaren.surelockwear.SureLockSettings;
import com.zallaren.surelockwear.service.SureLockService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;

/**
 * Cloud import/export by id, export to a new cloud id (trial cloud limit), QR of the id,
 * grace period (an empty or a refused renew key renews nothing), against the activation server
 * stand-in that kernel.sys points at.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SureLockApplication.class)
public class CloudAndLicenceScreensTest {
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
        ImportExportSettings.databaseHelper = SureLockService.getDatabaseHelper();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the worker thread's result dialog or toast shows. */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 2400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static String latestDialogText(int id) {
        TextView view = ShadowDialog.getLatestDialog().findViewById(id);
        return view == null ? "" : view.getText().toString();
    }

    @Test
    public void exportToANewCloudIdThenImportItBack() throws Exception {
        SureLockSettings.instance.setTrialLicence(false);
        SureLockSettings.setCustomIconSize(77);
        com.zallaren.surelockwear.DeviceSettings.setWallpaperPath(app, "", "/sdcard/Café.png");
        ExportCloudSettings export = Robolectric.buildActivity(ExportCloudSettings.class).setup().get();
        export.onNewCloudClick(null);
        waitFor(() -> latestDialogText(R.id.dialogSummary).contains("Cloud ID"));
        String cloudId = SureLockSettings.instance.getCloudExportId();
        assertTrue(latestDialogText(R.id.dialogSummary).endsWith(cloudId));
        assertEquals(10, cloudId.length());
        assertEquals(cloudId, CloudAccessDb.getAll(ImportExportSettings.databaseHelper.getReadableDatabase()).get(0).cloudId);

        SureLockSettings.setCustomIconSize(40);
        com.zallaren.surelockwear.DeviceSettings.setWallpaperPath(app, "", "");
        ExistingCloudImportExport importer = Robolectric.buildActivity(ExistingCloudImportExport.class,
                new Intent(app, ExistingCloudImportExport.class).putExtra("importsettings", "true")
                        .putExtra("autoimportsettings", "false")).setup().get();
        ((EditText) importer.findViewById(R.id.editTextCloudID)).setText(cloudId);
        importer.findViewById(R.id.cloudActionButton).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(app.getString(R.string.import_success), ShadowToast.getTextOfLatestToast());
        assertEquals(77, SureLockSettings.getCustomIconSize());
        assertEquals("/sdcard/Café.png", com.zallaren.surelockwear.DeviceSettings.getWallpaperPath(app, ""));
    }

    @Test
    public void aTrialExportsToTheCloudOnlyOnce() throws Exception {
        ExportCloudSettings export = Robolectric.buildActivity(ExportCloudSettings.class).setup().get();
        export.onNewCloudClick(null);
        waitFor(() -> latestDialogText(R.id.dialogSummary).contains("Cloud ID"));
        String cloudId = SureLockSettings.instance.getCloudExportId();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        export.onNewCloudClick(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Trial Version: No more clouds available!", ShadowToast.getTextOfLatestToast());
        assertEquals(cloudId, SureLockSettings.instance.getCloudExportId());
        assertEquals(1, CloudAccessDb.getAll(ImportExportSettings.databaseHelper.getReadableDatabase()).size());
    }

    @Test
    public void importOfAnUnknownCloudIdIsReported() throws Exception {
        ExistingCloudImportExport importer = Robolectric.buildActivity(ExistingCloudImportExport.class,
                new Intent(app, ExistingCloudImportExport.class).putExtra("importsettings", "true")
                        .putExtra("autoimportsettings", "false")).setup().get();
        ((EditText) importer.findViewById(R.id.editTextCloudID)).setText("NOSUCHCLOUD1");
        importer.findViewById(R.id.cloudActionButton).performClick();
        waitFor(() -> !latestDialogText(R.id.dialogSummary).isEmpty() || ShadowToast.getTextOfLatestToast() != null);
        assertFalse(app.getString(R.string.import_success).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void qrScreenShowsTheCloudIdAndItsCode() throws Exception {
        CloudQRCodeGenerator.cloudId = "ABCDEFGHIJ";
        CloudQRCodeGenerator qr = Robolectric.buildActivity(CloudQRCodeGenerator.class).setup().get();
        assertTrue(((TextView) qr.findViewById(R.id.cloudTextView)).getText().toString().endsWith("ABCDEFGHIJ"));
        assertTrue(((android.widget.ImageView) qr.findViewById(R.id.qrCode)).getDrawable() != null);
    }

    @Test
    public void gracePeriodScreenAsksForTheRenewKeyAndRejectsAnEmptyOne() throws Exception {
        LicenseKeyInfo.licenseSettings = SureLockSettings.provider;
        GracePeriodActivity grace = Robolectric.buildActivity(GracePeriodActivity.class).setup().get();
        android.app.AlertDialog notice = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        notice.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.app.AlertDialog renew = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(renew != notice && renew.isShowing());
        renew.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("RenewKey cannot be empty.", ShadowToast.getTextOfLatestToast());
        Intent again = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(1, again.getIntExtra("DIALOG_TYPE", 0));
    }

    @Test
    public void aRefusedRenewKeyIsNotTakenAsARenewal() throws Exception {
        LicenseKeyInfo.licenseSettings = SureLockSettings.provider;
        Robolectric.buildActivity(GracePeriodActivity.class).setup();
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.app.AlertDialog renew = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(renew).getView()).setText("abcdefghjklmnpqrstuv");
        renew.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> server.lastRequest.contains("ABCDEFGHJKLMNPQRSTUV"));
        assertTrue(server.lastRequest, server.lastRequest.contains("<ActivationCode>ABCDEFGHJKLMNPQRSTUV<"));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(next == null || next.getIntExtra("DIALOG_TYPE", 0) != 2);
        assertFalse(SureLockSettings.provider.isActivated());
        assertEquals("", SureLockSettings.provider.getActivationCode());
    }
}
