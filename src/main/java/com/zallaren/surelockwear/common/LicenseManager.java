/*
 * Decides whether the app counts as licensed and holds the in-memory sets and lists the rest of
 * the app shares. isLicenseValid and updateBuildVersion pass the stored build and release keys to
 * checkLicense. checkLicense caches its outcome in trialState and runs a full check again only
 * when that cache is null or, for a subscription, when the calendar day has changed. A full check
 * goes through verifyKey or the .lic file scans, which set currentLicense and the expiry and grace
 * flags, and may start TrialTimeChecker to recheck against network time. resetLicenseState empties
 * the cache and many shared sets, so the next check starts from scratch.
 */
package com.zallaren.surelockwear.common;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.zallaren.common.tool.CommonUtils;
import com.zallaren.common.tool.ExpiryDate;
import com.zallaren.common.tool.FileLogger;
import com.zallaren.common.tool.KeyVerificationResult;
import com.zallaren.common.tool.KeyVerifier;
import com.zallaren.common.tool.LicenseType;
import com.zallaren.common.tool.PasswordCipher2;
import com.zallaren.surelockwear.AdminUser;
import com.zallaren.surelockwear.BatteryRecord;
import com.zallaren.surelockwear.DiagnosticLog;
import com.zallaren.surelockwear.HomeScreen;
import com.zallaren.surelockwear.BlockedNumber;
import com.zallaren.surelockwear.LaunchItem;
import com.zallaren.surelockwear.SureLockSettings;
import com.zallaren.surelockwear.DeviceSettings;
import com.zallaren.surelockwear.ShortcutDetails;
import com.zallaren.surelockwear.WidgetInfo;
import com.zallaren.surelockwear.menu.AllowedAppList;
import com.zallaren.surelockwear.service.AppWatchdog;
import com.zallaren.surelockwear.service.SureLockService;
import com.zallaren.surelockwear.service.TopActivityAccessibilityService;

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

public final class LicenseManager {

	public static final int brandColor = Color.rgb(255, 140, 0);
	/**
	 * Cached check result: null means not checked since the last reset, true means a key or
	 * license file verified, and false means none did. TrialTimeChecker also writes it.
	 */
	static Boolean trialState = null;
	/**
	 * Expiry of the last license whose errorCode was 0 or 1069, stored in verifyKey's finally
	 * block. A later subscription renewal whose expiry is on a different date is rejected.
	 */
	private static ExpiryDate lastValidLicense = null;
	/**
	 * checkLicense compares its YEAR and DAY_OF_YEAR with the current time to decide whether a
	 * subscription is verified again.
	 */
	private static Calendar lastCheckDate = Calendar.getInstance();

	public static boolean refreshNeeded = true;
	public static int retryCount = 0;

