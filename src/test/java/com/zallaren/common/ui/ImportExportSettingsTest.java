package com.zallaren.common.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.preference.Preference;
import android.widget.EditText;

import com.zallaren.common.R;
import com.zallaren.surelockwear.SettingsStore;
import com.zallaren.surelockwear.ShortcutDetails;
import com.zallaren.surelockwear.SureLockApplication;
import com.zallaren.surelockwear.SureLockSettings;
import com.zallaren.surelockwear.service.SureLockService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** Settings exported to a file and imported back from it (SettingsImporter) are applied again; the file browser picks the file. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SureLockApplication.class)
public class ImportExportSettingsTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void settingsAsTheMenuLeavesThem() {
        ImportExportSettings.settingsProvider = null; // a fresh process: the app start assigns it once
        SureLockSettings.init(app);
        SettingsStore.init(app);
        ImportExportSettings.settingsManager = SettingsStore.settings;
        ImportExportSettings.databaseHelper = SureLockService.getDatabaseHelper();
    }

    private static void clickPreferenceAndConfirmPath(ImportExportSettings screen, String key, String path) {
        Preference preference = screen.findPreference(key);
        preference.getOnPreferenceClickListener().onPreferenceClick(preference);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_edittext1)).setText(path);
        dialog.findViewById(R.id.accept_eula).performClick();
    }

    @Test
    public void exportToAFileThenImportAppliesIt() throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "backup/kiosk.settings");
        SureLockSettings.setCustomIconSize(77);
        ImportExportSettings screen = Robolectric.buildActivity(ImportExportSettings.class).setup().get();

        clickPreferenceAndConfirmPath(screen, "exportSettings", file.getAbsolutePath());
        assertEquals(app.getString(R.string.export_success), screen.findPreference("exportSettings").getSummary().toString());
        assertTrue(file.length() > 0);

        SureLockSettings.setCustomIconSize(40);
        String xml = new String(java.nio.file.Files.readAllBytes(file.toPath()), "UTF-8"); // a user's own font size too
        java.nio.file.Files.write(file.toPath(), xml.replace("</surelock>", "<multiusersettings enabled=\"false\"><user name=\"u1\"><options>"
                + "<displayoptions><fontsize>2</fontsize></displayoptions></options></user></multiusersettings></surelock>").getBytes("UTF-8"));
        clickPreferenceAndConfirmPath(screen, "importSettings", file.getAbsolutePath());
        Preference importPreference = screen.findPreference("importSettings");
        for (int i = 0; i < 2400 && !app.getString(R.string.import_success).equals(String.valueOf(importPreference.getSummary())); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(app.getString(R.string.import_success), String.valueOf(importPreference.getSummary()));
        assertEquals(77, SureLockSettings.getCustomIconSize());
        assertEquals(2, com.zallaren.surelockwear.DeviceSettings.getHomeFontSize(app, "u1"));
    }

    /** Imports xml from file through the screen and returns the import summary it shows. */
    private String importFile(ImportExportSettings screen, File file, String xml) throws Exception {
        java.nio.file.Files.write(file.toPath(), xml.getBytes("UTF-8"));
        Preference importPreference = screen.findPreference("importSettings");
        String before = String.valueOf(importPreference.getSummary());
        clickPreferenceAndConfirmPath(screen, "importSettings", file.getAbsolutePath());
        for (int i = 0; i < 2400 && before.equals(String.valueOf(importPreference.getSummary())); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return String.valueOf(importPreference.getSummary());
    }

    @Test
    public void aFullImportAfterAFailedPartialOneStillReplacesTheShortcuts() throws Exception {
        com.zallaren.surelockwear.DeviceSettings.setAcceptShortcuts(app, "", true);
        app.sendBroadcast(new Intent("com.android.launcher.action.INSTALL_SHORTCUT").setPackage(app.getPackageName())
                .putExtra(Intent.EXTRA_SHORTCUT_INTENT, new Intent(Intent.ACTION_VIEW)).putExtra(Intent.EXTRA_SHORTCUT_NAME, "Old"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShortcutDetails.countShortcuts());
        File file = new File(Environment.getExternalStorageDirectory(), "site.settings");
        assertTrue(importFile(Robolectric.buildActivity(ImportExportSettings.class).setup().get(), file,
                "<surelock platform=\"ANDROID\" mode=\"partial\"><filterapplications><application/></filterapplications></surelock>")
                .startsWith(app.getString(R.string.error)));
        // later, on the screen opened again: an import without a mode is a full one
        assertEquals(app.getString(R.string.import_success), importFile(Robolectric.buildActivity(ImportExportSettings.class)
                .setup().get(), file, "<surelock platform=\"ANDROID\"/>"));
        assertEquals(0, ShortcutDetails.countShortcuts());
    }

    @Test
    public void fileBrowserPicksTheImportFile() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "picks");
        folder.mkdirs();
        File file = new File(folder, "site.settings");
        file.createNewFile();
        ImportExportSettings screen = Robolectric.buildActivity(ImportExportSettings.class).setup().get();
        Preference importPreference = screen.findPreference("importSettings");
        importPreference.getOnPreferenceClickListener().onPreferenceClick(importPreference);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.file_select_icon1).performClick();

        AndroidFileBrowser browser = Robolectric.buildActivity(AndroidFileBrowser.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        browser.browseTo(folder);
        int row = 0;
        while (!file.equals(browser.entries.get(row).getFile())) {
            row++;
        }
        browser.listView.performItemClick(null, row, row);
        assertTrue(browser.isFinishing());
        assertEquals(file.getAbsolutePath(), ((EditText) dialog.findViewById(R.id.dialog_edittext1)).getText().toString());
    }
}
