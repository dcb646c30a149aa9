package com.zallaren.common.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.view.Gravity;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.zallaren.common.R;
import com.zallaren.common.tool.CommonUtils;
import com.zallaren.common.tool.DeviceSettings;
import com.zallaren.surelockwear.SureLockApplication;
import com.zallaren.surelockwear.SureLockSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Advanced import/export, agent info, screensaver, admin login, notify on exit, search, overlay. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SureLockApplication.class)
public class CommonSettingsScreensTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void settingsLikeTheAppStart() {
        ImportExportSettings.settingsProvider = null; // a fresh process: the app start assigns it once
        SureLockSettings.init(app);
        ImportExportSettings.settingsManager = SureLockSettings.instance;
    }

    private static void toggle(CheckBoxPreference preference, boolean value) {
        if (preference.getOnPreferenceChangeListener().onPreferenceChange(preference, value)) {
            preference.setChecked(value);
        }
    }

    @Test
    public void advancedOptionsStoreTheirFlagAndNotifyOnExitStaysOffInTheTrial() {
        AdvImpExpSettings advanced = Robolectric.buildActivity(AdvImpExpSettings.class).setup().get();
        toggle((CheckBoxPreference) advanced.findPreference("export_auto_import_settings"), true);
        assertTrue(SureLockSettings.instance.isExportAutoImportSettings());

        NotifyOnExit notify = Robolectric.buildActivity(NotifyOnExit.class).setup().get();
        toggle((CheckBoxPreference) notify.findPreference("notifythroughmdm"), true);
        assertTrue(!DeviceSettings.isNotifyThroughMdm());
    }

    @Test
    public void adminLoginSecurityStaysOffInTheTrial() {
        assertTrue(SureLockSettings.instance.isHiddenMode());
        AdminLoginSecurity security = Robolectric.buildActivity(AdminLoginSecurity.class).setup().get();
        toggle((CheckBoxPreference) security.findPreference("adminLoginSecurity"), true);
        assertTrue(!DeviceSettings.isAdminLoginSecurity());
    }

    @Test
    public void screensaverNeedsAnImageOrTheWallpaperBeforeLeaving() {
        ScreensaverSettings screensaver = Robolectric.buildActivity(ScreensaverSettings.class).setup().get();
        toggle((CheckBoxPreference) screensaver.findPreference("cbEnableScreensaver"), true);
        assertTrue(SureLockSettings.instance.isScreensaverEnabled());
        screensaver.onBackPressed();
        assertEquals("Please select a type of screensaver", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(!screensaver.isFinishing());
    }

    @Test
    public void searchFindsASettingAndOpensItsScreenAtThatKey() {
        PreferenceActivityWithToolbar.searchIndex.add(new SearchEntry("Scheduled Reboot\nReboot on chosen days",
                "enableScheduledReboot", ScheduledRebootSettings.class.getName()));
        MainSearchActivity search = Robolectric.buildActivity(MainSearchActivity.class).setup().get();
        ((SearchView) search.findViewById(R.id.main_search_view)).setQuery("reboot", false);
        ListView results = search.getListView();
        assertEquals(1, results.getAdapter().getCount());
        results.performItemClick(results.getAdapter().getView(0, null, results), 0, 0);
        Intent opened = shadowOf(search).getNextStartedActivity();
        assertEquals(ScheduledRebootSettings.class.getName(), opened.getComponent().getClassName());
        assertEquals("enableScheduledReboot", opened.getStringExtra("key"));
    }

    @Test
    public void agentInfoOpensTheStorePageWhenThePlayStoreIsInstalled() {
        NixInfo.settings = SureLockSettings.instance;
        NixInfo info = Robolectric.buildActivity(NixInfo.class).setup().get();
        info.findViewById(R.id.suremdm).performClick();
        assertEquals(app.getString(R.string.playStoreNotAvailable), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        android.content.pm.PackageInfo store = new android.content.pm.PackageInfo();
        store.packageName = "com.android.vending";
        shadowOf(app.getPackageManager()).installPackage(store);
        info.findViewById(R.id.suremdm).performClick();
        assertEquals("market://details?id=com.nixwear", shadowOf(info).getNextStartedActivity().getData().toString());
    }

    @Test
    public void instructionsOverlayShowsItsMessage() {
        CommonUtils.showInstructionsOverlay(app, "Tap the clock five times", Gravity.BOTTOM);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        InstructionsOverlay overlay = Robolectric.buildActivity(InstructionsOverlay.class, started).setup().get();
        assertEquals("Tap the clock five times", ((TextView) overlay.findViewById(R.id.instruction_txt)).getText().toString());
    }
}