	/**
	 * Latest KeyVerifier result, including its errorCode; resetLicenseState sets it back to null.
	 */
	public static KeyVerificationResult currentLicense = null;
	private static boolean verifying = false;
	private static String activationKey = "";

	
	/**
	 * TreeSet ordering requires each element type to be Comparable. resetLicenseState clears
	 * several of these but leaves inactiveItems, accessibilityItems, appSet and widgetItems
	 * untouched.
	 */
	public static final SortedSet<LaunchItem> activeItems = Collections.synchronizedSortedSet(new TreeSet<LaunchItem>());
	public static final SortedSet<LaunchItem> inactiveItems = Collections.synchronizedSortedSet(new TreeSet<LaunchItem>());
	public static final SortedSet<WidgetInfo> pendingEvents = Collections.synchronizedSortedSet(new TreeSet<WidgetInfo>());
	public static final SortedSet<BatteryRecord> accessibilityItems = Collections.synchronizedSortedSet(new TreeSet<BatteryRecord>());
	public static final SortedSet<AdminUser> appSet = Collections.synchronizedSortedSet(new TreeSet<AdminUser>());
	public static final SortedSet<BlockedNumber> watchItems = Collections.synchronizedSortedSet(new TreeSet<BlockedNumber>());	
	/**
	 * Filled only by partitionWatchItems: watchItems entries with blacklisted set go here, and the
	 * rest go to nonSubscriptionItems.
	 */
	public static final SortedSet<BlockedNumber> subscriptionItems = Collections.synchronizedSortedSet(new TreeSet<BlockedNumber>());	
	public static final SortedSet<BlockedNumber> nonSubscriptionItems = Collections.synchronizedSortedSet(new TreeSet<BlockedNumber>());
	public static final SortedSet<LaunchItem> removedItems = Collections.synchronizedSortedSet(new TreeSet<LaunchItem>());
	/**
	 * Unlike the sets above, these two lists have no synchronized wrapper.
	 */
	public static final List<DiagnosticLog> widgetItems = new ArrayList<DiagnosticLog>();
	public static final ArrayList<ShortcutDetails> appEntries = new ArrayList<ShortcutDetails>();
	public static final SortedSet<String> packageNames = Collections.synchronizedSortedSet(new TreeSet<String>());
	/**
	 * Not final, so other code can replace the set rather than only clear it.
	 */
	public static Set<LaunchItem> lockedItems = Collections.synchronizedSortedSet(new TreeSet<LaunchItem>());
	
	
	public static Set<String> allowedPackages = Collections.synchronizedSortedSet(new TreeSet<String>());
	public static Set<String> blockedPackages = Collections.synchronizedSortedSet(new TreeSet<String>());
	public static Set<String> hiddenPackages = Collections.synchronizedSortedSet(new TreeSet<String>());
	public static Set<String> systemPackages = Collections.synchronizedSortedSet(new TreeSet<String>());
	
	public static int displayMode = 1;
	public static int maxEntries = 2000;
	public static int pageIndex = 0;
	public static int selectedIndex = 0;

	public static String lowercaseAlphabet = "abcdefghijklmnopqrstuvwxyz";
	public static String uppercaseAlphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
	public static String digits = "1234567890";
	/**
	 * The first ten characters of symbols are the same digits as in digits.
	 */
	public static String symbols = "1234567890@#$%&*()_-.';!?,";
	
	public static AppWidgetManager appWidgetManager = null;
	public static AppWidgetHost appWidgetHost = null;

	/**
	 * Both filters come from LicenseChecker, and the validate methods still check isFile and the
	 * .lic suffix on every listed entry.
	 */
	private static FileFilter renewalFileFilter = LicenseChecker.renewLicenseFilter;
	private static FileFilter licenseFileFilter = LicenseChecker.licenseFilter;

	/**
	 * Turns single app mode off for the current user and sets the SAMwatchFace flag, so
	 * swapWatchFaceToSam can turn it back on. Nothing happens if single app mode is already off.
	 * Exceptions are logged and swallowed, so the flag can be set even when setSingleAppMode then
	 * fails.
	 */
	public static void swapSamToWatchFace(Context context){
		try {
			if (DeviceSettings.isSingleAppMode(context,
					DeviceSettings.currentUser)) {
				SureLockSettings.setSAMwatchFace(true);
				DeviceSettings.setSingleAppMode(context,
						DeviceSettings.currentUser, false);

			}
		}catch(Exception e){
			FileLogger.logMessage("Caught Exception in SAM to WatchFace Swap");
		}
	}
	
	/**
	 * With stopService false, a running instance gets an empty AccessibilityServiceInfo; with
	 * true, it calls disableSelf. launchIntent is cleared either way, so startAccessibilityService
	 * will start the service again later.
	 */
	public static void resetAccessibilityService(Context context, boolean stopService){

		context.getPackageManager();
		if(TopActivityAccessibilityService.instance != null) {
			if (stopService == false)
				TopActivityAccessibilityService.instance.setServiceInfo(new AccessibilityServiceInfo());
			else
				TopActivityAccessibilityService.instance.disableSelf();
		}
		TopActivityAccessibilityService.launchIntent = null;

	}

	
	/**
	 * These accessors lock on the class, which is the same monitor that checkLicense and
	 * isLicenseValid use.
	 */
	public static synchronized void setActivationKey(String key) {
		activationKey = key;
	}
	
