/*
 * Verifies a license key and an optional renew key, caches the outcome in static state and drives
 * the idle timer and home screen from it. verifyKey recomputes only when the cached trialVersion
 * is null, or for a subscription key on a new calendar day. It then tries the given key pair, or
 * license and renew files on external storage and under /system/, through verifyKeyPair.
 * verifyKeyPair checks a key in two passes, bound to the device on the second, then applies expiry
 * and grace rules and may recheck the date on a background thread against NTP time. resetState
 * clears that cache along with shared collections that are aliases of LicenseManager's, so the
 * next verifyKey runs a fresh check. Helpers start, reconfigure or detect the accessibility
 * service and swap between watch-face and single-app mode.
 */
package com.zallaren.surelockwear.common;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.zallaren.common.tool.CommonUtils;
import com.zallaren.common.tool.ExpiryDate;
import com.zallaren.common.tool.KeyVerificationResult;
import com.zallaren.common.tool.KeyVerifier;
import com.zallaren.common.tool.LicenseType;
import com.zallaren.common.tool.PasswordCipher2;
import com.zallaren.common.tool.FileLogger;
import com.zallaren.common.tool.NtpTimeClient;
import com.zallaren.surelockwear.AdminUser;
import com.zallaren.surelockwear.LaunchItem;
import com.zallaren.surelockwear.BatteryRecord;
import com.zallaren.surelockwear.DiagnosticLog;
import com.zallaren.surelockwear.HomeScreen;
import com.zallaren.surelockwear.BlockedNumber;
import com.zallaren.surelockwear.WidgetInfo;
import com.zallaren.surelockwear.SettingsStore;
import com.zallaren.surelockwear.ShortcutDetails;
import com.zallaren.surelockwear.UserPrefs;
import com.zallaren.surelockwear.menu.AllowedAppList;
import com.zallaren.surelockwear.service.SureLockService;
import com.zallaren.surelockwear.service.TopActivityAccessibilityService;
import com.zallaren.surelockwear.service.TopActivityWatchdog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * Checker class for checking whether the key entered is valid.
 */
@SuppressWarnings("boxing")
public final class LicenseChecker {
    public final static int orangeColor = Color.rgb(255, 140, 0);

    /**
     * Flag to indicate if configuration is reloaded
     */
    public static boolean reloadPending = true;

    public static int pendingCount = 0;

    /**
     * Last KeyVerificationResult stored by verifyKeyPair: the device-bound result when a second
     * pass ran, otherwise the first-pass result. verifyKey reads its license type to decide on
     * daily rechecks, and resetState sets it back to null.
     */
    public static KeyVerificationResult currentKey = null;
    /**
     * Expiry of the last result whose error code was 0 or 1069, written in verifyKeyPair's finally
     * block. resetState leaves it alone, so it outlives resets and is what a later subscription
     * renewal is compared against.
     */
    private static ExpiryDate lastExpiryDate;

    /**
     * Guarded by the class lock through setInProgress and isInProgress; no other code in this
     * class reads or writes it.
     */
    private static boolean inProgress = false;


    /**
     * Reverses swapSamToWatchFace: if the watch-face flag is set, turns single-app mode back on
     * for the current user, clears the flag and reloads the home screen. Exceptions are logged and
     * not rethrown.
     */
    public static void swapWatchFaceToSam(Context context) {
        try {
            if (SettingsStore.isSAMWatchFace()) {
                UserPrefs.setSingleAppMode(context, UserPrefs.userId, true);
                SettingsStore.setSAMWatchFace(false);
                HomeScreen.reloadHome();
            }
        } catch (Exception e) {
            FileLogger.logMessage("Caught Exception in WatchFace to SAM Swap");
        }
    }

    /**
     * With toStop false the running service is given a fresh AccessibilityServiceInfo whose event
     * type mask is zero; with toStop true it disables itself. Nothing is called on the service
     * when no instance exists.
     */
    public static void toggleAccessibilityService(Context context, boolean toStop) {
        context.getPackageManager();
        if (TopActivityAccessibilityService.instance != null) {
            if (!toStop) {
                AccessibilityServiceInfo info = new AccessibilityServiceInfo();
                TopActivityAccessibilityService.instance.setServiceInfo(info);
            } else {
                TopActivityAccessibilityService.instance.disableSelf();
            }
        }
        // Cleared in every case because startAccessibilityService acts only while launchIntent is
        // null, so this lets a later start reconfigure or relaunch the service.
        TopActivityAccessibilityService.launchIntent = null;
    }

