package com.zallaren.surelockwear.menu;

import static com.zallaren.surelockwear.menu.MenuTestSupport.app;
import static com.zallaren.surelockwear.menu.MenuTestSupport.choose;
import static com.zallaren.surelockwear.menu.MenuTestSupport.follow;
import static com.zallaren.surelockwear.menu.MenuTestSupport.idle;
import static com.zallaren.surelockwear.menu.MenuTestSupport.open;
import static com.zallaren.surelockwear.menu.MenuTestSupport.pref;
import static com.zallaren.surelockwear.menu.MenuTestSupport.tap;
import static com.zallaren.surelockwear.menu.MenuTestSupport.tapKey;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.admin.DeviceAdminReceiver;
import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zallaren.common.branding.ConfigLoader;
import com.zallaren.common.tool.CommonUtils;
import com.zallaren.common.ui.ImportExportSettings;
import com.zallaren.surelockwear.DeviceAdmin;
import com.zallaren.surelockwear.HomeScreen;
import com.zallaren.surelockwear.R;
import com.zallaren.surelockwear.SettingsStore;
import com.zallaren.surelockwear.SureLockApplication;
import com.zallaren.surelockwear.UserPrefs;
import com.zallaren.surelockwear.common.LicenseChecker;
import com.zallaren.surelockwear.common.SettingsXmlExporter;
import com.zallaren.surelockwear.common.SureLockUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Kiosk settings, settings password (trial), device-admin password, single-app mode, taps to open settings (trial). */
@RunWith(RobolectricTestRunner.class)
@Config(application = SureLockApplication.class)
public class KioskSettingsTest {

    @Before
    public void unlocked() {
        MenuTestSupport.unlock();
    }

    @After
    public void locked() {
        MenuTestSupport.lock();
    }

    /** MainMenu, then its "SureLock Settings" entry. */
    static SurelockSettings openKioskSettings() {
        tap(open(MainMenu.class, null), "SureLock Settings");
        return follow(SurelockSettings.class);
    }

    @Test
    public void iconSizeAndHiddenNamesAreStoredForTheUser() {
        SurelockSettings settings = openKioskSettings();
        assertTrue(choose(settings, "listIconSize", "2"));
        assertEquals(2, UserPrefs.getHomeIconSizeOrDefault(app, ""));
        assertTrue(pref(settings, "listIconSize").getSummary().toString().endsWith("Large"));

        boolean hidden = SettingsStore.settings.isHideAppName();
        tapKey(settings, "cbHideAppName");
        assertEquals(!hidden, SettingsStore.settings.isHideAppName());
    }

