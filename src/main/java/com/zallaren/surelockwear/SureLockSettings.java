/*
 * Wraps one Android preferences file in a static facade: init or initFromActivity creates a single
 * object, points eight static aliases at it, and nearly every static getter and setter then reads
 * or writes one key through it. Many getters do more than return the stored value: they apply a
 * default, clamp values outside a range, or gate the value on OS level, license state or another
 * setting, so a getter can return something other than what was written. A few getters also write,
 * as isGracePeriodOn and isEnableVolumeSettings do. End users are kept as one "~"-joined string,
 * each with its own "USER"-prefixed preferences file that removal clears and renaming copies.
 * initFromActivity also caches display size, system services and icon size in static fields that
 * cacheIconSize and getDisplayMessage read.
 */
package com.zallaren.surelockwear;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.PowerManager;
import android.os.RemoteException;
import android.view.Display;
import android.view.inputmethod.InputMethodManager;

import com.zallaren.common.branding.ConfigLoader;
import com.zallaren.common.tool.AutoImportThread;
import com.zallaren.common.tool.CommonUtils;
import com.zallaren.common.tool.FileLogger;
import com.zallaren.common.tool.KeyVerificationResult;
import com.zallaren.common.tool.PasswordCipher2;
import com.zallaren.common.tool.StatusCode;
import com.zallaren.common.ui.ImportExportSettings;
import com.zallaren.enterpriseagent.AgentHelper;
import com.zallaren.surelockwear.common.BadgeUtils;
import com.zallaren.surelockwear.common.LicenseManager;
import com.zallaren.surelockwear.common.SettingsImporter;
import com.zallaren.surelockwear.common.SureLockHelper;
import com.zallaren.surelockwear.service.SureLockService;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * This is a static facade over the "SureLockSettings.xml" preferences. Every static accessor
 * dereferences instance, so init or initFromActivity must run first. Several overridden
 * getters and setters use keys whose names differ from the method names, and the comments on them
 * name the matching pair.
 */