    /**
     * If single-app mode is on for the current user, records that in the watch-face flag and then
     * turns the mode off. swapWatchFaceToSam reads the same flag to restore the mode. Exceptions
     * are logged and not rethrown.
     */
    public static void swapSamToWatchFace(Context context) {
        try {
            if (UserPrefs.isSingleAppMode(context, UserPrefs.userId)) {
                SettingsStore.setSAMWatchFace(true);
                UserPrefs.setSingleAppMode(context, UserPrefs.userId, false);
            }
        } catch (Exception e) {
            FileLogger.logMessage("Caught Exception in SAM to WatchFace Swap");
        }
    }    

    /**
     * Locks the class, like getLastKey, so the two see one value.
     */
    public static synchronized void setLastKey(String key) {
        lastKey = key;
    }

    /**
     * Starts as an empty string, so getLastKey returns null only after setLastKey(null).
     */
    private static String lastKey = "";

    public synchronized static void setInProgress(boolean p) {
        inProgress = p;
    }

    synchronized public static boolean isInProgress() {
        return inProgress;
    }

    /**
     * Returns true for the first file from licenseFilter whose first line, trimmed, passes
     * verifyKeyOnly, and saves that key as the stored key so later verifyStoredKey calls use it. A
     * null, missing, unreadable or non-directory path returns false. An exception on one file is
     * logged and the loop goes on to the next file.
     */
    public static boolean isLicenseFileValid(File path) {
        FileLogger.logEntry();
        FileLogger.logMessage("filevalidate : 1");
        if ((path != null) && path.exists() && path.isDirectory() && path.canRead()) {
            FileLogger.logMessage("filevalidate : 2");
            // listFiles returns null when the directory can't be listed, hence the null check
            // below.
            File[] files = path.listFiles(licenseFilter);
            FileLogger.logMessage("filevalidate : 3");
            if (files != null) {
                FileLogger.logMessage("filevalidate : 4");
                for (File file : files) {
                    FileLogger.logMessage("filevalidate : 5");
                    if (file.isFile()) {
                        FileLogger.logMessage("filevalidate : 6");
                        if (file.getName().toLowerCase().endsWith(".lic")) {
                            FileLogger.logMessage("filevalidate : 7");
                            BufferedReader r = null;
                            String key = null;
                            FileLogger.logMessage("filevalidate : 8");
                            try {
                                // Only the first line is read; any further lines in the file are
                                // ignored.
                                r = new BufferedReader(new FileReader(file), 1024);
                                FileLogger.logMessage("filevalidate : 9");
                                key = r.readLine();
                                FileLogger.logMessage("filevalidate : 10");
                                if (key != null) {
                                    FileLogger.logMessage("filevalidate : 11");
                                    // Trimming drops surrounding spaces and line-end characters
                                    // before verification.
                                    key = key.trim();
                                    FileLogger.logMessage("filevalidate : 12");
                                    if (verifyKeyOnly(key)) {
                                        FileLogger.logMessage("filevalidate : 13");
                                        // Saved only after it verified, so a bad file never
                                        // replaces the stored key.
                                        SettingsStore.settings.setKey(key);
                                        FileLogger.logMessage("filevalidate : true");
                                        FileLogger.logExit();
                                        return true;
                                    }
                                    FileLogger.logMessage("filevalidate : 14");
                                }
                            } catch (Exception e) {
                                FileLogger.logException(e);
                                FileLogger.logMessage("filevalidate : 420");
                            } finally {
                                FileLogger.logMessage("filevalidate : 15");
                                // Runs on every path out of the try, including the successful
                                // return above.
                                CommonUtils.closeQuietly(r);
                            }
                        }
                    }
                }
            }
        }
        FileLogger.logMessage("filevalidate : false");
        FileLogger.logExit();
        return false;
    }