	public static synchronized void setVerifying(boolean verifying) {
		LicenseManager.verifying = verifying;
	}
	
	public static synchronized boolean isVerifying() {
		return verifying;
	}

	/**
	 * Repeats the expiry decision against a supplied date; TrialTimeChecker calls it with network
	 * time. An expired license marks the key expired, puts errorCode 1069 on currentLicense (not
	 * on the license argument), and returns true only inside the grace window tested with offset
	 * 1.
	 */
	static boolean verifyUsingServerDate(KeyVerificationResult license, Calendar currentDate) {
		if (CommonUtils.isDateBefore(license.getExpiry(), currentDate)){
			FileLogger.logMessage("verifyKeyUsingServerDate: 7");
			SureLockSettings.setExpiredKey(true);
			FileLogger.logMessage("verifyKeyUsingServerDate: 8");
			currentLicense.errorCode = 1069;
			FileLogger.logMessage("verifyKeyUsingServerDate: 9");
			// Passing this offset test turns grace mode on, and the license still counts as valid.
			if (CommonUtils.isDateBeforeOffset(license.getExpiry(), 1, currentDate)) {
				FileLogger.logMessage("verifyKeyUsingServerDate: 10");
				SureLockSettings.setGracePeriodOn(true);
				FileLogger.logMessage("verifyKeyUsingServerDate: grace : true");
				FileLogger.logExit();
				return true;
			}
			FileLogger.logMessage("verifyKeyUsingServerDate: 11");
			SureLockSettings.setGracePeriodOn(false);
			FileLogger.logMessage("verifyKeyUsingServerDate: 12");
			return false;
		} else  {
			FileLogger.logMessage("verykey: 13");
			SureLockSettings.setExpiredKey(false);
			SureLockSettings.setGracePeriodOn(false);
			FileLogger.logMessage("verykey: return true");
			FileLogger.logExit();
			return true;
		}
	}

