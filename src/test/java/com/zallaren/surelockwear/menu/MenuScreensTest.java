package com.zallaren.surelockwear.menu;

import static com.zallaren.surelockwear.menu.MenuTestSupport.app;
import static com.zallaren.surelockwear.menu.MenuTestSupport.follow;
import static com.zallaren.surelockwear.menu.MenuTestSupport.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.zallaren.surelockwear.AdminUser;
import com.zallaren.surelockwear.BatteryRecord;
import com.zallaren.surelockwear.R;
import com.zallaren.surelockwear.SettingsStore;
import com.zallaren.surelockwear.ShortcutDetails;
import com.zallaren.surelockwear.SureLockApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The other screens of the settings menu, each screen started by the intent its parent uses, after unlock. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SureLockApplication.class)
public class MenuScreensTest {

    @Before
    public void unlocked() {
        MenuTestSupport.unlock();
    }

    @After
    public void locked() {
        MenuTestSupport.lock();
    }

    static Intent forUser(Class<?> screen) {
        return new Intent(app, screen).putExtra("UserName", "");
    }

    static void type(android.app.Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void brightnessByBatteryLevelIsAddedAndRemoved() {
        BrightnessOnBatterySettings list = open(BrightnessOnBatterySettings.class, forUser(BrightnessOnBatterySettings.class));
        list.onAddClick(null);
        BrightnessOnBatteryDetailsUI details = follow(BrightnessOnBatteryDetailsUI.class);
        type(details, R.id.editBattery, "30");
        type(details, R.id.editPercentage, "120");
        details.onClickOkBrightnessSettings(null);
        assertTrue(details.isFinishing());
        assertEquals(1, BatteryRecord.loadAll().size());
        assertEquals(120, BatteryRecord.loadAll().get(0).brightnessLevel);

        list = open(BrightnessOnBatterySettings.class, forUser(BrightnessOnBatterySettings.class));
        assertEquals(1, list.getListAdapter().getCount());
        list.onListItemClick(list.getListView(), null, 0, 0);
        details = follow(BrightnessOnBatteryDetailsUI.class);
        assertEquals("30", ((EditText) details.findViewById(R.id.editBattery)).getText().toString());
        details.onClickRemoveBrightnessSettings(null);
        assertTrue(BatteryRecord.loadAll().isEmpty());
    }

    @Test
    public void powerSavingAppliesTheBrightnessOfTheBatteryLevel() {
        PowerSavingSettings power = open(PowerSavingSettings.class, forUser(PowerSavingSettings.class));
        MenuTestSupport.tapKey(power, "cbEnablePowerSaving");
        MenuTestSupport.tapKey(power, "defaultBrightness");
        android.app.Dialog brightness = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((EditText) brightness.findViewById(R.id.editBrightness1)).setText("100"); // on battery
        ((EditText) brightness.findViewById(R.id.editBrightness2)).setText("200"); // on AC
        brightness.findViewById(R.id.btnSave).performClick();
        MenuTestSupport.tapKey(power, "brightnessOnBattery");
        follow(BrightnessOnBatterySettings.class).onAddClick(null);
        BrightnessOnBatteryDetailsUI details = follow(BrightnessOnBatteryDetailsUI.class);
        type(details, R.id.editBattery, "30");
        type(details, R.id.editPercentage, "120");
        details.onClickOkBrightnessSettings(null);

        MenuTestSupport.lock(); // back on the home screen, whose receiver follows the battery
        android.provider.Settings.System.putInt(app.getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE,
                android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC); // as a device has them
        android.provider.Settings.System.putInt(app.getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS, 255);
        for (int[] levelAndBrightness : new int[][] {{20, 120}, {80, 100}}) {
            app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                    .putExtra(android.os.BatteryManager.EXTRA_LEVEL, levelAndBrightness[0])
                    .putExtra(android.os.BatteryManager.EXTRA_SCALE, 100));
            MenuTestSupport.idle();
            assertEquals(levelAndBrightness[1], android.provider.Settings.System.getInt(app.getContentResolver(),
                    android.provider.Settings.System.SCREEN_BRIGHTNESS, -1));
        }
    }