    /**
     * Same scan as isLicenseFileValid, but over files from renewLicenseFilter, and each file's
     * first line is checked as a renew key paired with the given key. On success the upper-cased
     * renew key is saved and true is returned. A bad path or no match returns false.
     */
    public static boolean isRenewFileValid(String key, File path) {
        FileLogger.logEntry();
        FileLogger.logMessage("renewfilevalidate : 1");
        if ((path != null) && path.exists() && path.isDirectory() && path.canRead()) {
            FileLogger.logMessage("renewfilevalidate : 2");
            File[] files = path.listFiles(renewLicenseFilter);
            FileLogger.logMessage("renewfilevalidate : 3");
            if (files != null) {
                FileLogger.logMessage("renewfilevalidate : 4");
                for (File file : files) {
                    FileLogger.logMessage("renewfilevalidate : 5");
                    if (file.isFile()) {
                        FileLogger.logMessage("renewfilevalidate : 6");
                        if (file.getName().toLowerCase().endsWith(".lic")) {
                            FileLogger.logMessage("renewfilevalidate : 7");
                            BufferedReader r = null;
                            String renewKey = null;
                            FileLogger.logMessage("renewfilevalidate : 8");
                            try {
                                r = new BufferedReader(new FileReader(file), 1024);
                                FileLogger.logMessage("renewfilevalidate : 9");
                                renewKey = r.readLine();
                                FileLogger.logMessage("renewfilevalidate : 10");
                                if (renewKey != null) {
                                    FileLogger.logMessage("renewfilevalidate : 11");
                                    // Renew keys are compared in upper case
                                    renewKey = renewKey.trim().toUpperCase(Locale.getDefault());
                                    FileLogger.logMessage("renewfilevalidate : 12");
                                    if (verifyKeyPair(key, renewKey)) {
                                        FileLogger.logMessage("renewfilevalidate : 13");
                                        SettingsStore.settings.setRenewKey(renewKey);
                                        FileLogger.logMessage("renewfilevalidate : true");
                                        FileLogger.logExit();
                                        return true;
                                    }
                                    FileLogger.logMessage("renewfilevalidate : 14");
                                }
                            } catch (Exception e) {
                                FileLogger.logException(e);
                                FileLogger.logMessage("renewfilevalidate : 420");
                            } finally {
                                FileLogger.logMessage("renewfilevalidate : 15");
                                CommonUtils.closeQuietly(r);
                            }
                        }
                    }
                }
            }
        }
        FileLogger.logMessage("renewfilevalidate : false");
        FileLogger.logExit();
        return false;
    }

    /**
     * The file name is lower-cased before the exact comparison, so any letter case of the renew
     * file name is accepted; licenseFilter does the same for the key file.
     */
    static FileFilter renewLicenseFilter = new FileFilter() {
        public boolean accept(File pathname) {
            return (pathname.isFile() && pathname.getName().toLowerCase().equals("examplevendor_surelock_renew.lic"));
        }
    };

    /**
     * Result of the last key verification, null when not yet verified
     */
    private static Boolean trialVersion = null;

    /**
     * Date the validity was last checked. Subscription keys are checked
     * again on the first run of a new day.
     */
    private static Calendar lastCheckCalendar = Calendar.getInstance();

