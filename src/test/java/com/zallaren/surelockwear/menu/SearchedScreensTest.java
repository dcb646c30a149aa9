package com.zallaren.surelockwear.menu;

import static com.zallaren.surelockwear.menu.MenuTestSupport.app;
import static com.zallaren.surelockwear.menu.MenuTestSupport.follow;
import static com.zallaren.surelockwear.menu.MenuTestSupport.open;
import static com.zallaren.surelockwear.menu.MenuTestSupport.tapKey;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.zallaren.common.ui.PreferenceActivityWithToolbar;
import com.zallaren.common.ui.SearchEntry;
import com.zallaren.surelockwear.R;
import com.zallaren.surelockwear.SettingsStore;
import com.zallaren.surelockwear.SureLockApplication;
import com.zallaren.surelockwear.UserPrefs;

import org.apache.commons.lang3.ArrayUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * Screens that no Java code starts, reached through the settings search that MainMenu indexes (as
 * MainSearchActivity opens a hit): misc, prevent suspend, days, analytics, power saving,
 * memory, hardware keys, phone, title bar and its colour picker.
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
        DisableHardwareKeys keys = open(DisableHardwareKeys.class, new Intent(app, DisableHardwareKeys.class)
                .putExtra("UserName", ""));
        assertEquals(tapped(keys, "cbHomeKey"), SettingsStore.isHomeKeyDisabled());
        // the all-keys switch, on and off again, hands the agent the keys chosen one by one
        assertTrue(SettingsStore.isHomeKeyDisabled() && tapped(keys, "cbDisableAllHardwareKeys"));
        assertFalse(tapped(keys, "cbDisableAllHardwareKeys"));
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent last = sent.get(sent.size() - 1);
        assertEquals("false", last.getStringExtra("value"));
        assertTrue(ArrayUtils.contains(last.getIntArrayExtra("blockedKeyList"), KeyEvent.KEYCODE_HOME));
        assertEquals("com.zallaren.enterpriseagent.kyocera", last.getPackage()); // the agent's password goes to that agent alone
    }

    @Test
    public void phoneCallBlockingStaysOffInTheTrial() throws Exception {
        assertTrue(tapped(openHit(PhoneSettingsMenu.class, "cbBlockIncomingCall"), "cbBlockIncomingCall"));
        assertFalse(UserPrefs.isBlockIncomingCalls(app, UserPrefs.userId)); // licensed feature
        assertFalse(((CheckBoxPreference) MenuTestSupport.pref(openHit(PhoneSettingsMenu.class, "cbBlockIncomingCall"),
                "cbBlockIncomingCall")).isChecked());
    }

    @Test
    public void customTitleBarIsStoredAndPreviewedInThePickedColour() throws Exception {
        CustomTitleBar titleBar = openHit(CustomTitleBar.class, "cbShowCustomTitleBar");
        assertTrue(tapped(titleBar, "cbShowCustomTitleBar"));
        assertTrue(UserPrefs.isEnableCustomTitleBar(app, ""));

        // The colour picker: a tap on the ring at 0 degrees (red), then on the centre swatch to confirm.
        tapKey(titleBar, "listTitleBarColor");
        Dialog picker = ShadowDialog.getLatestDialog();
        View wheel = ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        for (float[] at : new float[][] {{384, 200}, {200, 200}}) {
            long t = SystemClock.uptimeMillis();
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0], at[1], 0));
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, at[0], at[1], 0));
        }
        assertFalse(picker.isShowing());

        tapKey(titleBar, "Preview");
        Preview preview = follow(Preview.class);
        View bar = preview.findViewById(R.id.title_bar_layout);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(Color.RED, ((ColorDrawable) bar.getBackground()).getColor());
    }
}
