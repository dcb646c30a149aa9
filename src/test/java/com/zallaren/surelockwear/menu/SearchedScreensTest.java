package com.zallaren.surelockwear.menu;

import static com.zallaren.surelockwear.menu.MenuTestSupport.app;
import static com.zallaren.surelockwear.menu.MenuTestSupport.follow;
import static com.zallaren.surelockwear.menu.MenuTestSupport.open;
import static com.zallaren.surelockwear.menu.MenuTestSupport.tapKey;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceActivity;

import com.zallaren.common.ui.PreferenceActivityWithToolbar;
import com.zallaren.common.ui.SearchEntry;
import com.zallaren.surelockwear.SettingsStore;
import com.zallaren.surelockwear.SureLockApplication;
import com.zallaren.surelockwear.UserPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Screens that no Java code starts, reached through the settings search that MainMenu indexes (as
 * MainSearchActivity opens a hit): M16 misc, M17 prevent suspend, M18 days, M19 analytics, M20 power saving,
 * M22 memory, M23 hardware keys, M25 phone, M36 title bar.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SureLockApplication.class)
public class SearchedScreensTest {

    @Before
    public void unlockedWithTheSearchIndexBuilt() {
        MenuTestSupport.unlock();
    }

    @After
    public void locked() {
        MenuTestSupport.lock();
    }

    /** The hit for that key, opened as MainSearchActivity.onListItemClick does. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T openHit(Class<T> screen, String key) throws ClassNotFoundException {
        for (SearchEntry entry : PreferenceActivityWithToolbar.searchIndex) {
            if (key.equals(entry.key) && screen.getName().equals(entry.className)) {
                return open((Class<T>) Class.forName(entry.className), new Intent(app, screen)
                        .putExtra("UserName", "").putExtra("key", entry.key));
            }
        }
        throw new AssertionError("search finds no " + key + " in " + screen.getSimpleName());
    }

    static boolean tapped(PreferenceActivity screen, String key) {
        tapKey(screen, key);
        return ((CheckBoxPreference) MenuTestSupport.pref(screen, key)).isChecked();
    }

    @Test
    public void miscSettingsSwitchTheLogFile() throws Exception {
        assertEquals(tapped(openHit(MiscSettings.class, "enableLog"), "enableLog"), SettingsStore.isLogEnabled());
    }

    @Test
    public void preventSuspendIsStoredAndTheChosenDaysShowInItsSummary() throws Exception {
        TimeoutSettings timeout = openHit(TimeoutSettings.class, "cbPreventSuspend");
        assertEquals(tapped(timeout, "cbPreventSuspend") ? 1 : 0, UserPrefs.getPreventSuspend(app, ""));

        tapKey(timeout, "days_of_the_week");
        SelectDays days = follow(SelectDays.class);
        boolean monday = tapped(days, "monday");
        assertEquals(monday, SettingsStore.isEnableMonday());
        assertEquals(monday, TimeoutSettings.getDaysSummary().toString().contains("Mon"));
    }

    @Test
    public void analyticsAndPowerSavingAndMemoryAndKeysAreStored() throws Exception {
        assertEquals(tapped(openHit(AnalyticsSettings.class, "surelockAnalytics"), "surelockAnalytics"),
                UserPrefs.isSurelockAnalytics(app, ""));
        assertEquals(tapped(openHit(PowerSavingSettings.class, "cbEnablePowerSaving"), "cbEnablePowerSaving"),
                SettingsStore.isPowerSavingEnabled());
        assertEquals(tapped(openHit(MemorySettings.class, "cbEnableMemoryManagement"), "cbEnableMemoryManagement"),
                SettingsStore.isMemoryManagement());
        // indexed for search only where hardware keys can be blocked, so started by its intent here
        assertEquals(tapped(open(DisableHardwareKeys.class, new Intent(app, DisableHardwareKeys.class)
                .putExtra("UserName", "")), "cbHomeKey"), SettingsStore.isHomeKeyDisabled());
    }

    @Test
    public void phoneCallBlockingStaysOffInTheTrial() throws Exception {
        assertTrue(tapped(openHit(PhoneSettingsMenu.class, "cbBlockIncomingCall"), "cbBlockIncomingCall"));
        assertFalse(UserPrefs.isBlockIncomingCalls(app, UserPrefs.userId)); // licensed feature
        assertFalse(((CheckBoxPreference) MenuTestSupport.pref(openHit(PhoneSettingsMenu.class, "cbBlockIncomingCall"),
                "cbBlockIncomingCall")).isChecked());
    }

    @Test
    public void customTitleBarIsStoredAndPreviewed() throws Exception {
        CustomTitleBar titleBar = openHit(CustomTitleBar.class, "cbShowCustomTitleBar");
        assertEquals(tapped(titleBar, "cbShowCustomTitleBar"), UserPrefs.isEnableCustomTitleBar(app, ""));
        tapKey(titleBar, "Preview");
        assertNotNull(follow(Preview.class));
    }
}