    /**
     * Returns the negation of trialVersion, so true means no valid key was found. The check reruns
     * only when trialVersion is null (first call, or after resetState) or when currentKey is a
     * subscription and today differs from lastCheckCalendar; otherwise the cached answer is
     * returned. When the settings store isn't loaded yet, it returns false and caches nothing. The
     * method is synchronized on the class, so concurrent callers share one check.
     */
    public final static synchronized boolean verifyKey(String key, String renewKey) {
        FileLogger.logEntry();
        // Comparing year and day of year together makes a new day count even across years.
        // Example: a key checked on day 40 is checked again on the first call of day 41, and day
        // 40 of the next year also differs because the year changed.
        if ((trialVersion == null) || ((currentKey != null) && (currentKey.licenseType == LicenseType.SUBSCRIPTION) && ((Calendar.getInstance().get(Calendar.YEAR) != lastCheckCalendar.get(Calendar.YEAR)) || (Calendar.getInstance().get(Calendar.DAY_OF_YEAR) != lastCheckCalendar.get(Calendar.DAY_OF_YEAR))))) {
            Boolean oldValue = trialVersion;
            lastCheckCalendar = Calendar.getInstance();
            if (SettingsStore.settings == null) {
                FileLogger.logMessage("SharedPreference not initialized verify key later ");
                FileLogger.logExit();
                return false;
            }
            FileLogger.logMessage("isTrialVersion : 1");
            // Starts at false, so any path that finds no valid key or throws ends with false.
            trialVersion = false;
            FileLogger.logMessage("isTrialVersion : 2");
            try {
                FileLogger.logMessage("isTrialVersion : 3");
                // With no key, a license file is searched for on external storage first, then in
                // /system/. With a key, the pair is verified first, then renew files are tried in
                // the same two places.
                if (CommonUtils.isNullOrEmpty(key)) {
                    FileLogger.logMessage("isTrialVersion : 4");
                    if (isLicenseFileValid(Environment.getExternalStorageDirectory())) {
                        FileLogger.logMessage("isTrialVersion : 5");
                        trialVersion = true;
                    } else if (isLicenseFileValid(new File("/system/"))) {
                        FileLogger.logMessage("isTrialVersion : 51");
                        trialVersion = true;
                    }
                    FileLogger.logMessage("isTrialVersion : 6");
                } else {
                    FileLogger.logMessage("isTrialVersion : 7");
                    if (verifyKeyPair(key, renewKey)) {
                        FileLogger.logMessage("isTrialVersion : 8");
                        trialVersion = true;
                    } else if (isRenewFileValid(key, Environment.getExternalStorageDirectory())) {
                        FileLogger.logMessage("isTrialVersion : 9");
                        trialVersion = true;
                    } else if (isRenewFileValid(key, new File("/system/"))) {
                        FileLogger.logMessage("isTrialVersion : 10");
                        trialVersion = true;
                    }
                    FileLogger.logMessage("isTrialVersion : 11");
                }
            } catch (Exception e) {
                FileLogger.logException(e);
                FileLogger.logMessage("isTrialVersion : 420");
                trialVersion = false;
            } finally {

                // Runs whether the check passed, failed or threw: a valid key stops the service's
                // idle timer, and any other outcome starts it.
                if ((trialVersion != null) && trialVersion) {
                    SureLockService.stopIdleTimer();
                } else {
                    SureLockService.startIdleTimer();
                }                    

                // Posts message 1001 with a 200 ms delay only when an earlier result existed and
                // the new one differs. The first check after a reset has oldValue null and posts
                // nothing.
                if ((oldValue != null) && (trialVersion != null) && (oldValue != trialVersion) && (HomeScreen.getInstance() != null) && (HomeScreen.getInstance().getHandler() != null)) {
                    Handler h = HomeScreen.getInstance().getHandler();
                    h.sendEmptyMessageDelayed(1001, 200);
                }
            }
        } else {
            // On the cached path the arguments are blanked, so the failure log below prints empty
            // keys.
            key = "";
            renewKey = "";
        }
        if (trialVersion != null && !trialVersion) {
            FileLogger.logMessage("Failed Key : **$AG" + key + "0X-^" +
                    (CommonUtils.isBlank(renewKey) ? "" : " Failed Renewkey: **$AG" + renewKey + " 0X-^"));
        }
        FileLogger.logMessage("isTrialVersion : return : " + !trialVersion);
        FileLogger.logExit();
        // trialVersion is non-null by here: a recheck sets it to false or true, and the cached
        // branch is only taken when it is already set.
        return !trialVersion;
    }

    /**
     * Reset the current verification and validate again
     */
    public final static synchronized boolean verifyKeyAndRefresh(String key, String renewKey, boolean needUIThread) {
    	// Resetting sets trialVersion to null, so the verifyKey call below always runs a fresh
    	// check instead of returning the cached answer. The reset also clears the shared
    	// collections and the current user id.
    	resetVerification();   	
    	return verifyKey(key,renewKey);
    }

    public static synchronized String getLastKey() {
        return lastKey;
    }
    
    /**
     * Accepts only regular files whose lower-cased name equals the key file name;
     * isLicenseFileValid lists its candidates through this filter.
     */
    static FileFilter licenseFilter = new FileFilter() {
        public boolean accept(File pathname) {
            return (pathname.isFile() && pathname.getName().toLowerCase().equals("examplevendor_surelock.lic"));
        }
    };

    /**
     * Checks whatever key and renew key the settings store holds and, like verifyKey, returns true
     * when no valid key is found. SettingsStore.settings must be non-null here, because it is read
     * before verifyKey's own null check.
     */
    public final static synchronized boolean verifyStoredKey() {
        String key = SettingsStore.settings.getKey();
        String renewKey = SettingsStore.settings.getRenewKey();
        return verifyKey(key, renewKey);
    }

    /**
     * Gives the same result as verifyStoredKey: true when the stored key is not valid.
     */
    public static boolean isFreeVersion() {
        return verifyStoredKey();
    }

    /**
     * Gives the same result as verifyStoredKey and isFreeVersion: true when the stored key is not
     * valid.
     */
    public static boolean isTrialVersion() {
        return verifyStoredKey();
    }