    @Test
    public void analyticsExportKeepsTheFolderThatTheScheduledExportWritesTo() throws java.io.IOException {
        android.content.ContentValues row = new android.content.ContentValues();
        row.put("name", "com.example.alpha");
        row.put("start", "26/12/16 10:00:00");
        row.put("end", "26/12/16 10:05:00");
        com.zallaren.surelockwear.service.SureLockService.getDatabaseHelper().getWritableDatabase().insert("analytics", null, row);
        java.io.File folder = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "exports");
        AnalyticsSettings analytics = open(AnalyticsSettings.class, forUser(AnalyticsSettings.class));
        MenuTestSupport.tapKey(analytics, "exportAnalytics");
        android.app.AlertDialog export = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((EditText) export.findViewById(android.R.id.edit)).setText(new java.io.File(folder, "usage.csv").getPath());
        export.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        MenuTestSupport.idle();
        assertTrue(new java.io.File(folder, "usage.csv").isFile());
        assertEquals(folder.getAbsolutePath(), com.zallaren.surelockwear.UserPrefs.getAnalyticsFileStoragePath(app, ""));
        String text = new String(java.nio.file.Files.readAllBytes(new java.io.File(folder, "usage.csv").toPath()), "UTF-8");
        assertTrue(text, text.contains("com.example.alpha,"));
    }

    @Test
    public void multiUserAddsAUserAndDeletesIt() {
        MultiUserSettings users = open(MultiUserSettings.class, null);
        assertFalse(MenuTestSupport.choose(users, "addUser", "Clerk"));
        assertTrue(SettingsStore.getEndUsers().contains("Clerk"));
        users.onWindowFocusChanged(true);
        android.preference.PreferenceCategory list = (android.preference.PreferenceCategory) MenuTestSupport.pref(users, "userList");
        assertEquals("Clerk", list.getPreference(0).getTitle().toString());

        users.onPreferenceClick(list.getPreference(0));
        EditUserSettings edit = follow(EditUserSettings.class);
        edit.showDialog(19);
        MenuTestSupport.idle();
        ((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        MenuTestSupport.idle();
        assertFalse(SettingsStore.getEndUsers().contains("Clerk"));
    }

    @Test
    public void adminUserIsStoredWithAnEncodedPasswordButNotListedInTheTrial() {
        AdminUsers admins = open(AdminUsers.class, null);
        admins.onAddUserClick(null);
        AdminUserSettings edit = follow(AdminUserSettings.class);
        type(edit, R.id.nameEditText, "Supervisor");
        type(edit, R.id.pwdEditText, "4321");
        edit.onSaveButtonClick(null);
        assertTrue(edit.isFinishing());
        android.database.Cursor row = com.zallaren.surelockwear.service.SureLockService.getDatabaseHelper()
                .getReadableDatabase().query("adminuserstable", new String[] {"name", "password"}, null, null, null, null, null);
        assertTrue(row.moveToFirst());
        assertEquals("Supervisor", row.getString(0));
        assertFalse("4321".equals(row.getString(1)));
        row.close();
        assertTrue(AdminUser.getAll().isEmpty()); // admin users are a licensed feature
        assertEquals(0, open(AdminUsers.class, null).getListAdapter().getCount());
    }

    @Test
    public void folderLabelIsSavedAndShownAgain() {
        Intent intent = forUser(EditFolderSettings.class).putExtra("FolderID", 7);
        EditFolderSettings folder = open(EditFolderSettings.class, intent);
        type(folder, R.id.tbSetLabel, "Tools");
        folder.onClickSaveFolder(null);
        assertTrue(folder.isFinishing());
        assertTrue(AllowedAppList.appsChanged);
        folder = open(EditFolderSettings.class, intent);
        assertEquals("Tools", ((android.widget.TextView) folder.findViewById(R.id.folderTitle)).getText().toString());
    }

    @Test
    public void shortcutIsCreatedFromTheListAndDeleted() {
        MenuTestSupport.installApp("com.example.alpha", "Alpha");
        ManageShortcuts list = open(ManageShortcuts.class, forUser(ManageShortcuts.class));
        android.widget.CheckBox accept = (android.widget.CheckBox) list.findViewById(R.id.cbAcceptShortcuts);
        accept.performClick();
        assertEquals(accept.isChecked(), com.zallaren.surelockwear.UserPrefs.isAcceptShortcuts(app, ""));
        list.findViewById(R.id.cbAddShortcuts).performClick();
        CreateShortcut create = follow(CreateShortcut.class);
        type(create, R.id.shortcutName, "Alpha shortcut");
        type(create, R.id.shortcutAction, Intent.ACTION_MAIN);
        type(create, R.id.shortcutPackage, "com.example.alpha");
        type(create, R.id.shortcutClass, "com.example.alpha.Main");
        create.onClickSaveShortcut(null);
        MenuTestSupport.idle();
        assertEquals(1, ShortcutDetails.loadShortcuts(false, true).size());
        assertEquals("Alpha shortcut", ShortcutDetails.loadShortcuts(false, true).get(0).getName());

        list = open(ManageShortcuts.class, forUser(ManageShortcuts.class));
        assertEquals(1, list.getListAdapter().getCount());
        list.onListItemClick(list.getListView(), null, 0, 0);
        MenuTestSupport.idle();
        android.content.Intent next = MenuTestSupport.nextStarted();
        CreateShortcut edit = open(CreateShortcut.class, next);
        edit.onClickDeleteShortcut(null);
        MenuTestSupport.idle();
        assertTrue(ShortcutDetails.loadShortcuts(false, true).isEmpty());
        list.findViewById(R.id.btnDone).performClick();
        assertTrue(list.isFinishing());
    }

    @Test
    public void driverSafetyIsStoredAndAsksForTheLocationSettings() {
        SureLockDriverSettings driver = open(SureLockDriverSettings.class, forUser(SureLockDriverSettings.class));
        org.robolectric.Shadows.shadowOf((android.location.LocationManager) driver.getSystemService(android.content.Context.LOCATION_SERVICE))
                .setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, false);
        assertTrue(MenuTestSupport.choose(driver, "enableDriverSafety", true));
        assertTrue(com.zallaren.common.ui.ImportExportSettings.settingsManager.isDriveSafetyEnabled());
        assertEquals(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS,
                org.robolectric.Shadows.shadowOf(driver).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void permissionListOffersOnlyTheMissingPermissions() {
        org.robolectric.Shadows.shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        PermissionList permissions = open(PermissionList.class, null);
        assertFalse(MenuTestSupport.pref(permissions, "Storage").isEnabled());
        assertTrue(MenuTestSupport.pref(permissions, "Location").isEnabled());
        MenuTestSupport.tapKey(permissions, "Location");
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                org.robolectric.Shadows.shadowOf(permissions).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void widgetTrayTopPositionIsShownAndStored() {
        WidgetSettingsMenu tray = open(WidgetSettingsMenu.class, null);
        ((android.widget.CheckBox) tray.findViewById(R.id.cbEnableWidget)).setChecked(true);
        assertTrue(SettingsStore.settings.getBoolean("EnableWidget", false));
        assertFalse(SettingsStore.isEnableWidget()); // licensed: the free version shows no widgets
        tray.findViewById(R.id.widgetTop).performClick();
        ((android.widget.RadioButton) tray.findViewById(R.id.radio_show)).setChecked(true);
        assertTrue(SettingsStore.isEnableTopWidget());
        ((android.widget.RadioButton) tray.findViewById(R.id.radio_hide)).setChecked(true);
        assertFalse(SettingsStore.isEnableTopWidget());
    }

    @Test
    public void disabledAppsAreListedAndTheTickedOneIsSavedOnlyOnOk() throws InterruptedException {
        MenuTestSupport.installApp("com.example.alpha", "Alpha");
        DisableApplicationsList apps = open(DisableApplicationsList.class, null);
        checkBoxOf(apps, "com.example.alpha").performClick();
        apps.onOKClick(null);
        assertEquals("com.example.alpha", com.zallaren.surelockwear.SureLockSettings.getDisabledPackages());
        apps = open(DisableApplicationsList.class, null);
        android.widget.CheckBox alpha = checkBoxOf(apps, "com.example.alpha");
        assertTrue(alpha.isChecked());
        alpha.performClick();
        apps.onCancel(null);
        assertEquals("com.example.alpha", com.zallaren.surelockwear.SureLockSettings.getDisabledPackages());
    }

    /** The check box of that app's row, once the list has loaded the installed apps. */
    static android.widget.CheckBox checkBoxOf(DisableApplicationsList apps, String pkg) throws InterruptedException {
        for (int i = 0; i < 100 && apps.getListAdapter() == null; i++) { // loaded on a background task
            Thread.sleep(50);
            MenuTestSupport.idle();
        }
        android.widget.ListAdapter list = apps.getListAdapter();
        for (int row = 0; row < list.getCount(); row++) {
            if (pkg.equals(((com.zallaren.surelockwear.NamedItem) list.getItem(row)).key))
                return (android.widget.CheckBox) list.getView(row, null, apps.getListView()).findViewById(R.id.checkApp);
        }
        throw new AssertionError(pkg + " not listed");
    }

    @Test
    public void diagnosticLogListsAnAllowedAppAndBlocksIt() {
        new com.zallaren.surelockwear.DiagnosticLog("2026-12-16 10:00", "com.example.alpha", "com.example.alpha.Main", false).save();
        DiagnosticView log = open(DiagnosticView.class, null);
        android.widget.ListView list = log.getListView();
        int row = list.getHeaderViewsCount();
        assertEquals(row + 1, list.getAdapter().getCount());
        log.onListItemClick(list, null, row, 0);
        android.app.AlertDialog confirm = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(org.robolectric.Shadows.shadowOf(confirm).getMessage().toString().contains("com.example.alpha allowed"));
        confirm.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        MenuTestSupport.idle();
        assertFalse(com.zallaren.surelockwear.UserPrefs.getAllowedPackageIds(app, "").contains("com.example.alpha"));
    }

    @Test
    public void widgetPickerOpensButStoredWidgetsStayUnlistedInTheTrial() {
        new com.zallaren.surelockwear.WidgetInfo(0, "Alpha", "com.example.alpha.Main", "com.example.alpha", 1).save();
        // the widget host that the running home screen holds (HomeScreen.initAppWidgetHost)
        com.zallaren.surelockwear.common.LicenseManager.appWidgetManager = android.appwidget.AppWidgetManager.getInstance(app);
        com.zallaren.surelockwear.common.LicenseManager.appWidgetHost = new android.appwidget.AppWidgetHost(app, R.id.APPWIDGET_HOST_ID);
        AllowedWidgetList widgets = open(AllowedWidgetList.class, forUser(AllowedWidgetList.class));
        assertEquals(0, widgets.getListAdapter().getCount()); // licensed feature (WidgetInfo.loadFromDatabase)
        try { Thread.sleep(1100); } catch (InterruptedException e) { throw new AssertionError(e); } // taps within 1 s of opening are dropped
        widgets.onAddWidgetClick(null);
        assertEquals(android.appwidget.AppWidgetManager.ACTION_APPWIDGET_PICK,
                org.robolectric.Shadows.shadowOf(widgets).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void knoxStaysOffWithoutTheSamsungAgent() {
        SamsungSettings samsung = open(SamsungSettings.class, forUser(SamsungSettings.class));
        assertFalse(((android.preference.CheckBoxPreference) MenuTestSupport.pref(samsung, "cbEnableKnox")).isChecked());
        assertTrue(MenuTestSupport.choose(samsung, "cbEnableKnox", true));
        assertFalse(SettingsStore.settings.isKnoxEnabled());
        assertEquals(app.getString(R.string.knoxDisabled), MenuTestSupport.pref(samsung, "cbEnableSafeMode").getSummary().toString());
    }

    @Test
    public void appModeDialogShowsTheTrialLimit() {
        android.support.v4.app.FragmentActivity host = org.robolectric.Robolectric
                .buildActivity(android.support.v4.app.FragmentActivity.class).setup().get();
        AppModeDialog dialog = new AppModeDialog(); // as AllAppsFragment.createDialog(12) builds it
        android.os.Bundle args = new android.os.Bundle();
        args.putInt("id", 12);
        dialog.setArguments(args);
        dialog.show(host.getSupportFragmentManager(), "dialog");
        MenuTestSupport.idle();
        android.app.Dialog shown = dialog.getDialog();
        String message = ((android.widget.TextView) shown.findViewById(R.id.dialog_message)).getText().toString();
        assertTrue(message, message.contains(Integer.toString(com.zallaren.surelockwear.common.SureLockUtils.getTrialAppLimit())));
        shown.findViewById(R.id.accept_eula_single).performClick();
        assertFalse(shown.isShowing());
    }

    @Test
    public void hiddenAppsPickerShowsItsTabsAndSavesTheHiddenApp() {
        // not made visible: Robolectric's TabHost keeps its tabs out of the TabWidget, which the pager's scroll reads
        ApplicationList picker = org.robolectric.Robolectric.buildActivity(ApplicationList.class,
                forUser(ApplicationList.class)).create().start().resume().get();
        assertEquals(2, picker.pagerAdapter.getCount()); // DOWNLOADED and HOMESCREEN pages
        com.zallaren.surelockwear.common.LicenseChecker.hiddenPackages.add("com.example.alpha"); // the row's check box
        picker.onOKClick(null);
        ((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        MenuTestSupport.idle();
        assertTrue(com.zallaren.surelockwear.common.LicenseChecker.blacklist.contains("com.example.alpha"));
        assertTrue(SettingsStore.getDisabledApps().contains("com.example.alpha"));
    }
}