    @Test
    public void trialKeepsTheSettingsPasswordUnchanged() {
        SurelockSettings settings = openKioskSettings();
        String before = UserPrefs.getPassword(app, "");
        tapKey(settings, "changePassword");
        Dialog warning = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.trial_password_change_msg),
                ((TextView) warning.findViewById(R.id.dialog_message)).getText().toString());
        warning.findViewById(R.id.accept_eula_single).performClick();
        idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(before, UserPrefs.getPassword(app, ""));
    }

    @Test
    public void wallpaperPositionIsStoredAsTheIndexItsReadersUse() throws InterruptedException {
        SurelockSettings settings = openKioskSettings();
        tapKey(settings, "listWallpaperPosition");
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RadioGroup) dialog.findViewById(R.id.preferencegroup)).check(R.id.radio_FILL);
        dialog.findViewById(R.id.acceptbutton).performClick();
        idle();
        assertEquals(1, UserPrefs.getWallpaperAlignment(app, ""));
        assertTrue(SettingsXmlExporter.generateXml().contains("<wallpaperposition>1</wallpaperposition>"));
        tapKey(settings, "listWallpaperPosition");
        dialog = ShadowDialog.getLatestDialog();
        assertEquals(R.id.radio_FILL, ((RadioGroup) dialog.findViewById(R.id.preferencegroup)).getCheckedRadioButtonId());

        File file = new File(Environment.getExternalStorageDirectory(), "wallpaper.settings");
        tap(open(MainMenu.class, null), "Import / Export Settings");
        ImportExportSettings io = follow(ImportExportSettings.class);
        toOrFromFile(io, "exportSettings", file);                  // FILL exported, then CENTER picked
        ((RadioGroup) dialog.findViewById(R.id.preferencegroup)).check(R.id.radio_CENTER);
        dialog.findViewById(R.id.acceptbutton).performClick();
        assertEquals(0, UserPrefs.getWallpaperAlignment(app, ""));
        toOrFromFile(io, "importSettings", file);
        for (int i = 0; i < 2400 && !app.getString(R.string.import_success).equals(String.valueOf(pref(io, "importSettings").getSummary())); i++) {
            Thread.sleep(25);
            idle();
        }
        assertEquals(1, UserPrefs.getWallpaperAlignment(app, ""));  // the exported FILL imports as FILL
    }

    private static void toOrFromFile(ImportExportSettings io, String key, File file) {
        tapKey(io, key);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_edittext1)).setText(file.getAbsolutePath());
        dialog.findViewById(R.id.accept_eula).performClick();
        idle();
    }

    @Test
    public void deviceAdminEnabledFromKioskSettingsAsksForItsPasswordInDialog130() {
        openKioskSettings();
        SettingsStore.setDisableSafeMode(true);
        app.sendBroadcast(new Intent(DeviceAdminReceiver.ACTION_DEVICE_ADMIN_ENABLED).setClass(app, DeviceAdmin.class));
        idle();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editTextNPwd)).setText("4321");
        ((EditText) dialog.findViewById(R.id.editTextCPwd)).setText("4321");
        dialog.findViewById(R.id.btnChangePwd).performClick();
        idle();
        assertEquals("4321", SettingsStore.getAdminPassword());
        assertEquals(app.getString(R.string.pwd_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void trialLocksTheTapsToOpenSettings() {
        SurelockSettings settings = openKioskSettings();
        tapKey(settings, "miscSettings");
        MiscTapSettings taps = follow(MiscTapSettings.class);
        int before = SettingsStore.getEnterSettingsNumTaps();
        assertFalse(pref(taps, "enterSettingsNumTaps").isEnabled());
        assertEquals(ConfigLoader.getBrandedString(R.string.trial_password_change_msg, taps),
                pref(taps, "enterSettingsNumTaps").getSummary().toString());
        tapKey(taps, "enterSettingsNumTaps");
        assertEquals(before, SettingsStore.getEnterSettingsNumTaps());
    }

    @Test
    public void singleAppModeNeedsOneAllowedAppAndKeepsItsDelay() throws InterruptedException {
        SurelockSettings settings = openKioskSettings();
        tapKey(settings, "singleAppMode");
        SingleAppMode sam = follow(SingleAppMode.class);
        tapKey(sam, "cbEnableSAM");
        assertFalse(UserPrefs.isSingleAppMode(app, ""));
        assertEquals(app.getString(R.string.sam_disabled3),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message)).getText().toString());

        sam.showDelayDialog(pref(sam, "editSAMDelay"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_edittext)).setText("500");
        dialog.findViewById(R.id.accept_eula).performClick();
        idle();
        assertEquals(500, UserPrefs.getSingleAPPDelay(app, ""));

        // the exit file, saved where its dialog proposes and put there under the name the home screen reads at its start
        File saved = new File(Environment.getExternalStorageDirectory(), SingleAppMode.exitFileName);
        assertTrue(sam.exportSettings(saved.getPath(), false));
        assertFalse(CommonUtils.readFileText(saved.getPath(), false).contains(CommonUtils.sha512Hex(SettingsStore.getPassword(app))));
        assertTrue(saved.renameTo(new File(Environment.getExternalStorageDirectory(), "SL_SAM_EXIT.txt")));
        MenuTestSupport.lock();
        MenuTestSupport.unlock();
        for (int i = 0; i < 200 && !HomeScreen.singleAppModeActive; i++)
            Thread.sleep(25);                            // the home screen checks the file in the background
        assertTrue(HomeScreen.singleAppModeActive);
        UserPrefs.setSingleAppMode(app, "", false);      // the flag outlives the test
    }

    @Test
    public void singleAppWarningShowsTheTapsThatOpenSettings() throws InterruptedException {
        tapKey(openKioskSettings(), "singleAppMode");
        SingleAppMode sam = follow(SingleAppMode.class);
        tapKey(sam, "cbEnableSAM");                      // two apps: refused with the first warning
        tap(open(MainMenu.class, null), "Allowed Apps"); // the home screen allows Alpha and Beta: Beta goes
        AllowedAppList list = follow(AllowedAppList.class);
        list.onListItemClick(list.getListView(), null, 1, 1);
        follow(ApplicationSettingsRemoveApp.class).findViewById(R.id.accept_eula).performClick();
        idle();
        for (int i = 0; i < 200 && SureLockUtils.findSingleIntent(LicenseChecker.activeItems) == null; i++)
            Thread.sleep(25);                            // the home screen reloads its apps in the background
        try {
            tapKey(sam, "cbEnableSAM");                  // back on the same screen, with one app
            assertTrue(UserPrefs.isSingleAppMode(app, ""));
            Dialog notice = ShadowDialog.getLatestDialog();
            String warning = ((TextView) notice.findViewById(R.id.dialog_message)).getText().toString();
            assertTrue(warning, warning.contains("tap the screen " + SettingsStore.getEnterSettingsNumTaps() + " times"));
            assertTrue(notice.findViewById(R.id.accept_eula_single).isShown());      // one button
            assertFalse(notice.findViewById(R.id.accept_eula_double).isShown() || notice.findViewById(R.id.decline_eula_double).isShown());
        } finally {
            UserPrefs.setSingleAppMode(app, "", false); // the settings object outlives the test
        }
    }
}