    /**
     * Clears the shared collections and the selection, drops the cached verification and the
     * current user id, and marks the home screen and app list for reload. The next verifyKey call
     * therefore runs a fresh check. lastExpiryDate and lastCheckCalendar keep their values.
     */
    public static void resetState(final boolean fetchConfigurationFromServer) {
        FileLogger.logEntry();
        LicenseChecker.pendingEntries.clear();
        LicenseChecker.activeItems.clear();
        LicenseChecker.widgetItems.clear();
        LicenseChecker.itemList.clear();
        LicenseChecker.allEntries.clear();
        LicenseChecker.enabledEntries.clear();
        LicenseChecker.disabledEntries.clear();
        LicenseChecker.packageNames.clear();
        reloadPending = true;
        selectedItems.clear();
        // Cleared while holding the watchdog set's own monitor, so this clear doesn't interleave
        // with other code that locks the same set.
        synchronized (TopActivityWatchdog.recentComponents) {
            TopActivityWatchdog.recentComponents.clear();
        }
        // The flag only picks which of two helper calls runs; resetVerification passes false.
        if (fetchConfigurationFromServer) {
            SureLockUtils.noOpForContext(SettingsStore.settings.appContext);
        } else {
            SureLockUtils.noOpHook();
        }
        // Setting trialVersion to null is what makes the next verifyKey call run a full check.
        trialVersion = null;
        currentKey = null;
        HomeScreen.reloadRequired = true;
        AllowedAppList.appsChanged = true;
        UserPrefs.userId = null;
        SureLockUtils.refreshCachedValue();
        SureLockUtils.setHardwareKeysDisabled(false, null);
        FileLogger.logExit();
    }

    /**
     * Saves a non-blank key and resets, so the new key is checked right away. A blank key changes
     * nothing and may get the cached answer back. Like verifyStoredKey, it returns true when the
     * stored key is not valid.
     */
    public final static boolean applyKey(String key) {
        if (!CommonUtils.isBlank(key)) {
            SettingsStore.settings.setKey(key);
            resetVerification();
        }
        return verifyStoredKey();
    }

    /**
     * Runs the same reset as resetState(false).
     */
    public static void resetVerification() {
        resetState(false);
    }

    /**
     * Splits all entries into the enabled and disabled sets.
     */
    public static synchronized void refreshEnabledEntries() {
        // Both sets are cleared first, so each entry ends up in exactly one of them. Blacklisted
        // entries go to enabledEntries and all others go to disabledEntries.
        enabledEntries.clear();
        disabledEntries.clear();
        for (BlockedNumber entry : allEntries) {
            (entry.blacklisted ? enabledEntries : disabledEntries).add(entry);
        }
    }

    /**
     * Applies the expiry and grace rule measured against the given server date. An unexpired key
     * clears both flags and returns true. An expired key sets the expired flag and error 1069 on
     * currentKey. It then returns true with grace on if isDateBeforeOffset(expiry, 1,
     * serverCalendar) holds, or false with grace off if not.
     */
    private static boolean verifyKeyWithServerDate(KeyVerificationResult info, Calendar serverCalendar) {
        String message;
        if (CommonUtils.isDateBefore(info.getExpiry(), serverCalendar)) {
            FileLogger.logMessage("verifyKeyUsingServerDate: 7");
            SettingsStore.setExpiredKey(true);
            FileLogger.logMessage("verifyKeyUsingServerDate: 8");
            currentKey.errorCode = 1069;
            FileLogger.logMessage("verifyKeyUsingServerDate: 9");
            if (!CommonUtils.isDateBeforeOffset(info.getExpiry(), 1, serverCalendar)) {
                FileLogger.logMessage("verifyKeyUsingServerDate: 11");
                SettingsStore.setGracePeriodOn(false);
                FileLogger.logMessage("verifyKeyUsingServerDate: 12");
                return false;
            }
            FileLogger.logMessage("verifyKeyUsingServerDate: 10");
            SettingsStore.setGracePeriodOn(true);
            message = "verifyKeyUsingServerDate: grace : true";
        } else {
            FileLogger.logMessage("verykey: 13");
            SettingsStore.setExpiredKey(false);
            SettingsStore.setGracePeriodOn(false);
            message = "verykey: return true";
        }
        FileLogger.logMessage(message);
        FileLogger.logExit();
        return true;
    }