	/**
	 * Scans one directory, without subdirectories, for .lic files. It returns true at the first
	 * file whose trimmed first line verifies as a build key, and stores that line as the build
	 * version. A null, missing, unreadable or non-directory path returns false. A read error on
	 * one file is logged, and the loop moves on to the next file.
	 */
	public static boolean validateLicenseFile(File startDirectory) {
		FileLogger.logEntry();

		FileLogger.logMessage("filevalidate : 1");
		if (startDirectory != null && startDirectory.exists() &&
				startDirectory.isDirectory() && startDirectory.canRead()) {
			FileLogger.logMessage("filevalidate : 2");
			File[] fileList = startDirectory.listFiles(licenseFileFilter);
			FileLogger.logMessage("filevalidate : 3");
			if (fileList != null) {
				FileLogger.logMessage("filevalidate : 4");
				for (File file : fileList) {
					FileLogger.logMessage("filevalidate : 5");
					if (file.isFile()) {
						FileLogger.logMessage("filevalidate : 6");
						// The suffix test lower-cases the name first, so a file named KEY.LIC also
						// matches.
						if (file.getName().toLowerCase().endsWith(".lic")) { //$NON-NLS-1$
							FileLogger.logMessage("filevalidate : 7");
							FileLogger.logMessage("filevalidate : 8");
							BufferedReader reader = null;
							try {
								reader = new BufferedReader(new FileReader(file), 1024);
								FileLogger.logMessage("filevalidate : 9");
								// Only the first line is used; for an empty file readLine returns
								// null and the file is skipped.
								String line = reader.readLine();
								FileLogger.logMessage("filevalidate : 10");
								if (line != null) {
									FileLogger.logMessage("filevalidate : 11");
									line = line.trim();
									FileLogger.logMessage("filevalidate : 12");
									if (verifyKeyOnly(line)) {
										FileLogger.logMessage("filevalidate : 13");
										SureLockSettings.deviceSettings
												.setBuildVersion(line);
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
								// Runs for every file, including after the successful return
								// above, so each reader is closed.
								CommonUtils.closeQuietly(reader);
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
	 * Same scan as validateLicenseFile, but each first line is upper-cased and checked as a
	 * renewal key for deviceKey. A match is stored as the release version.
	 */
	public static boolean validateRenewalFile(String deviceKey, File startDirectory) {
		FileLogger.logEntry();

		FileLogger.logMessage("renewfilevalidate : 1");
		if (startDirectory != null && startDirectory.exists() &&
			startDirectory.isDirectory() && startDirectory.canRead()) {
			FileLogger.logMessage("renewfilevalidate : 2");
			File[] fileList = startDirectory.listFiles(renewalFileFilter);
			FileLogger.logMessage("renewfilevalidate : 3");
			if (fileList != null) {
				FileLogger.logMessage("renewfilevalidate : 4");
				for (File file : fileList) {
					FileLogger.logMessage("renewfilevalidate : 5");
					if (file.isFile()) {
						FileLogger.logMessage("renewfilevalidate : 6");
						if (file.getName().toLowerCase().endsWith(".lic")) { //$NON-NLS-1$
							FileLogger.logMessage("renewfilevalidate : 7");
							FileLogger.logMessage("renewfilevalidate : 8");
							BufferedReader reader = null;
							try {
								reader = new BufferedReader(new FileReader(file), 1024);
								FileLogger.logMessage("renewfilevalidate : 9");
								String line = reader.readLine();
								FileLogger.logMessage("renewfilevalidate : 10");
								if (line != null) {
									FileLogger.logMessage("renewfilevalidate : 11");
									// Upper-casing means a renewal key written in lower case in
									// the file still verifies.
									line = line.trim().toUpperCase(Locale.getDefault());
									FileLogger.logMessage("renewfilevalidate : 12");
									if (verifyKey(deviceKey, line)) {
										FileLogger.logMessage("renewfilevalidate : 13");
										SureLockSettings.deviceSettings.setReleaseVersion(line);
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
								CommonUtils.closeQuietly(reader);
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
	 * Returns the inverse of trialState: true when no key verified, false when one did. It also
	 * returns false early when settings are not yet initialised. Unless a full check is due, the
	 * cached trialState is reused.
	 */
	public static final synchronized boolean checkLicense(String buildVersion, String releaseVersion) {
		FileLogger.logEntry();

		// Example: a subscription checked on day 40 and called again on day 41 of the same year is
		// verified again. Any other license type is verified again only after a reset clears
		// trialState.
		if (trialState == null || (currentLicense !=null && currentLicense.licenseType == LicenseType.SUBSCRIPTION
				&& (Calendar.getInstance().get(Calendar.YEAR) != lastCheckDate.get(Calendar.YEAR) ||
				Calendar.getInstance().get(Calendar.DAY_OF_YEAR) != lastCheckDate.get(Calendar.DAY_OF_YEAR)))) {

			// Saved so the home screen is refreshed only when the result actually changes.
			final Boolean oldTrialState = trialState;
	
			// Updated before the early return below, so a call made while settings are missing
			// still moves the day marker. trialState stays null in that case, so the next call
			// retries anyway.
			lastCheckDate = Calendar.getInstance();
	
			if (SureLockSettings.deviceSettings == null) {
				// SharedPreferences not initialized.
				FileLogger.logMessage("SharedPreference not initialized verify key later ");
				FileLogger.logExit();
				return false;
			}
	
			FileLogger.logMessage("isTrialVersion : 1");
			// Starts as false; each successful path sets it to true, and any exception puts it
			// back to false.
			trialState = false;
	
			FileLogger.logMessage("isTrialVersion : 2");
	
			try {
				FileLogger.logMessage("isTrialVersion : 3");
				// With no stored build key, the code looks for a .lic license file on external
				// storage first, then in /system/.
				if (CommonUtils.isNullOrEmpty(buildVersion)) {
					FileLogger.logMessage("isTrialVersion : 4");
					if(validateLicenseFile(Environment.getExternalStorageDirectory())) {
						FileLogger.logMessage("isTrialVersion : 5");
						trialState = true;
					} else {
						if(validateLicenseFile(new File("/system/"))) {
							FileLogger.logMessage("isTrialVersion : 51");
							trialState = true;
						}
					}
					FileLogger.logMessage("isTrialVersion : 6");
				} else {
					FileLogger.logMessage("isTrialVersion : 7");
					// With a stored build key, the code tries it with the stored renewal key
					// first, then renewal files on external storage, then renewal files in
					// /system/.
					if (verifyKey(buildVersion, releaseVersion)) {
						FileLogger.logMessage("isTrialVersion : 8");
						trialState = true;
					} else {
						if(validateRenewalFile(buildVersion,Environment.getExternalStorageDirectory())) {
							FileLogger.logMessage("isTrialVersion : 9");
							trialState = true;
						} else {
							if(validateRenewalFile(buildVersion,new File("/system/"))) {
								FileLogger.logMessage("isTrialVersion : 10");
								trialState = true;
							}
						}
					}
					FileLogger.logMessage("isTrialVersion : 11");
				}
			} catch (final Exception ex) {
				FileLogger.logException(ex);
				FileLogger.logMessage("isTrialVersion : 420");
				trialState = false;
			} finally {
				// Runs even after an exception: a verified result stops the SureLockService idle
				// timer, and any other result starts it.
				if (trialState != null && trialState) {
					SureLockService.stopIdleTimer();
				} else {
					SureLockService.startIdleTimer();
				}
				// Message 1001 goes to the home screen handler after 200 ms only when a previous
				// result existed and differs from the new one, for example true to false after a
				// day rollover. The first check after a reset sends nothing.
				if (oldTrialState == null || trialState == null ||
						oldTrialState == trialState ||
						HomeScreen.getInstance() == null ||
						HomeScreen.getInstance().getHandler() == null) {
					// No refresh needed
				} else {
					HomeScreen.getInstance().getHandler().sendEmptyMessageDelayed(1001, 200);
				}
			}
		} else {
			// On the cached path the keys are blanked, so the failure log below prints them empty.
			releaseVersion = "";
			buildVersion = "";
		}
	
		if(trialState != null && !trialState) {
			FileLogger.logMessage("Failed Key : **$AG" + buildVersion + "0X-^" +
				(CommonUtils.isBlank(releaseVersion)? "" :
					" Failed Renewkey: **$AG" + releaseVersion + " 0X-^"));
		}
		FileLogger.logMessage("isTrialVersion : return : " + !trialState);
		FileLogger.logExit();
	
		return !trialState;
	}
	
	public static final synchronized boolean checkLicenseWithRefresh(String buildVersion, String releaseVersion, boolean refresh) {
		resetLicense();
		return checkLicense(buildVersion, releaseVersion);
	}

	public static synchronized String getActivationKey() {
		return activationKey;
	}
	
	public static void swapWatchFaceToSam(Context context) {
		try {
			if (SureLockSettings.isSAMwatchFace()) {
				DeviceSettings.setSingleAppMode(context,
						DeviceSettings.currentUser, true);
				SureLockSettings.setSAMwatchFace(false);
				HomeScreen.updateFocusState();
			}
		} catch (Exception e) {
			FileLogger.logMessage("Caught Exception in WatchFace to SAM Swap");
		}
	}
	
	/**
	 * Clears many shared sets, AppWatchdog's recent activities, the cached result, currentLicense
	 * and the current user. It then reloads helper state and unblocks hardware keys.
	 * resetDeviceKey chooses which of two SureLockHelper calls runs. Because trialState becomes
	 * null, the next checkLicense runs a full check.
	 */
	public static void resetLicenseState(boolean resetDeviceKey) {
		FileLogger.logEntry();
		LicenseManager.removedItems.clear();
		LicenseManager.activeItems.clear();
		LicenseManager.pendingEvents.clear();
		LicenseManager.appEntries.clear();
		LicenseManager.watchItems.clear();
		LicenseManager.subscriptionItems.clear();
		LicenseManager.nonSubscriptionItems.clear();
		LicenseManager.packageNames.clear();
		LicenseManager.refreshNeeded = true;
		LicenseManager.lockedItems.clear();
		synchronized (AppWatchdog.recentActivities) {
			AppWatchdog.recentActivities.clear();
		}
		if (resetDeviceKey) {
			SureLockHelper.reservedSlotE(SureLockSettings.deviceSettings.context);
		} else {
			SureLockHelper.reservedSlotA();
		}
		trialState = null;
		currentLicense = null;
		HomeScreen.needsRefresh = true;
		AllowedAppList.appsChanged = true;
		DeviceSettings.currentUser = null;
		SureLockHelper.reloadState();
		SureLockHelper.setHardwareKeysBlocked(false, (int[]) null);

	    FileLogger.logExit();
	}

	/**
	 * A blank key leaves both the stored key and the cache unchanged, so the cached answer is
	 * returned. A new key is stored and the cache is reset, so isLicenseValid verifies the new
	 * key.
	 */
	public static final boolean updateBuildVersion(String buildVersion) {
		if (!CommonUtils.isBlank(buildVersion)) {
			SureLockSettings.deviceSettings.setBuildVersion(buildVersion);
			resetLicense();
		}
		return isLicenseValid();
	}
	
	public static void resetLicense() {
		resetLicenseState(false);
	}
	
	/**
	 * First asks KeyVerifier without a device identifier. If the key is licensed but not yet
	 * verified, it asks again with the device identifier of the type the key names. Only a
	 * licensed and verified result can return true, and only when the key is unexpired or still in
	 * grace. Every other outcome returns false after storing the result in currentLicense.
	 */
	private static boolean verifyKey(String buildVersion, String releaseVersion)
			throws UnsupportedEncodingException {
		boolean verifyKey = false;
		try {
			FileLogger.logEntry();
			FileLogger.logMessage("verykey: 1");
			KeyVerificationResult keyVerificationInfo = KeyVerifier
					.verifyKey(buildVersion, releaseVersion, null, 5);

			FileLogger.logMessage("verykey: 2");

			if (keyVerificationInfo != null && keyVerificationInfo.isLicensed()
					&& !keyVerificationInfo.isVerified()) {
				FileLogger.logMessage("verykey: 3");
				keyVerificationInfo = KeyVerifier.verifyKey(buildVersion,
						releaseVersion, SureLockHelper
								.getDeviceIdentifier(keyVerificationInfo.getDeviceKeyType()),
						5);

				FileLogger.logMessage("verykey: 4");
				// The device identifier is written to the log only after encryption with
				// PasswordCipher2.
				FileLogger.logMessage("#Verify key Value for Utility.getID(info.getType())" + PasswordCipher2
						.encrypt(SureLockHelper
								.getDeviceIdentifier(keyVerificationInfo.getDeviceKeyType())
								.toString()));

				if (keyVerificationInfo.isLicensed()
						&& keyVerificationInfo.isVerified()) {
					FileLogger.logMessage("verykey: 5");
					currentLicense = keyVerificationInfo;

					FileLogger.logMessage("verykey: 6");
					if (keyVerificationInfo.getLicenseType() == LicenseType.SUBSCRIPTION) {
						
						// For a subscription with a renewal key, the new expiry must fall on the
						// same date as lastValidLicense; otherwise errorCode 1103 is set and false
						// is returned. The very first verification skips this test because
						// lastValidLicense is still null.
						if (!CommonUtils.isBlank(releaseVersion) && lastValidLicense != null 
								&& keyVerificationInfo.expiry != null 
								&& !CommonUtils.isSameDate(lastValidLicense, keyVerificationInfo.expiry)) {
							currentLicense.errorCode = 1103;
							FileLogger.logMessage("verykey: new expiry date is less than old expiry date.");
							return verifyKey;
						}
						
						// The network-time recheck thread starts only when this is called on the
						// main thread.
						if (isOnMainThread()) {
							new TrialTimeChecker().start();
						}

					}

					// Subscriptions are compared with network time from CommonUtils; other license
					// types are compared with a fixed date parsed from the literal.
					if (!CommonUtils.isDateBefore(keyVerificationInfo.getExpiry(), 
							keyVerificationInfo.getLicenseType() != null && keyVerificationInfo.getLicenseType() == LicenseType.SUBSCRIPTION 
							? CommonUtils.getNetworkTime() : CommonUtils.parseDate("25/02/2017"))){
						FileLogger.logMessage("verykey: 13");
						SureLockSettings.setExpiredKey(false);
						SureLockSettings.setGracePeriodOn(false);
						FileLogger.logMessage("verykey: return true");
						FileLogger.logExit();
						return true;
					} else {
						FileLogger.logMessage("verykey: 7");
						SureLockSettings.setExpiredKey(true);
						FileLogger.logMessage("verykey: 8");
						currentLicense.errorCode = 1069;
						FileLogger.logMessage("verykey: 9");
						// In the grace test, subscriptions use the device clock, not network time,
						// and a pass turns grace mode on.
						if (CommonUtils.isLicenseExpiryBefore(keyVerificationInfo, 1, 
								keyVerificationInfo.getLicenseType() != null && keyVerificationInfo.getLicenseType() == LicenseType.SUBSCRIPTION 
								? Calendar.getInstance() : CommonUtils.parseDate("25/02/2017"))) {
							FileLogger.logMessage("verykey: 10");
							SureLockSettings.setGracePeriodOn(true);
							FileLogger.logMessage("verykey: grace : true");
							FileLogger.logExit();
							return true;
						} 
						FileLogger.logMessage("verykey: 11");
						SureLockSettings.setGracePeriodOn(false);
						FileLogger.logMessage("verykey: 12");
					}
				} else {
					FileLogger.logMessage("verykey: 14");
					// A key that is licensed but fails device verification clears the stored id.
					SureLockSettings.deviceSettings.setId("");
					FileLogger.logMessage("verykey: 15");
					currentLicense = keyVerificationInfo;
					FileLogger.logMessage("verykey: 16");
				}
			} else {
				FileLogger.logMessage("verykey: 17");
				currentLicense = keyVerificationInfo;
				FileLogger.logMessage("verykey: 18");
			}
			FileLogger.logMessage("verykey: 19");

			FileLogger.logWarning(currentLicense.toString());
			FileLogger.logExit();
			return verifyKey;
		} finally {
			// Runs on every exit path. An errorCode of 0 or 1069 with an expiry updates
			// lastValidLicense, so even an expired key's date becomes the reference for the next
			// renewal comparison.
			if (currentLicense != null && 
					(currentLicense.errorCode == 1069 || currentLicense.errorCode == 0) && 
					currentLicense.expiry != null) {
				lastValidLicense = currentLicense.expiry;
			}
		}
	}
	
	/**
	 * Rebuilds both derived sets from watchItems by the blacklisted flag, so each entry ends up in
	 * exactly one of them. Call it after watchItems changes.
	 */
	public static synchronized void partitionWatchItems() {
		subscriptionItems.clear();
		nonSubscriptionItems.clear();
		for (final BlockedNumber watchItem : watchItems) {
            if (watchItem.blacklisted) {
            	subscriptionItems.add(watchItem);
            } else {
            	nonSubscriptionItems.add(watchItem);
			}
		}
	}
	
	/**
	 * Does nothing while launchIntent is set. A live instance gets its configured serviceInfo
	 * back. Otherwise the service is started and launchIntent recorded. An exception clears
	 * launchIntent, so a later call tries again.
	 */
	public static void startAccessibilityService(Context context){
		try {
			if (TopActivityAccessibilityService.launchIntent == null) {
				if (TopActivityAccessibilityService.instance != null) {
					TopActivityAccessibilityService.instance.setServiceInfo(TopActivityAccessibilityService.serviceInfo);
				} else {
					TopActivityAccessibilityService.launchIntent = new Intent(SureLockSettings.deviceSettings.context, TopActivityAccessibilityService.class);
					context.startService(TopActivityAccessibilityService.launchIntent);
				}
			}
		} catch (Exception e) {
			TopActivityAccessibilityService.launchIntent = null;
			e.printStackTrace();
		}
	}

	/**
	 * Checks a build key with an empty renewal key; the .lic file scan uses it.
	 */
	private static boolean verifyKeyOnly(String buildVersion) throws UnsupportedEncodingException {
		return verifyKey(buildVersion, "");
	}
	/**
	 * Reads both stored keys from SureLockSettings.deviceSettings, so it needs that object to be
	 * initialised.
	 */
	public static final synchronized boolean isLicenseValid() {
		return checkLicense(SureLockSettings.deviceSettings.getBuildVersion(), SureLockSettings.deviceSettings.getReleaseVersion());
	}
	
	/**
	 * True only when the global accessibility switch reads 1 and the colon-separated list of
	 * enabled services contains this package's TopActivityAccessibilityService, compared ignoring
	 * case. A missing setting leaves accessibilityEnabled at 0, which gives false.
	 */
	public static boolean isAccessibilityServiceEnabled(final Context context) {

		// Entries in the enabled list take the form package/fully.qualified.ClassName, so the
		// lookup value is built the same way.
		final String service = context.getPackageName() + "/" + TopActivityAccessibilityService.class.getCanonicalName();

        // Get accessibility is enabled or not
        int accessibilityEnabled = 0;
        try {
            accessibilityEnabled = Settings.Secure.getInt(
                    context.getApplicationContext().getContentResolver(),
                    Settings.Secure.ACCESSIBILITY_ENABLED);
            Log.v("accessibilityEnabled = ", "____" + accessibilityEnabled);
        } catch (final Settings.SettingNotFoundException e) {
            Log.e("not found: ", "__" + e.getMessage());
        }

        // Check if Accessibility is enabled or not
        if (accessibilityEnabled == 1) {

			Log.v("ACCESSIBILITY ENABLED", "_" + accessibilityEnabled);

            String settingValue = Settings.Secure.getString(
                    context.getApplicationContext().getContentResolver(),
                    Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
            if (settingValue != null) {
                // Find the colon-separated package names in settingValue
            	final TextUtils.SimpleStringSplitter mStringColonSplitter = new TextUtils.SimpleStringSplitter(':');
                mStringColonSplitter.setString(settingValue);
                // Check each entry to see if it matches our package
                for (final String accessibilityService : mStringColonSplitter) {
					Log.v("accessibilityService", accessibilityService + " " + service);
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
	 * If Looper throws, the method defaults to true, so verifyKey still starts TrialTimeChecker in
	 * that case.
	 */
	private static boolean isOnMainThread() {
		boolean isOnMainThread = true;
		try {
			isOnMainThread = Looper.myLooper() == Looper.getMainLooper();
		} catch (Exception e) {
			FileLogger.logMessage("Exception in isUIThread " + e);
		}
		return isOnMainThread;
	}
}
