/*
 * Stores and reads kiosk settings through static getters and setters, each tied to one key, with
 * per-app keys built from a prefix, a colon and a package id. All reads and writes go through the
 * private helpers at the end. Those helpers use the shared SettingsStore.settings when userId is
 * null or empty, and otherwise the SharedPreferences file named "USER" plus userId. Many getters
 * do more than read: they clamp out-of-range values, return fixed results on some SDK levels or
 * license states, or combine several keys. A few setters also call radio, GPS or service helpers
 * after storing. Export, restore and per-app clearing act on whole sets of keys in one store.
 */
package com.zallaren.surelockwear;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Looper;
import android.os.RemoteException;
import android.provider.Settings;
import android.util.TypedValue;

import com.zallaren.WiFiCenter.WiFiCenter;
import com.zallaren.common.branding.ConfigLoader;
import com.zallaren.common.tool.CommonUtils;
import com.zallaren.common.tool.FileLogger;
import com.zallaren.enterpriseagent.AgentHelper;
import com.zallaren.surelockwear.common.LicenseChecker;
import com.zallaren.surelockwear.common.SureLockUtils;
import com.zallaren.surelockwear.service.AirplaneModeHelper;
import com.zallaren.surelockwear.service.MobileConnectivityReceiver;
import com.zallaren.surelockwear.service.SureLockService;

import java.util.Map;

public class UserPrefs {
    // this value will end up in SharedPreferences name
    public static String userId;
    /**
     * Set in the settings file once the allowed apps were first set up (AllowedAppList).
     */
    public static final String SETUP_KEY = "AllowedAppsSetupDone";

    /**
     * Checks only the shared SettingsStore.settings, whatever user is meant. Neither the context
     * nor any per-user file is consulted.
     */
    public static final boolean isSet(Context c, String key) {
        return SettingsStore.settings.hasKey(key);
    }

    /**
     * First setup of a user's allowed apps: the home icon size and the setup mark.
     */
    public static final void applyDefaults(Context c, String userId, int iconSize) {
        // The icon size goes to the store that userId selects. The setup mark on the next line
        // always goes to the shared SettingsStore.settings, so isSet(c, SETUP_KEY) finds it for
        // every user.
        setHomeIconSize(c, userId, iconSize);
        SettingsStore.settings.putBoolean(SETUP_KEY, true);
    }

    public static final int getMobileData(Context c, String userId) {
        return getIntPref(c, userId, "MobileData", 0);
    }

    public static final void setMobileData(Context c, String userId, int newState) {
        // The new state is stored first. Then the airplane-mode radio helper and the mobile-data
        // policy run, each given only the context.
        putIntPref(c, userId, "MobileData", newState);
        AirplaneModeHelper.setAirplaneModeRadios(c);
        MobileConnectivityReceiver.applyMobileDataPolicy(c);
    }