    /**
     * Checks the key in two passes: first with no device identifier, then, if that result is
     * licensed but not verified, again with the identifier for the device key type the first pass
     * reported. Only a second pass that is licensed and verified can lead to true, and then only
     * if the key is unexpired or in grace. Every other outcome returns false, and the last result
     * is kept in currentKey.
     */
    private static boolean verifyKeyPair(final String key2, String renewKey)
            throws UnsupportedEncodingException {
        try {
            FileLogger.logEntry();
            FileLogger.logMessage("verykey: 1");
            // The first pass gets a null device identifier; the device key type it reports chooses
            // which identifier the second pass uses.
            KeyVerificationResult info = KeyVerifier.verifyKey(key2, renewKey, null, 5);
            FileLogger.logMessage("verykey: 2");
            if ((info != null) && info.isLicensed() && !info.isVerified()) {
                FileLogger.logMessage("verykey: 3");
                KeyVerificationResult verifiedInfo = KeyVerifier.verifyKey(key2, renewKey, SureLockHelper.getDeviceIdentifier(info.getDeviceKeyType()), 5);
                FileLogger.logMessage("verykey: 4");
                FileLogger.logMessage("#Verify key Value for Utility.getID(info.getType())" + PasswordCipher2.encrypt(SureLockHelper.getDeviceIdentifier(verifiedInfo.getDeviceKeyType()).toString()));
                if (verifiedInfo.isLicensed() && verifiedInfo.isVerified()) {
                    FileLogger.logMessage("verykey: 5");
                    currentKey = verifiedInfo;
                    FileLogger.logMessage("verykey: 6");
                    if ((verifiedInfo.getLicenseType() == LicenseType.SUBSCRIPTION)) {
                        // For a subscription renewal (non-blank renew key) checked after an
                        // earlier good result, the new expiry must fall on the same date as
                        // lastExpiryDate; any other date, earlier or later, fails with error 1103.
                        // The finally block records only codes 0 and 1069, so that rejection
                        // leaves lastExpiryDate unchanged.
                        if ((!CommonUtils.isBlank(renewKey)) && (lastExpiryDate != null)) {
                            if ((verifiedInfo.expiry != null) && (!CommonUtils.isSameDate(lastExpiryDate, verifiedInfo.expiry))) {
                                currentKey.errorCode = 1103;
                                FileLogger.logMessage("verykey: new expiry date is less than old expiry date.");
                                return false;
                            }
                        }
                        // The NTP recheck starts only when called on the main looper's thread. It
                        // runs on a new thread, so the network waits don't block that thread.
                        if (isUiThread()) {
                            // Checks the key again against the date from an NTP server
                            Thread t = new Thread() {
                                public void run() {
                                    Calendar c = Calendar.getInstance();
                                    Calendar serverCalendar = Calendar.getInstance();
                                    NtpTimeClient ntpClient = new NtpTimeClient();
                                    // Tries three public time servers in turn, each with a 5000 ms
                                    // timeout, and stops at the first reply. If none replies,
                                    // nothing changes.
                                    if (ntpClient.requestTime("time1.google.com", 5000) || ntpClient.requestTime("pool.ntp.org", 5000) || ntpClient.requestTime("time.windows.com", 5000)) {
                                        long ntpServerTime = ntpClient.getNtpTime();
                                        long ntpRoudTripTime = ntpClient.getNtpTimeReference();
                                        // The current server time is the NTP time plus the elapsed
                                        // time since it was taken. Example: NTP time 1,000,000 ms
                                        // taken at elapsed 50,000 ms, with elapsed now 53,000 ms,
                                        // gives 1,003,000 ms.
                                        serverCalendar.setTimeInMillis(ntpServerTime + SystemClock.elapsedRealtime() - ntpRoudTripTime);
                                        // The result is reconsidered only when the server's day of
                                        // year differs from the device's; if they match, the
                                        // result of the local check stands.
                                        if (serverCalendar.get(Calendar.DAY_OF_YEAR) != c.get(Calendar.DAY_OF_YEAR)) {
                                            boolean isValidKey = verifyKeyWithServerDate(currentKey, serverCalendar);
                                            // Replaces the cached result only when it changes, and
                                            // then posts the same delayed message 1001 that
                                            // verifyKey posts.
                                            if ((trialVersion == null) || (trialVersion != isValidKey)) {
                                                trialVersion = isValidKey;
                                                if ((HomeScreen.getInstance() != null) && (HomeScreen.getInstance().getHandler() != null)) {
                                                    HomeScreen.getInstance().getHandler().sendEmptyMessageDelayed(1001, 200);
                                                }
                                            }
                                        }
                                    }
                                }
                            };
                            t.start();
                        }
                    }
                    // A non-subscription key is measured against a fixed parsed date rather than
                    // the clock, so its expiry result doesn't depend on device or network time.
                    Calendar calendar = null;
                    if (verifiedInfo.getLicenseType() != null && verifiedInfo.getLicenseType() == LicenseType.SUBSCRIPTION) {
                        calendar = CommonUtils.getNetworkTime();
                    } else {
                        calendar = CommonUtils.parseDate("25/02/2017");
                    }
                    // An unexpired key clears the expired and grace flags and returns true. An
                    // expired key falls through to the grace check below.
                    if (!CommonUtils.isDateBefore(verifiedInfo.getExpiry(), calendar)) {
                        FileLogger.logMessage("verykey: 13");
                        SettingsStore.setExpiredKey(false);
                        SettingsStore.setGracePeriodOn(false);
                        FileLogger.logMessage("verykey: return true");
                        FileLogger.logExit();
                        return true;
                    }
                    FileLogger.logMessage("verykey: 7");
                    SettingsStore.setExpiredKey(true);
                    FileLogger.logMessage("verykey: 8");
                    // Error 1069 is one of the codes the finally block accepts, so an expired
                    // key's expiry is still recorded in lastExpiryDate.
                    currentKey.errorCode = 1069;
                    FileLogger.logMessage("verykey: 9");
                    calendar = null;
                    // For subscriptions the grace check uses the device clock, whereas the expiry
                    // check above used network time.
                    if (verifiedInfo.getLicenseType() != null && verifiedInfo.getLicenseType() == LicenseType.SUBSCRIPTION) {
                        calendar = Calendar.getInstance();
                    } else {
                        calendar = CommonUtils.parseDate("25/02/2017");
                    }
                    // Inside grace, per isLicenseExpiryBefore with offset 1, the method still
                    // returns true with the grace flag on. Otherwise grace is turned off and false
                    // is returned below.
                    if (CommonUtils.isLicenseExpiryBefore(verifiedInfo, 1, calendar)) {
                        FileLogger.logMessage("verykey: 10");
                        SettingsStore.setGracePeriodOn(true);
                        FileLogger.logMessage("verykey: grace : true");
                        FileLogger.logExit();
                        return true;
                    }
                    FileLogger.logMessage("verykey: 11");
                    SettingsStore.setGracePeriodOn(false);
                    FileLogger.logMessage("verykey: 12");
                } else {
                    FileLogger.logMessage("verykey: 14");
                    // When the device-bound pass is not licensed and verified, the stored key
                    // details are cleared and the failed result is still kept in currentKey.
                    SettingsStore.settings.setKeyDetails("");
                    FileLogger.logMessage("verykey: 15");
                    currentKey = verifiedInfo;
                    FileLogger.logMessage("verykey: 16");
                }
            } else {
                FileLogger.logMessage("verykey: 17");
                // Reached when the first pass is null, unlicensed or already verified. Its result
                // is kept as it is and false is returned, so a first pass that is already verified
                // is not accepted.
                currentKey = info;
                FileLogger.logMessage("verykey: 18");
            }
            FileLogger.logMessage("verykey: 19");
            FileLogger.logMessage(currentKey.toString());
            FileLogger.logExit();
            return false;
        } finally {
            // Runs on every return and on exceptions. It records the expiry only for error codes 0
            // and 1069, which is what the renewal date check above compares against.
            if ((currentKey != null) && ((currentKey.errorCode == 1069) || (currentKey.errorCode == 0))) {
                if (currentKey.expiry != null) {
                    lastExpiryDate = currentKey.expiry;
                }
        	}
        }
    }