final public class SureLockSettings
extends com.zallaren.common.tool.DeviceSettings {
    /**
     * All eight aliases are assigned together in init and initFromActivity and hold the same
     * object, so a call through any of them reaches the same preferences file.
     */
    public static SureLockSettings instance, appConfig, settings, config, deviceSettings, provider, sharedPref, sharedPrefs;

    /**
     * These stay 0 until initFromActivity fills them; screenHeight and displayHeight always get
     * the same value, and cacheIconSize compares the stored icon scale against displayWidth and
     * screenHeight.
     */
    public static int screenHeight = 0;
    public static int displayHeight = 0;
    public static int displayWidth = 0;
    /**
     * Holds 20 until cacheIconSize replaces it; getCustomSize also uses it as the default when no
     * custom icon size is stored.
     */
    public static int iconSize = 20;
    /**
     * Loaded from drawable resources in initFromActivity; both stay null if that method has not
     * run with a non-null activity.
     */
    public static Drawable checkedIcon = null;
    public static Drawable uncheckedIcon = null;
    /**
     * Set only when initFromActivity runs on API 8 or later, so code reading these two must allow
     * for null.
     */
    public static DevicePolicyManager devicePolicyManager = null;
    public static ComponentName adminComponent = null;
    public static PowerManager powerManager;
    public static PackageManager packageManager;

    public static InputMethodManager inputMethodManager;
    public static boolean initialized;
    /**
     * Built once in the static initializer and shared by every object of this class;
     * setCrashLogFlag posts to it.
     */
    private static Handler handler;
    /**
     * A boxed Boolean that stays null until setCrashLogFlag first runs; it is not persisted to the
     * preferences file.
     */
    static Boolean crashLogFlag;

    static {
        initialized = false;
        // Because this runs when the class first loads, every setCrashLogFlag call on any object
        // posts to this one handler.
        handler = new HomeScreenHandler2();
    }


    /**
     * Only the static init methods call this; it hands the base class the application context, so
     * no activity is held by the settings object.
     */
    private SureLockSettings(Context context, String fileName) {
        super(context.getApplicationContext(), fileName);
    }

    /**
     * getFirstEula returns -1 until a value has been written here.
     */
    public static final void setFirstEula(int n) {
        instance.putIntPreference("FirstEula", n);
    }

    /**
     * The eight widget-area setters store the int as given; the matching getters return 10 when
     * nothing is stored and apply no range check.
     */
    public static final void setLandscapeTopWidgetArea(int n) {
        instance.putIntPreference("LandscapeTopWidgetArea", n);
    }

    public static final void setPortraitTopWidgetArea(int n) {
        instance.putIntPreference("PortraitTopWidgetArea", n);
    }

    public static final void setLandscapeBottomWidgetArea(int n) {
        instance.putIntPreference("LandscapeBottomWidgetArea", n);
    }

    public static void setTimeForFailedMessageBody(String value) {
        instance.putStringPreference("TimeForFailedMessageBody", value);
    }

    public static final void setPortraitBottomWidgetArea(int n) {
        instance.putIntPreference("PortraitBottomWidgetArea", n);
    }

    /**
     * getIdleTimeoutApp ignores this value and returns "" while isNewMultiUserMode is true.
     */
    public static final void setIdleTimeoutApp(String value) {
        instance.putStringPreference("IdleTimeoutApp", value);
    }

    public static final void setLandscapeLeftWidgetArea(int n) {
        instance.putIntPreference("LandscapeLeftWidgetArea", n);
    }

    public static final void setAutologinUser(String value) {
        instance.putStringPreference("AutologinUser", value);
    }

    public static final void setPortraitLeftWidgetArea(int n) {
        instance.putIntPreference("PortraitLeftWidgetArea", n);
    }

    /**
     * Rejects blank names and names SureLockHelper.isValidPath refuses, then rewrites the whole
     * "~"-joined list. Adding a name already present still returns true, because the set keeps one
     * copy and the same list is written again. getEndUsers trims each entry on read, so a name
     * stored with surrounding spaces comes back without them.
     */
    public static final boolean addEndUser(String name) {
        if (!CommonUtils.isBlank(name) && SureLockHelper.isValidPath(name)) {
            Set<String> set = SureLockSettings.getEndUsers();
            set.add(name);
            instance.putStringPreference("EndUsers", SureLockHelper.joinWithSeparatorNonEmpty(set, "~"));
            return true;
        }
        return false;
    }

    /**
     * The staged string is cleared before the import runs, so a failure during the import does not
     * make the next call import it again. The method returns true only when a non-blank string was
     * found, and it needs init to have run because it reads instance.context.
     */
    public static boolean applyOneTimeSettings(boolean importOption) {
        String s = getOnetimeSettings(instance.context);
        if (!CommonUtils.isBlank(s)) {
            setOnetimeSettings("", instance.context);
            SettingsImporter.importSettingsAndApply(s, true, importOption);
            return true;
        }
        return false;
    }

    public static final void setLandscapeRightWidgetArea(int n) {
        instance.putIntPreference("LandscapeRightWidgetArea", n);
    }

    /**
     * The key starts with a lower-case letter; getFirstRuntimePermissions returns true until false
     * is written here.
     */
    public static final void setFirstRuntimePermissions(boolean enabled) {
        instance.putBooleanPreference("firstRuntimePermissions", enabled);
    }

    /**
     * Only a non-blank name that is present in the stored list is removed; the comparison is
     * case-sensitive. On success the list is rewritten first, then that user's own preferences
     * file is emptied, and the method returns true. Otherwise the method returns false and neither
     * the list nor the file changes.
     */
    public static final boolean removeEndUser(String name) {
        if (!CommonUtils.isBlank(name)) {
            Set<String> set = SureLockSettings.getEndUsers();
            if (set.contains(name) && set.remove(name)) {
                instance.putStringPreference("EndUsers", SureLockHelper.joinWithSeparatorNonEmpty(set, "~"));
                // commit blocks until the empty file is written; clear removes every key, but the
                // file itself stays on disk.
                instance.context.getSharedPreferences("USER" + name, Context.MODE_MULTI_PROCESS).edit().clear().commit();
                return true;
            }
        }
        return false;
    }

    public static final void setPortraitRightWidgetArea(int n) {
        instance.putIntPreference("PortraitRightWidgetArea", n);
    }

    /**
     * Stores the value exactly as passed, unlike the safe-mode password, which
     * setEncryptedSafeModePassword passes through PasswordCipher2 first.
     */
    public static final void setSmsCommandPassword(String value) {
        instance.putStringPreference("SMSCommandPassword", value);
    }

    /**
     * isFirstRun returns true until false is written here or by clearFirstRun; isFullScreenMode
     * and isKioskModeEnabled both depend on it.
     */
    public static final void setFirstRun(boolean enabled) {
        instance.putBooleanPreference("FirstRun", enabled);
    }

    /**
     * getPreferencesFiltered drops both wallpaper-dimension keys, so they stay out of the filtered
     * map; the getters return -100 when nothing is stored.
     */
    public static final void setWallpaperHeight(int n) {
        instance.putIntPreference("WallpaperHeight", n);
    }

    /**
     * Writes the raw comma-joined string; addDisabledApp, removeDisabledApp and removeDisabledApps
     * rebuild that string through getDisabledAppSet and saveDisabledApps.
     */
    public static void setDisabledApps(String value) {
        instance.putStringPreference("DisabledApps", value);
    }

    public static void setExpiredKey(boolean enabled) {
        instance.putBooleanPreference("expiredKey", enabled);
    }

    public static final void setWallpaperWidth(int n) {
        instance.putIntPreference("WallpaperWidth", n);
    }

    /**
     * Parses the stored list into a new HashSet, adds the package and writes the whole list back,
     * so a package added twice appears once. The written order comes from iterating the HashSet,
     * not from the order the packages were added.
     */
    public static void addDisabledApp(String packageName) {
        Set<String> set = SureLockSettings.getDisabledAppSet();
        set.add(packageName);
        SureLockSettings.saveDisabledApps(set);
    }

    /**
     * isGracePeriodOn clears this flag itself when it finds the license valid, so a true written
     * here may be reset on the next read.
     */
    public static void setGracePeriodOn(boolean enabled) {
        instance.putBooleanPreference("gracePeriodOn", enabled);
    }

    /**
     * Stored as given; getEnterSettingsTimeout turns any value from 1 to 29, and any negative
     * value, into 0 when it reads it back.
     */
    public static final void setEnterSettingsTimeout(int n) {
        instance.putIntPreference("EnterSettingsTimeout", n);
    }

    /**
     * Removing a package that is not in the list still rewrites the same list.
     */
    public static void removeDisabledApp(String packageName) {
        Set<String> set = SureLockSettings.getDisabledAppSet();
        set.remove(packageName);
        SureLockSettings.saveDisabledApps(set);
    }

    public static final void setEnableWidget(boolean enabled) {
        instance.putBooleanPreference("EnableWidget", enabled);
    }

    /**
     * The battery monitor refresh is triggered before the new value is written, and only when
     * isAppLocked returns false; setBrightnessInactivityTime does these two steps in the opposite
     * order.
     */
    public static final void setDefaultBrightnessBattery(int n) {
        if (!SureLockSettings.instance.isAppLocked()) {
            HomeScreen.updateBatteryMonitor();
        }
        instance.putIntPreference("DefaultBrightnessBattery", n);
    }

    public static final void setHideWidgetTitle(boolean enabled) {
        instance.putBooleanPreference("HideWidgetTitle", enabled);
    }

    /**
     * Same sequence as the battery setter: refresh first, only when isAppLocked is false, then
     * store.
     */
    public static final void setDefaultBrightnessAC(int n) {
        if (!SureLockSettings.instance.isAppLocked()) {
            HomeScreen.updateBatteryMonitor();
        }
        instance.putIntPreference("DefaultBrightnessAC", n);
    }

    /**
     * Stores whatever is passed, without encrypting it; setEncryptedSafeModePassword is the path
     * that encrypts, and getSafeModePassword reads this key back.
     */
    public static final void setDisableSafeModePassword(String value) {
        instance.putStringPreference("disableSafeModePassword", value);
    }

    public static final void setEnableTopWidget(boolean enabled) {
        instance.putBooleanPreference("EnableTopWidget", enabled);
    }

    /**
     * This setter writes the value before triggering the refresh, while the two default-brightness
     * setters trigger the refresh first.
     */
    public static final void setBrightnessInactivityTime(int n) {
        instance.putIntPreference("BrightnessInactivityTime", n);
        if (!SureLockSettings.instance.isAppLocked()) {
            HomeScreen.updateBatteryMonitor();
        }
    }

    /**
     * A blank password stores "", which makes getSafeModePasswordDecrypted return "" without
     * calling decrypt. Any other password is stored only in encrypted form.
     */
    public static void setEncryptedSafeModePassword(String password) {
        if (CommonUtils.isBlank(password)) {
            SureLockSettings.setDisableSafeModePassword("");
        } else {
            SureLockSettings.setDisableSafeModePassword(PasswordCipher2.encrypt(password));
        }
    }

    public static final void setWidgetTopPositions(boolean enabled) {
        instance.putBooleanPreference("WidgetTopPositions", enabled);
    }

    /**
     * Unlike the other brightness setters, this one triggers the refresh without checking
     * isAppLocked, and it does so before storing the value.
     */
    public static final void setBrightnessInactivityPercentage(int n) {
        HomeScreen.updateBatteryMonitor();
        instance.putIntPreference("BrightnessInactivityPercentage", n);
    }

    /**
     * lockScreen reads this string back and passes it to SureLockHelper.setAppsDisabled with
     * false.
     */
    public static void setDisabledPackages(String value) {
        instance.putStringPreference("disabledPackages", value);
    }

    public static final void setWidgetBottomPositions(boolean enabled) {
        instance.putBooleanPreference("WidgetBottomPositions", enabled);
    }

    /**
     * Stored as given; getEnterSettingsNumTaps replaces any value of 3 or less, or above 60, with
     * 5.
     */
    public static final void setEnterSettingsNumTaps(int n) {
        instance.putIntPreference("EnterSettingsNumTaps", n);
    }

    /**
     * getGuid returns null, not "", when nothing has been written here.
     */
    public static void setGuid(String value) {
        instance.putStringPreference("guid", value);
    }

    public static final void setEnableWidgetTrayTop(boolean enabled) {
        instance.putBooleanPreference("EnableWidgetTrayTop", enabled);
    }

    /**
     * setGoToOption writes the same key, so the two setters replace each other's value.
     */
    public static void setOnPressOfHomeButtonGoTo(int n) {
        instance.putIntPreference("OnPressOfHomeButtonGoTo", n);
    }

    public static final void setEnableBottomWidget(boolean enabled) {
        instance.putBooleanPreference("EnableBottomWidget", enabled);
    }

    /**
     * getThresholdMemory falls back to 20 for values outside 0 to 100, so writing 150 here reads
     * back as 20.
     */
    public static final void setThresholdMemory(int n) {
        instance.putIntPreference("thresholdMemory", n);
    }

    public static final void setEnableWidgetTrayBottom(boolean enabled) {
        instance.putBooleanPreference("EnableWidgetTrayBottom", enabled);
    }

    /**
     * getVolumeLevel checks the stored value against a lower bound that depends on API level and
     * vibrator presence, and isEnableVolumeSettings can overwrite this key with 0.
     */
    public static final void setVolumeLevel(int n) {
        instance.putIntPreference("volumeLevel", n);
    }

    public static final void setEnableLeftWidget(boolean enabled) {
        instance.putBooleanPreference("EnableLeftWidget", enabled);
    }

    /**
     * getCustomIconSize accepts 10 to 125 and otherwise returns 50; getCustomSize reads the same
     * key with no range check.
     */
    public static final void setCustomIconSize(int n) {
        instance.putIntPreference("customIconSize", n);
    }

    public static final void setEnableWidgetTrayLeft(boolean enabled) {
        instance.putBooleanPreference("EnableWidgetTrayLeft", enabled);
    }

    /**
     * getCustomFontSize accepts 10 to 100 and otherwise returns 50.
     */
    public static final void setCustomFontSize(int n) {
        instance.putIntPreference("customFontSize", n);
    }

    public static final void setEnableRightWidget(boolean enabled) {
        instance.putBooleanPreference("EnableRightWidget", enabled);
    }

    /**
     * The key is literally "setShortcutId"; getShortcutId uses ShortcutDetails.getMaxShortcutId as
     * its default and evaluates it on every read.
     */
    public static void setShortcutId(int n) {
        instance.putIntPreference("setShortcutId", n);
    }

    public static final void setEnableWidgetTrayRight(boolean enabled) {
        instance.putBooleanPreference("EnableWidgetTrayRight", enabled);
    }

    public static void setAppCheckDelay(int n) {
        instance.putIntPreference("appCheckDelay", n);
    }

    /**
     * isEnablePowerSaving ignores this key below API 14, while isBatteryProfileEnabled reads the
     * same key with no version check.
     */
    public static final void setEnablePowerSaving(boolean enabled) {
        instance.putBooleanPreference("EnablePowerSaving", enabled);
    }

    /**
     * Stored as one "l,n" string; for example, setLastReboot(1700, 3) stores "1700,3", and
     * getLastReboot parses that back into {1700, 3}.
     */
    public static final void setLastReboot(long l, int n) {
        instance.putStringPreference("LastReboot", l + "," + n);
    }

    /**
     * A null context leaves instance untouched. The settingsProvider is assigned only while it is
     * still null, so a later init does not repoint it at the new instance.
     */
    public static final void init(Context context) {
        // A non-null context builds a new object on every call and repoints all eight aliases at
        // it. With a null context instance is left as it was, and if it is still null,
        // settingsProvider is assigned null as well.
        if (context != null) {
            SureLockSettings.instance = appConfig = settings = config = deviceSettings = provider = sharedPref = sharedPrefs = new SureLockSettings(context.getApplicationContext(), "SureLockSettings.xml");
        }
        if (ImportExportSettings.settingsProvider == null) {
            ImportExportSettings.settingsProvider = instance;
        }
        // The B code reads the same file through SettingsStore, so the app start sets up both.
        SettingsStore.init(context);
    }

    /**
     * Uses commit, so the write has finished when this returns; applyOneTimeSettings and
     * runAutoImport clear the staged string by passing "" here.
     */
    public static final void setOnetimeSettings(String settings, Context context) {
        // This reads and writes the file through the given context instead of through instance, so
        // it works before init has run. getOnetimeSettings, getPassword and clearFirstRun
        // do the same. Mode 4 is Context.MODE_MULTI_PROCESS.
        context.getSharedPreferences("SureLockSettings.xml", Context.MODE_MULTI_PROCESS).edit().putString("onetimeSettings", settings).commit();
    }

    public static void saveDisabledApps(Collection<String> collection) {
        SureLockSettings.setDisabledApps(SureLockHelper.joinWithComma(collection));
    }

    /**
     * The key must match the one isDisableApplicationInstallantionMode reads letter for letter;
     * the uninstall pair below follows the same rule.
     */
    public static final void setDisableApplicationInstallantionMode(boolean enabled) {
        instance.putBooleanPreference("DisableApplicationInstallantionMode", enabled);
    }

    public static final void setDisableApplicationUnInstallantionMode(boolean enabled) {
        instance.putBooleanPreference("DisableApplicationUnInstallantionMode", enabled);
    }

    public static final void setDisableSDcard(boolean enabled) {
        instance.putBooleanPreference("disableSDcard", enabled);
    }

    public static final void setDisableFactoryReset(boolean enabled) {
        instance.putBooleanPreference("DisableFactoryReset", enabled);
    }

    public static final void setDisableMultiWindowMode(boolean enabled) {
        instance.putBooleanPreference("DisableMultiWindowMode", enabled);
    }

    public static final void setDisableUsbStorage(boolean enabled) {
        instance.putBooleanPreference("DisableUsbStorage", enabled);
    }

    /**
     * isWipeRecentApps returns true when nothing is stored, unlike most of the neighbouring
     * restriction flags, which default to false.
     */
    public static final void setWipeRecentApps(boolean enabled) {
        instance.putBooleanPreference("WipeRecentApps", enabled);
    }

    public static final void setDisableSVoice(boolean enabled) {
        instance.putBooleanPreference("DisableSVoice", enabled);
    }

    public static final void setDisableota(boolean enabled) {
        instance.putBooleanPreference("Disableota", enabled);
    }

    public static final void setVolumeDown(boolean enabled) {
        instance.putBooleanPreference("VolumeDown", enabled);
    }

    public static final void setVolumeUp(boolean enabled) {
        instance.putBooleanPreference("VolumeUp", enabled);
    }

    /**
     * isDebugMode and isTablet also read this flag and return false whenever it is set.
     */
    public static final void setPower(boolean enabled) {
        instance.putBooleanPreference("Power", enabled);
    }

    public static final void setMenu(boolean enabled) {
        instance.putBooleanPreference("Menu", enabled);
    }

    public static final void setBack(boolean enabled) {
        instance.putBooleanPreference("Back", enabled);
    }

    public static final void setHome(boolean enabled) {
        instance.putBooleanPreference("Home", enabled);
    }

    public static final void setRecentApps(boolean enabled) {
        instance.putBooleanPreference("RecentApps", enabled);
    }

    public static final void setSpecialKey(boolean enabled) {
        instance.putBooleanPreference("SpecialKey", enabled);
    }

    public static final void setSpecialVolume(boolean enabled) {
        instance.putBooleanPreference("SpecialVolume", enabled);
    }

    public static final void setCameraKey(boolean enabled) {
        instance.putBooleanPreference("CameraKey", enabled);
    }

    /**
     * isAppSettingsLaunchedFirstTime returns true until false is written; getPreferencesFiltered
     * also drops this key.
     */
    public static void setAppSettingsLaunchedFirstTime(boolean enabled) {
        instance.putBooleanPreference("isAppSettingsLaunchedFirstTime", enabled);
    }

    public static void setDisableAllHardwareKeys(boolean enabled) {
        instance.putBooleanPreference("disableAllHardwareKeys", enabled);
    }

    /**
     * isLockSafeMode returns this value only above API 15; on older releases it returns false
     * whatever is stored.
     */
    public static void setLockSafeMode(boolean enabled) {
        instance.putBooleanPreference("isLockSafeMode", enabled);
    }

    public static void setResetBrightnessTimerOnIdleTimeout(boolean enabled) {
        instance.putBooleanPreference("resetBrightnessTimerOnIdleTimeout", enabled);
    }

    /**
     * The refresh runs before the write and only when isAppLocked is false; the getter returns
     * false below API 14 whatever is stored.
     */
    public static final void setDisableBrightnessChangeonThirdPartyApp(boolean enabled) {
        if (!SureLockSettings.instance.isAppLocked()) {
            HomeScreen.updateBatteryMonitor();
        }
        instance.putBooleanPreference("DisableBrightnessChangeonThirdPartyApp", enabled);
    }

    /**
     * The seven weekday flags read back as true when nothing is stored, so every day is enabled
     * until one is switched off.
     */
    public static final void setEnableSunday(boolean enabled) {
        instance.putBooleanPreference("EnableSunday", enabled);
    }

    public static final void setEnableMonday(boolean enabled) {
        instance.putBooleanPreference("EnableMonday", enabled);
    }

    public static final void setEnableTuesday(boolean enabled) {
        instance.putBooleanPreference("EnableTuesday", enabled);
    }

    public static final void setEnableWednesday(boolean enabled) {
        instance.putBooleanPreference("EnableWednesday", enabled);
    }

    public static final void setEnableThursday(boolean enabled) {
        instance.putBooleanPreference("EnableThursday", enabled);
    }

    public static final void setEnableFriday(boolean enabled) {
        instance.putBooleanPreference("EnableFriday", enabled);
    }

    public static final void setEnableSaturday(boolean enabled) {
        instance.putBooleanPreference("EnableSaturday", enabled);
    }

    /**
     * The analytics weekday flags also read back as true until they are written.
     */
    public static final void setEnableAnalyticsSunday(boolean enabled) {
        instance.putBooleanPreference("EnableAnalyticsSunday", enabled);
    }

    public static final void setEnableAnalyticsMonday(boolean enabled) {
        instance.putBooleanPreference("EnableAnalyticsMonday", enabled);
    }

    public static final void setEnableAnalyticsTuesday(boolean enabled) {
        instance.putBooleanPreference("EnableAnalyticsTuesday", enabled);
    }

    public static final void setEnableAnalyticsWednesday(boolean enabled) {
        instance.putBooleanPreference("EnableAnalyticsWednesday", enabled);
    }

    public static final void setEnableAnalyticsThursday(boolean enabled) {
        instance.putBooleanPreference("EnableAnalyticsThursday", enabled);
    }

    public static final void setEnableAnalyticsFriday(boolean enabled) {
        instance.putBooleanPreference("EnableAnalyticsFriday", enabled);
    }

    public static final void setEnableAnalyticsSaturday(boolean enabled) {
        instance.putBooleanPreference("EnableAnalyticsSaturday", enabled);
    }

    public static final void setMemoryManagement(boolean enabled) {
        instance.putBooleanPreference("memoryManagement", enabled);
    }

    /**
     * isAppLocked returns this flag only when prevent-suspend, idle timeout, policy and
     * power-saving conditions are all clear.
     */
    public static final void setDisableTouchInputs(boolean enabled) {
        instance.putBooleanPreference("disableTouchInputs", enabled);
    }

    public static void setRestartAppOnIdleTimeout(boolean enabled) {
        instance.putBooleanPreference("restartAppOnIdleTimeout", enabled);
    }

    /**
     * isEnableVolumeSettings can write true here by itself when it resets the sound mode.
     */
    public static final void setEnableVolumeSettings(boolean enabled) {
        instance.putBooleanPreference("enableVolumeSettings", enabled);
    }

    public static final void setSuppressPowerTemp(boolean enabled) {
        instance.putBooleanPreference("suppressPowerTemp", enabled);
    }

    public static final void setEnableSMSCommand(boolean enabled) {
        instance.putBooleanPreference("EnableSMSCommand", enabled);
    }

    public static void setDisableOtherHomeScreensOnUpdate(boolean enabled) {
        instance.putBooleanPreference("DisableOtherHomeScreensOnUpdate", enabled);
    }

    public static final void setDisableSafeMode(boolean enabled) {
        instance.putBooleanPreference("DisableSafeMode", enabled);
    }

    /**
     * An existing instance is kept. This differs from init, which always replaces it when
     * given a context.
     */
    public static final void initFromActivity(Activity activity) {
        // With a null activity every step in this block is skipped, and the cached statics keep
        // whatever values they already had.
        if (activity != null) {
            if (SureLockSettings.instance == null) {
                SureLockSettings.instance = appConfig = settings = config = deviceSettings = provider = sharedPref = sharedPrefs = new SureLockSettings(activity.getApplicationContext(), "SureLockSettings.xml");
            }
            if (ImportExportSettings.settingsProvider == null) {
                ImportExportSettings.settingsProvider = instance;
            }
            // Reset on every call with a non-null activity, so the default export file name is set
            // whether or not instance already existed.
            ImportExportSettings.defaultFileName = "SureLock.settings";
            Display display = activity.getWindowManager().getDefaultDisplay();
            // Display.getSize exists only from API 13, so older releases fall back to getWidth and
            // getHeight. In both branches the height is written to displayHeight and screenHeight
            // together.
            if (Build.VERSION.SDK_INT < 13) {
                SureLockSettings.displayWidth = display.getWidth();
                SureLockSettings.displayHeight = SureLockSettings.screenHeight = display.getHeight();
            } else {
                Point point = new Point();
                display.getSize(point);
                SureLockSettings.displayWidth = point.x;
                SureLockSettings.displayHeight = SureLockSettings.screenHeight = point.y;
            }
            // DevicePolicyManager was introduced in API 8, so below that both devicePolicyManager
            // and adminComponent stay null.
            if (Build.VERSION.SDK_INT > 7) {
                devicePolicyManager = (DevicePolicyManager) activity.getSystemService("device_policy");
            }
            if (Build.VERSION.SDK_INT > 7) {
                adminComponent = new ComponentName(activity, DeviceAdmin.class);
            }
            // The literal service names match Context.POWER_SERVICE and
            // Context.INPUT_METHOD_SERVICE.
            powerManager = (PowerManager) activity.getSystemService("power");
            packageManager = activity.getPackageManager();
            inputMethodManager = (InputMethodManager) activity.getSystemService("input_method");
            // This call must come after packageManager and the display sizes are set, because
            // cacheIconSize reads all three.
            SureLockSettings.cacheIconSize(activity);
            checkedIcon = activity.getResources().getDrawable(R.drawable.check);
            uncheckedIcon = activity.getResources().getDrawable(R.drawable.uncheck);
        }
        // The B screens read the display values from SettingsStore.
        SettingsStore.initDisplay(activity);
    }

    /**
     * Chooses iconSize by one of three paths. If DeviceSettings asks for the sdp calculation, the
     * _50sdp dimension is used. Otherwise a stored icon scale is used when it fits the display,
     * and failing that the size is derived from the system Settings icon. If none applies,
     * iconSize keeps its previous value.
     */
    public static void cacheIconSize(Context context) {
        try {
            // This branch is taken for the current user only, and it ignores any stored icon
            // scale.
            if (DeviceSettings.isUseSDPCalculation(context, DeviceSettings.currentUser))
                SureLockSettings.iconSize = (int) context.getResources().getDimension(R.dimen._50sdp);
            else {
                // getIconScaleValue returns -1 when nothing is stored, which fails the positive
                // check below and falls through to the icon-based size.
                int n = SureLockSettings.getIconScaleValue();
                // The scale must be positive and no larger than either display dimension: 150 on a
                // 720 by 1280 display is accepted, but 800 is rejected because it exceeds the
                // width. Before initFromActivity runs, both dimensions are 0, so every value is
                // rejected.
                if (n > 0 && n <= displayWidth && n <= screenHeight) {
                    SureLockSettings.iconSize = n;
                } else {
                    // The action string is the platform Settings.ACTION_SETTINGS. getActivityIcon
                    // throws NameNotFoundException when no activity handles it, and this path
                    // reads packageManager, which initFromActivity sets.
                    Drawable drawable = packageManager.getActivityIcon(new Intent("android.settings.SETTINGS"));
                    if (drawable != null) {
                        // The two intrinsic sides are averaged, multiplied by the clamped density
                        // and rounded half up. For example, a 48 by 48 icon at density 2.0 gives
                        // 48 * 2.0 + 0.5 = 96.5, stored as 96.
                        SureLockSettings.iconSize = (int) ((float) (drawable.getIntrinsicHeight() + drawable.getIntrinsicWidth()) / 2.0f * SureLockSettings.getClampedDensity(context) + 0.5f);
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // Only NameNotFoundException is caught here; when it is logged, iconSize keeps its
            // previous value.
            FileLogger.logException(e);
        }
    }

    /**
     * Works like removeDisabledApp for a whole collection; names not in the list are ignored, and
     * the list is written back even when nothing was removed.
     */
    public static void removeDisabledApps(Collection<String> collection) {
        Set<String> set = SureLockSettings.getDisabledAppSet();
        set.removeAll(collection);
        SureLockSettings.saveDisabledApps(set);
    }

    /**
     * Returns true as soon as any listed key is present in the map with a value that does not
     * equal the current setting; keys missing from the map are skipped. equals compares boxed
     * types, so an Integer in the map never matches a Long or a String holding the same number,
     * and a present key must not map to null. For example, {"FullScreenMode": false} returns true
     * while isFullScreenMode() returns true, but during first run that getter returns false, so
     * the same map then reports no change for that key.
     */
    public static boolean hasChangedSettings(Map<String, ?> map) {
        return map.containsKey("AboveLockScreen") && !map.get("AboveLockScreen").equals(SureLockSettings.instance.isAboveLockScreen()) || map.containsKey("WallpaperAlignment") && !map.get("WallpaperAlignment").equals(DeviceSettings.getWallpaperAlignment(SureLockSettings.instance.context, DeviceSettings.currentUser)) || map.containsKey("WallpaperPath") && !map.get("WallpaperPath").equals(DeviceSettings.getWallpaperPath(SureLockSettings.instance.context, DeviceSettings.currentUser)) || map.containsKey("LandscapeWallpaperPath") && !map.get("LandscapeWallpaperPath").equals(DeviceSettings.getLandscapeWallpaperPath(SureLockSettings.instance.context, DeviceSettings.currentUser)) || map.containsKey("PortraitWallpaperPath") && !map.get("PortraitWallpaperPath").equals(DeviceSettings.getPortraitWallpaperPath(SureLockSettings.instance.context, DeviceSettings.currentUser)) || map.containsKey("systemWallpaper") && !map.get("systemWallpaper").equals(DeviceSettings.isSystemWallpaper(SureLockSettings.instance.context, DeviceSettings.currentUser)) || map.containsKey("HomeIconSize") && !map.get("HomeIconSize").equals(DeviceSettings.getHomeIconSizeClamped(SureLockSettings.instance.context, DeviceSettings.currentUser)) || map.containsKey("TextColor") && !map.get("TextColor").equals(DeviceSettings.getTextColor(SureLockSettings.instance.context, DeviceSettings.currentUser)) || map.containsKey("ForceKnox") && !map.get("ForceKnox").equals(SureLockSettings.instance.isForceKnox()) || map.containsKey("FullScreenMode") && !map.get("FullScreenMode").equals(SureLockSettings.isFullScreenMode()) || map.containsKey("EnableHttpURL") && !map.get("EnableHttpURL").equals(DeviceSettings.isEnableHttpURL(SureLockSettings.instance.context, DeviceSettings.currentUser));
    }

    /**
     * Starts by applying any staged one-time settings with importOption false. It then starts or
     * stops AutoImportThread depending on isAutoImport, and it returns false whenever auto import
     * is off.
     */
    public static boolean runAutoImport() {
        // applyOneTimeSettings clears the staged string, so the read below finds it blank unless
        // something staged new settings in between; such settings are then imported without the
        // apply step.
        SureLockSettings.applyOneTimeSettings(false);
        String settings = SureLockSettings.getOnetimeSettings(SureLockSettings.instance.context);
        if (!CommonUtils.isBlank(settings)) {
            SureLockSettings.setOnetimeSettings("", SureLockSettings.instance.context);
            SettingsImporter.importSettings(settings, true);
        }
        // When auto import is on, the return value is whatever AutoImportThread.enable reports for
        // the stored import time.
        if (SureLockSettings.instance.isAutoImport()) {
            return AutoImportThread.enable(instance, SureLockService.getDatabase(), instance.getAutoImportTime());
        }
        AutoImportThread.disable();
        return false;
    }

    public static final boolean getFirstRuntimePermissions() {
        return instance.getBoolean2("firstRuntimePermissions", true);
    }

    /**
     * A fresh install counts as first run until setFirstRun(false) or clearFirstRun writes false.
     */
    public static final boolean isFirstRun() {
        return instance.getBoolean2("FirstRun", true);
    }

    public static final int getFirstEula() {
        return instance.getInt2("FirstEula", -1);
    }

    /**
     * The only setter for this key here, and it can only write false; isFirstRunQS returns true
     * until it runs.
     */
    public static final void markFirstRunQSDone() {
        instance.putBooleanPreference("FirstRunQS", false);
    }

    public static final boolean isFirstRunQS() {
        return instance.getBoolean2("FirstRunQS", true);
    }

    public static boolean isExpiredKey() {
        return instance.getBoolean2("expiredKey", false);
    }

    public static String getTimeForFailedMessageBody() {
        return instance.getString2("TimeForFailedMessageBody", "");
    }

    /**
     * A getter that can also write: when the stored flag is true and the license is valid, it
     * stores false and returns false. In every other case it returns the stored value unchanged.
     */
    public static boolean isGracePeriodOn() {
        boolean enabled = instance.getBoolean2("gracePeriodOn", false);
        if (enabled && LicenseManager.isLicenseValid()) {
            SureLockSettings.setGracePeriodOn(false);
            return false;
        }
        return enabled;
    }

    /**
     * isHiddenMode returns LicenseManager.isLicenseValid, so this getter and isHideWidgetTitle
     * return false with a valid license whatever is stored.
     */
    public static final boolean isEnableWidget() {
        if (!SureLockSettings.instance.isHiddenMode()) return instance.getBoolean2("EnableWidget", false);
        return false;
    }

    public static final boolean isHideWidgetTitle() {
        if (!SureLockSettings.instance.isHiddenMode()) return instance.getBoolean2("HideWidgetTitle", false);
        return false;
    }

    public static final boolean isEnableTopWidget() {
        return instance.getBoolean2("EnableTopWidget", false);
    }

    public static final boolean isWidgetTopPositions() {
        return instance.getBoolean2("WidgetTopPositions", false);
    }

    public static final boolean isWidgetBottomPositions() {
        return instance.getBoolean2("WidgetBottomPositions", false);
    }

    /**
     * The four tray flags read back as true when nothing is stored, while the four matching widget
     * enables read back as false.
     */
    public static final boolean isEnableWidgetTrayTop() {
        return instance.getBoolean2("EnableWidgetTrayTop", true);
    }

    public static final int getLandscapeTopWidgetArea() {
        return instance.getInt2("LandscapeTopWidgetArea", 10);
    }

    public static final int getPortraitTopWidgetArea() {
        return instance.getInt2("PortraitTopWidgetArea", 10);
    }

    public static final boolean isEnableBottomWidget() {
        return instance.getBoolean2("EnableBottomWidget", false);
    }
    public static final void setSAMwatchFace(boolean enabled) {
        instance.putBooleanPreference("SAMwatchFace", enabled);
    }
    public static final void setSurelockWatchFaceScreenOnOff(boolean enabled) {
        instance.putBooleanPreference("SurelockWatchFaceScreenOnOff", enabled);
    }


    /**
     * Densities below 1.0 are raised to 1.0, so 0.75 becomes 1.0 and 2.0 stays 2.0; getDensity
     * returns the raw value without this floor.
     */
    public static float getClampedDensity(Context n) {
        float f = n.getResources().getDisplayMetrics().density;
        if (f < 1.0f) {
            return 1.0f;
        }
        return f;
    }

    public static int getOnPressOfHomeButtonGoTo() {
        return instance.getInt2("OnPressOfHomeButtonGoTo", 0);
    }

    /**
     * The stored value, 20000 by default, is raised to a floor of 15000 unless
     * IgnoreMinimumStartupDelay is set, in which case the floor is 0. A stored 5000 therefore
     * returns 15000 normally and 5000 when the floor is ignored. A negative stored value returns 0
     * when the floor is ignored.
     */
    public static final int getStartupDelay() {
        int delay = instance.getInt2("StartupDelay", 20000);
        int minimumDelay = 0;
        if (!SureLockSettings.isIgnoreMinimumStartupDelay()) {
            minimumDelay = 15000;
        }
        if (delay < minimumDelay) {
            delay = minimumDelay;
        }
        return delay;
    }

    public static boolean isIgnoreMinimumStartupDelay() {
        return instance.getBoolean2("IgnoreMinimumStartupDelay", false);
    }

    public static final String getSMSOTPEmailToAddresses() {
        return instance.getString2("SMSOTPEmailToAddresses", "");
    }

    public static final boolean isDisableStartUpDelayIncrement() {
        return instance.getBoolean2("DisableStartUpDelayIncrement", false);
    }

    /**
     * Returns a constant; no key backs this value.
     */
    public static final boolean isFlagDisabled() {
        return false;
    }

    public static final String getAutologinUser() {
        return instance.getString2("AutologinUser", "");
    }

    /**
     * While new multi-user mode is on, this returns "" without reading the key.
     */
    public static final String getIdleTimeoutApp() {
        if (SureLockSettings.instance.isNewMultiUserMode()) {
            return "";
        }
        return instance.getString2("IdleTimeoutApp", "");
    }

    public static final boolean isEnableSunday() {
        return instance.getBoolean2("EnableSunday", true);
    }

    public static final boolean isEnableMonday() {
        return instance.getBoolean2("EnableMonday", true);
    }

    public static final boolean isEnableTuesday() {
        return instance.getBoolean2("EnableTuesday", true);
    }

    public static final boolean isEnableWednesday() {
        return instance.getBoolean2("EnableWednesday", true);
    }

    public static final boolean isEnableThursday() {
        return instance.getBoolean2("EnableThursday", true);
    }

    public static final boolean isEnableFriday() {
        return instance.getBoolean2("EnableFriday", true);
    }

    public static final boolean isEnableSaturday() {
        return instance.getBoolean2("EnableSaturday", true);
    }

    public static final boolean isEnableAnalyticsSunday() {
        return instance.getBoolean2("EnableAnalyticsSunday", true);
    }

    public static final boolean isEnableAnalyticsMonday() {
        return instance.getBoolean2("EnableAnalyticsMonday", true);
    }

    public static final boolean isEnableAnalyticsTuesday() {
        return instance.getBoolean2("EnableAnalyticsTuesday", true);
    }

    public static final boolean isEnableAnalyticsWednesday() {
        return instance.getBoolean2("EnableAnalyticsWednesday", true);
    }

    public static final boolean isEnableAnalyticsThursday() {
        return instance.getBoolean2("EnableAnalyticsThursday", true);
    }

    public static final boolean isEnableAnalyticsFriday() {
        return instance.getBoolean2("EnableAnalyticsFriday", true);
    }

    public static final boolean isEnableAnalyticsSaturday() {
        return instance.getBoolean2("EnableAnalyticsSaturday", true);
    }

    public static final boolean isMemoryManagement() {
        return instance.getBoolean2("memoryManagement", false);
    }

    public static boolean isUseSpecialLockSafeMode() {
        return instance.getBoolean2("UseSpecialLockSafeMode", false);
    }

    /**
     * Values outside 0 to 100 fall back to 20: a stored 150 or -1 returns 20, while 0 and 100 are
     * returned as stored.
     */
    public static final int getThresholdMemory() {
        int n = instance.getInt2("thresholdMemory", 20);
        if (n < 0 || n > 100) {
            n = 20;
        }
        return n;
    }

    public static final int getLandscapeBottomWidgetArea() {
        return instance.getInt2("LandscapeBottomWidgetArea", 10);
    }

    public static final int getPortraitBottomWidgetArea() {
        return instance.getInt2("PortraitBottomWidgetArea", 10);
    }

    public static final boolean isEnableWidgetTrayBottom() {
        return instance.getBoolean2("EnableWidgetTrayBottom", true);
    }

    public static final boolean isEnableLeftWidget() {
        return instance.getBoolean2("EnableLeftWidget", false);
    }

    public static final int getLandscapeLeftWidgetArea() {
        return instance.getInt2("LandscapeLeftWidgetArea", 10);
    }

    public static final int getPortraitLeftWidgetArea() {
        return instance.getInt2("PortraitLeftWidgetArea", 10);
    }

    public static final boolean isEnableWidgetTrayLeft() {
        return instance.getBoolean2("EnableWidgetTrayLeft", true);
    }

    public static final boolean isEnableRightWidget() {
        return instance.getBoolean2("EnableRightWidget", false);
    }

    public static final int getLandscapeRightWidgetArea() {
        return instance.getInt2("LandscapeRightWidgetArea", 10);
    }

    public static final int getPortraitRightWidgetArea() {
        return instance.getInt2("PortraitRightWidgetArea", 10);
    }

    public static final boolean isEnableWidgetTrayRight() {
        return instance.getBoolean2("EnableWidgetTrayRight", true);
    }

    public static final int getWallpaperHeight() {
        return instance.getInt2("WallpaperHeight", -100);
    }

    public static final int getWallpaperWidth() {
        return instance.getInt2("WallpaperWidth", -100);
    }

    /**
     * isShowToastEnabled uses this value, true by default, as its own default.
     */
    public static final boolean isWindowDiagnostics() {
        return instance.getBoolean2("WindowDiagnostics", true);
    }

    /**
     * The default of 15 is itself below 30, so with nothing stored this returns 0. Any value from
     * 1 to 29, and any negative value, also becomes 0. 0 stays 0, and 30 or more is returned as
     * stored unless the license is valid, in which case the result is 0.
     */
    public static final int getEnterSettingsTimeout() {
        int n = instance.getInt2("EnterSettingsTimeout", 15);
        if (n < 30 && n != 0 || LicenseManager.isLicenseValid()) {
            n = 0;
        }
        return n;
    }

    /**
     * Valid values span the 0 to 255 brightness scale; anything outside it, such as 300, falls
     * back to 150.
     */
    public static final int getDefaultBrightnessBattery() {
        int n = instance.getInt2("DefaultBrightnessBattery", 150);
        if (n < 0 || n > 255) {
            n = 150;
        }
        return n;
    }

    /**
     * Out-of-range values fall back to 255, the same value as the default.
     */
    public static final int getDefaultBrightnessAC() {
        int n = instance.getInt2("DefaultBrightnessAC", 255);
        if (n < 0 || n > 255) {
            n = 255;
        }
        return n;
    }

    /**
     * Below API 14 this returns false without reading the key.
     */
    public static final boolean isEnablePowerSaving() {
        boolean enabled = Build.VERSION.SDK_INT >= 14 ? instance.getBoolean2("EnablePowerSaving", false) : false;
        return enabled;
    }

    public static final boolean isDisableBrightnessChangeonThirdPartyApp() {
        boolean enabled = Build.VERSION.SDK_INT >= 14 ? instance.getBoolean2("DisableBrightnessChangeonThirdPartyApp", false) : false;
        return enabled;
    }

    /**
     * Negative values are raised to 0, so -5 returns 0; there is no upper bound.
     */
    public static final int getBrightnessInactivityTime() {
        int n = instance.getInt2("BrightnessInactivityTime", 15);
        if (n < 0) {
            n = 0;
        }
        return n;
    }

    /**
     * Shares the 0 to 255 range of the default-brightness getters, but its fallback is 0, not 150
     * or 255.
     */
    public static final int getBrightnessInactivityPercentage() {
        int n = instance.getInt2("BrightnessInactivityPercentage", 0);
        if (n < 0 || n > 255) {
            n = 0;
        }
        return n;
    }

    /**
     * A stored 3 becomes 5, 4 is kept, and 61 becomes 5; with a valid license the result is 5
     * whatever is stored.
     */
    public static final int getEnterSettingsNumTaps() {
        int n = instance.getInt2("EnterSettingsNumTaps", 5);
        if (n <= 3 || (long)n > 60L || LicenseManager.isLicenseValid()) {
            n = 5;
        }
        return n;
    }

    public static final int getEnterForgetPwdtaps() {
        return instance.getInt2("EnterForgetPwdtaps", 5);
    }

    /**
     * Returns false during first run whatever is stored; after that, it returns true unless false
     * has been written.
     */
    public static boolean isFullScreenMode() {
        if (SureLockSettings.isFirstRun()) {
            return false;
        }
        return instance.getBoolean2("FullScreenMode", true);
    }

    /**
     * Returns false without reading the key when BadgeUtils reports no badge support for the
     * context.
     */
    public static boolean isNotificationBadge() {
        if (BadgeUtils.isBadgeSupported(SureLockSettings.instance.context)) {
            return instance.getBoolean2("NotificationBadge", false);
        }
        return false;
    }

    /**
     * Unlike getClampedDensity, this applies no floor, so a 0.75 display returns 0.75.
     */
    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static final boolean isDisableSVoice() {
        return instance.getBoolean2("DisableSVoice", true);
    }

    public static final boolean isAllowMultipleUsers() {
        return instance.getBoolean2("AllowMultipleUsers", true);
    }

    public static final boolean isDisableota() {
        return instance.getBoolean2("Disableota", false);
    }

    public static final int getNfcMode() {
        return instance.getInt2("nfcMode", 0);
    }

    /**
     * The air view, air command and smart clip flags read back as true when nothing is stored.
     */
    public static final boolean isDisableAirViewMode() {
        return instance.getBoolean2("disableAirViewMode", true);
    }

    public static final boolean isDisableAirCommandMode() {
        return instance.getBoolean2("disableAirCommandMode", true);
    }

    public static final boolean isDisableSmartClipMode() {
        return instance.getBoolean2("disableSmartClipMode", true);
    }

    public static final boolean isVolumeDown() {
        return instance.getBoolean2("VolumeDown", false);
    }

    public static final boolean isVolumeUp() {
        return instance.getBoolean2("VolumeUp", false);
    }

    public static final boolean isPower() {
        return instance.getBoolean2("Power", false);
    }

    public static final boolean isMenu() {
        return instance.getBoolean2("Menu", false);
    }

    public static final boolean isBack() {
        return instance.getBoolean2("Back", false);
    }

    public static final boolean isHome() {
        return instance.getBoolean2("Home", false);
    }

    public static boolean isRecentApps() {
        return instance.getBoolean2("RecentApps", false);
    }

    public static boolean isSpecialKey() {
        return instance.getBoolean2("SpecialKey", false);
    }

    public static boolean isSpecialVolume() {
        return instance.getBoolean2("SpecialVolume", false);
    }

    public static boolean isCameraKey() {
        return instance.getBoolean2("CameraKey", false);
    }

    public static boolean isAppSettingsLaunchedFirstTime() {
        return instance.getBoolean2("isAppSettingsLaunchedFirstTime", true);
    }

    public static String getAppsConfiguredForInternetUsage() {
        return instance.getString2("appsConfiguredForInternetUsage", "");
    }

    public static boolean isDisableAllHardwareKeys() {
        return instance.getBoolean2("disableAllHardwareKeys", false);
    }

    /**
     * The key is spelled "showtToastEnabled"; when it is absent, the result follows
     * isWindowDiagnostics.
     */
    public static boolean isShowToastEnabled() {
        return instance.getBoolean2("showtToastEnabled", SureLockSettings.isWindowDiagnostics());
    }

    /**
     * isSafeModeUnsupported returns false for every context, so only the check for API level above
     * 15 decides whether the stored flag is read.
     */
    public static boolean isLockSafeMode() {
        if (Build.VERSION.SDK_INT > 15 && !SureLockSettings.isSafeModeUnsupported(SureLockSettings.instance.context)) {
            return instance.getBoolean2("isLockSafeMode", false);
        }
        return false;
    }

    public static final String getSafeModePassword() {
        if (Build.VERSION.SDK_INT > 15 && !SureLockSettings.isSafeModeUnsupported(SureLockSettings.instance.context)) {
            return instance.getString2("disableSafeModePassword", "");
        }
        return "";
    }

    /**
     * On API 15 and below, getSafeModePassword returns "", so this returns "" too; decrypt runs
     * only on a non-blank stored value.
     */
    public static String getSafeModePasswordDecrypted() {
        if (CommonUtils.isBlank(SureLockSettings.getSafeModePassword())) {
            return "";
        }
        return PasswordCipher2.decrypt(SureLockSettings.getSafeModePassword());
    }

    public static boolean isResetBrightnessTimerOnIdleTimeout() {
        return instance.getBoolean2("resetBrightnessTimerOnIdleTimeout", true);
    }

    /**
     * The default is recomputed from ShortcutDetails on every call while nothing is stored.
     */
    public static int getShortcutId() {
        return instance.getInt2("setShortcutId", ShortcutDetails.getMaxShortcutId());
    }

    public static boolean isRestartAppOnIdleTimeout() {
        return instance.getBoolean2("restartAppOnIdleTimeout", true);
    }

    public static final int getMemoryManagementDelay() {
        return instance.getInt2("memoryManagementDelay", 300000);
    }

    /**
     * When the shared user's sound mode is above 1, this getter can change settings. On API 21 and
     * below, or when a vibrator is present, it returns false without reading the key. Otherwise it
     * sets the sound mode to 1, stores true and volume 0, and returns true. Example: mode 2 on API
     * 26 without a vibrator triggers the writes; the next call sees mode 1 and returns the stored
     * true.
     */
    public static final boolean isEnableVolumeSettings() {
        if (DeviceSettings.getSoundMode(SureLockSettings.instance.context, "") > 1) {
            // With the sound mode above 1, this early false also skips the stored
            // enableVolumeSettings value.
            if (Build.VERSION.SDK_INT <= 21 || SureLockHelper.hasVibrator2()) return false;
            DeviceSettings.setSoundMode(SureLockSettings.instance.context, "", 1);
            SureLockSettings.setEnableVolumeSettings(true);
            SureLockSettings.setVolumeLevel(0);
            return true;
        }
        return instance.getBoolean2("enableVolumeSettings", false);
    }

    /**
     * The lower bound is exclusive and depends on the device. Above API 21 without a vibrator it
     * is -1, so a stored 0 is returned; otherwise it is 10, so 0 returns 10. A stored 101 returns
     * 10 in either case, and a valid value is read a second time before it is returned.
     */
    public static final int getVolumeLevel() {
        int n = instance.getInt2("volumeLevel", 10);
        if (n > ((Build.VERSION.SDK_INT > 21 && !SureLockHelper.hasVibrator2()) ? -1 : 10) && n <= 100) {
            return instance.getInt2("volumeLevel", 10);
        }
        return 10;
    }

    public static final boolean isSuppressPowerTemp() {
        return instance.getBoolean2("suppressPowerTemp", false);
    }

    /**
     * Accepts 10 to 125, so 9 and 126 both return 50.
     */
    public static final int getCustomIconSize() {
        int n = instance.getInt2("customIconSize", 50);
        if (n >= 10 && n <= 125) {
            return instance.getInt2("customIconSize", 50);
        }
        return 50;
    }

    /**
     * setIconSizePercent writes this key, and cacheIconSize treats a positive value as a pixel
     * size when it fits within the display.
     */
    public static final int getIconScaleValue() {
        return instance.getInt2("iconScaleValue", -1);
    }

    public static final int getCustomFontSize() {
        int n = instance.getInt2("customFontSize", 50);
        if (n >= 10 && n <= 100) {
            return instance.getInt2("customFontSize", n);
        }
        return 50;
    }

    public static final int getOnUnallowedApplicationGoTo() {
        return instance.getInt2("onUnallowedApplicationGoTo", 0);
    }

    public static final String getPlaceholder() {
        return null;
    }

    /**
     * Builds a new LinkedHashSet on every call, so callers can add to or remove from it freely;
     * the helpers that modify end users rely on this before writing the list back. The stored
     * order is kept. For example, "a~ b~~c" yields [a, b, c].
     */
    public static final Set<String> getEndUsers() {
        LinkedHashSet<String> linkedHashSet = new LinkedHashSet<String>();
        String stored = instance.getString2("EndUsers", "");
        // A blank stored list returns an empty set without splitting.
        if (CommonUtils.isBlank(stored)) return linkedHashSet;
        String[] parts = stored.split("~");
        if (parts == null) return linkedHashSet;
        int n = parts.length;
        int i = 0;
        while (i < n) {
            String name = parts[i];
            // Blank pieces from doubled or leading "~" separators are skipped, and the rest are
            // trimmed before they are added.
            if (!CommonUtils.isBlank(name)) {
                linkedHashSet.add(name.trim());
            }
            ++i;
        }
        return linkedHashSet;
    }

    /**
     * Parses the "l,n" string written by setLastReboot; with nothing stored, "0,0" yields {0, 0}.
     */
    public static final long[] getLastReboot() {
        long[] values = new long[2];
        String[] parts = instance.getString2("LastReboot", "0,0").split(",");
        try {
            values[0] = Long.parseLong(parts[0]);
            values[1] = Long.parseLong(parts[1]);
            return values;
        }
        catch (Exception exception) {
            // Any parse problem resets both values to 0, even if the first one parsed. For
            // example, "123" lacks a second part and "abc,4" fails on the first, so both return
            // {0, 0}.
            FileLogger.logException(exception);
            values[0] = 0;
            values[1] = 0;
            return values;
        }
    }
    public static boolean isEnableSMSCommand() {
        return instance.getBoolean2("EnableSMSCommand", false);
    }
    public static String getSMSCommandPassword() {
        return instance.getString2("SMSCommandPassword", "");
    }
    public static String getDisabledApps() {
        return instance.getString2("DisabledApps", "");
    }
    /**
     * Returns a new mutable HashSet each time, so the helpers that modify disabled apps change
     * only their own copy until saveDisabledApps writes it back.
     */
    public static Set<String> getDisabledAppSet() {
        return new HashSet(SureLockHelper.splitByComma(SureLockSettings.getDisabledApps()));
    }

    /**
     * isDeviceAdminActive also returns this key, but only when the enterprise agent check passes.
     */
    public static boolean isDisableOtherHomeScreens() {
        return instance.getBoolean2("DisableOtherHomeScreens", false);
    }

    public static final boolean isDisableOtherHomeScreensOnUpdate() {
        return instance.getBoolean2("DisableOtherHomeScreensOnUpdate", false);
    }

    public static final boolean isDisableSafeMode() {
        return instance.getBoolean2("DisableSafeMode", false);
    }

    public static final boolean isDisableApplicationInstallantionMode() {
        return instance.getBoolean2("DisableApplicationInstallantionMode", false);
    }

    public static final boolean isDisableApplicationUnInstallantionMode() {
        return instance.getBoolean2("DisableApplicationUnInstallantionMode", false);
    }

    public static final boolean isDisableSDcard() {
        return instance.getBoolean2("disableSDcard", false);
    }

    public static boolean isDisableFactoryReset() {
        return instance.getBoolean2("DisableFactoryReset", false);
    }

    public static final boolean isDisableMultiWindowMode() {
        return instance.getBoolean2("DisableMultiWindowMode", false);
    }

    public static final boolean isDisableUsbStorage() {
        return instance.getBoolean2("DisableUsbStorage", false);
    }

    public static final boolean isWipeRecentApps() {
        return instance.getBoolean2("WipeRecentApps", true);
    }




    /**
     * Only the FirstRun flag is touched. The write happens only while the flag is still true, so a
     * second call performs no commit.
     */
    public static final void clearFirstRun(Context context) {
        if (context.getSharedPreferences("SureLockSettings.xml", Context.MODE_MULTI_PROCESS).getBoolean("FirstRun", true)) {
            context.getSharedPreferences("SureLockSettings.xml", Context.MODE_MULTI_PROCESS).edit().putBoolean("FirstRun", false).commit();
        }
    }

    /**
     * Renames by copying the old user's file into a new file, then updating the stored list. The
     * method returns false for blank names, an invalid new name, an old name not in the list, or a
     * new name already present.
     */
    public static final boolean renameEndUser(String oldName, String newName) {
        if (CommonUtils.isBlank(oldName) || CommonUtils.isBlank(newName) || !SureLockHelper.isValidPath(newName)) {
            return false;
        }
        Set<String> set = SureLockSettings.getEndUsers();
        // contains is case-sensitive, so the loop below also rejects a name that differs from an
        // existing user only by case.
        if (set.contains(oldName) && !set.contains(newName)) {
            // Renaming "bob" to "Bob" fails here: "Bob" is not in the set, but
            // "bob".equalsIgnoreCase("Bob") is true, so the method returns false.
            for (String user : set) {
                if (!user.equalsIgnoreCase(newName)) continue;
                return false;
            }
            // This removal only changes the local copy; the stored list is updated further down by
            // removeEndUser and addEndUser.
            if (set.remove(oldName)) {
                // copy the old user's preferences into the new user's file
                Map<String, ?> oldPrefs = instance.context.getSharedPreferences("USER" + oldName, Context.MODE_MULTI_PROCESS).getAll();
                // The target file is cleared first, so keys left in a file that already exists
                // under the new name do not survive the copy.
                SharedPreferences.Editor editor = instance.context.getSharedPreferences("USER" + newName, Context.MODE_MULTI_PROCESS).edit();
                editor.clear();
                // Only String, Boolean, Integer and Long values are copied; any other type is
                // logged and left out of the new file.
                Iterator keys = oldPrefs.keySet().iterator();
                do {
                    if (!keys.hasNext()) {
                        // The new file is committed before the list changes, so the copied
                        // settings already exist when the new name appears in the list.
                        editor.commit();

                        // removeEndUser rewrites the list and empties the old user's file;
                        // addEndUser then appends the new name, which moves the renamed user to
                        // the end of the list.
                        SureLockSettings.removeEndUser(oldName);
                        SureLockSettings.addEndUser(newName);
                        return true;
                    }
                    String key = (String)(keys.next());
                    Object val = oldPrefs.get(key);
                    if (val instanceof String) {
                        editor.putString(key, (String)val);
                        continue;
                    }
                    if (val instanceof Boolean) {
                        editor.putBoolean(key, (Boolean)val);
                        continue;
                    }
                    if (val instanceof Integer) {
                        editor.putInt(key, (Integer)val);
                        continue;
                    }
                    if (val instanceof Long) {
                        editor.putLong(key, (Long)val);
                        continue;
                    }
                    // Values of other types are written to the log and skipped, and the copy goes
                    // on with the next key.
                    FileLogger.logWarning("Unknown Datatype: " + val.getClass().getCanonicalName());
                    continue;
                } while (true);


            }
        }
        return false;
    }

    public static int getAppCheckDelay() {
        return instance.getInt2("appCheckDelay", 250);
    }
    public static String getDisabledPackages() {
        return instance.getString2("disabledPackages", "");
    }
    public static boolean isDisableAllHomeScreenApps() {
        return instance.getBoolean2("disableAllHomeScreenApps", false);

    }
    /**
     * Reads the stored flag only while isDisableAllHomeScreenApps is true; otherwise it returns
     * false.
     */
    public static boolean isAutoDisableNewHomeScreenApps() {
        if (SureLockSettings.isDisableAllHomeScreenApps()) {
            return instance.getBoolean2("autoDisableNewHomeScreenApps", false);
        }
        return false;
    }
    public static String getIgnoreHomeScreenPackages() {
        return instance.getString2("ignoreHomeScreenPackages", "");
    }
    public static boolean isUsbStateHome() {
        return instance.getBoolean2("usbStateHome", false);
    }
    public static boolean isClearAppData() {
        return instance.getBoolean2("clearAppData", false);
    }
    /**
     * Unlike most string getters here, this defaults to null, so callers must handle a missing
     * guid.
     */
    public static String getGuid() {
        return instance.getString2("guid", null);
    }
    public static final boolean isSAMwatchFace() {
        return instance.getBoolean2("SAMwatchFace", false);
    }

    public static final boolean isSurelockWatchFaceScreenOnOff() {
        return instance.getBoolean2("SurelockWatchFaceScreenOnOff", false);
    }
    /**
     * Returns null when the key is absent. If the key holds a non-string value, the
     * ClassCastException is logged and null is returned as well.
     */
    public static final String getOnetimeSettings(Context context) {
        String settings = null;
        try {
            settings = context.getSharedPreferences("SureLockSettings.xml", Context.MODE_MULTI_PROCESS).getString("onetimeSettings", null);
        }
        catch (ClassCastException classCastException) {
            FileLogger.logException(classCastException);
        }
        return settings;
    }

    /**
     * With a valid license this returns a fixed default hash whatever is stored. Without one, it
     * returns the stored hash, or that same default when the key is absent. It returns null only
     * when the stored value is not a string.
     */
    public static final String getPassword(Context context) {
        String password = null;
        try {
            password = LicenseManager.isLicenseValid() ? CommonUtils.sha512Hex("0000") : context.getSharedPreferences("SureLockSettings.xml", 4).getString("Password", CommonUtils.sha512Hex("0000"));
        }
        catch (ClassCastException classCastException) {
            FileLogger.logException(classCastException);
        }
        return password;
    }

    public static boolean isSafeModeUnsupported(Context context) {
        return false;
    }

    /**
     * Values below 10000 are raised to 10000, so 500 is stored as 10000. The value goes to the
     * DeviceScreenTimeout key, which getRetryCount reads back.
     */
    @Override
    public void setNoOfCrashReportMailsPerDay(int n) {
        if (n < 10000) {
            n = 10000;
        }
        instance.putIntPreference("DeviceScreenTimeout", n);
    }

    /**
     * Writes FirstLatestImport, the key isNetworkAvailable reads; that getter returns true until
     * false is written here.
     */
    @Override
    public void setCrashMailEnabled(boolean enabled) {
        instance.putBooleanPreference("FirstLatestImport", enabled);
    }

    @Override
    public void setAutoReportMailLimit(int n) {
        instance.putIntPreference("ScheduledRebootTime", n);
    }

    /**
     * getScreensaverImagePath reads this same ScreensaverPath key.
     */
    @Override
    public void setScreensaverImagePath(String path) {
        instance.putStringPreference("ScreensaverPath", path);
    }

    /**
     * The body is empty, so calls have no effect.
     */
    @Override
    public void setCrashReportFlag(boolean enabled) {
    }

    /**
     * The static flag is set before message 0 is posted, so whatever handles the message sees the
     * new value. Nothing is written to the preferences file.
     */
    @Override
    public void setCrashLogFlag(boolean enabled) {
        crashLogFlag = enabled;
        handler.sendEmptyMessage(0);
    }

    /**
     * No preference is read; the answer comes entirely from LicenseManager.updateBuildVersion.
     */
    @Override
    public boolean hasCrashPreference(String key) {
        return LicenseManager.updateBuildVersion(key);
    }

    /**
     * Writes EnableScreensaver, which isPolicyApplied reads back when the shared user's
     * prevent-suspend mode is 0.
     */
    @Override
    public void setAutoImportFlag(boolean enabled) {
        instance.putBooleanPreference("EnableScreensaver", enabled);
    }

    @Override
    public boolean hasAutoImportPreference(String key) {
        return false;
    }

    /**
     * Writes UseSystemWallpaperAsScreensaver, the key isCompliant returns.
     */
    @Override
    public void setScheduledImportFlag(boolean enabled) {
        instance.putBooleanPreference("UseSystemWallpaperAsScreensaver", enabled);
    }

    /**
     * Writes ScheduledRebootEnabled, which isWifiOnly returns only while the agent reports itself
     * active.
     */
    @Override
    public void setScheduleAutoImportFlag(boolean enabled) {
        instance.putBooleanPreference("ScheduledRebootEnabled", enabled);
    }

    /**
     * getAccountName reads this LogFilePath key back, falling back to the external storage path.
     */
    public void setLogFilePath(String path) {
        instance.putStringPreference("LogFilePath", path);
    }

    /**
     * Drops reboot history, wallpaper dimensions, migration and first-launch markers, and the
     * scheduled auto-import keys from the map the base class returns.
     */
    @Override
    public Map<String, ?> getPreferencesFiltered(boolean enabled) {
        Map map = super.getPreferencesFiltered(enabled);
        map.remove("LastReboot");
        map.remove("WallpaperHeight");
        map.remove("WallpaperWidth");
        map.remove("isAlreadyMigrated");
        map.remove("isAppSettingsLaunchedFirstTime");
        map.remove("isWidgetAreaMigrated");
        map.remove("ScheduleAutoImport");
        map.remove("ScheduleAutoImportStart");
        map.remove("ScheduleAutoImportEnd");
        return map;
    }

    @Override
    public void removePreference(String key) {
        super.removePreference(key);
    }

    @Override
    public void putIntPreference(String key, int n) {
        super.putIntPreference(key, n);
    }

    @Override
    public void putStringPreference(String key, String value) {
        super.putStringPreference(key, value);
    }

    @Override
    public void putBooleanPreference(String key, boolean value) {
        super.putBooleanPreference(key, value);
    }

    /**
     * The partial-mode and driver-safety flags are read from SettingsImporter statics at call
     * time, so they must be set before a restore. The driver-safety flag is inverted before it is
     * passed on.
     */
    @Override
    public void restorePreferences(Map<String, ?> map) {
        super.restorePreferences(map, SettingsImporter.isPartialMode, !SettingsImporter.importDriverSafetySettings);
    }

    @Override
    public String getScreensaverImagePath() {
        return instance.getString2("ScreensaverPath", "");
    }

    /**
     * Asks the enterprise agent for its status, treating any exception as inactive.
     * flushPendingEnterpriseState sits first in the condition below, so it runs on every call
     * whatever the agent reported.
     */
    @Override
    public boolean isDeviceAdminActive() {
        boolean active;
        try {
            active = AgentHelper.isTrueString(SureLockApplication.getAgentService(instance.context).getAgentStatus());
        }
        catch (Exception exception) {
            FileLogger.logException(exception);
            active = false;
        }
        // The stored DisableOtherHomeScreens flag is returned only when the flush reports true or
        // the agent is active; otherwise the result is false.
        if (SureLockHelper.flushPendingEnterpriseState() || active) {
            return instance.getBoolean2("DisableOtherHomeScreens", false);
        }
        return false;
    }

    /**
     * True as soon as isFirstRun turns false, with no key of its own.
     */
    @Override
    public boolean isKioskModeEnabled() {
        return !SureLockSettings.isFirstRun();
    }

    /**
     * Reads DisasterLog, the key setDisasterLog writes; it returns true until false is stored.
     */
    @Override
    public boolean isLicenseValid() {
        return instance.getBoolean2("DisasterLog", true);
    }

    /**
     * Reads DisasterLogSize with a floor of 1024, so a stored 512 returns 1024 and the default is
     * 8192.
     */
    @Override
    public int getLicenseLevel() {
        int n = instance.getInt2("DisasterLogSize", 8192);
        if (n < 1024) {
            n = 1024;
        }
        return n;
    }

    /**
     * Reads LogBufferSize with a floor of 100, so a stored 50 returns 100.
     */
    @Override
    public int getBuildType() {
        int n = instance.getInt2("LogBufferSize", 8192);
        if (n < 100) {
            n = 100;
        }
        return n;
    }

    @Override
    public void refreshLicense() {
    }

    public void setSettingsAllowedByBT(boolean enabled) {
        instance.putBooleanPreference("isSettingsAllowedByBT", enabled);
    }

    public void setBlueToothPackageAllowedByBT(boolean enabled) {
        instance.putBooleanPreference("isBlueToothPackageAllowedByBT", enabled);
    }


    
    /**
     * True only on API 11 to 21, with KillBottomBar unset, AboveLockScreen set and isKnoxEnabled
     * false; it applies the same checks as isAboveLockScreen plus the isKnoxEnabled check.
     */
    @Override
    public boolean isLoginRequired() {
        if (Build.VERSION.SDK_INT < 11 || Build.VERSION.SDK_INT >= 22 || this.getBoolean2("KillBottomBar", false) || !instance.getBoolean2("AboveLockScreen", false) || instance.isKnoxEnabled()) {
            return false;
        }
        return true;
    }

    public void setSureLockExited(boolean enabled) {
        instance.putBooleanPreference("isSureLockExited", enabled);
    }

    /**
     * Returns the disableTouchInputs flag only when the current user's prevent-suspend mode is not
     * 2, idle timeout is off, no policy applies, and power saving is off or its inactivity time is
     * 0. Any of these conditions makes the result false; the brightness setters consult this
     * before refreshing the battery monitor.
     */
    @Override
    public boolean isAppLocked() {
        if (DeviceSettings.getPreventSuspend(SureLockSettings.instance.context, DeviceSettings.currentUser) != 2 && !DeviceSettings.isIdleTimeoutEnabled(SureLockSettings.instance.context, DeviceSettings.currentUser) && !SureLockSettings.instance.isPolicyApplied() && (!SureLockSettings.isEnablePowerSaving() || SureLockSettings.getBrightnessInactivityTime() == 0)) {
            return instance.getBoolean2("disableTouchInputs", false);
        }
        return false;
    }

    public void setHideAppName(boolean enabled) {
        instance.putBooleanPreference("HideAppName", enabled);
    }

    public void setDisasterLog(boolean enabled) {
        instance.putBooleanPreference("DisasterLog", enabled);
    }

    /**
     * Needs one of two specific agent packages installed, plus either debug mode on
     * settingsProvider or a timed login block, before blockLoginTillMessage is read. Debug mode is
     * read from ImportExportSettings.settingsProvider, which init points at instance only when it
     * was null.
     */
    @Override
    public final boolean isSecureBoot() {
        if ((CommonUtils.isPackageInstalled(this.context, "com.nix") || CommonUtils.isPackageInstalled(this.context, "com.zallaren.nixsam")) && (ImportExportSettings.settingsProvider.isDebugMode() || this.isBlockLoginForSpecifiedTime())) {
            return this.getBoolean2("blockLoginTillMessage", false);
        }
        return false;
    }

    /**
     * Reads blockLoginTillReboot only while the Power key flag is unset and system dialogs are not
     * suppressed for the current user.
     */
    @Override
    public final boolean isDebugMode() {
        if (!this.isPower() && !DeviceSettings.isSuppressSystemDialogs(this.context, DeviceSettings.currentUser)) {
            return this.getBoolean2("blockLoginTillReboot", false);
        }
        return false;
    }

    /**
     * Same gate as isDebugMode, but it reads blockAdminAccessAfterLoading.
     */
    @Override
    public final boolean isTablet() {
        if (!this.isPower() && !DeviceSettings.isSuppressSystemDialogs(this.context, DeviceSettings.currentUser)) {
            return this.getBoolean2("blockAdminAccessAfterLoading", false);
        }
        return false;
    }

    public static void setDisableOtherHomeScreens(boolean enabled) {
        instance.putBooleanPreference("DisableOtherHomeScreens", enabled);
    }

    @Override
    public int getInt2(String key, int n) {
        return super.getInt2(key, n);
    }

    @Override
    public String getString2(String key, String s) {
        return super.getString2(key, s);
    }

    /**
     * Before clearing, this asks the home screen, if one exists, to handle message 133 three
     * seconds later, and it starts a background HomescreenEnableRunnable. The thread starts before
     * the base class clears the preferences, so the two can overlap.
     */
    @Override
    public void clearPreferences() {
        // Both the home screen instance and its handler are null-checked, so clearing works even
        // when no home screen is running.
        if (HomeScreen.getInstance() != null && HomeScreen.getInstance().getHandler() != null) {
            HomeScreen.getInstance().getHandler().sendEmptyMessageDelayed(133, 3000L);
        }
        // The runnable receives this object, not a new one, so it works on the same preferences
        // that are about to be cleared.
        new Thread(new HomescreenEnableRunnable(this)).start();
        super.clearPreferences();
    }

    @Override
    public boolean getBoolean2(String key, boolean b) {
        return super.getBoolean2(key, b);
    }

    public void setCopySureLockToSystemFolder(boolean enabled) {
        this.putBooleanPreference("copySureLockToSystemFolder", enabled);
    }


    /**
     * Ties hidden mode to a valid license; isEnableWidget and isHideWidgetTitle return false while
     * this is true.
     */
    @Override
    public boolean isHiddenMode() {
        return LicenseManager.isLicenseValid();
    }

    @Override
    public boolean isAutoUpdateEnabled() {
        return false;
    }

    /**
     * Returns the shared license object held by LicenseManager, not a copy built from preferences.
     */
    @Override
    public KeyVerificationResult getLicenseInfo() {
        return LicenseManager.currentLicense;
    }

    /**
     * Returns a constant string, not a stored value.
     */
    @Override
    public String getServerUrl() {
        return String.valueOf(5);
    }

    /**
     * reloadAfterImport calls this, so a completed import resets the license state through
     * LicenseManager.
     */
    @Override
    public void resetSession() {
        LicenseManager.resetLicense();
    }

    /**
     * Removes every end user, empties six database tables, closes the database, then passes the
     * stored disabled-package list to SureLockHelper.setAppsDisabled with false.
     */
    @Override
    public void lockScreen() {
        // getEndUsers returns a fresh copy, so removeEndUser can rewrite the stored list during
        // this loop without disturbing the iteration.
        for (String endUser: SureLockSettings.getEndUsers()) {
            SureLockSettings.removeEndUser(endUser);
        }
        // All six deletions share one writable handle, which is closed once the last table has
        // been emptied.
        SQLiteDatabase sqLiteDatabase = SureLockService.getDatabase().getWritableDatabase();
        ShortcutDetails.deleteAll(sqLiteDatabase);
        WidgetInfo.deleteAllFromDatabase(sqLiteDatabase);
        BlockedNumber.deleteAll(sqLiteDatabase);
        AdminUser.deleteAll(sqLiteDatabase);
        BatteryRecord.deleteAll(sqLiteDatabase);
        DiagnosticLog.deleteAll(sqLiteDatabase);
        sqLiteDatabase.close();
        // Runs after the tables are emptied, with the disabled-package string as it is stored at
        // that point.
        SureLockHelper.setAppsDisabled(SureLockSettings.getDisabledPackages(), false);
    }

    /**
     * Builds "<app name> Version <versionName>" from the static packageManager set by
     * initFromActivity. Any exception, including a null packageManager before that method runs,
     * leaves "UNKNOWN" as the version.
     */
    @Override
    public CharSequence getDisplayMessage() {
        String versionName = "UNKNOWN";
        try {
            versionName = this.packageManager.getPackageInfo(this.instance.context.getPackageName(), 0).versionName;
        }
        catch (Exception e) {
        }
        return this.instance.context.getResources().getString(R.string.app_name).concat(" Version ").concat(versionName);
    }

    /**
     * Reads FirstLatestImport, the key setCrashMailEnabled writes; it returns true by default.
     */
    @Override
    public boolean isNetworkAvailable() {
        return this.instance.getBoolean2("FirstLatestImport", true);
    }

    /**
     * Returns the string that setValue(String, boolean) stores under FailedImportVersion, or ""
     * when nothing has been stored.
     */
    @Override
    public String getDeviceId() {
        return this.instance.getString2("FailedImportVersion", "");
    }

    @Override
    public String getDeviceModel() {
        return SureLockHelper.getCachedValue();
    }

    @Override
    public boolean isRegistered() {
        return false;
    }

    /**
     * Returns the stored LogFilePath, written by setLogFilePath; a stored blank value is replaced
     * by the external storage path.
     */
    @Override
    public String getAccountName() {
        String path = this.instance.getString2("LogFilePath", Environment.getExternalStorageDirectory().getPath());
        // When the stored path is not blank, the key is read a second time with the absolute path
        // of external storage as its default.
        if (CommonUtils.isBlank(path)) {
            path = Environment.getExternalStorageDirectory().getPath();
            return path;
        }
        path = this.instance.getString2("LogFilePath", Environment.getExternalStorageDirectory().getAbsolutePath());
        return path;
    }

    @Override
    public boolean isSyncEnabled() {
        return false;
    }

    @Override
    public String getSyncToken() {
        return "25/02/2017";
    }

    @Override
    public String getSyncUrl() {
        String versionName = null;
        try {
            if (this.context != null) {
                // This returns null when context is null
                // or the package is not found.
                versionName = this.context.getPackageManager().getPackageInfo("com.zallaren.surelockwear", PackageManager.GET_META_DATA).versionName;
            }
            return versionName;
        }
        catch (PackageManager.NameNotFoundException e) {
        }
        return versionName;
    }

    /**
     * EnableScreensaver counts only while the shared user's prevent-suspend mode is 0; any other
     * mode returns false. isAppLocked uses this result as one of its conditions.
     */
    @Override
    public boolean isPolicyApplied() {
        if (DeviceSettings.getPreventSuspend(this.context, "") == 0) {
            return this.instance.getBoolean2("EnableScreensaver", false);
        }
        return false;
    }

    @Override
    public boolean isCompliant() {
        return this.instance.getBoolean2("UseSystemWallpaperAsScreensaver", false);
    }

    /**
     * Defaults to the system screen-off timeout; any value stored through
     * setNoOfCrashReportMailsPerDay is at least 10000.
     */
    @Override
    public int getRetryCount() {
        return this.instance.getInt2("DeviceScreenTimeout", SureLockHelper.getScreenOffTimeout());
    }

    /**
     * Reads the shared "" user's idle timeout, while isAppLocked checks the current user's idle
     * timeout setting.
     */
    @Override
    public int getTimeoutSeconds() {
        return DeviceSettings.getIdleTimeout(this.context, "");
    }

    @Override
    public boolean isChargingAllowed() {
        return DeviceSettings.isIdleTimeoutEnabled(this.context, "");
    }

    /**
     * Same agent check as isDeviceAdminActive, without the pending-state flush; an exception
     * counts as inactive and gives false.
     */
    @Override
    public boolean isWifiOnly() {
        boolean active;
        try {
            active = AgentHelper.isTrueString(SureLockApplication.getAgentService(this.instance.context).getAgentStatus());
        }
        catch (Exception e) {
            FileLogger.logException(e);
            active = false;
        }
        if (active) {
            return this.instance.getBoolean2("ScheduledRebootEnabled", false);
        }
        return false;
    }

    @Override
    public boolean isLocationEnabled() {
        return HomeScreen.isLockActive();
    }

    /**
     * Reads the flag setSureLockExited writes, and returns true until false is stored.
     */
    @Override
    public boolean isCameraAllowed() {
        return this.instance.getBoolean2("isSureLockExited", true);
    }

    /**
     * Any failure to reach the agent is logged and returns 0.0.
     */
    @Override
    public double getBatteryThreshold() {
        double d = 0.0;
        try {
            d = SureLockApplication.getAgentService(this.context).getBatteryThreshold();
        }
        catch (Exception e) {
            FileLogger.logException(e);
        }
        return d;
    }

    /**
     * Returns "" and logs when the application instance or its version cannot be read.
     */
    @Override
    public String getAppVersionName() {
        try {
            return SureLockApplication.getInstance().getAppVersion().toString();
        } catch (Exception e) {
            FileLogger.logException(e);
            return "";
        }
    }

    /**
     * The boolean argument is not stored; only the version string is, under the key that
     * getDeviceId reads.
     */
    @Override
    public void setValue(String version, boolean value) {
        this.instance.putStringPreference("FailedImportVersion", version);
    }

    /**
     * Nothing is stored; the result comes from a license check run with refresh set to true.
     */
    @Override
    public boolean setValue(String key, String value) {
        return LicenseManager.checkLicenseWithRefresh(key, value, true);
    }

    /**
     * Returns false below API 11, from API 22 on, or when KillBottomBar is set; otherwise it
     * returns the stored AboveLockScreen flag. hasChangedSettings compares imported values against
     * this gated result.
     */
    public boolean isAboveLockScreen() {
        if (Build.VERSION.SDK_INT < 11 || Build.VERSION.SDK_INT >= 22 || this.getBoolean2("KillBottomBar", false)) {
            return false;
        }
        return this.instance.getBoolean2("AboveLockScreen", false);
    }

    public boolean isHideAppName() {
        return this.instance.getBoolean2("HideAppName", false);
    }

    /**
     * Runs a full settings import and returns its status, so calling it changes the stored
     * settings.
     */
    @Override
    public StatusCode getSettingSnapshot(String settings, boolean value) {
        return SettingsImporter.importSettings(settings, value);
    }

    @Override
    public boolean matchValue(String key, String value) {
        return false;
    }


    public boolean isSettingsAllowedByBT() {
        return this.instance.getBoolean2("isSettingsAllowedByBT", false);
    }

    public boolean isBlueToothPackageAllowedByBT() {
        return this.instance.getBoolean2("isBlueToothPackageAllowedByBT", false);
    }


    /**
     * The default of 0 is raised to the floor of 100, so this returns 100 when nothing is stored.
     */
    public int getWatchDogSleepTime() {
        int n = this.getInt2("watchDogThreadSleepTime", 0);
        if (n < 100) {
            n = 100;
        }
        return n;
    }

    public boolean isShowHomeScreenAppsTab() {
        return this.instance.getBoolean2("showHomeScreenAppsTab", false);
    }

    /**
     * Returns true whenever the app is installed under /system/, whatever is stored. Any exception
     * while looking up the application info returns false.
     */
    public boolean isCopySureLockToSystemFolder() {
        try {
            if (this.instance.context.getPackageManager().getApplicationInfo(context.getPackageName(), 0).sourceDir.startsWith("/system/")) {
                return true;
            }
            return this.getBoolean2("copySureLockToSystemFolder", false);
        }
        catch (Exception e) {
            return false;
        }
    }

    /**
     * Any exception while reading is logged, and false is returned.
     */
    public boolean isDetectNetworkConnectivity() {
        boolean enabled = false;
        try {
            enabled = this.instance.getBoolean2("DetectNetworkConnectivity", false);
            return enabled;
        }
        catch(Exception e) {
            FileLogger.logException(e);
        }

        return enabled;
    }

    /**
     * The stored flag counts only when the global config is loaded, its multiUser option is on,
     * and the shared user is not in single-app mode. Any exception during these checks is logged
     * and gives false. getIdleTimeoutApp and isMultiUserMode rely on this result.
     */
    public boolean isNewMultiUserMode() {
        boolean enabled = false;
        try {
            if(SureLockHelper.isGlobalConfigLoaded() && ConfigLoader.getSettings().options.multiUser && !DeviceSettings.isSingleAppMode(this.instance.context, "")) {
                enabled = this.instance.getBoolean2("newMultiUserMode", false);
            }
        }
        catch(Exception e) {
            FileLogger.logException(e);
        }

        return enabled;
    }

    /**
     * Only RemoteException is caught and logged; any other exception from the agent call reaches
     * the caller.
     */
    @Override
    public void reboot(Context context) {
        try {
            SureLockApplication.getAgentService(context).reboot();
        }
        catch (RemoteException remoteException) {
            FileLogger.logException(remoteException);
        }
    }



    public static boolean isMultiUserMode() {
        return instance.isNewMultiUserMode();
    }

    /**
     * Throws NullPointerException if neither init method has created instance yet.
     */
    public static Context getAppContext() {
        return instance.context;
    }

    public static boolean isSuppressSystemDialogs() {
        return DeviceSettings.isSuppressSystemDialogs(instance.context, DeviceSettings.currentUser);
    }

    /**
     * Same result as getPassword, using the context held by instance.
     */
    public static String getCurrentPassword() {
        return getPassword(instance.context);
    }

    /**
     * A new array in the stored end-user order, so changing it does not change the stored list.
     */
    public static String[] getMultiUserNames() {
        return getEndUsers().toArray(new String[0]);
    }

    public static boolean isSettingsAppAdded() {
        return instance.getBoolean2("SettingsAppAdded", false);
    }

    public static void setSettingsAppAdded(boolean value) {
        instance.putBooleanPreference("SettingsAppAdded", value);
    }

    public static boolean isBluetoothAppAdded() {
        return instance.getBoolean2("BluetoothAppAdded", false);
    }

    public static void setBluetoothAppAdded(boolean value) {
        instance.putBooleanPreference("BluetoothAppAdded", value);
    }

    public static void setEulaDeclined(boolean value) {
        instance.putBooleanPreference("EulaDeclined", value);
    }

    public static int getSleepDuration() {
        return instance.getInt2("SleepDuration", 3000);
    }

    public static boolean isAutoGrid() {
        return instance.getBoolean2("AutoGrid", false);
    }

    public static boolean isRestrictedDevice() {
        return instance.getBoolean2("RestrictedDevice", false);
    }

    public static boolean isStartupDisabled() {
        return instance.getBoolean2("DisableStartup", false);
    }

    public static boolean shouldUseNewTask() {
        return instance.getBoolean2("UseNewTask", false);
    }

    public static boolean isActivationRequired() {
        return instance.getBoolean2("ActivationRequired", true);
    }

    public static boolean isScreenOffKeyEnabled() {
        return instance.getBoolean2("ScreenOffKey", false);
    }

    public static boolean isPowerKeyLockEnabled() {
        return instance.getBoolean2("PowerKeyLock", false);
    }

    public static void setLoginAttempts(int value) {
        instance.putIntPreference("LoginAttempts", value);
    }

    public static boolean isRestartPending() {
        return instance.getBoolean2("RestartPending", false);
    }

    public static boolean isPendingMigration() {
        return instance.getBoolean2("PendingMigration", false);
    }

    public static String getUsbIdentifier() {
        return instance.getString2("UsbIdentifier", "");
    }

    public static void setInitialState(int value) {
        instance.putIntPreference("InitialState", value);
    }

    public static boolean isCustomLayoutEnabled() {
        return instance.getBoolean2("CustomLayout", false);
    }

    public static boolean isFolderModeEnabled() {
        return instance.getBoolean2("FolderMode", false);
    }

    /**
     * An import stages its values in the "TemporarySureLockSettings" files; the shared one lists
     * the imported users under EndUsers, joined by "~" as getEndUsers stores them.
     */
    public static boolean hasTemporarySettings() {
        // True when the staging file holds at least one key of any type.
        return !instance.context.getSharedPreferences("TemporarySureLockSettings", Context.MODE_MULTI_PROCESS).getAll().isEmpty();
    }

    /**
     * Splits the staged "~"-joined list in stored order and removes "" from the result, so a blank
     * or absent list yields an empty set.
     */
    public static Set<String> getTemporaryUserNames() {
        Set<String> users = new LinkedHashSet<String>(CommonUtils.splitTrimmed(instance.context.getSharedPreferences("TemporarySureLockSettings", Context.MODE_MULTI_PROCESS).getString("EndUsers", ""), "~"));
        users.remove("");
        return users;
    }

    /**
     * Set by ApplySettingsTask from SureLockHelper.applyScreenLayoutSize: the stored grid sizes are valid.
     */
    public static boolean screenLayout;

    /**
     * Returns -1 when nothing is stored, with no clamping, unlike the default-brightness getters.
     */
    public static int getBrightness() {
        return instance.getInt2("Brightness", -1);
    }

    public static String getNotificationMessage() {
        return instance.getString2("NotificationMessage", "");
    }

    public static boolean isDiagnosticsLogEnabled() {
        return instance.getBoolean2("DiagnosticsLog", false);
    }

    public static int getMaxLogSizeKb() {
        return instance.getInt2("MaxLogSizeKb", 1024);
    }

    public static boolean shouldStopProcesses() {
        return instance.getBoolean2("StopProcesses", false);
    }

    public static void setIgnoreAdminError(boolean value) {
        instance.putBooleanPreference("IgnoreAdminError", value);
    }

    public static void setDeviceAdminActive(boolean value) {
        instance.putBooleanPreference("DeviceAdminActive", value);
    }

    public static boolean isApplyBrightnessOnlyOnTop() {
        return instance.getBoolean2("ApplyBrightnessOnlyOnTop", false);
    }

    public static boolean isIdleTimeoutDisabled() {
        return instance.getBoolean2("IdleTimeoutDisabled", false);
    }

    public static boolean isFoldersOnlyAtRoot() {
        return instance.getBoolean2("FoldersOnlyAtRoot", false);
    }

    public static boolean isSettingsExempt() {
        return instance.getBoolean2("SettingsExempt", false);
    }

    public static int getHomeLayout() {
        return instance.getInt2("HomeLayout", 5);
    }

    public static int getLayoutMode() {
        return instance.getInt2("LayoutMode", 0);
    }

    public static boolean isFixedWaitInterval() {
        return instance.getBoolean2("FixedWaitInterval", false);
    }

    public static int getWaitInterval() {
        return instance.getInt2("WaitInterval", 1000);
    }

    public static boolean isCameraRestricted() {
        return instance.getBoolean2("CameraRestricted", false);
    }

    public static boolean isInstallerEnabled() {
        return instance.getBoolean2("InstallerEnabled", true);
    }

    public static boolean isBluetoothAllowed() {
        return instance.getBoolean2("BluetoothAllowed", true);
    }

    public static boolean isVpnAllowed() {
        return instance.getBoolean2("VpnAllowed", true);
    }

    public static boolean isSystemUiRestricted() {
        return instance.getBoolean2("SystemUiRestricted", false);
    }

    public static boolean isSideSyncEnabled() {
        return instance.getBoolean2("SideSyncEnabled", true);
    }

    public static int getDefaultSmsApp() {
        return instance.getInt2("DefaultSmsApp", 0);
    }

    public static boolean isAirplaneToggleDisabled() {
        return instance.getBoolean2("AirplaneToggleDisabled", false);
    }

    public static boolean isManualSyncDisabled() {
        return instance.getBoolean2("ManualSyncDisabled", false);
    }

    public static boolean isMobileDataEnabled() {
        return instance.getBoolean2("MobileDataEnabled", true);
    }

    public static boolean isUsbRestricted() {
        return instance.getBoolean2("UsbRestricted", false);
    }

    public static String getLastUser() {
        return instance.getString2("LastUser", "");
    }

    public static boolean isResetRequiredForUninstall() {
        return instance.getBoolean2("ResetRequiredForUninstall", false);
    }

    /**
     * Reads the EnablePowerSaving key without the API 14 check that isEnablePowerSaving applies.
     */
    public static boolean isBatteryProfileEnabled() {
        return instance.getBoolean2("EnablePowerSaving", false);
    }

    public static void setSamPasswordPending(boolean value) {
        instance.putBooleanPreference("SamPasswordPending", value);
    }

    public static boolean isBatteryRefreshEnabled() {
        return instance.getBoolean2("BatteryRefresh", false);
    }

    public static String getEnterpriseAgentPackage() {
        return "com.zallaren.enterpriseagent";
    }

    public static boolean isWidgetTypeOne() {
        return instance.getBoolean2("WidgetTypeOne", false);
    }

    public static boolean isWidgetTypeTwo() {
        return instance.getBoolean2("WidgetTypeTwo", false);
    }

    public static boolean isWidgetTypeThree() {
        return instance.getBoolean2("WidgetTypeThree", false);
    }

    public static boolean isWidgetTypeFour() {
        return instance.getBoolean2("WidgetTypeFour", false);
    }

    public static void setWidgetDefault(boolean value) {
        instance.putBooleanPreference("WidgetDefault", value);
    }

    public static boolean isPositionOneSet() {
        return instance.getBoolean2("PositionOne", false);
    }

    public static boolean isPositionTwoSet() {
        return instance.getBoolean2("PositionTwo", false);
    }

    public static boolean isPositionThreeSet() {
        return instance.getBoolean2("PositionThree", false);
    }

    public static boolean isPositionFourSet() {
        return instance.getBoolean2("PositionFour", false);
    }

    public static void setDefaultPositionFlag(boolean value) {
        instance.putBooleanPreference("DefaultPosition", value);
    }

    /**
     * These battery inactivity getters and setters use their own keys, separate from the
     * brightness inactivity ones, and apply no clamping on read.
     */
    public static int getBatteryTimeout() {
        return instance.getInt2("BatteryInactivityTime", 0);
    }

    public static void setBatteryTimeout(int value) {
        instance.putIntPreference("BatteryInactivityTime", value);
    }

    public static int getBatteryBrightness() {
        return instance.getInt2("BatteryInactivityPercentage", 0);
    }

    public static void setBatteryBrightness(int value) {
        instance.putIntPreference("BatteryInactivityPercentage", value);
    }

    /**
     * Reads the same key as getCustomIconSize but skips its 10 to 125 check, and defaults to the
     * cached iconSize instead of 50.
     */
    public static int getCustomSize() {
        return instance.getInt2("customIconSize", SureLockSettings.iconSize);
    }

    /**
     * Reads the same DriverSafetyStatus key as getDriverSafetyStatus, so the two getters always
     * return the same value.
     */
    public static String getDriverSafetyHeader() {
        return instance.getString2("DriverSafetyStatus", "");
    }

    public static String getDriverSafetyStatus() {
        return instance.getString2("DriverSafetyStatus", "");
    }

    public static void setDriverSafetyStatus(String value) {
        instance.putStringPreference("DriverSafetyStatus", value);
    }

    public static void setResetOtp(String value) {
        instance.putStringPreference("ResetOtp", value);
    }

    public static boolean isPackageMonitoringEnabled() {
        return instance.getBoolean2("PackageMonitoring", true);
    }

    public static boolean isConnectivityMonitoringEnabled() {
        return instance.getBoolean2("ConnectivityMonitoring", true);
    }

    public static boolean isSettingsLoaded() {
        return instance.getBoolean2("SettingsLoaded", true);
    }

    public static boolean isAddToAllFolders() {
        return instance.getBoolean2("AddToAllFolders", false);
    }

    public static boolean isReportToServer() {
        return instance.getBoolean2("ReportToServer", false);
    }

    public static boolean isReportDenied() {
        return instance.getBoolean2("ReportDenied", false);
    }

    public static int getConfiguredInterval() {
        return instance.getInt2("ConfiguredInterval", 1000);
    }

    public static int getLaunchMode() {
        return instance.getInt2("LaunchMode", 0);
    }

    public static boolean isRebootRequired() {
        return instance.getBoolean2("RebootRequired", false);
    }

    public static boolean isAppListEnabled() {
        return instance.getBoolean2("AppListEnabled", true);
    }

    public static boolean isRestrictedMode() {
        return instance.getBoolean2("RestrictedMode", false);
    }

    public static void setKeyguard(boolean value) {
        instance.putBooleanPreference("Keyguard", value);
    }

    public static void setOption(boolean value) {
        instance.putBooleanPreference("Option", value);
    }

    public static void setProtect(boolean value) {
        instance.putBooleanPreference("Protect", value);
    }

    public static void setService(boolean value) {
        instance.putBooleanPreference("Service", value);
    }

    public static void setStatusBar(boolean value) {
        instance.putBooleanPreference("StatusBar", value);
    }

    public static void setRemoteEnabled(boolean value) {
        instance.putBooleanPreference("RemoteEnabled", value);
    }

    public static void setTimeoutSettingEnabled(boolean value) {
        instance.putBooleanPreference("TimeoutSettingEnabled", value);
    }

    public static void setPowerSettingEnabled(boolean value) {
        instance.putBooleanPreference("PowerSettingEnabled", value);
    }

    public static void setMiscFlag(boolean value) {
        instance.putBooleanPreference("MiscFlag", value);
    }

    /**
     * Writes the same key as setOnPressOfHomeButtonGoTo.
     */
    public static void setGoToOption(int value) {
        instance.putIntPreference("OnPressOfHomeButtonGoTo", value);
    }

    /**
     * Writes iconScaleValue, which cacheIconSize accepts only when it is positive and no larger
     * than either display dimension.
     */
    public static void setIconSizePercent(int value) {
        instance.putIntPreference("iconScaleValue", value);
    }

    public static boolean isLogFileEditable() {
        return instance.getBoolean2("LogFileEditable", true);
    }

    public static void setLogFileEnabled(boolean value) {
        instance.putBooleanPreference("LogFileEnabled", value);
    }

    public static boolean isKioskMode() {
        return instance.getBoolean2("KioskMode", true);
    }

    public static boolean requiresLogin() {
        return instance.getBoolean2("RequiresLogin", false);
    }

    public static boolean hasFullLicense() {
        return instance.getBoolean2("FullLicense", false);
    }

    public static boolean isSelectModeEnabled() {
        return instance.getBoolean2("FileBrowserSelectMode", false);
    }

    public static boolean isMultiSelectEnabled() {
        return instance.getBoolean2("FileBrowserMultiSelect", false);
    }

    /**
     * Defaults to the running package's name when nothing is stored.
     */
    public static String getSelfPackageName() {
        return instance.getString2("SelfPackageName", instance.context.getPackageName());
    }

    public static String getDriverSafetyReceiver() {
        return instance.getString2("DriverSafetyReceiver", "");
    }

    public static void setDisableKeyJ(boolean value) {
        instance.putBooleanPreference("DisableKeyJ", value);
    }

    public static void setDisableKeyK(boolean value) {
        instance.putBooleanPreference("DisableKeyK", value);
    }

    public static void setDisableKeyL(boolean value) {
        instance.putBooleanPreference("DisableKeyL", value);
    }

    public static void setDisableKeyM(boolean value) {
        instance.putBooleanPreference("DisableKeyM", value);
    }

    public static void setDisableKeyN(boolean value) {
        instance.putBooleanPreference("DisableKeyN", value);
    }

    public static void setDisableKeyO(boolean value) {
        instance.putBooleanPreference("DisableKeyO", value);
    }

    public static void setDisableKeyP(boolean value) {
        instance.putBooleanPreference("DisableKeyP", value);
    }

    public static void setDisableKeyQ(boolean value) {
        instance.putBooleanPreference("DisableKeyQ", value);
    }

    public static void setDisableKeyR(boolean value) {
        instance.putBooleanPreference("DisableKeyR", value);
    }

    public static void setDisableKeyS(boolean value) {
        instance.putBooleanPreference("DisableKeyS", value);
    }

    public static void setDisableKeyU(boolean value) {
        instance.putBooleanPreference("DisableKeyU", value);
    }

    /**
     * Writes the same SettingsAppAdded key as setSettingsAppAdded, and isSettingsAppAdded reads
     * it.
     */
    public static void setSettingsAutoAdded(boolean value) {
        instance.putBooleanPreference("SettingsAppAdded", value);
    }

    public static boolean isMobileDataDisabled() {
        return instance.getBoolean2("MobileDataDisabled", false);
    }

    /**
     * Stores the comma-joined packages under the key that getIgnoreHomeScreenPackages reads back.
     */
    public static void setHomeScreenPackages(Collection<String> packages) {
        instance.putStringPreference("ignoreHomeScreenPackages", SureLockHelper.joinWithComma(packages));
    }

    public static boolean isMacPasswordEnabled() {
        return instance.getBoolean2("MacPassword", false);
    }

    /**
     * Nothing sets this; while false the per-user classic icon calculation is read as stored.
     */
    public static boolean useDefaultLayout;
    public static boolean widgetPickerActive;

    public static void setAppsDisabled(boolean value) {
        instance.putBooleanPreference("AppsDisabled", value);
    }

    public static void setOptionEnabled(boolean value) {
        instance.putBooleanPreference("OptionEnabled", value);
    }

    public static boolean shouldLimitIdleTimeout() {
        return instance.getBoolean2("LimitIdleTimeout", false);
    }

    /**
     * Writes the UseSpecialLockSafeMode key that isUseSpecialLockSafeMode reads.
     */
    public static void setSpecialModeEnabled(boolean value) {
        instance.putBooleanPreference("UseSpecialLockSafeMode", value);
    }

    /**
     * Imports the settings XML file at the given path (SettingsImportThread).
     */
    public static void importFromFile(String path, Context context) {
        // Reads the whole file as text and passes it to the inherited importSettings with false as
        // its flag.
        instance.importSettings(CommonUtils.readConfigFile(path), false);
    }

    /**
     * Resetting the session goes through resetSession, which resets the license state in
     * LicenseManager.
     */
    public static void reloadAfterImport(Context context) {
        instance.resetSession();
    }

    /**
     * Applies any staged one-time settings with importOption false, the same call runAutoImport
     * makes first.
     */
    public static void applyDeferredSettings() {
        applyOneTimeSettings(false);
    }
}