    public static final int getCameraState(Context c, String userId) {
        // Returns 0 without reading the key below API 14 (Ice Cream Sandwich) or when
        // DeviceAdmin.isSupported() is false. Above that, an unset key also reads as 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && DeviceAdmin.isSupported()) {
            return getIntPref(c,userId, "CameraState", 0);
        } else {
            return 0;
        }
    }
    public static final void setCameraState(Context c, String userId, int state) {
        putIntPref(c, userId, "CameraState", state);
    }
    public static final int getAirplaneMode(Context c, String userId) {
        return getIntPref(c,userId, "AirplaneMode", 0);
    }
    public static final void setAirplaneMode(Context c, String userId, int state) {
        putIntPref(c, userId, "AirplaneMode", state);
    }
    public static final int getWifiState(Context c, String userId) {
        return getIntPref(c,userId, "WifiState", 0);
    }
    public static final void setWifiState(Context c, String userId, int state) {
        // toggleEnabled becomes true only for state 0 and false for any other value: 0 gives true,
        // while 1 or 2 give false.
        WiFiCenter.toggleEnabled = (state != 0 ? false : true);
        putIntPref(c, userId, "WifiState", state);
        // Runs after the state is stored, as in setMobileData and setBluetoothState.
        AirplaneModeHelper.setAirplaneModeRadios(c);

    }
    public static final int getWifiTetheringState(Context c, String userId) {
        int state = getIntPref(c,userId, "wifiTetheringState", 0);
        // The Wi-Fi check reads with the application context and the static UserPrefs.userId, not
        // with c and the userId argument. While that Wi-Fi state is 1, a stored tethering state of
        // 1 is reported as 0; other tethering values pass through.
        if (getWifiState(SettingsStore.settings.appContext, UserPrefs.userId) == 1 && state == 1) {
            state = 0;
        }
        return state;
    }
    public static final void setWifiTetheringState(Context c, String userId, int state) {
        // toggleEnabled is false only for state 1, so 0 or 2 give true. This is the opposite test
        // from setWifiState, which compares with 0.
        WiFiCenter.toggleEnabled = (state != 1 ? true : false);
        putIntPref(c, userId, "wifiTetheringState", state);

    }
    public static final int getBluetoothState(Context c, String userId) {
        return getIntPref(c,userId, "BluetoothState", 0);
    }
    public static final void setBluetoothState(Context c, String userId, int state) {
        putIntPref(c, userId, "BluetoothState", state);
        AirplaneModeHelper.setAirplaneModeRadios(c);
        // Any non-zero state is passed on as true, so 1 and 2 both tell the service that Bluetooth
        // is enabled.
        boolean tooggleEnable = (state != 0 ? true : false);
        SureLockService.onBluetoothStateChanged(tooggleEnable);
    }
    public static final int getGpsState(Context c, String userId) {
        return getIntPref(c,userId, "GpsState", 0);
    }
    public static final void setGpsState(Context c, String userId, int state) {
        putIntPref(c, userId, "GpsState", state);
        // applyGpsState takes no arguments and is called after the new state has been stored.
        SureLockUtils.applyGpsState();
    }
    public static final int getSoundMode(Context c, String userId) {
        return getIntPref(c,userId, "SoundMode", 0);
    }
    public static final int getSoundModeForDevice(Context c, String userId) {
        // Reads the same key as getSoundMode, then maps it to what the hardware supports.
        int mode = getIntPref(c,userId, "SoundMode", 0);

        // Above API 21 (Lollipop), modes 2 and 3 both become 2 when SureLockUtils.hasVibrator2()
        // is true, and 1 otherwise. At API 21 and below they pass through unchanged: a stored 3
        // stays 3, which setSoundModeForDevice then maps to normal.
        if (mode == 3 || mode == 2) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                if (!SureLockUtils.hasVibrator2()) {
                    mode = 1;
                } else {
                    mode = 2;
                }
            }
        }

        return mode;
    }
    /**
     * Puts the sound mode for this device on the ringer: 1 silent, 2 vibrate, otherwise normal.
     */
    public static final void setSoundModeForDevice(Context c, String userId) {
        // Uses the mapped mode. For example, on API 23 a stored 3 on a device with no vibrator
        // becomes 1 and so ends up as RINGER_MODE_SILENT.
        int mode = getSoundModeForDevice(c, userId);
        ((android.media.AudioManager) c.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(mode == 1 ? android.media.AudioManager.RINGER_MODE_SILENT
                : mode == 2 ? android.media.AudioManager.RINGER_MODE_VIBRATE : android.media.AudioManager.RINGER_MODE_NORMAL);
    }

    public static final void setSoundMode(Context c, String userId, int state) {
        // Above API 21 a requested 3 is stored as 0, so setSoundMode(c, id, 3) on API 23 stores 0.
        // Every other value, and 3 at API 21 or below, is stored as given.
        if (Build.VERSION.SDK_INT>21 && state == 3) {
              state = 0;
        }
        putIntPref(c, userId, "SoundMode", state);
    }
    public static final int getLoudSpeakerStatus(Context c, String userId) {
        return getIntPref(c,userId, "loudSpeakerStatus", 0);
    }
    public static final void setLoudSpeakerStatus(Context c, String userId, int state) {
        putIntPref(c, userId, "loudSpeakerStatus", state);
    }
    public static final int getScreenBrightness(Context c, String userId) {
        // Returns -2 when nothing is stored, a value outside any real brightness level.
        return getIntPref(c,userId, "ScreenBrightness", -2);
    }
    public static final int getScreenRotation(Context c, String userId) {
        return getIntPref(c,userId, "ScreenRotation", 0);
    }
    public static final int getTextColor(Context c, String userId) {
        // Colors are ARGB ints. The defaults are black text, a black title bar (below) and white
        // title text.
        return getIntPref(c,userId, "TextColor", Color.BLACK);
    }
    public static final void setTextColor(Context c, String userId, int color) {
        putIntPref(c, userId, "TextColor", color);
    }
    public static final int getTitleBarColor(Context c, String userId) {
        return getIntPref(c,userId, "TitleBarColor", Color.BLACK);
    }
    public static final void setTitleBarColor(Context c, String userId, int color) {
        putIntPref(c, userId, "TitleBarColor", color);
    }
    public static final int getTitleTextColor(Context c, String userId) {
        return getIntPref(c,userId, "TitleTextColor", Color.WHITE);
    }
    public static final void setTitleTextColor(Context c, String userId, int color) {
        putIntPref(c, userId, "TitleTextColor", color);
    }
    public static final int getTitleTextAlignment(Context c, String userId) {
        return getIntPref(c,userId, "TitleTextAlignment", 0);
    }

    public static final String getAnalyticsFileStoragePath(Context c, String userId) {
        // When no path is stored, this returns the marker text "noPathSpecified" rather than an
        // empty string.
        return getStringPref(c,userId, "AnalyticsFileStoragePath", "noPathSpecified");
    }
    public static final void setAnalyticsFileStoragePath(Context c, String userId, String path) {
        putStringPref(c, userId, "AnalyticsFileStoragePath", path);
    }
    public static final void setTitleTextAlignment(Context c, String userId, int alignment) {
        putIntPref(c, userId, "TitleTextAlignment", alignment);
    }
    public static final int getTitleTextStyle(Context c, String userId) {
        return getIntPref(c,userId, "TitleTextStyle", 0);
    }

    public static final int getTitleFontFamily(Context c, String userId) {
        // The default font family is 3 when nothing is stored. No range check is applied, unlike
        // the font size.
        return getIntPref(c,userId, "TitleFontFamily", 3);
    }
    public static final void setTitleFontFamily(Context c, String userId, int fontFamily) {
        putIntPref(c, userId, "TitleFontFamily", fontFamily);
    }
    public static final int getTitleFontSize(Context c, String userId) {
        int fontSize = getIntPref(c,userId, "TitleFontSize", 12);
        // A stored size outside 3..50 falls back to 12, so 2 or 60 both return 12. The default 12
        // also applies when nothing is stored.
        if (fontSize < 3 || 50 < fontSize) {
            fontSize = 12;
        }
        return fontSize;
    }
    public static final int getTitleBarSize(Context c, String userId) {
        // The default is 48 dp converted to pixels for the current display, e.g. 96 at a density
        // of 2.0. The int cast drops any fraction.
        float size =  TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, c.getResources().getDisplayMetrics());
        int titleBarSize = getIntPref(c,userId, "TitleBarSize", (int) size);
        // A stored or default value outside 4..1000 becomes 50; for example, a stored 2000 returns
        // 50. The 50 is used as a plain number and is not converted from dp.
        if (titleBarSize < 4 || 1000 < titleBarSize) {
            titleBarSize = 50;
        }
        return titleBarSize;
    }
    // returns the raw titlebar size without any conversion/modification
    public static final int getTitleBarSizeRaw(Context c, String userId) {
        // Returns -1 when nothing is stored, so an unset size can be told apart, unlike
        // getTitleBarSize, which substitutes 48 dp.
        return getIntPref(c,userId, "TitleBarSize", -1);
    }
    public static final void setTitleBarSize(Context c, String userId, int titlebarSize) {
        putIntPref(c, userId, "TitleBarSize", titlebarSize);
    }

    public static final void setTitleFontSize(Context c, String userId, int fontSize) {
        putIntPref(c, userId, "TitleFontSize", fontSize);
    }
    public static final void setTitleTextStyle(Context c, String userId, int fontStyle) {
        putIntPref(c, userId, "TitleTextStyle", fontStyle);
    }
    public static final boolean isAboveLockScreen(Context c, String userId) {
        // Starts true, and each check below can only turn it false. The stored AboveLockScreen
        // flag is read only if every check passes.
        boolean preference = true;

        // Restricted devices below API 11 (Honeycomb) never report above-lock-screen.
        if (SettingsStore.isRestrictedDevice() && Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            preference = false;
        }

        // From API 22 (Lollipop MR1) on, the result is false whatever is stored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            preference = false;
        }

        // Either bottom-bar hiding mode rules this out. Each of those getters applies its own SDK
        // and support checks first, so the stored flag alone does not decide.
        if (preference && isKillBottomBar(c, userId)) {
            preference = false;
        }

        if (preference && isUseAdvanceHideBottomBar(c, userId)) {
            preference = false;
        }

        if (preference) {
            return getBoolPref(c,userId, "AboveLockScreen", false);
        }

        return false;
    }
    public static final void setAboveLockScreen(Context c, String userId, boolean value) {
        putBoolPref(c, userId, "AboveLockScreen", value);
    }

    public static final int getWallpaperAlignment(Context c, String userId) {
        return getIntPref(c,userId, "WallpaperAlignment", 0);
    }
    public static final void setWallpaperAlignment(Context c, String userId, int alignment) {
        putIntPref(c, userId, "WallpaperAlignment", alignment);
    }
    public static final String getWallpaperAlignmentName(Context c, String userId) {
        return getStringPref(c,userId, "WallpaperAlignmentName", "");
    }
    public static final void setWallpaperAlignmentName(Context c, String userId, String name) {
        putStringPref(c, userId, "WallpaperAlignmentName", name);
    }
    public static final String getWallpaperPath(Context c, String userId) {
        return getStringPref(c,userId, "WallpaperPath", "");
    }
    public static final void setWallpaperPath(Context c, String userId, String path) {
        putStringPref(c, userId, "WallpaperPath", path);
    }

    public static final int getRowPortrait(Context c, String userId) {
        // In auto-grid mode every row and column count reads as 0 and the stored value is not
        // read. 0 is also the default when the key is unset.
        return SettingsStore.isAutoGrid() ? 0 : getIntPref(c,userId, "rowPortrait", 0);
    }
    public static final int getColumnPortrait(Context c, String userId) {
        return SettingsStore.isAutoGrid() ? 0 : getIntPref(c,userId, "columnPortrait", 0);
    }
    public static final int getRowLandscape(Context c, String userId) {
        return SettingsStore.isAutoGrid() ? 0 : getIntPref(c,userId, "rowLandscape", 0);
    }
    public static final int getColumnLandscape(Context c, String userId) {
        return SettingsStore.isAutoGrid() ? 0 : getIntPref(c,userId, "columnLandscape", 0);
    }

    public static final String getLandscapeWallpaperPath(Context context, String userId) {
        // Falls back to the general WallpaperPath and then to an empty string. With only
        // WallpaperPath set, both orientation getters return that path. The fallback is read on
        // every call, even when the orientation key exists.
        return getStringPref(context,userId, "LandscapeWallpaperPath", getStringPref(context,userId, "WallpaperPath", ""));
    }
    public static final void setLandscapeWallpaperPath(Context context, String userId, String path) {
        putStringPref(context, userId, "LandscapeWallpaperPath", path);
    }
    public static final String getPortraitWallpaperPath(Context context, String userId) {
        return getStringPref(context,userId, "PortraitWallpaperPath", getStringPref(context,userId, "WallpaperPath", ""));
    }
    public static final void setPortraitWallpaperPath(Context context, String userId, String path) {
        putStringPref(context, userId, "PortraitWallpaperPath", path);
    }
    public static boolean isSystemWallpaper(Context context, String userId) {
        // At API 11 (Honeycomb) and below this is false without reading the key.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB)
            return false;

        return getBoolPref(context,userId, "systemWallpaper", false);
    }
    public static final void setSystemWallpaper(Context context, String userId, boolean value) {
        putBoolPref(context, userId, "systemWallpaper", value);
    }
    /// returns the home icon size, or the given default value if not set; values above 10 fall back to 1
    public static final int getHomeIconSizeCapped(Context c, String userId, int def) {
        // Only the upper bound is checked: a stored 11 returns 1, while 0 or a negative stored
        // value is returned unchanged. The caller's default is returned as is when unset, even if
        // it is above 10.
        int size = getIntPref(c,userId, "HomeIconSize", def);
        // sizes above 10 are invalid
        if (10 < size)
            size = 1;
        return size;
    }

    /// returns the home icon size, or 1 if not set; values above 10 fall back to 1
    public static final int getHomeIconSizeOrDefault(Context c, String userId) {
        // Same as getHomeIconSizeCapped(c, userId, 1).
        int size = getIntPref(c,userId, "HomeIconSize", 1);
        // sizes above 10 are invalid
        if (10 < size)
            size = 1;
        return size;
    }
    public static final int getHomeFontSize(Context c, String userId) {
        int homeFontSize = getIntPref(c,userId, "HomeFontSize", 0);
        // Values above 4 reset to 0, so 5 returns 0. The range 0..4 passes through, and negatives
        // are not checked.
        if (4 < homeFontSize)
            homeFontSize = 0;
        return homeFontSize;
    }

    public static final void setAllowedPackageIds(Context c, String userId, String ids) {
        putStringPref(c, userId, "AllowedPackageIds", ids);
    }
    public static final String getAllowedPackageIds(Context c, String userId) {
        // When no list is stored, the default comes from SureLockUtils.getAllowedPackageIds().
        // That default is not written back.
        return getStringPref(c,userId, "AllowedPackageIds", SureLockUtils.getAllowedPackageIds());
    }

    public static final void setAllowedClassNames(Context c, String userId, String classNames) {
        putStringPref(c, userId, "AllowedClassNames", classNames);
    }

    public static final String getAllowedClassNames(Context c, String userId) {
        String result = getStringPref(c,userId, "AllowedClassNames", "");
        return result;
    }
    public static final void setAllowedParentIds(Context c, String userId, String ids) {
        putStringPref(c, userId, "AllowedParentIds", ids);
    }
    public static final String getAllowedParentIds(Context c, String userId) {
        String result = getStringPref(c,userId, "AllowedParentIds", "");
        return result;
    }
    public static final void setTitle(Context c, String userId, String title) {
        putStringPref(c, userId, "Title", title);
    }
    public static final String getTitle(Context c, String userId) {
        // An unset title reads as "Example Kiosk". A stored empty string is returned as empty.
        return getStringPref(c,userId, "Title", "Example Kiosk");
    }

    public static final void setHomeIconSize(Context c, String userId, int size) {
        putIntPref(c, userId, "HomeIconSize", size);
    }
    public static final void setHomeFontSize(Context c, String userId, int size) {
        putIntPref(c, userId, "HomeFontSize", size);
    }
    public static final void setIdleTimeout(Context c, String userId, int idleTimeout) {
        // Timeouts under 10000 are raised to 10000, so 3000 is stored as 10000. Larger values are
        // kept.
        if (idleTimeout < 10000) {
            idleTimeout = 10000;
        }
        putIntPref(c, userId, "IdleTimeout", idleTimeout);
    }
    public static int getIdleTimeout(Context c, String userId) {
        int def;
        try {
            // The default is the system SCREEN_OFF_TIMEOUT, in milliseconds. If that setting is
            // missing, the exception is logged and 60000 is used. The system value is read on
            // every call, even when a stored value exists.
            def = Settings.System.getInt(c.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT);
        } catch (Settings.SettingNotFoundException e) {
            FileLogger.logException(e);
            def = 60000;
        }
        return getIntPref(c,userId, "IdleTimeout", def);
    }
    public static final void setSystemIdleTimeout(Context c, String userId, int idleTimeout) {
        // Same 10000 floor as setIdleTimeout, but kept under its own key, so the two timeouts are
        // independent.
        if (idleTimeout < 10000) {
            idleTimeout = 10000;
        }
        putIntPref(c, userId, "SystemIdleTimeout", idleTimeout);
    }
    public static int getSystemIdleTimeout(Context c, String userId) {
        int def;
        try {
            def = Settings.System.getInt(c.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT);
        } catch (Settings.SettingNotFoundException e) {
            FileLogger.logException(e);
            def = 60000;
        }
        // Uses the same system-derived default as getIdleTimeout, so the two agree until either
        // one is set.
        return getIntPref(c,userId, "SystemIdleTimeout", def);
    }
    public static final void setSingleAPPDelay(Context c, String userId, int delay) {
        putIntPref(c, userId, "SingleAPPDelay", delay);
    }

    public static final int getSingleAPPDelay(Context c, String userId) {
        // The same key and default 500 are read by getKioskDelay.
        return getIntPref(c,userId, "SingleAPPDelay", 500);
    }
    public static final void setRunOnce(Context c, String userId, int state) {
        putIntPref(c, userId, "runOnce", state);
    }

    public static final int getRunOnce(Context c, String userId) {
        return getIntPref(c,userId, "runOnce", 0);
    }

    public static final boolean isRestartAppOnLoop(Context c, String userId) {
        // Defaults to true when unset, unlike most flags here.
        return getBoolPref(c,userId, "RestartAppOnLoop", true);
    }

    public static final void setIconPadding(Context c, String userId, int padding) {
        putIntPref(c, userId, "IconPadding",  padding);
    }

    public static final int getIconPadding(Context c, String userId) {
        // Returns the stored padding only when it lies in 1..50 and the layout is not fixed;
        // otherwise it returns 3. So 0 or 60 return 3, and under fixedLayout every value returns
        // 3. The key is read a second time for the returned value.
        int padding = getIntPref(c,userId, "IconPadding", 3);
        if (padding >= 1 && padding <= 50 && !SettingsStore.settings.fixedLayout) {
            return getIntPref(c,userId, "IconPadding", 3);
        }
        return 3;
    }

    public static final boolean isEnableCustomTitleBar(Context c, String userId) {
        return getBoolPref(c,userId, "EnableCustomTitleBar", false);
    }
    public static final void setEnableCustomTitleBar(Context c, String userId, boolean enabled) {
        putBoolPref(c, userId, "EnableCustomTitleBar", enabled);
    }

    public static final void setAnalyticsScheduleExp(Context c, String userId, boolean enabled) {
        putBoolPref(c, userId, "AnalyticsScheduleExp", enabled);
    }
    public static final void setAnalyticsScheduleExpToMail(Context c, String userId, boolean enabled) {
        putBoolPref(c, userId, "AnalyticsScheduleExpToMail", enabled);
    }
    public static final void setRecepientEmailAddress(Context c, String userId, String email) {
        putStringPref(c, userId, "RecepientEmailAddress", email);
    }
    public static final String getRecepientEmailAddress(Context c, String userId) {
        String result = getStringPref(c,userId, "RecepientEmailAddress", "");
        return result;
    }

    public static final void setAnalyticsClearAfterExp(Context c, String userId, boolean enabled) {
        putBoolPref(c, userId, "AnalyticsClearAfterExp", enabled);
    }
    public static final void setAnalyticsExportAt(Context c, String userId, int value) {
        putIntPref(c, userId, "AnalyticsExportAt", value);
    }

    public static final void setIdleTimeForApp(Context c, String userId, String packageName, int idleTime) {
        // Per-app idle times have the same 10000 floor as the global timeout.
        if (idleTime < 10000) {
            idleTime = 10000;
        }
        // Per-app keys join a prefix, a colon and the package name, e.g.
        // "IdleTime:com.example.app". This lets one store hold the same setting for many apps.
        putIntPref(c, userId, "IdleTime:" + packageName, idleTime);
    }
    public static final int getIdleTimeForApp(Context c, String userId, String packageName) {
        // An unset per-app time falls back to getIdleTimeout, which in turn may come from the
        // system screen-off timeout. The 10000 floor therefore applies only to values stored
        // through the setters.
        return getIntPref(c,userId, "IdleTime:" + packageName, getIdleTimeout(c, userId));
    }
    public static final void setTitleForApp(Context c, String userId, String packageName, String title) {
        putStringPref(c, userId, "Title:" + packageName, title);
    }
    public static final String getTitleForApp(Context c, String userId, String packageName) {
        return getStringPref(c,userId, "Title:" + packageName, "");
    }
    public static final void setPathForApp(Context c, String userId, String packageName, String path) {
        putStringPref(c, userId, "Path:" + packageName, path);
    }
    public static final String getPathForApp(Context c, String userId, String packageName) {
        return getStringPref(c,userId, "Path:" + packageName, "");
    }
    public static final void setPasswordForApp(Context c, String userId, String packageName, String password) {
        putStringPref(c, userId, "Password:" + packageName, password);
    }
    public static final String getPasswordForApp(Context c, String userId, String packageName) {
        return getStringPref(c,userId, "Password:" + packageName, "");
    }
    public static final void setStartupForApp(Context c, String userId, String packageName, boolean startup) {
        putBoolPref(c, userId, "Startup:" + packageName, startup);
    }
    public static final boolean isStartupForApp(Context c, String userId, String packageName) {

        // When startup is disabled in the shared settings, every package reports false, whatever
        // is stored for it.
        if(SettingsStore.settings.isStartupDisabled()){
            return false;
        }
        return getBoolPref(c,userId, "Startup:" + packageName, false);
    }
    public static final void setHideIconForApp(Context c, String userId, String packageName, boolean hideIcon) {
        putBoolPref(c, userId, "HideIcon:" + packageName, hideIcon);
    }
    public static final boolean isHideIconForApp(Context c, String userId, String packageName) {
        return getBoolPref(c,userId, "HideIcon:" + packageName, false);
    }
    public static final String getWallpaperPathForApp(Context c, String userId, String packageName) {
        return getStringPref(c,userId, "WallpaperPath:" + packageName, "");
    }
    public static final void setLandscapeWallpaperPathForApp(Context c, String userId, String packageName, String wallpaperPath) {
        putStringPref(c, userId, "LandscapeWallpaperPath:" + packageName, wallpaperPath);
    }
    public static final String getLandscapeWallpaperPathForApp(Context c, String userId, String packageName) {
        // The lookup goes from the orientation key, to the package's WallpaperPath key, to an
        // empty string. For example, with only "WallpaperPath:pkg" set, both orientation getters
        // return that path.
        return getStringPref(c,userId, "LandscapeWallpaperPath:" + packageName, getStringPref(c,userId, "WallpaperPath:" + packageName, ""));
    }
    public static final void setPortraitWallpaperPathForApp(Context c, String userId, String packageName, String wallpaperPath) {
        putStringPref(c, userId, "PortraitWallpaperPath:" + packageName, wallpaperPath);
    }
    public static final String getPortraitWallpaperPathForApp(Context c, String userId, String packageName) {
        return getStringPref(c,userId, "PortraitWallpaperPath:" + packageName, getStringPref(c,userId, "WallpaperPath:" + packageName, ""));
    }
    public static final void setFreshLaunchForApp(Context c, String userId, String packageName, boolean hideIcon) {
        putBoolPref(c, userId, "FreshLaunch:" + packageName, hideIcon);
    }
    public static final boolean isFreshLaunchForApp(Context c, String userId, String packageName) {
        return getBoolPref(c,userId, "FreshLaunch:" + packageName, false);
    }
    public static final void setClearAppDataForApp(Context c, String userId, String packageName, boolean clearData) {
        putBoolPref(c, userId, "ClearAppData:" + packageName, clearData);
    }
    public static final boolean isClearAppDataForApp(Context c, String userId, String packageName) {
        return getBoolPref(c,userId, "ClearAppData:" + packageName, false);
    }
    public static final void setWindowsForApp(Context c, String userId, String packageName, String windows) {
        putStringPref(c, userId, "Windows:" + packageName, windows);
    }
    public static final String getWindowsForApp(Context c, String userId, String packageName) {
        return getStringPref(c,userId, "Windows:" + packageName, "");
    }
    public static final void setPortraitForApp(Context c, String userId, String packageName, int state) {
        putIntPref(c, userId, "Portrait:" + packageName, state);
    }
    public static final int getPortraitForApp(Context c, String userId, String packageName) {
        // -1 means no orientation setting is stored for the package. This lets callers tell it
        // apart from a stored 0.
        return getIntPref(c,userId, "Portrait:" + packageName, -1);
    }
    public static final void setLandscapeForApp(Context c, String userId, String packageName, int state) {
        putIntPref(c, userId, "Landscape:" + packageName, state);
    }
    public static final int getLandscapeForApp(Context c, String userId, String packageName) {
        return getIntPref(c,userId, "Landscape:" + packageName, -1);
    }
    public static final void setParentIdForApp(Context c, String userId, String packageName, int parentId) {
        putIntPref(c, userId, "ParentID:" + packageName, parentId);
    }
    public static final int getParentIdForApp(Context c, String userId, String packageName) {
        // -1 marks a package with no stored parent id.
        return getIntPref(c,userId, "ParentID:" + packageName, -1);
    }

    public static final void setPreventSuspend(Context c, String userId, int val) {
        putIntPref(c, userId, "PreventSuspend", val);
    }
    public static int getPreventSuspend(Context c, String userId) {
        return getIntPref(c,userId, "PreventSuspend", 0);
    }
    public static final void setPreventSuspendOnACPower(Context c, String userId, boolean val) {
        putBoolPref(c, userId, "PreventSuspendOnACPower", val);
    }

    public static final void setSchedulePreventSuspend(Context c, String userId, boolean val) {
        putBoolPref(c, userId, "SchedulePreventSuspend", val);
    }
    public static boolean isIdleTimeoutEnabled(Context c, String userId) {
        return getBoolPref(c,userId, "IdleTimeoutEnabled", false);
    }
    public static final void setIdleTimeoutEnabled(Context c, String userId, boolean val) {
        putBoolPref(c, userId, "IdleTimeoutEnabled", val);
    }

    public static boolean isKillBottomBar(Context c, String userId) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && SureLockUtils.isSupported()) {
            // Read only from API 11 and when SureLockUtils.isSupported() is true. Otherwise false.
            return getBoolPref(c,userId, "KillBottomBar", false);
        }
        return false;
    }

    public static final void setKillBottomBar(Context c, String userId, boolean useKillBottomBar) {
        putBoolPref(c, userId, "KillBottomBar", useKillBottomBar);
    }

    public static boolean isUseAdvanceHideBottomBar(Context c, String userId) {

        boolean isProvisioned = false;

        // A RemoteException from the enterprise agent is logged and leaves isProvisioned false, so
        // the support check below alone decides.
        try {
            isProvisioned = AgentHelper.isTrueString(SureLockApplication.getInstance(c).getEnterpriseAgent());
        } catch (RemoteException e) {
            FileLogger.logException(e);
        }

        // Below API 11 this is false. Otherwise it needs SureLockUtils support or a provisioned
        // agent, so an unsupported but provisioned device still reaches the stored flag.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB || (!SureLockUtils.isSupported() && !isProvisioned)) {
            return false;
        }

        // Kill-bottom-bar takes priority: when it is on, this returns false, so at most one of the
        // two modes reads true.
        if(isKillBottomBar(c,userId))
            return false;

        return getBoolPref(c,userId, "UseAdvanceHideBottomBar", false);
    }

    public static final void setUseAdvanceHideBottomBar(Context c, String userId, boolean value) {
        putBoolPref(c, userId, "UseAdvanceHideBottomBar", value);
    }

    public static final void setAdvanceHideBottomBarTimeOut(Context c, String userId, int timeOut) {
        putIntPref(c, userId, "AdvanceHideBottomBarTimeOut", timeOut);
    }

    public static final boolean isWatchDog(Context c, String userId) {
        // The watchdog defaults to on when unset.
        return getBoolPref(c,userId, "WatchDog", true);
    }
    public static final boolean isKillUnallowedApps(Context c, String userId) {
        return getBoolPref(c,userId, "KillUnallowedApps", false);
    }
    public static boolean isRelocateIcons(Context c, String userId) {

        return getBoolPref(c,userId,"RelocateIcons",false);
    }

    public static boolean isSurelockAnalytics(Context c, String userId) {
        return getBoolPref(c,userId,"SurelockAnalytics",false);
    }

    public static final void setSurelockAnalytics(Context c, String userId, boolean value){
        putBoolPref(c, userId,"SurelockAnalytics",value);
    }

    public static boolean isAcceptShortcuts(Context c, String userId) {
        return getBoolPref(c,userId,"AcceptShortcuts",false);
    }

    public static final void setAcceptShortcuts(Context c, String userId, boolean value){
        putBoolPref(c, userId,"AcceptShortcuts",value);
    }
    public static boolean isRemoveShortcuts(Context c, String userId) {
        return getBoolPref(c,userId,"removeShortcuts",false);
    }

    public static final void setRemoveShortcuts(Context c, String userId, boolean value){
        putBoolPref(c, userId,"removeShortcuts",value);
    }


    public static boolean isPreventSuspendOnACPower(Context c, String userId) {
        boolean isPreventSuspendOnACPower = getBoolPref(c,userId, "PreventSuspendOnACPower", false);
        boolean isDefaultPreventSuspend = getPreventSuspend(c, userId) == 1;
        boolean isDefaultSchedulePreventSuspend = isSchedulePreventSuspend(c, userId);

        // If both keepOn and schedule keepOn are set and keepOnACPower is on the user should be following keepOnACPower
        // Reset the scheduling options for system keepOn
        if (isDefaultPreventSuspend && isDefaultSchedulePreventSuspend && isPreventSuspendOnACPower) {
            // This getter can write. When PreventSuspend is 1, SchedulePreventSuspend is true and
            // PreventSuspendOnACPower is true, the schedule flag is stored as false before
            // returning. The next call then finds it false, and the AC-power flag is returned
            // either way.
            setSchedulePreventSuspend(c, userId, false);
        }
        return isPreventSuspendOnACPower;
    }
    
    public static boolean isKeepCPUOn(Context c, String userId) {
        boolean defaultValue = true;
        // The branding config has no CPU setting, so the default is true. A stored value always
        // wins.
        return getBoolPref(c,userId, "KeepCPUOn", defaultValue);
    }

    public static final void setKeepCPUOn(Context c, String userId, boolean value) {
        putBoolPref(c, userId, "KeepCPUOn", value);
    }

    public static boolean isSchedulePreventSuspend(Context c, String userId) {
        return getBoolPref(c,userId, "SchedulePreventSuspend", false);
    }

    public static int getPreventSuspendStart(Context c, String userId) {
        return getIntPref(c,userId,"PreventSuspendStart",800);
    }
    public static final void setPreventSuspendStart(Context c, String userId, int time) {
        putIntPref(c, userId,"PreventSuspendStart",time);
    }

    public static int getPreventSuspendEnd(Context c, String userId) {
        return getIntPref(c,userId,"PreventSuspendEnd",2200);
    }
    public static final void setPreventSuspendEnd(Context c, String userId, int time) {
        putIntPref(c, userId,"PreventSuspendEnd",time);
    }

    public static boolean isAnalyticsScheduleExp(Context c, String userId) {
        // Scheduled export counts only while analytics is on. The mail and clear-after getters
        // below each require this too, so turning analytics off makes all three false without
        // changing their stored keys.
        return (getBoolPref(c,userId, "AnalyticsScheduleExp", false) && isSurelockAnalytics(c, userId));
    }

    public static boolean isAnalyticsScheduleExpToMail(Context c, String userId) {
        // True only when the mail flag, the schedule flag and analytics are all set. Any one off
        // gives false.
        return (getBoolPref(c,userId, "AnalyticsScheduleExpToMail", false) && isAnalyticsScheduleExp(c, userId));
    }

    public static boolean isAnalyticsClearAfterExp(Context c, String userId) {
        return (getBoolPref(c,userId, "AnalyticsClearAfterExp", false)  && isAnalyticsScheduleExp(c, userId));
    }

    public static int getAnalyticsExportAt(Context c, String userId) {
        return getIntPref(c,userId,"AnalyticsExportAt",2200);
    }

    public static final boolean isSuppressSystemWindows(Context c, String userId) {
        // Defaults to true, which lets isSuppressSystemDialogs go on to read its own key for an
        // unset store.
        return getBoolPref(c,userId, "SuppressSystemWindows", true);
    }
    public static final boolean isDisableStatusBar(Context c, String userId) {
        return getBoolPref(c,userId, "DisableStatusBar", true);
    }
    public static final void setSuppressSystemDialogs(Context c, String userId, boolean suppress) {
        putBoolPref(c, userId, "SuppressSystemDialogs", suppress);
    }

    // the window check uses the stored user id, not the given one
    public static final boolean isSuppressSystemDialogs(Context c, String userId) {
        if (!isSuppressSystemWindows(c, UserPrefs.userId))
            return false;
        return getBoolPref(c,userId, "SuppressSystemDialogs", false);
    }
    public static final boolean isSuppressSystemDialogsOverPasswordPrompt(Context c, String userId) {
        // Returns true, not false, when dialog suppression is off for the stored user. Only when
        // suppression is on is the stored flag used, and it defaults to false.
        if (!isSuppressSystemDialogs(c, UserPrefs.userId))
            return true;
        return getBoolPref(c,userId, "SuppressSystemDialogsOverPasswordPrompt", false);
    }
    public static final void setSingleAppMode(Context c, String userId, boolean singleAppMode) {
        // The active flag is cleared before the new value is stored, whether that value is true or
        // false.
        HomeScreen.singleAppModeActive = false;
        putBoolPref(c, userId, "singleAppMode", singleAppMode);
    }
    public static final boolean isSingleAppMode(Context c, String userId) {
        return getBoolPref(c,userId, "singleAppMode", false);
    }
    public static final boolean isDisableSingleAppTapsAfterTimeout(Context c, String userId) {
        return getBoolPref(c,userId, "DisableSingleAppTapsAfterTimeout", false);
    }
    /**
     * turn on/off restrictions on incoming calls.
     *
     * @param c           current context
     * @param ifBlockCall if true, calls are blocked; otherwise they are allowed.
     */
    public static final void setBlockIncomingCalls(Context c, String userId, boolean ifBlockCall) {
        putBoolPref(c, userId, "blockIncomingCalls", ifBlockCall);
    }

    public static final boolean isBlockIncomingCalls(Context c, String userId) {
        // When LicenseChecker.verifyStoredKey() returns true, this and every call, SMS, MMS and
        // in-call display getter below report false without reading their keys.
        if (LicenseChecker.verifyStoredKey()) {
            return false;
        }
        return getBoolPref(c,userId, "blockIncomingCalls",false);
    }

    public static final boolean isWhitelistNewContacts(Context c, String userId) {
        if (LicenseChecker.verifyStoredKey()) {
            return false;
        }
        return getBoolPref(c,userId, "whitelistNewContacts",false);
    }

    /**
     * turn on/off restrictions on outgoing calls.
     *
     * @param c           current context
     * @param ifBlockCall if true, calls are blocked; otherwise they are allowed.
     */
    public static final void setBlockOutgoingCalls(Context c, String userId, boolean ifBlockCall) {
        putBoolPref(c, userId, "blockOutgoingCalls", ifBlockCall);
    }

    public static final boolean isBlockOutgoingCalls(Context c, String userId) {
        if (LicenseChecker.verifyStoredKey()) {
            return false;
        }
        return getBoolPref(c,userId, "blockOutgoingCalls",false);
    }

    /**
     * turn on/off restrictions on incoming SMS.
     *
     * @param c         current context
     * @param ifBlocked if true, SMS are blocked; otherwise they are allowed.
     */
    public static final void setBlockIncomingSMS(Context c, String userId, boolean ifBlocked) {
        putBoolPref(c, userId, "blockIncomingSMS", ifBlocked);
    }
    public static final boolean isBlockIncomingSMS(Context c, String userId) {
        if (LicenseChecker.verifyStoredKey()) {
            return false;
        }
        return getBoolPref(c,userId, "blockIncomingSMS",false);
    }

    public static final boolean isBlockOutgoingSMS(Context c, String userId) {
        if (LicenseChecker.verifyStoredKey()) {
            return false;
        }
        // Outgoing SMS and both MMS directions also require SettingsStore's SMS permission.
        // Without it they read false. Incoming SMS and the call getters do not check it.
        if (!SettingsStore.settings.hasSmsPermission()) {
            return false;
        }
        return getBoolPref(c,userId, "blockOutgoingSMS",false);
    }

    public static final boolean isBlockIncomingMMS(Context c, String userId) {
        if (LicenseChecker.verifyStoredKey()) {
            return false;
        }
        if (!SettingsStore.settings.hasSmsPermission()) {
            return false;
        }
        return getBoolPref(c,userId, "blockIncomingMMS",false);
    }

    public static final boolean isBlockOutgoingMMS(Context c, String userId) {
        if (LicenseChecker.verifyStoredKey()) {
            return false;
        }
        if (!SettingsStore.settings.hasSmsPermission()) {
            return false;
        }
        return getBoolPref(c,userId, "blockOutgoingMMS",false);
    }

    /**
     * turn on/off displaying of ongoing calls.
     *
     * @param c               current context
     * @param ifShouldDisplay if true, ongoing calls are displayed, otherwise they are not.
     */
    public static final void setShowCallInScreen(Context c, String userId, boolean ifShouldDisplay) {
        putBoolPref(c, userId, "showCallInScreen", ifShouldDisplay);
    }
    public static final boolean isShowCallInScreen(Context c, String userId) {
        // Same license gate as the blocking getters: a true verifyStoredKey() hides the in-call
        // screen regardless of the stored flag.
        if (LicenseChecker.verifyStoredKey()) {
            return false;
        }
        return getBoolPref(c,userId, "showCallInScreen", false);
    }
    public static final void setResetPassword(Context c, String userId, String newPasscode) {
        putStringPref(c, userId, "ResetPassword", newPasscode);
    }
    public static final String getResetPassword(Context c, String userId) {
        // Returns null when nothing is stored, unlike the other string getters, which default to
        // text.
        return getStringPref(c,userId, "ResetPassword", null);
    }
    public static final void setEncryptedPassword(Context c, String userId, String encodePassword) {
        // The password is stored only as its SHA-512 hex digest, so getPassword yields a digest to
        // compare against a hashed input, never the plain text.
        putStringPref(c, userId, "Password", CommonUtils.sha512Hex(encodePassword));
    }
    public static final String getPassword(Context c, String userId) {
        if (LicenseChecker.verifyStoredKey()) {
            // When verifyStoredKey() returns true and the license info is absent or does not allow
            // a password change, the digest of "0000" is returned and any stored one is ignored.
            if (!(SureLockUtils.hasLicenseInfo() && ConfigLoader.getSettings().licenseInfo.allowPasswordChange)){
                return CommonUtils.sha512Hex("0000");
            }
        }

        // When nothing is stored, the default is also the digest of "0000", so a fresh store and
        // the license case above return the same value.
        return getStringPref(c,userId, "Password", CommonUtils.sha512Hex("0000"));
    }

    public static final void setEnableGradient(Context c, String userId, boolean enabled) {
        putBoolPref(c, userId, "EnableGradient", enabled);
    }
    public static final boolean isEnableGradient(Context c, String userId) {
        return getBoolPref(c,userId, "EnableGradient", false);
    }

    public static boolean isEnableSoftKeyboard(Context c, String userId) {
        return getBoolPref(c,userId, "EnableSoftKeyboard", false);
    }

    public static final boolean isEnableHttpURL(Context c, String userId) {
        return getBoolPref(c,userId, "EnableHttpURL", false);
    }

    public static final void setUseSDPCalculation(Context c, String userId, boolean value) {
        putBoolPref(c, userId, "UseSDPCalculation", value);
    }

    public static final boolean isUseSDPCalculation(Context c, String userId) {
        // The key is checked in the same store that userId selects. The first read on
        // a device that defaults to SDP calculation stores true, so this getter can also write.
        if(SureLockUtils.defaultsToSdpCalculation() && !(CommonUtils.isNullOrEmpty(userId) ? SettingsStore.settings.hasKey("UseSDPCalculation")
                : c.getSharedPreferences("USER" + userId, Context.MODE_MULTI_PROCESS).contains("UseSDPCalculation"))) {
            putBoolPref(c, userId, "UseSDPCalculation", true);
        }
        return getBoolPref(c,userId, "UseSDPCalculation", false );
    }
    public static final boolean isUseClassicCalculation(Context c, String userId) {
        // Under fixedLayout this is false without reading the key, as getIconPadding also ignores
        // stored padding then.
        return SettingsStore.settings.fixedLayout ? false : getBoolPref(c,userId, "UseClassicCalculation", false );
    }

    public static Map<String, ?> getExportableSettings(Context c, String userId) {
        Map<String, ?> settings;
        // The shared store is read through its own getAll(true). Only per-user exports have the
        // keys below left out.
        if (CommonUtils.isNullOrEmpty(userId)) {
            settings = SettingsStore.settings.getAll(true);
        }
        else {
            settings = c.getSharedPreferences("USER" + userId, Context.MODE_MULTI_PROCESS).getAll();
            // The removed keys cover activation, identity, tokens, first-run and import state,
            // last reboot and wallpaper size, so the returned map holds only the remaining
            // settings.
            settings.remove("ActivationName");
            settings.remove("ActivationCode");
            settings.remove("ID");
            settings.remove("BuildVersion");
            settings.remove("GUID");
            settings.remove("fcmToken");
            settings.remove("FirstRun");
            settings.remove("FirstLatestImport");
            settings.remove("FailedImportVersion");
            settings.remove("LastReboot");
            settings.remove("AutoImportCheckSum");
            settings.remove("WallpaperHeight");
            settings.remove("WallpaperWidth");
            settings.remove("AutoImportFile");
            settings.remove("AutoImport");
            settings.remove("AutoImportTime");
            settings.remove("isAppSettingsLaunchedFirstTime");
        }
        return settings;
    }

    public static void restoreSettings(Context c, String userId, final Map<String, ?> settings) {
        // The shared store takes the whole map through putAll without clearing first. A per-user
        // store is cleared, then each entry is written back by its type, so keys missing from the
        // map are gone afterwards.
        if (CommonUtils.isNullOrEmpty(userId)) {
            SettingsStore.settings.putAll(settings);
            return;
        }
        clearPrefs(c, userId);
        Object value;
        for (String name : settings.keySet()) {
            value = settings.get(name);
            if (value instanceof String) {
                putStringPref(c, userId, name, (String) value);
            } else if (value instanceof Boolean) {
                putBoolPref(c, userId, name, (Boolean) value);
            } else {
                int newValue;
                // Integers are stored as they are. A Long is narrowed with intValue, which keeps
                // the low 32 bits, so 4294967297L becomes 1. Any other type, such as a Float or a
                // string set, is logged and skipped.
                if (value instanceof Integer) {
                    newValue = (Integer) value;
                } else if (value instanceof Long) {
                    newValue = ((Long) value).intValue();
                } else {
                    FileLogger.logMessage("Unknown Datatype: " + value.getClass().getCanonicalName());
                    continue;
                }
                putIntPref(c, userId, name, newValue);
            }
        }
    }

    public static final void clearAppSettings(Context c, String userId, String packageId) {
        // Removes each per-app key for this id from the store that userId selects. Global keys are
        // left untouched.
        clearPrefKeys(c, userId, "Title:" + packageId);
        clearPrefKeys(c, userId, "Path:" + packageId);
        clearPrefKeys(c, userId, "Password:" + packageId);
        clearPrefKeys(c, userId, "Startup:" + packageId);
        clearPrefKeys(c, userId, "HideIcon:" + packageId);
        clearPrefKeys(c, userId, "WallpaperPath:" + packageId);
        clearPrefKeys(c, userId, "LandscapeWallpaperPath:" + packageId);
        clearPrefKeys(c, userId, "PortraitWallpaperPath:" + packageId);
        clearPrefKeys(c, userId, "FreshLaunch:" + packageId);
        clearPrefKeys(c, userId, "ClearAppData:" + packageId);
        clearPrefKeys(c, userId, "Windows:" + packageId);
        clearPrefKeys(c, userId, "Portrait:" + packageId);
        clearPrefKeys(c, userId, "Landscape:" + packageId);
        clearPrefKeys(c, userId, "ParentID:" + packageId);
        // For an id containing "::", the Windows key of the part before it is removed too, so
        // "com.a::Main" also clears "Windows:com.a". Without "::", this repeats the removal above.
        clearPrefKeys(c, userId, "Windows:" + ((packageId.contains("::")) ? packageId.substring(0, packageId.indexOf("::")) : packageId));
    }

    public static final void setUsageAccessMessage(Context c, String userId, String msg) {
        putStringPref(c, userId, "usageAccessMessage", msg);
    }
    public static final String getUsageAccessMessage(Context c, String userId) {
        // The default message comes from the EUAPDefaultMessage string resource, so it follows the
        // device language until a message is stored.
        return getStringPref(c,userId, "usageAccessMessage", c.getResources().getString(R.string.EUAPDefaultMessage));
    }

    public static final void setEnableUsageAccessWarning(Context c, String userId, boolean enabled) {
        putBoolPref(c, userId, "enableUsageAccessWarning", enabled);
    }

    public static final boolean isEnableUsageAccessWarning(Context c, String userId) {
        // The warning defaults to on when unset.
        return getBoolPref(c,userId, "enableUsageAccessWarning", true);
    }

    private static void clearPrefs(final Context c, final String userId) {
        // Clears the whole selected store: the shared settings through clear(true), or every key
        // of the user's file through a commit.
        if (CommonUtils.isNullOrEmpty(userId)) {
            SettingsStore.settings.clear(true);
        }
        else {
            if(Looper.myLooper() != null) {
                new Thread() {

                    public void run() {
                        super.run();
                        c.getSharedPreferences("USER" + userId, Context.MODE_MULTI_PROCESS).edit().clear().commit();
                    }
                }.run();
            }else {
                c.getSharedPreferences("USER" + userId, Context.MODE_MULTI_PROCESS).edit().clear().commit();
            }
        }
    }

    /**
     * Removes one key from the selected store. The same shared-or-file choice is made as in the
     * put helpers.
     */
    private static void clearPrefKeys(final Context c, final String userId, final String pref) {
        if(CommonUtils.isNullOrEmpty(userId)) {
            SettingsStore.settings.remove(pref);
        }else if(Looper.myLooper() != null) {
            new Thread() {

                public void run() {
                        super.run();
                        c.getSharedPreferences("USER" + userId, Context.MODE_MULTI_PROCESS).edit().remove(pref).commit();
                    }
            }.run();
        }else{
            c.getSharedPreferences("USER" + userId, Context.MODE_MULTI_PROCESS).edit().remove(pref).commit();
        }
    }

    /**
     * Writes one key and commits it. The file name is "USER" plus userId, so userId "7" writes to
     * USER7, and an empty userId writes to the shared settings instead.
     */
    private static void putStringPref(final Context c, final String userId, final String pref, final String value) {
        if(CommonUtils.isNullOrEmpty(userId)) {
            SettingsStore.settings.putString(pref, value);
        }else if(Looper.myLooper() != null) {
            new Thread() {

                public void run() {
                        super.run();
                        c.getSharedPreferences("USER" + userId, Context.MODE_MULTI_PROCESS).edit().putString(pref, value).commit();
                    }
            }.run();
        } else {
            c.getSharedPreferences("USER" + userId, Context.MODE_MULTI_PROCESS).edit().putString(pref, value).commit();
        }
    }

    private static void putIntPref(final Context c, final String userId, final String pref, final int value ) {
        if(CommonUtils.isNullOrEmpty(userId)) {
            // Same store choice as putStringPref. Each call commits a single key, so a batch such
            // as restoreSettings performs one commit per entry.
            SettingsStore.settings.putInt(pref, value);
        }
        else if(Looper.myLooper() != null) {
            new Thread() {

                public void run() {
                        super.run();
                        c.getSharedPreferences("USER" + userId, Context.MODE_MULTI_PROCESS).edit().putInt(pref, value).commit();
                    }
            }.run();
        } else {
            c.getSharedPreferences("USER" + userId, Context.MODE_MULTI_PROCESS).edit().putInt(pref, value).commit();
        }
    }

    private static void putBoolPref(final Context c, final String userId, final String pref, final boolean value) {
        if(CommonUtils.isNullOrEmpty(userId)) {
            // Same store choice as putStringPref.
            SettingsStore.settings.putBoolean(pref, value);
        }else if(Looper.myLooper() != null) {
            new Thread() {

                public void run() {
                        super.run();
                        c.getSharedPreferences("USER" + userId, Context.MODE_MULTI_PROCESS).edit().putBoolean(pref, value).commit();
                    }
            }.run();
        } else {
            c.getSharedPreferences("USER" + userId, Context.MODE_MULTI_PROCESS).edit().putBoolean(pref, value).commit();
        }
    }

    private static String getStringPref(Context c, String userId, final String pref, final String defaultValue) {
        if (CommonUtils.isNullOrEmpty(userId)) {
            // Reads use the same store choice as the writes, so a value set with one userId is
            // only seen with that same userId.
            String value = SettingsStore.settings.getString(pref, defaultValue);
            return value;
        }
        else {
            try {
                // In a user file, a key stored with another type makes getString throw
                // ClassCastException. That is logged and the default is returned. The shared-store
                // path above has no such catch.
                return c.getSharedPreferences("USER" + userId, Context.MODE_MULTI_PROCESS).getString(pref, defaultValue);
            }
            catch (ClassCastException e) {
                FileLogger.logException(e);
            }
            return defaultValue;
        }
    }

    private static int getIntPref(Context c, String userId, final String pref, final int defaultValue) {
        if (CommonUtils.isNullOrEmpty(userId)) {
            int value = SettingsStore.settings.getInt(pref, defaultValue);
            return value;
        }
        else {
            try {
                // As in getStringPref, for example a key stored as the string "5" makes getInt
                // throw. The exception is logged and the default is returned.
                return c.getSharedPreferences("USER" + userId, Context.MODE_MULTI_PROCESS).getInt(pref, defaultValue);
            } catch (ClassCastException e){
		        FileLogger.logException(e);
            }
            return defaultValue;
        }
    }

    private static boolean getBoolPref(Context c, String userId, final String pref, boolean defaultValue) {
        if (CommonUtils.isNullOrEmpty(userId)) {
            return SettingsStore.settings.getBoolean(pref, defaultValue);
        }
        else {
            try {
                // A type mismatch falls back to the default, so a flag stored as an int reads as
                // the given default, not as true or false.
                return c.getSharedPreferences("USER" + userId, Context.MODE_MULTI_PROCESS).getBoolean(pref, defaultValue);
            } catch (ClassCastException e){
                FileLogger.logException(e);
            }
            return defaultValue;
        }
    }


    public static final int getKioskDelay(Context c, String userId) {
        // Same key and default as getSingleAPPDelay, so both return the same value for any store.
        return getIntPref(c, userId, "SingleAPPDelay", 500);
    }

    /**
     * The wallpaper browser lists folders only when set so.
     */
    public static final boolean getWallpaperDirectory(Context c, String userId) {
        // Reads a flag despite the get prefix and defaults to false, so folders are not listed
        // until it is set.
        return getBoolPref(c, userId, "WallpaperDirectory", false);
    }
    public static final boolean isClearDataDisabled(Context c, String userId) {
        return getBoolPref(c, userId, "DisableClearData", false);
    }
    public static final boolean isCsdServiceEnabled(Context c, String userId) {
        // Defaults to false. The setter below writes the same EnableCSDService key.
        return getBoolPref(c, userId, "EnableCSDService", false);
    }
    public static final void setCsdServiceEnabled(Context c, String userId, boolean enabled) {
        putBoolPref(c, userId, "EnableCSDService", enabled);
    }
    public static final boolean isCsdServiceRestricted(Context c, String userId) {
        // Defaults to false when unset. No other member here reads or writes this key.
        return getBoolPref(c, userId, "CSDServiceRestricted", false);
    }
}