    /**
     * Compares this thread's looper with the main looper. If that throws, it logs the exception
     * and answers true, so the NTP thread is still started.
     */
    private static boolean isUiThread() {
        try {
            return (Looper.myLooper() == Looper.getMainLooper());
        } catch (Exception e) {
            FileLogger.logMessage("Exception in isUIThread " + e);
        }
        return true;
    }

    /**
     * Verifies a key without a renew key.
     * 
     * @param key
     *            The key to be validated
     * @throws UnsupportedEncodingException
     */
    private static boolean verifyKeyOnly(String key)
            throws UnsupportedEncodingException {
        // Passing an empty renew key means the renew-date comparison in verifyKeyPair is skipped
        // for keys read from license files.
        return verifyKeyPair(key, "");
    }

    /**
     * Does nothing while launchIntent is set. Otherwise it reapplies the stored serviceInfo to a
     * running instance, which undoes the empty info set by toggleAccessibilityService, or starts
     * the service with an intent built on the app context. On failure launchIntent is reset to
     * null, so a later call tries again.
     */
    public static void startAccessibilityService(Context context) {
        try {
            if (TopActivityAccessibilityService.launchIntent == null) {
                if (TopActivityAccessibilityService.instance != null) {
                    TopActivityAccessibilityService.instance
                            .setServiceInfo(TopActivityAccessibilityService.serviceInfo);
                } else {
                    TopActivityAccessibilityService.launchIntent = new Intent(
                            SettingsStore.settings.appContext,
                            TopActivityAccessibilityService.class);
                    context.startService(TopActivityAccessibilityService.launchIntent);
                }
            }
        } catch (Exception e) {
            TopActivityAccessibilityService.launchIntent = null;
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when accessibility is on globally (setting value 1) and the
     * colon-separated list of enabled services contains "package/canonical class name", compared
     * ignoring case. A missing global setting leaves the value at 0 and returns false. Example:
     * "x/x.A:y/y.B" splits into two entries, and each is compared with the built name.
     */
    public static boolean isAccessibilityServiceEnabled(Context context) {
        String service = context.getPackageName() + "/"
                + TopActivityAccessibilityService.class.getCanonicalName();
        int accessibilityEnabled = 0;
        try {
            accessibilityEnabled = Settings.Secure.getInt(context
                    .getApplicationContext().getContentResolver(),
                    Settings.Secure.ACCESSIBILITY_ENABLED);
            Log.v("accessibilityEnabled = ", "____" + accessibilityEnabled);
        } catch (Settings.SettingNotFoundException e) {
            Log.e("not found: ", "__" + e.getMessage());
        }
        TextUtils.SimpleStringSplitter mStringColonSplitter = new TextUtils.SimpleStringSplitter(
                ':');

        if (accessibilityEnabled == 1) {
            Log.v("ACCESSIBILITY ENABLED", "_" + accessibilityEnabled);
            String settingValue = Settings.Secure.getString(context
                    .getApplicationContext()
                    .getContentResolver(),
                    Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
            if (settingValue != null) {
                mStringColonSplitter.setString(settingValue);
                while (mStringColonSplitter.hasNext()) {
                    String accessibilityService = mStringColonSplitter.next();

                    Log.v("accessibilityService", ""
                            + accessibilityService + " " + service);
                    if (accessibilityService.equalsIgnoreCase(service)) {
                        Log.v("accessibility on!", "");
                        return true;
                    }
                }
            }
        } else {
            Log.v("DISABLED", "");
        }

        return false;
    }    

    /**
     * All of these are synchronized wrappers, which lock single calls only. Iterating over one
     * still needs a lock held on the set itself. They are LicenseManager's collections under the
     * names this version uses, so both versions of the code share one state.
     */
    public final static SortedSet<LaunchItem> activeItems = LicenseManager.activeItems;
    public final static SortedSet<LaunchItem> cachedItems = LicenseManager.inactiveItems;
    public final static SortedSet<WidgetInfo> widgetItems = LicenseManager.pendingEvents;

    public final static SortedSet<BatteryRecord> homeItems = LicenseManager.accessibilityItems;
    public final static SortedSet<AdminUser> appItems = LicenseManager.appSet;

    /**
     * Source set for refreshEnabledEntries; resetState clears it along with the two sets derived
     * from it.
     */
    public final static SortedSet<BlockedNumber> allEntries = LicenseManager.watchItems;
    /**
     * Holds the blacklisted entries from allEntries, and disabledEntries holds the rest.
     */
    public final static SortedSet<BlockedNumber> enabledEntries = LicenseManager.subscriptionItems;
    public final static SortedSet<BlockedNumber> disabledEntries = LicenseManager.nonSubscriptionItems;
    public final static SortedSet<LaunchItem> pendingEntries = LicenseManager.removedItems;

    public final static List<DiagnosticLog> taskList = LicenseManager.widgetItems;

    public final static ArrayList<ShortcutDetails> itemList = LicenseManager.appEntries;

    public final static SortedSet<String> packageNames = LicenseManager.packageNames;

    /**
     * Unlike the final fields above, these can be reassigned; assigning a new set would stop that
     * field sharing LicenseManager's set.
     */
    public static Set<LaunchItem> selectedItems = LicenseManager.lockedItems;

    public static Set<String> whitelist = LicenseManager.allowedPackages;
    public static Set<String> blacklist = LicenseManager.blockedPackages;
    public static Set<String> hiddenPackages = LicenseManager.hiddenPackages;
    public static Set<String> launchPackages = LicenseManager.systemPackages;

    public static int pollCount = 1;

    public static int timeoutMillis = 2000;
    public static int errorCount = 0;
    public static int lastErrorCode = 0;
    /**
     * Character pools stored as plain strings; SPECIAL_CHARS also contains all ten digits.
     */
    public static String LOWERCASE_LETTERS = "abcdefghijklmnopqrstuvwxyz";
    public static String UPPERCASE_LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    public static String DIGITS = "1234567890";
    public static String SPECIAL_CHARS = "1234567890@#$%&*()_-.';!?,";

    
    /**
     * Start as null; no code in this class assigns them.
     */
    public static AppWidgetManager appWidgetManager = null;
    public static AppWidgetHost appWidgetHost = null;

}
