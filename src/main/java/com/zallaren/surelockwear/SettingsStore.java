/*
 * Wraps one shared-preferences file behind static getters and setters that read and write through
 * a single static instance, settings, so init or initDisplay must run before any accessor that
 * touches it. Many getters do more than read: they clamp out-of-range values back to a default,
 * return a fixed value for free licences or old API levels, or fold in runtime state from the
 * bound service, the licence checker and per-user preferences. End users are kept as a
 * tilde-joined list, with one extra preference file per user that the add, rename and remove
 * methods keep in step. Overridden base-class hooks route import, export, restore, reset and
 * licence calls to the importer, the licence checker and the database helpers. A static handler
 * shows or hides the home screen's transparent dialog when asked.
 */
package com.zallaren.surelockwear;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.RemoteException;
import android.view.Display;
import android.view.inputmethod.InputMethodManager;

import com.zallaren.WiFiCenter.StoredSettings;
import com.zallaren.common.branding.ConfigLoader;
import com.zallaren.common.tool.DeviceSettings;
import com.zallaren.common.tool.CommonUtils;
import com.zallaren.common.tool.KeyVerificationResult;
import com.zallaren.common.tool.StatusCode;
import com.zallaren.common.tool.FileLogger;
import com.zallaren.common.tool.PasswordCipher2;
import com.zallaren.common.tool.AutoImportThread;
import com.zallaren.common.tool.LicenseType;
import com.zallaren.common.ui.ImportExportSettings;
import com.zallaren.enterpriseagent.AgentHelper;
import com.zallaren.surelockwear.common.LicenseChecker;
import com.zallaren.surelockwear.common.LicenseManager;
import com.zallaren.surelockwear.common.ApplySettingsTask;
import com.zallaren.surelockwear.common.BadgeUtils;
import com.zallaren.surelockwear.common.SureLockHelper;
import com.zallaren.surelockwear.common.SettingsImporter;
import com.zallaren.surelockwear.common.SureLockUtils;
import com.zallaren.surelockwear.service.SureLockService;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public final class SettingsStore extends DeviceSettings {

	/**
	 * Boxed flag written by setDialogRequested just before it posts to uiHandler, so the handler
	 * always sees the value from the call that triggered it; it stays null until that first call.
	 */
	static Boolean dialogRequested;

	/**
	 * Writes the same key as setFailedMessageBody further down, so both setters change one stored
	 * value.
	 */
	public static void setTimeForFailedMessageBody(String value) {
		settings.putString("TimeForFailedMessageBody", value);
	}

	public static String getTimeForFailedMessageBody() {
		return settings.getString("TimeForFailedMessageBody", "");
	}

	/**
	 * Reads and writes the preference file directly instead of going through settings, so it works
	 * before init has built the instance. The write happens only while FirstRun is still true, and
	 * commit() writes synchronously before the method returns.
	 */
	public static final void clearFirstRunFlag(Context context) {
		boolean v = context.getSharedPreferences("SureLockSettings.xml", Context.MODE_MULTI_PROCESS).getBoolean("FirstRun", true);
		if (v) {
			context.getSharedPreferences("SureLockSettings.xml", Context.MODE_MULTI_PROCESS).edit().putBoolean("FirstRun", false)
					.commit();
		}
	}

	public static final boolean isSAMWatchFace() {
		return settings.getBoolean("SAMwatchFace", false);

	}

	public static final void setSAMWatchFace(boolean value) {
		settings.putBoolean("SAMwatchFace", value);

	}

	public static final boolean isSurelockWatchFaceScreenOnOff() {

		return settings.getBoolean("SurelockWatchFaceScreenOnOff", false);

	}

	public static final void setSurelockWatchFaceScreenOnOff(boolean value) {
		settings.putBoolean("SurelockWatchFaceScreenOnOff", value);

	}

	/**
	 * All seven day flags default to true, so a day that was never configured counts as enabled.
	 */
	public static final boolean isEnableSunday() {
		return settings.getBoolean("EnableSunday", true);

	}

	public static final void setEnableSunday(boolean value) {
		settings.putBoolean("EnableSunday", value);

	}

	public static final boolean isEnableMonday() {
		return settings.getBoolean("EnableMonday", true);

	}

	public static final void setEnableMonday(boolean value) {
		settings.putBoolean("EnableMonday", value);

	}

	public static final boolean isEnableTuesday() {
		return settings.getBoolean("EnableTuesday", true);

	}

	public static final void setEnableTuesday(boolean value) {
		settings.putBoolean("EnableTuesday", value);

	}

	public static final boolean isEnableWednesday() {
		return settings.getBoolean("EnableWednesday", true);

	}

	public static final void setEnableWednesday(boolean value) {
		settings.putBoolean("EnableWednesday", value);

	}

	public static final boolean isEnableThursday() {
		return settings.getBoolean("EnableThursday", true);

	}

	public static final void setEnableThursday(boolean value) {
		settings.putBoolean("EnableThursday", value);

	}

	public static final boolean isEnableFriday() {
		return settings.getBoolean("EnableFriday", true);

	}

	public static final void setEnableFriday(boolean value) {
		settings.putBoolean("EnableFriday", value);

	}

	public static final boolean isEnableSaturday() {
		return settings.getBoolean("EnableSaturday", true);

	}

	public static final void setEnableSaturday(boolean value) {
		settings.putBoolean("EnableSaturday", value);

	}

	/**
	 * The analytics day flags are separate keys from the plain day flags above, and they also
	 * default to true when unset.
	 */
	public static final boolean isEnableAnalyticsSunday() {
		return settings.getBoolean("EnableAnalyticsSunday", true);

	}

	public static final void setEnableAnalyticsSunday(boolean value) {
		settings.putBoolean("EnableAnalyticsSunday", value);

	}

	public static final boolean isEnableAnalyticsMonday() {
		return settings.getBoolean("EnableAnalyticsMonday", true);

	}

	public static final void setEnableAnalyticsMonday(boolean value) {
		settings.putBoolean("EnableAnalyticsMonday", value);

	}

	public static final boolean isEnableAnalyticsTuesday() {
		return settings.getBoolean("EnableAnalyticsTuesday", true);

	}

	public static final void setEnableAnalyticsTuesday(boolean value) {
		settings.putBoolean("EnableAnalyticsTuesday", value);

	}

	public static final boolean isEnableAnalyticsWednesday() {
		return settings.getBoolean("EnableAnalyticsWednesday", true);

	}

	public static final void setEnableAnalyticsWednesday(boolean value) {
		settings.putBoolean("EnableAnalyticsWednesday", value);

	}

	public static final boolean isEnableAnalyticsThursday() {
		return settings.getBoolean("EnableAnalyticsThursday", true);

	}

	public static final void setEnableAnalyticsThursday(boolean value) {
		settings.putBoolean("EnableAnalyticsThursday", value);

	}

	public static final boolean isEnableAnalyticsFriday() {
		return settings.getBoolean("EnableAnalyticsFriday", true);

	}

	public static final void setEnableAnalyticsFriday(boolean value) {
		settings.putBoolean("EnableAnalyticsFriday", value);

	}

	public static final boolean isEnableAnalyticsSaturday() {
		return settings.getBoolean("EnableAnalyticsSaturday", true);

	}

	public static final void setEnableAnalyticsSaturday(boolean value) {
		settings.putBoolean("EnableAnalyticsSaturday", value);

	}

	/**
	 * Defaults to true, so the permission flow is treated as not yet run until something stores
	 * false.
	 */
	public static final boolean isFirstRuntimePermissions() {
		return settings.getBoolean("firstRuntimePermissions", true);
	}

	public static final void setFirstRuntimePermissions(boolean value) {
		settings.putBoolean("firstRuntimePermissions", value);
	}

	/**
	 * Defaults to true, so a fresh install reports a first run; isNotFirstRun and isFullScreenMode
	 * both depend on this value.
	 */
	public static final boolean isFirstRun() {
		return settings.getBoolean("FirstRun", true);
	}

	public static final void setFirstRun(boolean value) {
		settings.putBoolean("FirstRun", value);
	}

	/**
	 * Returns -1 when nothing has been stored.
	 */
	public static final int getFirstEula() {
		return settings.getInt("FirstEula", -1);
	}

	public static final void setFirstEula(int value) {
		settings.putInt("FirstEula", value);
	}

	/**
	 * Constant false; no stored value is consulted.
	 */
	public static final boolean isProDemoLicense() {
		return false;
	}

	/**
	 * Instance form of the static flag, inverted; isKioskModeEnabled in the facade block delegates
	 * here.
	 */
	@Override
	public boolean isNotFirstRun() {
		return !isFirstRun();
	}

	/**
	 * Only the clear method below writes this key, and it only writes false, so once cleared it
	 * stays cleared unless an import or another writer sets it back.
	 */
	public static final boolean isFirstRunQS() {
		return settings.getBoolean("FirstRunQS", true);
	}

	public static final void clearFirstRunQS() {
		settings.putBoolean("FirstRunQS", false);
	}

	/**
	 * Splits the stored "~"-joined string, drops empty pieces and trims each name, for example
	 * "u1~~ u2 " becomes {"u1", "u2"}. LinkedHashSet keeps the stored order and collapses
	 * duplicates. A missing or empty value yields an empty set, never null.
	 */
	public static final Set<String> getEndUsers() {
		Set<String> users = new LinkedHashSet<String>();
		String list = settings.getString("EndUsers", "");
		if (!CommonUtils.isNullOrEmpty(list)) {
			String[] strings = list.split("~");
			if (strings != null) {
				for (String user : strings) {
					if (!CommonUtils.isNullOrEmpty(user)) {
						users.add(user.trim());
					}
				}
			}
		}
		return users;
	}

	/**
	 * Rejects null or empty names and any name that SureLockHelper.isValidPath refuses. Because
	 * the list is a set, adding a name that is already present rewrites the list unchanged and
	 * still returns true.
	 */
	public static final boolean addEndUser(String username) {
		if (CommonUtils.isNullOrEmpty(username)) {
			return false;
		}
		if (SureLockHelper.isValidPath(username)) {
			Set<String> users = getEndUsers();
			users.add(username);
			// Non-empty joining means an empty entry never reaches the stored string.
			settings.putString("EndUsers", SureLockHelper.joinWithSeparatorNonEmpty(users,
							"~"));
			return true;
		}
		return false;
	}

	/**
	 * Fails when either name is empty, the new name fails isValidPath, the old name is not listed,
	 * or the new name is already listed. The loop below also rejects a new name equal to any
	 * listed name ignoring case, which includes oldUser itself, so renaming "u1" to "U1" returns
	 * false.
	 */
	public static final boolean renameEndUser(String oldUser, String newUser) {
		if (CommonUtils.isNullOrEmpty(oldUser) || CommonUtils.isNullOrEmpty(newUser)) {
			return false;
		}
		// the newUser name should not contain the special characters.
		if (SureLockHelper.isValidPath(newUser)) {
			Set<String> users = getEndUsers();
			if (!users.contains(oldUser) || users.contains(newUser)) {
				return false;
			}
			for (String finalUsers : users) {
				if (finalUsers.equalsIgnoreCase(newUser)) {
					return false;
				}
			}
			// Removing from the local copy only gates the copy step; the stored list changes
			// later, through removeEndUser and addEndUser.
			if (users.remove(oldUser)) {
				// copy the settings of the old user to the new user
				Map<String, ?> props = settings.context.getSharedPreferences(
						"USER" + oldUser, Context.MODE_MULTI_PROCESS).getAll();

				// The target file is cleared first so keys left from an earlier user of the same
				// name cannot mix with the copied values.
				SharedPreferences.Editor p = settings.context.getSharedPreferences(
						"USER" + newUser, Context.MODE_MULTI_PROCESS).edit();
				p.clear();
				// Only String, Boolean, Integer and Long values are copied, each written back with
				// its own type. Other stored types, such as Float or string sets, are
				// only logged and do not reach the new user.
				for (String key : props.keySet()) {
					Object pref = props.get(key);
					if (pref instanceof String) {
						p.putString(key, (String) pref);
					} else if (pref instanceof Boolean) {
						p.putBoolean(key, (Boolean) pref);
					} else if (pref instanceof Integer) {
						p.putInt(key, (Integer) pref);
					} else if (pref instanceof Long) {
						p.putLong(key, (Long) pref);
					} else {
						FileLogger.logWarning("Unknown Datatype: "
								+ pref.getClass().getCanonicalName());
					}
				}
				// The new file is committed before removeEndUser runs, because removeEndUser
				// clears the old user's file; the copied values were already read into props, so
				// nothing is lost. addEndUser appends the new name, so the renamed user moves to
				// the end: "a~b~c" renamed a to d becomes "b~c~d".
				p.commit();
				removeEndUser(oldUser);
				addEndUser(newUser);
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns false for an empty or unknown name. On success it rewrites the list first and then
	 * clears that user's preference file, so resetToDefaults can call it per user to wipe both.
	 */
	public static final boolean removeEndUser(String username) {
		if (CommonUtils.isNullOrEmpty(username)) {
			return false;
		}
		Set<String> users = getEndUsers();
		if (users.contains(username)) {
			if (users.remove(username)) {
				settings.putString("EndUsers", SureLockHelper.joinWithSeparatorNonEmpty(users,
								"~"));
				// removing the corresponding settings of user
				settings.context.getSharedPreferences("USER" + username, Context.MODE_MULTI_PROCESS).edit()
						.clear().commit();
				return true;
			}
		}
		return false;
	}

	/**
	 * In the free version the stored value is ignored and the encoded default is returned. Mode 4
	 * is Context.MODE_MULTI_PROCESS. If the key holds a non-String value, getString throws
	 * ClassCastException, which is logged, and the method returns null.
	 */
	public static final String getPassword(Context context) {
		try {
			if (LicenseChecker.isFreeVersion()) {
				return CommonUtils.encodePassword("0000");
			}
			return context.getSharedPreferences("SureLockSettings.xml", 4).getString("Password",
					CommonUtils.encodePassword("0000"));
		} catch (ClassCastException cce) {
			FileLogger.logException(cce);
		}
		return null;
	}

	/**
	 * A non-null context always builds a fresh instance and replaces settings and instance
	 * together. ImportExportSettings keeps the first instance it was given, so a later init does
	 * not re-register the new one.
	 */
	public static final void init(Context context) {
		if (context != null) {
			settings = instance = new SettingsStore(context.getApplicationContext(),
					"SureLockSettings.xml");
		}
		if (ImportExportSettings.settingsManager == null) {
			ImportExportSettings.settingsManager = settings;
		}
	}

	/**
	 * Unlike init, this builds an instance only when none exists, so an earlier init is kept. It
	 * also sets the default export file name that getImportPath later uses.
	 */
	static public final void initDisplay(Activity activity) {
		if (activity != null) {
			if (settings == null) {
				settings = instance = new SettingsStore(activity.getApplicationContext(),
						"SureLockSettings.xml");
			}
			if (ImportExportSettings.settingsManager == null) {
				ImportExportSettings.settingsManager = settings;
			}
			ImportExportSettings.defaultFileName = "SureLock.settings";
			// Display size is taken before initIconSize runs below, because the custom icon scale
			// is checked against displayWidth and screenHeight.
			Display display = activity.getWindowManager().getDefaultDisplay();
			// API levels below 13 lack Display.getSize, so the older width and height getters are
			// used there.
			if (android.os.Build.VERSION.SDK_INT < 13) {
				displayWidth = display.getWidth();
				screenHeight = display.getHeight();
			} else {
				Point size = new Point();
				display.getSize(size);
				displayWidth = size.x;
				screenHeight = size.y;
			}
			// Both height fields get the same value here; nothing in this method derives a smaller
			// usable height.
			displayHeight = screenHeight;
			if (android.os.Build.VERSION.SDK_INT > 7) {
				devicePolicyManager = (DevicePolicyManager) activity
						.getSystemService(Context.DEVICE_POLICY_SERVICE);
			}
			if (android.os.Build.VERSION.SDK_INT > 7) {
				adminComponent = new ComponentName(activity, DeviceAdmin.class);
			}
			powerManager = ((PowerManager) activity
					.getSystemService(Context.POWER_SERVICE));
			// packageManager must be set before initIconSize, which falls back to querying it for
			// the system settings icon.
			packageManager = activity.getPackageManager();
			inputMethodManager = (InputMethodManager) activity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// Runs after the display size and packageManager are set; calling it earlier leaves
			// the fallback path without a PackageManager.
			initIconSize(activity);
			checkDrawable = activity.getResources()
					.getDrawable(R.drawable.check);
			uncheckDrawable = activity.getResources().getDrawable(
					R.drawable.uncheck);
		}
	}
	/**
	 * Picks the icon size from one of three sources. With the per-user SDP option, a dimension
	 * resource is used. Otherwise a stored scale value between 1 and the smaller screen side wins;
	 * the unset value -1 fails the first test. Failing both, the system settings activity icon is
	 * measured. If that icon is null or missing, iconSize keeps its earlier value, 20 at start.
	 */
	public static void initIconSize(Context c) {
		try {
			if(UserPrefs.isUseSDPCalculation(c, UserPrefs.userId)){
				iconSize = (int) c.getResources().getDimension(R.dimen._50sdp);
			}
			else {
			int customIconSize = getIconScaleValue();
			if(customIconSize>0 && customIconSize<=displayWidth && customIconSize <=screenHeight) {
				iconSize = customIconSize;
			}else {
			// fall back to the size of the system settings icon
			Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
			Drawable icon = packageManager.getActivityIcon(intent);
			// Averages intrinsic width and height, scales by density (at least 1) and rounds: a
			// 48x48 icon at density 2.0 gives (48+48)/2*2+0.5 = 96.5, cast to 96.
			if (icon != null)
				iconSize = (int) (((icon.getIntrinsicHeight() + icon
						.getIntrinsicWidth()) / 2.0F)
						* getDensityScale(c) + 0.5F);
				}
	}
		} catch (PackageManager.NameNotFoundException nnfe) {
			FileLogger.logException(nnfe);
		}
	}

	/**
	 * Any pending one-time settings are applied first through applyOnetimeSettings, which empties
	 * the stored payload. The second read below then runs the plain import only if the key is
	 * non-empty again after that pass. Finally the auto-import thread is started or stopped to
	 * match the auto-import flag, and the return value is the enable result, or false when
	 * disabled.
	 */
	static public boolean applySettingsAndStart() {
		// Applying onetime settings
		applyOnetimeSettings(false);

		String onetimeSettings = getOnetimeSettings(settings.context);
		if (!CommonUtils.isNullOrEmpty(onetimeSettings))
		{
			saveOnetimeSettings("", settings.context);
			SettingsImporter.importSettings(onetimeSettings, true);
		}
		
		
		if (settings.isAutoImport()) {
			return AutoImportThread.enable(settings,
					SureLockService.getDatabaseHelper(), settings.getAutoImportTime());
		} else {
			AutoImportThread.disable();
			return false;
		}
	}

	/**
	 * Private, so instances come only from init and initDisplay, always built on the application
	 * context.
	 */
	private SettingsStore(Context c, String fileName) {
		super(c.getApplicationContext(), fileName);
	}

	// The base class names these members as the other facade (SureLockSettings) does; each one is
	// the member of this class with the same body.
	@Override public void setNoOfCrashReportMailsPerDay(int n) { setDeviceScreenTimeout(n); }
	@Override public void setCrashMailEnabled(boolean value) { setFirstLatestImport(value); }
	@Override public void setAutoReportMailLimit(int n) { setScheduledRebootTime(n); }
	@Override public void setCrashReportFlag(boolean value) { setUnsupportedOption(value); }
	/**
	 * Routes to setDialogRequested, so this call also posts a message to uiHandler.
	 */
	@Override public void setCrashLogFlag(boolean value) { setDialogRequested(value); }
	@Override public boolean hasCrashPreference(String key) { return validateLicense(key); }
	@Override public void setAutoImportFlag(boolean value) { setEnableScreensaver(value); }
	/**
	 * Always false, because isProtectedPackage returns false for every package.
	 */
	@Override public boolean hasAutoImportPreference(String key) { return isProtectedPackage(key); }
	@Override public void setScheduledImportFlag(boolean value) { setUseSystemWallpaperAsScreensaver(value); }
	@Override public void setScheduleAutoImportFlag(boolean value) { setScheduledRebootEnabled(value); }
	@Override public String getScreensaverImagePath() { return getScreensaverPath(); }
	@Override public void setScreensaverImagePath(String path) { setScreensaverPath(path); }
	@Override public boolean isDeviceAdminActive() { return isScreensaverDisabledHomeScreens(); }
	/**
	 * Reports kiosk mode as enabled exactly when the first-run flag has been cleared.
	 */
	@Override public boolean isKioskModeEnabled() { return isNotFirstRun(); }
	@Override public boolean isLicenseValid() { return isDisasterLogEnabled(); }
	@Override public int getLicenseLevel() { return getDisasterLogSize(); }
	@Override public int getBuildType() { return getLogBufferSize(); }
	@Override public boolean isLoginRequired() { return isAboveLockScreenActive(); }
	@Override public boolean isAppLocked() { return isTouchInputDisabled(); }
	@Override public boolean isSecureBoot() { return isBlockLoginTillMessage(); }
	@Override public boolean isDebugMode() { return isBlockLoginTillReboot(); }
	@Override public boolean isTablet() { return isBlockAdminAccessAfterLoading(); }
	/**
	 * Unlike its neighbours, this one asks LicenseManager directly instead of a member of this
	 * class.
	 */
	@Override public boolean isHiddenMode() { return LicenseManager.isLicenseValid(); }
	@Override public boolean isAutoUpdateEnabled() { return isLegacyBuild(); }
	/**
	 * Returns null while no licence key has been accepted.
	 */
	@Override public KeyVerificationResult getLicenseInfo() { return LicenseChecker.currentKey; }
	@Override public String getServerUrl() { return getProductId(); }
	@Override public void resetSession() { refreshLicense(); }
	@Override public void lockScreen() { resetToDefaults(); }
	@Override public CharSequence getDisplayMessage() { return getAppVersionLabel(); }
	@Override public boolean isNetworkAvailable() { return isFirstLatestImport(); }
	@Override public String getDeviceId() { return getFailedImportVersion(); }
	@Override public String getDeviceModel() { return getDeviceInfo(); }
	@Override public boolean isRegistered() { return isBetaBuild(); }
	@Override public String getAccountName() { return getLogFilePath(); }
	@Override public boolean isSyncEnabled() { return isDebugBuild(); }
	@Override public String getSyncToken() { return getBuildDate(); }
	@Override public String getSyncUrl() { return getInstalledVersion(); }
	@Override public boolean isPolicyApplied() { return isScreensaverEnabled(); }
	@Override public boolean isCompliant() { return isUseSystemWallpaperAsScreensaver(); }
	@Override public int getRetryCount() { return getDeviceScreenTimeout(); }
	@Override public int getTimeoutSeconds() { return getIdleTimeout(); }
	@Override public boolean isChargingAllowed() { return isIdleTimeoutEnabled(); }
	@Override public boolean isWifiOnly() { return isScheduledRebootEnabled(); }
	@Override public boolean isLocationEnabled() { return isBusy(); }
	@Override public boolean isCameraAllowed() { return isSureLockExited(); }
	@Override public double getBatteryThreshold() { return getBatteryLevel(); }
	@Override public String getAppVersionName() { return getDeviceIdentifier(); }
	/**
	 * The boolean argument is dropped, because setFailedImportVersion stores only the version
	 * string.
	 */
	@Override public void setValue(String version, boolean value) { setFailedImportVersion(version, value); }
	@Override public boolean setValue(String key, String signature) { return verifyLicense(key, signature); }
	/**
	 * Always false, because checkCredentials never accepts a user.
	 */
	@Override public boolean matchValue(String user, String password) { return checkCredentials(user, password); }
	@Override public StatusCode getSettingSnapshot(String content, boolean force) { return importSettingsFile(content, force); }

	/**
	 * Raises any value below 10000 to 10000 before storing, for example 5000 is stored as 10000.
	 * It writes through the static settings instance, not through this object.
	 */
	@Override
	public void setDeviceScreenTimeout(int timeout) {
		if (timeout < 10000) {
			timeout = 10000;
		}
		settings.putInt("DeviceScreenTimeout", timeout);
	}

	@Override
	public boolean isProtectedPackage(String packageName) {
		return false;
	}

	/**
	 * Delegates entirely to LicenseChecker.applyKey; the boolean result is its result.
	 */
	@Override
	public boolean validateLicense(String key) {
		return LicenseChecker.applyKey(key);
	}

	/**
	 * The trailing true is passed on to LicenseChecker unchanged along with the key and signature.
	 */
	@Override
	public boolean verifyLicense(String key, String signature) {
		return LicenseChecker.verifyKeyAndRefresh(key, signature, true);
	}

	/**
	 * The flag is set before the message is posted, so when uiHandler runs it reads this call's
	 * value. The handler, not this method, shows or dismisses the dialog, which keeps the UI work
	 * on the handler's thread.
	 */
	@Override
	public void setDialogRequested(boolean isFromDialog) {
		dialogRequested = isFromDialog;
		uiHandler.sendEmptyMessage(0);
	}

	/**
	 * Null while no key is accepted, so callers must handle a missing licence type.
	 */
	public LicenseType getLicenseType() {
		return LicenseChecker.currentKey == null ? null : LicenseChecker.currentKey.licenseType;
	}

	@Override
	public void refreshLicense() {
		// Only clears the cached verification state; the next licence check does the actual
		// re-verification.
		LicenseChecker.resetVerification();
	}

	/**
	 * Built with the no-argument Handler constructor, so it binds to the Looper of the thread that
	 * first loads this class, and that thread must have one. It shows the transparent dialog only
	 * when one was requested and the home screen has focus; otherwise it dismisses the dialog and
	 * resets the open folder. Any exception is logged and swallowed.
	 */
	private  static Handler uiHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			try {
				if (SettingsStore.dialogRequested && HomeScreen.hasFocus()) {
					HomeScreen.transparentDialog.show();
					
				} else {
					HomeScreen.transparentDialog.dismiss();
					HomeScreen.resetFolder();
				}
			} catch (Exception e) {
				FileLogger.logException(e);
			}
		}
	};

	/**
	 * Returns null when the key is absent, and also when it holds a non-String value, after
	 * logging the ClassCastException.
	 */
	public static final String getOnetimeSettings(Context context) {
		try {
			return context.getSharedPreferences("SureLockSettings.xml", Context.MODE_MULTI_PROCESS).getString("onetimeSettings",
					null);
		} catch (ClassCastException cce) {
			FileLogger.logException(cce);
		}
		return null;
	}

	/**
	 * Uses commit, so the write is finished when the method returns; applyOnetimeSettings relies
	 * on this to empty the payload before importing.
	 */
	public static final void saveOnetimeSettings(String strOnetimeSettings, Context context) {
		context.getSharedPreferences("SureLockSettings.xml", Context.MODE_MULTI_PROCESS).edit()
				.putString("onetimeSettings", strOnetimeSettings).commit();
	}

	/**
	 * The stored payload is emptied before the import runs, so it is applied at most once even if
	 * the import throws. Returns true only when a non-empty payload was found; the flag says
	 * whether the request came from the watch.
	 */
	public static boolean applyOnetimeSettings(boolean isTriggeredFromWatch) {
		String strOnetimeSettings = getOnetimeSettings(settings.context);
		if (!CommonUtils.isNullOrEmpty(strOnetimeSettings)) {
			saveOnetimeSettings("", settings.context);
			SettingsImporter.importSettingsAndApply(strOnetimeSettings, true, isTriggeredFromWatch);
			return true;
		}
		return false;
	}

	/**
	 * Returns true on the first listed key that is present in the map and differs from the current
	 * value; keys not in the map are never compared. Comparison uses equals on the boxed values,
	 * so the types must match: an imported "1" never equals a current Integer 1. For example,
	 * {"FullScreenMode": false} while full screen is currently on returns true.
	 */
	public static boolean isRestartRequired(Map<String, ?> map) {
		if (map.containsKey("AboveLockScreen") && !map.get("AboveLockScreen").equals(settings.isAboveLockScreen())) {
			return true;
		}
		if (map.containsKey("WallpaperAlignment") && !map.get("WallpaperAlignment").equals(UserPrefs.getWallpaperAlignment(settings.context, UserPrefs.userId))) {
			return true;
		}
		if (map.containsKey("WallpaperPath") && !map.get("WallpaperPath").equals(UserPrefs.getWallpaperPath(settings.context, UserPrefs.userId))) {
			return true;
		}
		if (map.containsKey("LandscapeWallpaperPath") && !map.get("LandscapeWallpaperPath").equals(UserPrefs.getLandscapeWallpaperPath(settings.context, UserPrefs.userId))) {
			return true;
		}
		if (map.containsKey("PortraitWallpaperPath") && !map.get("PortraitWallpaperPath").equals(UserPrefs.getPortraitWallpaperPath(settings.context, UserPrefs.userId))) {
			return true;
		}
		if (map.containsKey("systemWallpaper") && !map.get("systemWallpaper").equals(UserPrefs.isSystemWallpaper(settings.context, UserPrefs.userId))) {
			return true;
		}
		if (map.containsKey("HomeIconSize") && !map.get("HomeIconSize").equals(UserPrefs.getHomeIconSizeOrDefault(settings.context, UserPrefs.userId))) {
			return true;
		}
		if (map.containsKey("TextColor") && !map.get("TextColor").equals(UserPrefs.getTextColor(settings.context, UserPrefs.userId))) {
			return true;
		}
		if (map.containsKey("ForceKnox") && !map.get("ForceKnox").equals(settings.isForceKnox())) {
			return true;
		}
		if (map.containsKey("FullScreenMode") && !map.get("FullScreenMode").equals(isFullScreenMode())) {
			return true;
		}
		return map.containsKey("EnableHttpURL") && !map.get("EnableHttpURL").equals(UserPrefs.isEnableHttpURL(settings.context, UserPrefs.userId));
	}

	/**
	 * Removes device-bound and internal bookkeeping keys from the exported map, so an exported
	 * file does not carry reboot history, wallpaper size, migration flags or the auto-import
	 * schedule to another device.
	 */
	@Override
	public Map<String, ?> getPreferencesFiltered(boolean all) {
		Map map = super.getPreferencesFiltered(all);
		// values that are device specific or internal are not exported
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
	public void restorePreferences(Map<String, ?> map) {
		// The importer's partial mode merges instead of replacing; driver safety values are kept
		// when the import leaves them out.
		super.restorePreferences(map, SettingsImporter.isPartialMode, !SettingsImporter.importDriverSafetySettings);
	}

	/**
	 * Falls back to "UNKNOWN" if the lookup fails, including when packageManager is still null
	 * because initDisplay has not run, since the catch takes every exception. The result reads
	 * like "<app name> Version 1.2".
	 */
	@Override
	public CharSequence getAppVersionLabel() {
		String versionName = "UNKNOWN";
		try {
			PackageInfo packageInfo = packageManager.getPackageInfo(
					settings.context.getPackageName(), 0);
			versionName = packageInfo.versionName;
		} catch (Exception excp) {
		}
		return settings.context.getResources().getString(R.string.app_name)
				.concat(" Version ").concat(versionName);
	}

	@Override
	public boolean isLegacyBuild() {
		return false;
	}

	public static final boolean isDisableStartUpDelayIncrement() {
		return settings.getBoolean(
				"DisableStartUpDelayIncrement", false);
	}
	
	public static boolean isIgnoreMinimumStartupDelay() {
		return settings.getBoolean(
				"IgnoreMinimumStartupDelay", false);
	}
	
	/**
	 * Defaults to 20000 and never returns less than 15000, unless the ignore flag is set, in which
	 * case the floor is 0. Stored 5000 gives 15000 normally and 5000 with the flag; stored -1 with
	 * the flag gives 0.
	 */
	public static final int getStartupDelay() {
		int startupDelay = settings.getInt("StartupDelay",
				20000);

		int minStartupDelay = 15000;
		if (isIgnoreMinimumStartupDelay())
		{
			minStartupDelay = 0;
		}
		return (startupDelay < minStartupDelay) ? minStartupDelay : startupDelay;
	}

	/**
	 * In the new multi-user mode this always returns an empty string, whatever is stored.
	 */
	public static final String getIdleTimeoutApp() {
		return settings.isNewMultiUserMode() ? "" : settings.getString(
				"IdleTimeoutApp", "");
	}

	public static final void setIdleTimeoutApp(String timeoutApp) {
		settings.putString("IdleTimeoutApp", timeoutApp);
	}
	
	public static final void setAutologinUser(String autologinUser) {
		settings.putString("AutologinUser", autologinUser);
	}

	public static final String getAutologinUser() {
		return settings.getString("AutologinUser",
				"");
	}

	/**
	 * Empty hook; nothing here runs when settings change.
	 */
	public void onSettingsChanged() {
	}


	public void setLogFilePath(String logFilePath) {
		settings.putString("LogFilePath",
				logFilePath);
	}

	public static final String getSMSOTPEmailToAddresses() {
		return settings.getString(
				"SMSOTPEmailToAddresses", "");
	}

	public void setSettingsAllowedByBT(boolean e) {
		settings.putBoolean("isSettingsAllowedByBT", e);
	}

	public boolean isSettingsAllowedByBT() {
		return settings.getBoolean(
				"isSettingsAllowedByBT", false);
	}

	public void setBlueToothPackageAllowedByBT(boolean e) {
		settings.putBoolean("isBlueToothPackageAllowedByBT",
				e);
	}

	public boolean isBlueToothPackageAllowedByBT() {
		return settings
				.getBoolean("isBlueToothPackageAllowedByBT", false);
	}

	/**
	 * True only on API 11 to 21, with the bottom bar not hidden and AboveLockScreen set; it adds
	 * one more base-class condition at the end that isAboveLockScreen below leaves out.
	 * isRestartRequired compares imported values against isAboveLockScreen, not against this
	 * method.
	 */
	@Override
	public boolean isAboveLockScreenActive() {
		return ((Build.VERSION.SDK_INT >= 11) && (Build.VERSION.SDK_INT < 22)
				&& ( !getBoolean("KillBottomBar",
				false))
				&& (settings.getBoolean("AboveLockScreen",
						false)) && !settings.isKnoxEnabled());
	}

	public boolean isAboveLockScreen() {
		return ((Build.VERSION.SDK_INT >= 11)
				&& (Build.VERSION.SDK_INT < 22)
				&& ( !getBoolean(
						"KillBottomBar", false)) && (settings.getBoolean(
				"AboveLockScreen", false)));
	}

	public void setSureLockExited(boolean isSureLockExited) {
		settings.putBoolean("isSureLockExited",
				isSureLockExited);
	}

	/**
	 * Stored values below 100, including the unset default 0, come back as 100, so the watchdog
	 * never sleeps less than that.
	 */
	public int getWatchDogThreadSleepTime() {
		int time = getInt("watchDogThreadSleepTime", 0);
		return time < 100 ? 100 : time;
	}

	/**
	 * Asks the bound service to reboot; a RemoteException is logged and the call returns normally.
	 */
	@Override
	public void reboot(Context context) {
		try {
			SureLockApplication.getService(context).reboot();
		} catch (RemoteException e) {
			FileLogger.logException(e);
		}
	}

	/**
	 * Any failure reaching the service returns 0 rather than throwing.
	 */
	@Override
	public double getBatteryLevel() {
		try {
			return SureLockApplication.getService(context).getBatteryLevel();
		} catch (Exception e) {
			FileLogger.logException(e);
		}
		return 0;
	}

	/**
	 * Returns an empty string when the UUID cannot be read.
	 */
	@Override
	public String getDeviceIdentifier() {
		try {
			return SureLockApplication.getInstance().getDeviceUuid()
				.toString();
		} catch (Exception e) {
			FileLogger.logException(e);
			return "";
		}
	}

	/**
	 * Touch input is blocked only when suspend prevention is not in mode 2 and the per-user idle
	 * timeout is off. Even then a running screensaver, or power saving with a non-zero inactivity
	 * time, keeps touch on. The brightness setters below call this to decide whether to start the
	 * battery monitor.
	 */
	@Override
	public boolean isTouchInputDisabled() {
		// don't disable touch input while suspend prevention or the idle
		// timeout is active
		if (UserPrefs.getPreventSuspend(settings.context, UserPrefs.userId) != 2
				&& !UserPrefs.isIdleTimeoutEnabled(settings.context, UserPrefs.userId)) {
			// if the screensaver is configured and is set to run, don't
			// disable touch screen
			if (settings.isScreensaverEnabled()) {
				return false;
			}
			// if enable power saving & inactivity timer. Don't disable touch.
			if (isPowerSavingEnabled() && getBrightnessInactivityTime() != 0) {
				return false;
			}

			return settings.getBoolean("disableTouchInputs", false);
		}
		return false;
	}

	public static final void setDisableTouchInputs(boolean value) {
		settings.putBoolean("disableTouchInputs", value);
	}

	/**
	 * Defaults to 15 and turns negatives into 0; a result of 0 is what lets isTouchInputDisabled
	 * ignore power saving.
	 */
	public final static int getBrightnessInactivityTime() {
		int brightnessInactivityTime = settings.getInt(
				"BrightnessInactivityTime", 15);
		return brightnessInactivityTime < 0 ? 0 : brightnessInactivityTime;
	}

	/**
	 * Values outside 0 to 255 come back as 0, for example a stored 300 returns 0.
	 */
	public final static int getBrightnessInactivityPercentage() {
		int brightnessInactivityPercantage = settings.getInt(
				"BrightnessInactivityPercentage", 0);
		return (brightnessInactivityPercantage < 0 || brightnessInactivityPercantage > 255) ? 0
				: brightnessInactivityPercantage;
	}

	public static boolean isUseSpecialLockSafeMode() {
		return settings.getBoolean(
				"UseSpecialLockSafeMode", false);
	}

	/**
	 * The buffer never drops below 100, whatever is stored.
	 */
	@Override
	public int getLogBufferSize() {
		int bufferSize = settings.getInt("LogBufferSize",
				8192);
		return bufferSize < 100 ? 100 : bufferSize;
	}

	/**
	 * Values below 1024 are raised to 1024, for example a stored 512 returns 1024.
	 */
	@Override
	public int getDisasterLogSize() {
		int logSize = settings.getInt("DisasterLogSize",
				8192);
		return logSize < 1024 ? 1024 : logSize;
	}

	@Override
	public boolean isDisasterLogEnabled() {
		return settings.getBoolean("DisasterLog", true);
	}

	public void setHideAppName(boolean e) {
		settings.putBoolean("HideAppName", e);
	}

	public boolean isHideAppName() {
		return settings.getBoolean("HideAppName",
				false);
	}

	public void setDisasterLog(boolean isEnabled) {
		settings.putBoolean("DisasterLog", isEnabled);
	}

	public void setDisableOtherHomeScreens(boolean isEnabled) {
		settings.putBoolean("DisableOtherHomeScreens",
				isEnabled);
	}

	/**
	 * All three parts must hold: one of the two named packages is installed, login is blocked till
	 * reboot or for a set time, and the stored flag is on. The reboot check goes through
	 * ImportExportSettings.settingsManager, which is the first registered instance, not
	 * necessarily this one.
	 */
	@Override
	public final boolean isBlockLoginTillMessage() {
		return ((CommonUtils.isPackageInstalled(context,
				"com.nix")) || (CommonUtils.isPackageInstalled(
				context,
				"com.zallaren.nixsam")))
				&& (ImportExportSettings.settingsManager.isBlockLoginTillReboot() || isBlockLoginForSpecifiedTime())
				&& getBoolean("blockLoginTillMessage",
						false);
	}

	/**
	 * Never true while the Power key flag is set or new contacts are whitelisted for the current
	 * user; otherwise the stored flag decides.
	 */
	@Override
	public final boolean isBlockLoginTillReboot() {
		return !isPower()
				&& !UserPrefs.isWhitelistNewContacts(context,
						UserPrefs.userId)
				&& getBoolean("blockLoginTillReboot", false);
	}

	/**
	 * Same gates as isBlockLoginTillReboot, applied to a separate stored flag.
	 */
	@Override
	public final boolean isBlockAdminAccessAfterLoading() {
		return !isPower()
				&& !UserPrefs.isWhitelistNewContacts(context,
						UserPrefs.userId)
				&& getBoolean("blockAdminAccessAfterLoading",
						false);
	}

	/**
	 * Asks the bound service for enterprise agent info first; if that fails or reports false, the
	 * stored flag is ignored and the result is false.
	 */
	@Override
	public boolean isScheduledRebootEnabled() {
		boolean agentSupported;
		try {
			agentSupported = AgentHelper.isTrueString(SureLockApplication.getService(settings.context).getEnterpriseAgentInfo());
		} catch (Exception e) {
			FileLogger.logException(e);
			agentSupported = false;
		}
		if (!agentSupported) {
			return false;
		}
		return settings.getBoolean(
				"ScheduledRebootEnabled", false);
	}

	@Override
	public boolean isFirstLatestImport() {
		// Defaults to true, so the first import after install is treated as the latest import.
		return settings.getBoolean("FirstLatestImport", true);
	}

	@Override
	public void setFirstLatestImport(boolean value) {
		settings.putBoolean("FirstLatestImport", value);
	}

	@Override
	public String getFailedImportVersion() {
		return settings.getString("FailedImportVersion", "");
	}

	@Override
	public void setFailedImportVersion(String version, boolean value) {
		// The boolean parameter is not stored; only the version string is written.
		settings.putString("FailedImportVersion", version);
	}

	@Override
	public String getDeviceInfo() {
		// Returns whatever SureLockHelper has cached; nothing is queried here.
		return SureLockHelper.getCachedValue();
	}

	@Override
	public String getProductId() {
		return String.valueOf(5);
	}

	public static boolean isExpiredKey() {
		return settings.getBoolean(
				"expiredKey", false);
	}

	public static void setExpiredKey(boolean e) {
		settings.putBoolean("expiredKey", e);
	}

	public static void setGracePeriodOn(boolean isEnabled) {
		settings.putBoolean("gracePeriodOn", isEnabled);
	}

	/**
	 * A read with a side effect: in the free version a stored true is overwritten with false
	 * before false is returned, so the grace period cannot survive a downgrade.
	 */
	public static boolean isGracePeriodOn() {
		boolean gracePeriodOn = settings.getBoolean(
				"gracePeriodOn", false);
		if (gracePeriodOn && LicenseChecker.isFreeVersion()) {
			setGracePeriodOn(false);
			return false;
		}
		return gracePeriodOn;
	}

	/**
	 * Always false on first run; afterwards it defaults to true when the key is unset.
	 */
	public static boolean isFullScreenMode() {
		if (isFirstRun()) {
			return false;
		}
		return settings.getBoolean("FullScreenMode",
				true);
	}

	/**
	 * Returns false on devices where badges are unsupported, whatever is stored.
	 */
	public static boolean isNotificationBadge() {
		if (!BadgeUtils.isBadgeSupported(settings.context)) {
			return false;
		}
		return settings.getBoolean("NotificationBadge", false);
	}

	public static float getDensity(Context context) {
		return context.getResources().getDisplayMetrics().density;
	}

	/**
	 * Densities below 1 are raised to 1, for example 0.75 gives 1, so computed icon sizes never
	 * shrink below the raw pixel size.
	 */
	public static float getDensityScale(Context context) {
		float density = getDensity(context);
		return density < 1 ? 1 : density;
	}

	@Override
	public boolean isBetaBuild() {
		return false;
	}

	public boolean isFreeVersion() {
		return LicenseChecker.isFreeVersion();
	}

	/**
	 * Intentionally empty; setCrashReportFlag in the facade block routes here, so that call stores
	 * nothing.
	 */
	@Override
	public void setUnsupportedOption(boolean e) {
	}

	public final static boolean isDisableSVoice() {
		return settings.getBoolean("DisableSVoice", true);
	}

	public final static void setDisableSVoice(boolean value) {
		settings.putBoolean("DisableSVoice", value);
	}

	public final static boolean isAllowMultipleUsers() {
		return settings.getBoolean("AllowMultipleUsers", true);
	}

	/**
	 * Reads the same key as isOtaDisabled and writes the same key as setOtaDisabled further down.
	 */
	public final static boolean isDisableota() {
		return settings.getBoolean("Disableota",
				false);
	}

	public final static void setDisableota(boolean value) {
		settings.putBoolean("Disableota", value);
	}

	public final static int getNfcMode() {
		return settings.getInt("nfcMode", 0);
	}

	/**
	 * These three flags default to true, so the features count as disabled until something stores
	 * false.
	 */
	public final static boolean isDisableAirViewMode() {
		return settings.getBoolean(
				"disableAirViewMode", true);
	}

	public final static boolean isDisableAirCommandMode() {
		return settings.getBoolean(
				"disableAirCommandMode", true);
	}

	public final static boolean isDisableSmartClipMode() {
		return settings.getBoolean(
				"disableSmartClipMode", true);
	}

	/**
	 * The hardware-key flags here share their keys with the isXxxKeyDisabled and setXxxKeyDisabled
	 * methods further down; either pair changes the same stored value.
	 */
	public final static boolean isVolumeDown() {
		return settings.getBoolean("VolumeDown", false);
	}

	public final static void setVolumeDown(boolean value) {
		settings.putBoolean("VolumeDown", value);
	}

	public final static boolean isVolumeUp() {
		return settings.getBoolean("VolumeUp", false);
	}

	public final static void setVolumeUp(boolean value) {
		settings.putBoolean("VolumeUp", value);
	}

	/**
	 * isBlockLoginTillReboot and isBlockAdminAccessAfterLoading both read this flag, so setting it
	 * also lifts those blocks.
	 */
	public final static boolean isPower() {
		return settings.getBoolean("Power", false);
	}

	public final static void setPower(boolean value) {
		settings.putBoolean("Power", value);
	}

	public final static boolean isMenu() {
		return settings.getBoolean("Menu", false);
	}

	public final static void setMenu(boolean value) {
		settings.putBoolean("Menu", value);
	}

	public final static boolean isBack() {
		return settings.getBoolean("Back", false);
	}

	public final static void setBack(boolean value) {
		settings.putBoolean("Back", value);
	}

	public final static boolean isHome() {
		return settings.getBoolean("Home", false);
	}

	public final static void setHome(boolean value) {
		settings.putBoolean("Home", value);
	}

	public static boolean isRecentApps() {
		return settings.getBoolean("RecentApps", false);
	}

	public final static void setRecentApps(boolean value) {
		settings.putBoolean("RecentApps", value);
	}

	public static boolean isSpecialKey() {
		return settings.getBoolean("SpecialKey", false);
	}

	public final static void setSpecialKey(boolean value) {
		settings.putBoolean("SpecialKey", value);
	}

	public static boolean isSpecialVolume() {
		return settings.getBoolean("SpecialVolume", false);
	}

	public final static void setSpecialVolume(boolean value) {
		settings.putBoolean("SpecialVolume", value);
	}

	public static boolean isCameraKey() {
		return settings.getBoolean("CameraKey", false);
	}

	public final static void setCameraKey(boolean value) {
		settings.putBoolean("CameraKey", value);
	}

	public static boolean isAppSettingsLaunchedFirstTime() {
		return settings.getBoolean("isAppSettingsLaunchedFirstTime", true);
	}

	public static void setAppSettingsLaunchedFirstTime(boolean flag) {
		settings.putBoolean("isAppSettingsLaunchedFirstTime", flag);
	}

	public static String getConfiguredInternetApps() {
		return settings.getString(
				"appsConfiguredForInternetUsage", "");
	}

	/**
	 * Shares its key with isAllKeysDisabled further down.
	 */
	public static boolean isDisableAllHardwareKeys() {
		return settings.getBoolean("disableAllHardwareKeys",
				false);
	}

	public static void setDisableAllHardwareKeys(boolean value) {
		settings.putBoolean("disableAllHardwareKeys", value);
	}

	/**
	 * When unset, the toast flag follows the window diagnostics flag, which itself defaults to
	 * true.
	 */
	public static boolean isToastEnabled() {
		return settings.getBoolean("showtToastEnabled",
				isWindowDiagnostics());
	}

	/**
	 * Always false on API 15 and below. Because isSafeModeSupported always returns false, newer
	 * APIs simply get the stored flag.
	 */
	public static boolean isLockSafeMode() {
		if (Build.VERSION.SDK_INT <= 15) {
			return false;
		}
		return isSafeModeSupported(settings.context)
				? false
				: settings.getBoolean("isLockSafeMode", false);
	}

	public static void setLockSafeMode(boolean enabled) {
		settings.putBoolean("isLockSafeMode", enabled);
	}

	/**
	 * Constant false for every context.
	 */
	public static boolean isSafeModeSupported(Context context) {
		return false;
	}

	public static final String getNullString() {
		return null;
	}

	public static final void setSMSCommandPassword(String SMSCommandPassword) {
		settings.putString("SMSCommandPassword", SMSCommandPassword);
	}

	public static String getSMSCommandPassword() {
		return settings.getString("SMSCommandPassword", "");
	}

	public static final void setEnableSMSCommand(boolean enableSMSCommand) {
		settings.putBoolean("EnableSMSCommand", enableSMSCommand);
	}

	public static boolean isEnableSMSCommand() {
		return settings.getBoolean("EnableSMSCommand", false);
	}

	/**
	 * Parses the "time,rotationId" string written by setLastReboot. "1500,2" gives [1500, 2]; a
	 * malformed value such as "abc" or a single "5", which has no second field, is logged and
	 * gives [0, 0]. The key is excluded from export, so the value stays on this device.
	 */
	public static final long[] getLastReboot() {
		long last[] = new long[2];
		String dfltVal = "0,0";
		String savedLast = settings.getString("LastReboot",
				dfltVal);
		try {
			String val[] = savedLast.split(",");
			last[0] = Long.parseLong(val[0]);
			last[1] = Long.parseLong(val[1]);
		} catch (Exception e) {
			FileLogger.logException(e);
			last[0] = 0;
			last[1] = 0;
		}
		return last;
	}

	/**
	 * The comma format must match what getLastReboot splits on.
	 */
	public static final void setLastReboot(long time, int rotationId) {
		settings.putString("LastReboot",
				time + "," + rotationId);
	}

	/**
	 * Returns 0 in the free version and for any stored value that is non-zero and below 30,
	 * negatives included. The unset default 15 therefore also returns 0; only 0 or values from 30
	 * up pass through.
	 */
	public static final int getEnterSettingsTimeout() {
		int timeoutPwd = settings.getInt(
				"EnterSettingsTimeout", 15);
		return ((timeoutPwd < 30 && timeoutPwd != 0) || LicenseChecker.isFreeVersion()) ? 0
				: timeoutPwd;
	}

	public static final void setEnterSettingsTimeout(int timeout) {
		settings.putInt("EnterSettingsTimeout", timeout);
	}

	/**
	 * The free version never shows the widget, whatever is stored.
	 */
	public static final boolean isEnableWidget() {
		if (settings.isFreeVersion())
			return false;
		return settings.getBoolean("EnableWidget", false);
	}

	public static final void setEnableWidget(boolean value) {
		settings.putBoolean("EnableWidget", value);
	}

	public static final boolean isHideWidgetTitle() {
		if (settings.isFreeVersion())
			return false;
		return settings.getBoolean("HideWidgetTitle",
				false);
	}

	public static final void setHideWidgetTitle(boolean isHideWidgetTitle) {
		settings.putBoolean("HideWidgetTitle",
				isHideWidgetTitle);
	}

	/**
	 * Values outside 0 to 255 fall back to 150, for example a stored 300 returns 150.
	 */
	public static final int getDefaultBrightnessBattery() {
		int db = settings.getInt("DefaultBrightnessBattery",
				150);
		return (db >= 0 && db <= 255) ? db : 150;
	}

	/**
	 * Here the battery monitor is started before the new value is stored, and only when touch
	 * input is not disabled.
	 */
	public static final void setDefaultBrightnessBattery(int brightnessBattery) {
		if (!settings.isTouchInputDisabled()) {
			HomeScreen.startBatteryMonitor();
		}
		settings.putInt("DefaultBrightnessBattery",
				brightnessBattery);
	}

	/**
	 * Values outside 0 to 255 fall back to 255.
	 */
	public static final int getDefaultBrightnessAC() {
		int db = settings.getInt("DefaultBrightnessAC",
				255);
		return (db >= 0 && db <= 255) ? db : 255;
	}

	public static final void setDefaultBrightnessAC(int brightnessAC) {
		if (!settings.isTouchInputDisabled()) {
			HomeScreen.startBatteryMonitor();
		}
		settings.putInt("DefaultBrightnessAC", brightnessAC);
	}

	/**
	 * Unlike the two setters above, the value is stored first and the monitor is started
	 * afterwards.
	 */
	public static final void setBrightnessInactivityTime(
			int brightnessInactivityTime) {
		settings.putInt("BrightnessInactivityTime",
				brightnessInactivityTime);
		if (!settings.isTouchInputDisabled()) {
			HomeScreen.startBatteryMonitor();
		}
	}

	/**
	 * Starts the battery monitor unconditionally, without the touch-input check the other
	 * brightness setters make.
	 */
	public static final void setBrightnessInactivityPercentage(
			int brightnessInactivityPercentage) {
		HomeScreen.startBatteryMonitor();
		settings.putInt("BrightnessInactivityPercentage",
				brightnessInactivityPercentage);
	}

	/**
	 * Accepts 4 to 60 taps in the paid version; anything else returns 5. For example 3 gives 5, 61
	 * gives 5 and 10 gives 10; the free version always gets 5.
	 */
	public static final int getEnterSettingsNumTaps() {
		int taps = settings.getInt("EnterSettingsNumTaps", 5);
		if (taps > 3 && taps <= 60L && !LicenseChecker.isFreeVersion()) {
			return taps;
		}
		return 5;
	}

	public static final void setEnterSettingsNumTaps(int taps) {
		settings.putInt("EnterSettingsNumTaps", taps);
	}

	/**
	 * No range check, unlike getEnterSettingsNumTaps.
	 */
	public static final int getEnterForgetPwdTaps() {
		return settings.getInt("EnterForgetPwdtaps", 5);
	}

	public static final void setDisableSafeModePassword(String password) {
		settings.putString("disableSafeModePassword", password);
	}

	/**
	 * Returns an empty string on API 15 and below; isSafeModeSupported is always false, so newer
	 * APIs get the stored value.
	 */
	public static final String getDisableSafeModePassword() {
		if (Build.VERSION.SDK_INT > 15 && !isSafeModeSupported(settings.context)) {
			return settings.getString("disableSafeModePassword", "");
		}
		return "";
	}

	// stores the safe mode password in encoded form
	public static void setSafeModePassword(String password) {
		// An empty or null password stores an empty string rather than an encrypted one, so
		// getSafeModePassword returns "" without decrypting.
		setDisableSafeModePassword(CommonUtils.isNullOrEmpty(password) ? "" : PasswordCipher2.encrypt(password));
	}

	/**
	 * Reads through getDisableSafeModePassword, so on API 15 and below it returns "" even if a
	 * password was stored.
	 */
	public static String getSafeModePassword() {
		return CommonUtils.isNullOrEmpty(getDisableSafeModePassword()) ? "" : PasswordCipher2.decrypt(getDisableSafeModePassword());
	}

	/**
	 * Always false below API 14.
	 */
	public static final boolean isPowerSavingEnabled() {
		if (Build.VERSION.SDK_INT < 14) {
			return false;
		}
		return settings.getBoolean("EnablePowerSaving", false);
	}

	public static final void setEnablePowerSaving(boolean enablePowerSaving) {
		settings.putBoolean("EnablePowerSaving", enablePowerSaving);
	}

	/**
	 * Always false below API 14, like isPowerSavingEnabled.
	 */
	public static final boolean isBrightnessChangeDisabledForThirdParty() {
		if (Build.VERSION.SDK_INT < 14) {
			return false;
		}
		return settings.getBoolean(
				"DisableBrightnessChangeonThirdPartyApp", false);
	}

	/**
	 * Starts the battery monitor before storing, and only when touch input is not disabled.
	 */
	public static final void setDisableBrightnessChangeonThirdPartyApp(
			boolean disableBrightnessChangeonThirdPartyApp) {
		if (!settings.isTouchInputDisabled()) {
			HomeScreen.startBatteryMonitor();
		}
		settings.putBoolean("DisableBrightnessChangeonThirdPartyApp",
				disableBrightnessChangeonThirdPartyApp);
	}

	/**
	 * Edge widgets default to off, while their tray flags default to on and their areas default to
	 * 10, for each of the top, bottom, left and right edges below.
	 */
	public static final boolean isEnableTopWidget() {
		return settings.getBoolean("EnableTopWidget",
				false);
	}

	public static final boolean isWidgetTopPositions() {
		return settings.getBoolean("WidgetTopPositions",
				false);
	}

	public static final void setEnableTopWidget(boolean isTopWidget) {
		settings.putBoolean("EnableTopWidget", isTopWidget);
	}

	public static final void setWidgetTopPositions(boolean isWidgetTopPositions) {
		settings.putBoolean("WidgetTopPositions",
				isWidgetTopPositions);
	}

	public static final void setEnableWidgetTrayTop(boolean isEnableTopWidget) {
		settings.putBoolean("EnableWidgetTrayTop",
				isEnableTopWidget);
	}

	public static final boolean isWidgetTrayTopEnabled() {
		return settings.getBoolean(
				"EnableWidgetTrayTop", true);
	}

	public static final void setLandscapeTopWidgetArea(int landscapeTopWidgetArea) {
		settings.putInt("LandscapeTopWidgetArea",
				landscapeTopWidgetArea);
	}

	public static final int getLandscapeTopWidgetArea() {
		return settings.getInt(
				"LandscapeTopWidgetArea", 10);
	}

	public static final void setPortraitTopWidgetArea(int portraitTopWidgetArea) {
		settings.putInt("PortraitTopWidgetArea",
				portraitTopWidgetArea);
	}

	public static final int getPortraitTopWidgetArea() {
		return settings.getInt(
				"PortraitTopWidgetArea", 10);
	}

	public static final boolean isEnableBottomWidget() {
		return settings.getBoolean("EnableBottomWidget",
				false);
	}

	public static final boolean isWidgetBottomPositions() {
		return settings.getBoolean("WidgetBottomPositions",
				false);
	}

	public static final void setEnableBottomWidget(boolean isBottomWidget) {
		settings.putBoolean("EnableBottomWidget",
				isBottomWidget);
	}

	public static final void setWidgetBottomPositions(
			boolean isWidgetBottomPositions) {
		settings.putBoolean("WidgetBottomPositions",
				isWidgetBottomPositions);
	}

	public static final void setEnableWidgetTrayBottom(
			boolean isEnableBottomWidget) {
		settings.putBoolean("EnableWidgetTrayBottom",
				isEnableBottomWidget);
	}

	public static final boolean isWidgetTrayBottomEnabled() {
		return settings.getBoolean(
				"EnableWidgetTrayBottom", true);
	}

	public static final void setLandscapeBottomWidgetArea(
			int landscapeBottomWidgetArea) {
		settings.putInt("LandscapeBottomWidgetArea",
				landscapeBottomWidgetArea);
	}

	public static final int getLandscapeBottomWidgetArea() {
		return settings.getInt(
				"LandscapeBottomWidgetArea", 10);
	}

	public static final void setPortraitBottomWidgetArea(
			int portraitBottomWidgetArea) {
		settings.putInt("PortraitBottomWidgetArea",
				portraitBottomWidgetArea);
	}

	public static final int getPortraitBottomWidgetArea() {
		return settings.getInt(
				"PortraitBottomWidgetArea", 10);
	}

	public static final boolean isLeftWidgetEnabled() {
		return settings.getBoolean("EnableLeftWidget",
				false);
	}

	public static final void setEnableLeftWidget(boolean isLeftWidget) {
		settings.putBoolean("EnableLeftWidget", isLeftWidget);
	}

	public static final void setEnableWidgetTrayLeft(boolean isEnableLeftWidget) {
		settings.putBoolean("EnableWidgetTrayLeft",
				isEnableLeftWidget);
	}

	public static final boolean isWidgetTrayLeftEnabled() {
		return settings.getBoolean(
				"EnableWidgetTrayLeft", true);
	}

	public static final void setLandscapeLeftWidgetArea(
			int landscapeLeftWidgetArea) {
		settings.putInt("LandscapeLeftWidgetArea",
				landscapeLeftWidgetArea);
	}

	public static final int getLandscapeLeftWidgetArea() {
		return settings.getInt(
				"LandscapeLeftWidgetArea", 10);
	}

	public static final void setPortraitLeftWidgetArea(
			int portraitLeftWidgetArea) {
		settings.putInt("PortraitLeftWidgetArea",
				portraitLeftWidgetArea);
	}

	public static final int getPortraitLeftWidgetArea() {
		return settings.getInt(
				"PortraitLeftWidgetArea", 10);
	}

	public static final boolean isRightWidgetEnabled() {
		return settings.getBoolean("EnableRightWidget",
				false);
	}

	public static final void setEnableRightWidget(boolean isRightWidget) {
		settings.putBoolean("EnableRightWidget", isRightWidget);
	}

	public static final void setEnableWidgetTrayRight(boolean isEnableRightWidget) {
		settings.putBoolean("EnableWidgetTrayRight",
				isEnableRightWidget);
	}

	public static final boolean isWidgetTrayRightEnabled() {
		return settings.getBoolean(
				"EnableWidgetTrayRight", true);
	}

	public static final void setLandscapeRightWidgetArea(
			int landscapeRightWidgetArea) {
		settings.putInt("LandscapeRightWidgetArea",
				landscapeRightWidgetArea);
	}

	public static final int getLandscapeRightWidgetArea() {
		return settings.getInt(
				"LandscapeRightWidgetArea", 10);
	}

	public static final void setPortraitRightWidgetArea(
			int portraitRightWidgetArea) {
		settings.putInt("PortraitRightWidgetArea",
				portraitRightWidgetArea);
	}

	public static final int getPortraitRightWidgetArea() {
		return settings.getInt(
				"PortraitRightWidgetArea", 10);
	}

	/**
	 * Returns -100 when unset; both wallpaper size keys are excluded from export by
	 * getPreferencesFiltered.
	 */
	public static final int getWallpaperHeight() {
		return settings.getInt("WallpaperHeight",
				-100);
	}

	public static final void setWallpaperHeight(int wallpaperHeight) {
		settings.putInt("WallpaperHeight", wallpaperHeight);
	}

	public static final int getWallpaperWidth() {
		return settings.getInt("WallpaperWidth",
				-100);
	}

	public static final void setWallpaperWidth(int wallpaperWidth) {
		settings.putInt("WallpaperWidth", wallpaperWidth);
	}

	public static final boolean isWindowDiagnostics() {
		return settings.getBoolean("WindowDiagnostics",
				true);
	}

	/**
	 * Values outside 0 to 100 fall back to 20.
	 */
	public static final int getThresholdMemory() {
		int thresholdMemory = settings.getInt("thresholdMemory",
				20);
		return ((thresholdMemory < 0 || thresholdMemory > 100)) ? 20
				: thresholdMemory;
	}

	public static final void setVolumeLevel(int level) {
		settings.putInt("volumeLevel", level);
	}

	/**
	 * On API 22 and up without a vibrator, the lower bound drops so 0 is accepted; otherwise only
	 * 11 to 100 pass. For example a stored 0 returns 0 on such a device and 10 elsewhere, and a
	 * stored 150 returns 10 everywhere.
	 */
	public static final int getVolumeLevel() {
		int volumeLevel = settings.getInt("volumeLevel", 10);
		int minLevel = Build.VERSION.SDK_INT > 21 && !SureLockUtils.hasVibrator2() ? -1 : 10;
		if (volumeLevel > minLevel && volumeLevel <= 100) {
			return settings.getInt("volumeLevel", 10);
		}
		return 10;
	}

	public static final void setThresholdMemory(int memoryThreshold) {
		settings.putInt("thresholdMemory", memoryThreshold);
	}

	public static final boolean isMemoryManagement() {
		return settings.getBoolean("memoryManagement", false);
	}

	public static final void setMemoryManagement(boolean memoryManagement) {
		settings.putBoolean("memoryManagement", memoryManagement);
	}

	/**
	 * Defaults to 300000 with no range check.
	 */
	public static final int getMemoryManagementDelay() {
		return settings.getInt("memoryManagementDelay",
				300000);
	}

	/**
	 * A read with side effects: when the global sound mode is above 1 on API 22 and up without a
	 * vibrator, it rewrites the sound mode to 1, enables volume settings and stores volume 0
	 * before returning true. With sound mode above 1 on other devices it returns false without
	 * touching the stored flag.
	 */
	public static final boolean isVolumeSettingsEnabled() {
		if (UserPrefs.getSoundMode(settings.context, "") > 1) {
			if (Build.VERSION.SDK_INT > 21 && !SureLockUtils.hasVibrator2()) {
				UserPrefs
						.setSoundMode(settings.context, "", 1);
				setEnableVolumeSettings(true);
				setVolumeLevel(0);
				return true;
			}
			return false;
		}
		return settings.getBoolean("enableVolumeSettings", false);
	}

	public static final void setEnableVolumeSettings(boolean enableVolumeSettings) {
		settings.putBoolean("enableVolumeSettings", enableVolumeSettings);
	}

	public static final boolean isSuppressPowerTemp() {
		return settings.getBoolean("suppressPowerTemp", false);
	}

	public static final void setSuppressPowerTemp(boolean suppressPowerTemp) {
		settings.putBoolean("suppressPowerTemp", suppressPowerTemp);
	}

	/**
	 * Values outside 10 to 125 fall back to 50; in range, the stored value is read a second time
	 * and returned.
	 */
	public static final int getCustomIconSize() {
		int customIconSize = settings.getInt("customIconSize", 50);
		if (customIconSize < 10 || customIconSize > 125)
			return 50;
		return settings.getInt("customIconSize", 50);
	}

	/**
	 * The unset value -1 makes initIconSize skip the custom scale and fall through to the other
	 * sources.
	 */
	public static final int getIconScaleValue() {
		return settings.getInt("iconScaleValue", -1);
	}

	public static final void setCustomIconSize(int iconSize) {
		settings.putInt("customIconSize", iconSize);
	}

	/**
	 * Values outside 10 to 100 fall back to 50.
	 */
	public static final int getCustomFontSize() {
		int customFontSize = settings.getInt("customFontSize", 50);
		if (customFontSize < 10 || customFontSize > 100)
			return 50;
		return settings.getInt("customFontSize", customFontSize);
	}

	public static final void setCustomFontSize(int fontSize) {
		settings.putInt("customFontSize", fontSize);
	}

	public static final int getOnUnallowedApplicationGoTo() {
		return settings.getInt("onUnallowedApplicationGoTo", 0);
	}

	
	public boolean isShowHomeScreenAppsTab() {
		return settings.getBoolean("showHomeScreenAppsTab", false);
	}

	/**
	 * Goes through getSettingSnapshot to importSettingsFile with force off; the resulting status
	 * code is discarded.
	 */
	public void importSettings(String content) {
		getSettingSnapshot(content, false);
	}

	/**
	 * Pass-through overrides: they add nothing to the base class's put and get behaviour.
	 */
	@Override
	public void putInt(String key, int value) {
		super.putInt(key, value);
	}

	@Override
	public void putString(String key, String value) {
		super.putString(key, value);
	}

	@Override
	public void putBoolean(String key, boolean value) {
		super.putBoolean(key, value);
	}

	@Override
	public String getString(String txtKey, String originalKey) {
		return super.getString(txtKey, originalKey);
	}

	@Override
	public boolean getBoolean(String txtKey, boolean originalKey) {
		return super.getBoolean(txtKey, originalKey);
	}

	@Override
	public int getInt(String txtKey, int originalKey) {
		return super.getInt(txtKey, originalKey);
	}

	

	/**
	 * Set by initDisplay; null until it has run.
	 */
	public static Drawable checkDrawable;
	public static Drawable uncheckDrawable;

	/**
	 * Filled by initDisplay; 0 until then, which also makes the custom icon scale check in
	 * initIconSize fail.
	 */
	public static int displayWidth;

	public static int displayHeight;

	public static int screenHeight;

	/**
	 * Starts at 20 and is replaced by initIconSize only when one of its sources yields a size.
	 */
	public static int iconSize = 20;

	/**
	 * Set by initDisplay; getAppVersionLabel and initIconSize use it, so they depend on
	 * initDisplay having run.
	 */
	public static PackageManager packageManager;

	public static InputMethodManager inputMethodManager;

	public static DevicePolicyManager devicePolicyManager;

	public static ComponentName adminComponent;


	public static PowerManager powerManager;

	/**
	 * Both names always point at the same object, since every assignment sets them together.
	 */
	public static SettingsStore settings, instance;
	/**
	 * Field initializers run after the super constructor, so this captures the base class's
	 * context as it stands once construction has finished.
	 */
	public final Context appContext = context;


	public static boolean launchFlag;
	

	public static final boolean isDisableApplicationInstallantionMode() {
		return settings.getBoolean("DisableApplicationInstallantionMode", false);
	}
	
	public static final void setDisableApplicationInstallantionMode(boolean isDisableApplicationInstallantionMode) {
		settings.putBoolean("DisableApplicationInstallantionMode", isDisableApplicationInstallantionMode);
	}
	
	public static final boolean isDisableApplicationUnInstallantionMode() {
		return settings.getBoolean("DisableApplicationUnInstallantionMode", false);
	}
	
	public static final void setDisableApplicationUnInstallantionMode(boolean isDisableApplicationUnInstallantionMode) {
		settings.putBoolean("DisableApplicationUnInstallantionMode", isDisableApplicationUnInstallantionMode);
	}
	
	public static final boolean isDisableSDcard() {
		return settings.getBoolean("disableSDcard", false);
	}
	
	public static final void setDisableSDcard(boolean isDisableSDcard) {
		settings.putBoolean("disableSDcard", isDisableSDcard);
	}
	public static boolean isDisableFactoryReset() {
		return settings.getBoolean("DisableFactoryReset", false);
	}
	
	public static final void setDisableFactoryReset(boolean isDisableFactoryReset) {
		settings.putBoolean("DisableFactoryReset", isDisableFactoryReset);
	}
	
	public static final boolean isDisableMultiWindowMode() {
		return settings.getBoolean("DisableMultiWindowMode", false);
	}
	
	public static final void setDisableMultiWindowMode(boolean isDisableMultiWindowMode) {
		settings.putBoolean("DisableMultiWindowMode", isDisableMultiWindowMode);
	}
	
	public static final boolean isDisableUsbStorage() {
		return settings.getBoolean("DisableUsbStorage", false);
	}
	
	public static final void setDisableUsbStorage(boolean isDisableUsbStorage) {
		settings.putBoolean("DisableUsbStorage", isDisableUsbStorage);
	}
	
	
	/**
	 * Defaults to true, so recent apps are wiped unless turned off.
	 */
	public static final boolean isWipeRecentApps() {
		return settings.getBoolean("WipeRecentApps", true);
	}
	
	public static final void setWipeRecentApps(boolean isWipeRecentApps) {
		settings.putBoolean("WipeRecentApps", isWipeRecentApps);
	}
	
	@Override
	public void setEnableScreensaver(boolean isEnableScreensaver) {
		settings.putBoolean("EnableScreensaver", isEnableScreensaver);
	}
	
	@Override
	public String getScreensaverPath() {
		return settings.getString("ScreensaverPath", "");
	}
	
	@Override
	public void setScreensaverPath(String screensaverPath) {
		settings.putString("ScreensaverPath", screensaverPath);
	}
	
	/**
	 * The stored DisableOtherHomeScreens flag counts only when flushPendingEnterpriseState returns
	 * true or the enterprise agent reports support; otherwise the result is false. The agent query
	 * runs first regardless, while the flush runs on every call. isDeviceAdminActive delegates
	 * here, and isDisableOtherHomeScreens below reads the flag without these gates.
	 */
	public 	boolean isScreensaverDisabledHomeScreens() {
		boolean agentSupported;
		try {
			agentSupported = AgentHelper.isTrueString(SureLockApplication.getService(settings.context).getEnterpriseAgentInfo());
		} catch (Exception e) {
			FileLogger.logException(e);
			agentSupported = false;
		}
		if (!SureLockHelper.flushPendingEnterpriseState() && !agentSupported) {
			return false;
		}
		return settings.getBoolean("DisableOtherHomeScreens", false);
	}

	public static boolean isDisableOtherHomeScreens() {
		return settings.getBoolean("DisableOtherHomeScreens", false);
	}

	public static final boolean isDisableOtherHomeScreensOnUpdate() {
		return settings.getBoolean("DisableOtherHomeScreensOnUpdate", false);
	}
	
	public static void setDisableOtherHomeScreensOnUpdate(boolean isEnabled) {
		settings.putBoolean("DisableOtherHomeScreensOnUpdate", isEnabled);
	}
	
	public static final boolean isDisableSafeMode() {
		return settings.getBoolean("DisableSafeMode", false);
	}
	
	public static final void setDisableSafeMode(boolean isSafeModeDisbaled) {
		settings.putBoolean("DisableSafeMode", isSafeModeDisbaled);
	}

	@Override
	public void setUseSystemWallpaperAsScreensaver(boolean value) {
		settings.putBoolean("UseSystemWallpaperAsScreensaver", value);

	}

	@Override
	public void setScheduledRebootEnabled(boolean value) {
		settings.putBoolean("ScheduledRebootEnabled", value);
	}

	/**
	 * When unset, the current system screen-off timeout is returned. The 10000 floor applies only
	 * when a value is written through the setter, not on read.
	 */
	@Override
	public int getDeviceScreenTimeout() {
		return settings.getInt("DeviceScreenTimeout",
				SureLockUtils.getScreenOffTimeout());
	}

	@Override
	public int getIdleTimeout() {
		// Reads with an empty user id, unlike isTouchInputDisabled, which passes UserPrefs.userId.
		return UserPrefs.getIdleTimeout(context, "");
	}

	@Override
	public boolean isIdleTimeoutEnabled() {
		return UserPrefs.isIdleTimeoutEnabled(context, "");
	}

	@Override
	public boolean isScreensaverEnabled() {
		// the screensaver only runs when suspend prevention is off
		if (UserPrefs.getPreventSuspend(context, "") != 0) {
			return false;
		}

		return settings.getBoolean("EnableScreensaver", false);
	}

	@Override
	public boolean isUseSystemWallpaperAsScreensaver() {
		return settings.getBoolean("UseSystemWallpaperAsScreensaver", false);
	}

	public static boolean isResetBrightnessTimerOnIdleTimeout() {
		return settings.getBoolean("resetBrightnessTimerOnIdleTimeout",
				true);
	}

	public static void setResetBrightnessTimerOnIdleTimeout(boolean value) {
		settings.putBoolean("resetBrightnessTimerOnIdleTimeout", value);
	}

	/**
	 * When unset, starts from the highest shortcut id ShortcutDetails currently knows.
	 */
	public static int getShortcutId() {
		return settings.getInt("setShortcutId",
				ShortcutDetails.getMaxShortcutId());
	}

	public static void setShortcutId(int value) {
		settings.putInt("setShortcutId", value);
	}

	public static int getAppCheckDelay() {
		return settings.getInt("appCheckDelay", 250);
	}

	public static void setAppCheckDelay(int milliseconds) {
		settings.putInt("appCheckDelay", milliseconds);
	}

	public static boolean isRestartAppOnIdleTimeout() {
		return settings.getBoolean("restartAppOnIdleTimeout",
				true);
	}

	public static void setRestartAppOnIdleTimeout(boolean restartAppOnIdleTimeout) {
		settings.putBoolean("restartAppOnIdleTimeout",
				restartAppOnIdleTimeout);
	}

	public static String getDisabledApps() {
		return settings.getString("DisabledApps", "");
	}

	public static void setDisabledApps(String apps) {
		settings.putString("DisabledApps", apps);
	}

	/**
	 * The comma-joined string is split into a HashSet, so duplicates collapse and order is not
	 * kept. The add and remove helpers below each do a full read, change and rewrite: with "a,b"
	 * stored, adding "c" writes back a,b,c in hash-set order.
	 */
	public static Set<String> getDisabledAppSet() {
		return new HashSet<String>(SureLockHelper.splitByComma(getDisabledApps()));
	}

	public static void saveDisabledApps(Collection<String> apps) {
		setDisabledApps(SureLockHelper.joinWithComma(apps));
	}

	public static void addDisabledApp(String packageName) {
		Set<String> apps = getDisabledAppSet();
		apps.add(packageName);
		saveDisabledApps(apps);
	}

	public static void removeDisabledApp(String packageName) {
		Set<String> apps = getDisabledAppSet();
		apps.remove(packageName);
		saveDisabledApps(apps);
	}

	/**
	 * clearPreferences uses this to re-enable the home-screen packages reported by the service.
	 */
	public static void removeDisabledApps(Collection<String> packages) {
		Set<String> apps = getDisabledAppSet();
		apps.removeAll(packages);
		saveDisabledApps(apps);
	}

	public static String getDisabledPackages() {
		return settings.getString("disabledPackages", "");
	}

	public static void setDisabledPackages(String packages) {
		settings.putString("disabledPackages", packages);
	}

	public static boolean isDisableAllHomeScreenApps() {
		return settings.getBoolean("disableAllHomeScreenApps",
				false);
	}

	/**
	 * Requires both flags; with disableAllHomeScreenApps off, the auto-disable flag is ignored.
	 */
	public static boolean isAutoDisableNewHomeScreenApps() {
		return isDisableAllHomeScreenApps()
				&& settings.getBoolean("autoDisableNewHomeScreenApps", false);
	}

	public static String getIgnoreHomeScreenPackages() {
		return settings.getString("ignoreHomeScreenPackages",
				"");
	}
public static int getOnPressOfHomeButtonGoTo() {
		return settings.getInt("OnPressOfHomeButtonGoTo",
				0);
	}

	public static void setOnPressOfHomeButtonGoTo(int value) {
		settings.putInt("OnPressOfHomeButtonGoTo",
				value);
	}

	public static boolean isUsbStateHome() {
		return settings.getBoolean("usbStateHome", false);
	}

	public static boolean isClearAppData() {
		return settings.getBoolean("clearAppData", false);
	}

	public static void setGuid(String guid) {
		settings.putString("guid", guid);
	}

	/**
	 * Returns null, not an empty string, when no GUID is stored.
	 */
	public static String getGuid() {
		return settings.getString("guid",
				null);
	}

	@Override
	public void setScheduledRebootTime(int time) {
		settings.putInt("ScheduledRebootTime",
				time);

	}

	@Override
	public boolean isDebugBuild() {
		return false;
	}

	@Override
	public String getBuildDate() {
		return "25/02/2017";
	}

	/**
	 * If the stored path is empty, the external storage path is returned. Otherwise the stored
	 * path is returned, and when the key is absent the second read's absolute external storage
	 * path is used.
	 */
	@Override
	public String getLogFilePath() {
		String defaultPath = Environment.getExternalStorageDirectory().getPath();
		if (CommonUtils.isNullOrEmpty(settings.getString(
				"LogFilePath", defaultPath))) {
			defaultPath = Environment.getExternalStorageDirectory().getPath();
		} else {
			defaultPath = settings.getString(
					"LogFilePath",
					Environment.getExternalStorageDirectory().getAbsolutePath());
		}

		return defaultPath;
	}

	@Override
	public boolean isBusy() {
		// Reports the home screen's busy state; nothing is stored for it.
		return HomeScreen.isBusy();
	}

	/**
	 * Returns null when the context is null or the package lookup fails; it queries the package by
	 * its fixed name rather than context.getPackageName().
	 */
	@Override
	public String getInstalledVersion() {
		String versionName = null;
		if (context == null)
			return versionName;
		try	{
			versionName = context.getPackageManager().getPackageInfo(
					"com.zallaren.surelockwear", PackageManager.GET_META_DATA).versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return versionName;
	}

	@Override
	public boolean isSureLockExited() {

		// Defaults to true, so the app counts as exited until setSureLockExited stores false.
		return settings.getBoolean("isSureLockExited", true);
	}

	public boolean isDetectNetworkConnectivity() {
		try {
			return settings.getBoolean("DetectNetworkConnectivity",
					false);
		} catch (Exception e) {
			FileLogger.logException(e);
		}
		return false;
	}

	@Override
	public StatusCode importSettingsFile(String content, boolean force) {
		return SettingsImporter.importSettings(content, force);
	}

	@Override
	public boolean checkCredentials(String user, String password) {
		return false;
	}
	
	/**
	 * Requires licence info, the multi-user option in the loaded config and a current mode other
	 * than single-app; only then is the stored flag consulted. Any exception, including a missing
	 * config, is logged and gives false.
	 */
	public boolean isNewMultiUserMode() {
		try {
			if (SureLockUtils.hasLicenseInfo()
					&& ConfigLoader.getSettings().config
							.multiUser
					&& !UserPrefs.isSingleAppMode(
							settings.context, ""))
				return settings.getBoolean("newMultiUserMode",
						false);
		} catch (Exception e) {
			FileLogger.logException(e);
		}
		return false;
	}

	/**
	 * Posts message 133 to the home screen's handler with a 3-second delay when one exists. A
	 * background thread then clears the stored Wi-Fi settings and, if no home apps are found,
	 * tries to re-enable them. super.clearPreferences runs right away on the calling thread,
	 * alongside that thread rather than after it.
	 */
	@Override
	public void clearPreferences() {
		if (HomeScreen.getInstance() != null && HomeScreen.getInstance().getHandler() != null) {
			HomeScreen.getInstance().getHandler().sendEmptyMessageDelayed(133, 3000L);
		}
		// make sure at least one home screen stays enabled
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					StoredSettings.clearAll(SettingsStore.settings.context);
					// The first retry goes through getAllowedApps; if that still finds no home
					// app, the service's home-screen packages are removed from the disabled list
					// directly.
					if (SureLockHelper.getInstalledHomeApps().size() == 0) {
						FileLogger.logMessage("Enabling Homescreens ");
						SureLockHelper.getAllowedApps();
						if (SureLockHelper.getInstalledHomeApps().size() == 0) {
							FileLogger.logMessage("Failed to Enable Homescreens trying again");
							String[] packages = SureLockApplication.getService(SettingsStore.settings.context).getHomeScreenPackages();
							if (packages != null && packages.length > 0) {
								SettingsStore.removeDisabledApps(new HashSet<String>(Arrays.asList(packages)));
							}
						}
						if (SureLockHelper.getInstalledHomeApps().size() == 0) {
							FileLogger.logMessage("Disabling all apps worked(Enabled homescreens)");
						}
					}
				} catch (Throwable e) {
					FileLogger.logException(e);
				}
			}
		}).start();
		super.clearPreferences();
	}
	
	/**
	 * Each end user is removed through removeEndUser, which clears that user's preference file;
	 * iterating is unaffected because getEndUsers returns a fresh set. The listed tables are then
	 * emptied on one writable database, the database is closed, and every disabled package is
	 * re-enabled.
	 */
	@Override
	 public void resetToDefaults() {
		 Set<String> accounts = getEndUsers();
			for (String account : accounts) {
				SettingsStore.removeEndUser(account);
			}
			final SQLiteDatabase db = SureLockService.getDatabaseHelper().getWritableDatabase();
			ShortcutDetails.deleteAll(db);
			WidgetInfo.deleteAllFromDatabase(db);
			BlockedNumber.deleteAll(db);
			AdminUser.deleteAll(db);
			BatteryRecord.deleteAll(db);
			DiagnosticLog.deleteAll(db);
			db.close();
			SureLockHelper.setAppsDisabled(getDisabledPackages(), false);
	 }

	/**
	 * The key-disabled accessors below share their keys with the plain key accessors above, so
	 * both spellings read and write the same values.
	 */
	public static final boolean isPowerKeyDisabled() {
		return settings.getBoolean("Power", false);
	}

	public static final void setPowerKeyDisabled(boolean value) {
		settings.putBoolean("Power", value);
	}

	public static final boolean isBackKeyDisabled() {
		return settings.getBoolean("Back", false);
	}

	public static final void setBackKeyDisabled(boolean value) {
		settings.putBoolean("Back", value);
	}

	public static final boolean isMenuKeyDisabled() {
		return settings.getBoolean("Menu", false);
	}

	public static final void setMenuKeyDisabled(boolean value) {
		settings.putBoolean("Menu", value);
	}

	public static final boolean isHomeKeyDisabled() {
		return settings.getBoolean("Home", false);
	}

	public static final void setHomeKeyDisabled(boolean value) {
		settings.putBoolean("Home", value);
	}

	public static final boolean isVolumeDownKeyDisabled() {
		return settings.getBoolean("VolumeDown", false);
	}

	public static final void setVolumeDownKeyDisabled(boolean value) {
		settings.putBoolean("VolumeDown", value);
	}

	public static final boolean isVolumeUpKeyDisabled() {
		return settings.getBoolean("VolumeUp", false);
	}

	public static final void setVolumeUpKeyDisabled(boolean value) {
		settings.putBoolean("VolumeUp", value);
	}

	public static final void setRecentAppsKeyDisabled(boolean value) {
		settings.putBoolean("RecentApps", value);
	}

	public static final void setSpecialKeyDisabled(boolean value) {
		settings.putBoolean("SpecialKey", value);
	}

	public static final void setSpecialVolumeKeyDisabled(boolean value) {
		settings.putBoolean("SpecialVolume", value);
	}

	public static final void setCameraKeyDisabled(boolean value) {
		settings.putBoolean("CameraKey", value);
	}

	/**
	 * Reads the same key as isDisableAllHardwareKeys.
	 */
	public static final boolean isAllKeysDisabled() {
		return settings.getBoolean("disableAllHardwareKeys", false);
	}

	public static final boolean isSettingsAppAdded() {
		return settings.getBoolean("SettingsAppAdded", false);
	}

	public static final void setSettingsAppAdded(boolean value) {
		settings.putBoolean("SettingsAppAdded", value);
	}

	public static final boolean isBluetoothAppAdded() {
		return settings.getBoolean("BluetoothAppAdded", false);
	}

	public static final void setBluetoothAppAdded(boolean value) {
		settings.putBoolean("BluetoothAppAdded", value);
	}

	public static final boolean isAutoGrid() {
		return settings.getBoolean("AutoGrid", false);
	}

	public static final boolean isRestrictedDevice() {
		return settings.getBoolean("RestrictedDevice", false);
	}

	public static final boolean isStartupDisabled() {
		return settings.getBoolean("DisableStartup", false);
	}

	public static final void setWrongPasswordCount(int value) {
		settings.putInt("LoginAttempts", value);
	}

	public static final boolean isSettingsExempt() {
		return settings.getBoolean("SettingsExempt", false);
	}

	public static final int getWaitInterval() {
		return settings.getInt("WaitInterval", 1000);
	}

	public static final boolean isFixedWaitInterval() {
		return settings.getBoolean("FixedWaitInterval", false);
	}

	public static final int getHomeLayout() {
		return settings.getInt("HomeLayout", 5);
	}

	public static final int getHomeLayoutOffset() {
		return settings.getInt("LayoutMode", 0);
	}

	public static final int getMaxLogSizeKb() {
		return settings.getInt("MaxLogSizeKb", 1024);
	}

	public static final String getNotificationMessage() {
		return settings.getString("NotificationMessage", "");
	}

	public static final boolean isRestartRequired() {
		return settings.getBoolean("RebootRequired", false);
	}

	public static final void setRestartRequired(boolean value) {
		settings.putBoolean("RebootRequired", value);
	}

	public static final int getConfiguredInterval() {
		return settings.getInt("ConfiguredInterval", 1000);
	}

	public static final int getLaunchMode() {
		return settings.getInt("LaunchMode", 0);
	}

	public static final boolean isReportToServer() {
		return settings.getBoolean("ReportToServer", false);
	}

	public static final boolean isDiagnosticsLogEnabled() {
		return settings.getBoolean("DiagnosticsLog", false);
	}

	public static final String getPendingState() {
		return settings.getString("PendingState", "");
	}

	public static final void setPendingState(String value) {
		settings.putString("PendingState", value);
	}

	public static final boolean isShowNotificationCount() {
		return settings.getBoolean("ShowNotificationCount", false);
	}

	public static final boolean shouldStopOtherApps() {
		return settings.getBoolean("StopOtherApps", false);
	}

	/**
	 * Reads the same key as isHideAppName.
	 */
	public static final boolean isHideIconLabels() {
		return settings.getBoolean("HideAppName", false);
	}

	public static final boolean isSetupFlagSet() {
		return settings.getBoolean("SetupFlag", false);
	}

	public static final void setSetupFlag(boolean value) {
		settings.putBoolean("SetupFlag", value);
	}

	public static final boolean isKnoxSettingEnabled() {
		return settings.getBoolean("ForceKnox", false);
	}

	public static final void setKnoxSettingEnabled(boolean value) {
		settings.putBoolean("ForceKnox", value);
	}

	public static final boolean isMacPasswordEnabled() {
		return settings.getBoolean("MacPassword", false);
	}

	public static final void setDialogOverride(boolean value) {
		settings.putBoolean("DialogOverride", value);
	}

	public static final boolean isRestrictionDisabled() {
		return settings.getBoolean("RestrictionDisabled", false);
	}

	public static final boolean isRestrictedMode() {
		return settings.getBoolean("RestrictedMode", false);
	}

	public static final boolean isWallpaperEnabled() {
		return settings.getBoolean("EnablePowerSaving", false);
	}

	public static final void setShowLicenseAgreement(boolean value) {
		settings.putBoolean("ShowLicenseAgreement", value);
	}

	/**
	 * The app is bound to an enterprise agent app rather than its local stand-in.
	 */
	public static final boolean isEnterpriseAgentEnabled() {
		return SureLockApplication.getAgentHandler().getStatus() == com.zallaren.enterpriseagent.client.ConnectionType.REMOTE;
	}

	public static final int getUpgradeVersion() {
		return settings.getInt("UpgradeVersion", 0);
	}

	public static final void setUpgradeVersion(int value) {
		settings.putInt("UpgradeVersion", value);
	}

	public static final boolean isBrightnessLocked() {
		return settings.getBoolean("BrightnessLocked", false);
	}

	public static final boolean isSafeModeKillEnabled() {
		return settings.getBoolean("StopProcesses", false);
	}


	/**
	 * Returns the encoded admin password from getPassword, so in the free version it is the
	 * encoded default, and it can be null on a type mismatch.
	 */
	public static final String getAdminId() {
		return getPassword(settings.context);
	}

	public static final void setAdminActive(boolean value) {
		// Writes IgnoreAdminError; setAdminStatus and setDeviceAdminEnabled both write
		// DeviceAdminActive instead.
		settings.putBoolean("IgnoreAdminError", value);
	}

	public static final void setAdminStatus(boolean value) {
		settings.putBoolean("DeviceAdminActive", value);
	}

	public static final boolean isAirplaneModeManaged() {
		return settings.getBoolean("AirplaneModeManaged", false);
	}

	public static final String getLastUser() {
		return settings.getString("LastUser", "");
	}

	public static final boolean isPowerTimersSupported() {
		return settings.getBoolean("PowerTimersSupported", true);
	}

	public static final boolean isPowerTimersRestricted() {
		return settings.getBoolean("PowerTimersRestricted", false);
	}

	public static final boolean isResetPowerTimers() {
		return settings.getBoolean("ResetPowerTimers", false);
	}

	public static final void setResetPowerTimers(boolean value) {
		settings.putBoolean("ResetPowerTimers", value);
	}

	public static final boolean isHomeScreenLocked() {
		return settings.getBoolean("HomeScreenLocked", false);
	}

	public static final boolean isHomeScreenRestricted() {
		return settings.getBoolean("HomeScreenRestricted", false);
	}

	public static final String getAlertTitle() {
		return settings.getString("AlertTitle", "");
	}

	public static final String getAlertMessage() {
		return settings.getString("AlertMessage", "");
	}

	public static final int rotationMode() {
		return settings.getInt("RotationMode", 0);
	}

	public static final boolean adminUsersEnabled() {
		return settings.getBoolean("AdminUsers", false);
	}

	public static final boolean showSetupScreen() {
		return settings.getBoolean("ShowSetupScreen", true);
	}

	public static final void setShowSetupScreen(boolean value) {
		settings.putBoolean("ShowSetupScreen", value);
	}

	public static final boolean getScreenSaverVisibility() {
		return settings.getBoolean("ScreenSaverVisibility", false);
	}

	public static final boolean isLogEnabled() {
		return settings.getBoolean("LogFileEnabled", false);
	}

	public static final void setLogEnabled(boolean value) {
		settings.putBoolean("LogFileEnabled", value);
	}

	public static final int getRootFolderIndex() {
		return settings.getInt("GoToRootFolder", 0);
	}

	public static final void setRootFolderIndex(int value) {
		settings.putInt("GoToRootFolder", value);
	}

	public static final boolean isBottomBarHidden() {
		return settings.getBoolean("KillBottomBar", false);
	}

	public static final boolean isTouchSettingsEnabled() {
		return settings.getBoolean("TouchSettings", false);
	}

	public static final void setTouchSettingsEnabled(boolean value) {
		settings.putBoolean("TouchSettings", value);
	}

	public static final boolean isAdminPasswordEnabled() {
		return settings.getBoolean("AdminPasswordEnabled", false);
	}

	public static final void setAdminPasswordEnabled(boolean value) {
		settings.putBoolean("AdminPasswordEnabled", value);
	}

	public static final String getAdminPassword() {
		return settings.getString("AdminPassword", "");
	}

	public static final void setAdminPassword(String value) {
		settings.putString("AdminPassword", value);
	}

	public static final boolean isRefreshSuspended() {
		return settings.getBoolean("RefreshSuspended", false);
	}

	public static final boolean isSuspendPreventionActive() {
		return settings.getBoolean("SuspendPreventionActive", false);
	}

	public static final boolean isBrightnessManaged() {
		return settings.getBoolean("BrightnessManaged", false);
	}

	/**
	 * Defaults to true, so kiosk mode is on until something stores false.
	 */
	public static final boolean isKioskModeOn() {
		return settings.getBoolean("KioskMode", true);
	}

	public static final boolean isNavigationLocked() {
		return settings.getBoolean("NavigationLocked", false);
	}

	public static final boolean isHomeScreensDisabled() {
		return settings.getBoolean("DisableHomeScreens", false);
	}

	public static final void setHomeScreensDisabled(boolean value) {
		settings.putBoolean("DisableHomeScreens", value);
	}

	public static final boolean isKnoxSupported() {
		return settings.getBoolean("KnoxSupported", false);
	}

	public static final boolean isPowerKeyBlockedByKnox() {
		return settings.getBoolean("PowerKeyBlockedByKnox", false);
	}

	public static final boolean isPowerKeyBlockedByDevice() {
		return settings.getBoolean("PowerKeyBlockedByDevice", false);
	}

	/**
	 * Shares its key with isDisableSVoice, but defaults to false where that method defaults to
	 * true, so the two disagree while the key is unset.
	 */
	public static final boolean isSVoiceDisabled() {
		return settings.getBoolean("DisableSVoice", false);
	}

	public static final void setSVoiceDisabled(boolean value) {
		settings.putBoolean("DisableSVoice", value);
	}

	public static final boolean isOtaDisabled() {
		return settings.getBoolean("Disableota", false);
	}

	public static final void setOtaDisabled(boolean value) {
		settings.putBoolean("Disableota", value);
	}

	public static final boolean isDownloadedOnly() {
		return settings.getBoolean("DownloadedOnly", false);
	}

	public static final boolean isHomescreenAllowed() {
		return settings.getBoolean("HomescreenAllowed", false);
	}

	public static final void setAboveLockScreen(boolean value) {
		settings.putBoolean("AboveLockScreen", value);
	}

	public static final void setBluetoothAllowed(boolean value) {
		settings.putBoolean("BluetoothAllowed", value);
	}

	public static final boolean hideHomeApps() {
		return settings.getBoolean("HideHomeApps", false);
	}

	public static final boolean isBrightnessChangeOnSureLockOnly() {
		return settings.getBoolean("ApplyBrightnessOnlyOnTop", false);
	}

	public static final void setBrightnessChangeOnSureLockOnly(boolean value) {
		settings.putBoolean("ApplyBrightnessOnlyOnTop", value);
	}

	public static final boolean isPasswordProtectionEnabled() {
		return settings.getBoolean("PasswordProtection", false);
	}

	public static final boolean hasBluetoothSettingsModifierFeature() {
		return settings.getBoolean("BluetoothSettingsModifier", false);
	}

	public static final boolean isFoldersEnabled() {
		return settings.getBoolean("FolderMode", false);
	}

	public static final boolean isRemoteServiceEnabled() {
		return settings.getBoolean("RemoteEnabled", false);
	}

	public static final int getDensityMode() {
		return settings.getInt("DensityMode", 0);
	}

	public static final boolean hasElevatedAccess() {
		return settings.getBoolean("ElevatedAccess", false);
	}

	public static final boolean isFixedVolumeEnabled() {
		return settings.getBoolean("FixedVolume", false);
	}

	public static final void setFixedVolumeEnabled(boolean value) {
		settings.putBoolean("FixedVolume", value);
	}

	public static final boolean hasCachedSoundMode() {
		return settings.getBoolean("CachedSoundMode", false);
	}

	/**
	 * Writes the same key as setTimeForFailedMessageBody.
	 */
	public static final void setFailedMessageBody(String value) {
		settings.putString("TimeForFailedMessageBody", value);
	}

	/**
	 * No accepted licence key yet, or the accepted key is a trial key (isTrialLicence).
	 */
	public static final boolean isTrialLicense() {
		return LicenseChecker.isTrialVersion() || settings.isTrialLicence();
	}

	/**
	 * Writes through the base class's trial-licence setter, which is the second half of what
	 * isTrialLicense checks.
	 */
	public static final void setTrialLicense(boolean value) {
		settings.setTrialLicence(value);
	}

	public static final void setLicenseId(String value) {
		settings.putString("LicenseId", value);
	}

	/**
	 * Writes the same key as setRegisteredName.
	 */
	public static final void setLicenseName(String value) {
		settings.putString("LicenseName", value);
	}

	public static final boolean isKnoxDeployed() {
		return settings.getBoolean("KnoxDeployed", false);
	}

	public static final boolean isPasswordEnabled() {
		return settings.getBoolean("PasswordEnabled", true);
	}

	public static final boolean isUsbPolicyEnabled() {
		return settings.getBoolean("UsbRestricted", false);
	}

	public static final boolean isAppsPolicyEnabled() {
		return settings.getBoolean("AppsPolicy", false);
	}

	/**
	 * Preference keys are case-sensitive, so this lower-case key is stored apart from the one that
	 * isDisableApplicationInstallantionMode reads.
	 */
	public static final boolean isAppInstallPolicyEnabled() {
		return settings.getBoolean("disableApplicationInstallantionMode", false);
	}

	/**
	 * Differs in case from the disableSDcard key that isDisableSDcard reads, so the two hold
	 * separate values.
	 */
	public static final boolean isSdCardPolicyEnabled() {
		return settings.getBoolean("DisableSDcard", false);
	}

	/**
	 * Differs in case from the key behind isDisableApplicationUnInstallantionMode, so the two are
	 * separate settings.
	 */
	public static final boolean isAppUninstallPolicyEnabled() {
		return settings.getBoolean("disableApplicationUnInstallantionMode", false);
	}

	public static final boolean isNetworkPolicyEnabled() {
		return settings.getBoolean("NetworkPolicy", false);
	}

	public static final boolean isSecurityPolicyEnabled() {
		return settings.getBoolean("SecurityPolicy", false);
	}

	public static final boolean isCameraPolicyEnabled() {
		return settings.getBoolean("CameraRestricted", false);
	}

	public static final int getSecurityPolicyState() {
		return settings.getInt("SecurityPolicyState", 0);
	}

	public static final boolean isVolumePolicyEnabled() {
		return settings.getBoolean("VolumePolicy", false);
	}

	public static final boolean isRotationPolicyEnabled() {
		return settings.getBoolean("RotationPolicy", false);
	}

	public static final boolean isClipboardPolicyEnabled() {
		return settings.getBoolean("ClipboardPolicy", false);
	}

	public static final boolean isNfcPolicyEnabled() {
		return settings.getBoolean("NfcPolicy", false);
	}

	public static final boolean isStoragePolicyEnabled() {
		return settings.getBoolean("StoragePolicy", false);
	}

	public static final int getDeviceAdminState() {
		return settings.getInt("DeviceAdminState", 0);
	}

	public static final void setDeviceAdminEnabled(boolean value) {
		settings.putBoolean("DeviceAdminActive", value);
	}

	/**
	 * The control-allowed flags below all default to true, so each control is permitted until
	 * something stores false.
	 */
	public static final boolean isWifiControlAllowed() {
		return settings.getBoolean("WifiControlAllowed", true);
	}

	public static final void setWifiControlAllowed(boolean value) {
		settings.putBoolean("WifiControlAllowed", value);
	}

	public static final boolean isBluetoothControlAllowed() {
		return settings.getBoolean("BluetoothControlAllowed", true);
	}

	public static final void setBluetoothControlAllowed(boolean value) {
		settings.putBoolean("BluetoothControlAllowed", value);
	}

	public static final boolean isMobileDataControlAllowed() {
		return settings.getBoolean("MobileDataControlAllowed", true);
	}

	public static final void setMobileDataControlAllowed(boolean value) {
		settings.putBoolean("MobileDataControlAllowed", value);
	}

	public static final boolean isLocationControlAllowed() {
		return settings.getBoolean("LocationControlAllowed", true);
	}

	public static final void setLocationControlAllowed(boolean value) {
		settings.putBoolean("LocationControlAllowed", value);
	}

	public static final boolean isVolumeControlAllowed() {
		return settings.getBoolean("VolumeControlAllowed", true);
	}

	public static final void setVolumeControlAllowed(boolean value) {
		settings.putBoolean("VolumeControlAllowed", value);
	}

	public static final boolean isAdminControlAllowed() {
		return settings.getBoolean("AdminControlAllowed", true);
	}

	public static final void setAdminControlAllowed(boolean value) {
		settings.putBoolean("AdminControlAllowed", value);
	}

	public static final void setLicensed(boolean value) {
		settings.putBoolean("Activated", value);
	}

	public static final void setSerialNumber(String value) {
		settings.putString("SerialNumber", value);
	}

	public static final void setKey(String value) {
		settings.putString("ActivationCode", value);
	}

	public static final String getKey() {
		return settings.getString("ActivationCode", "");
	}

	public static final void setRenewKey(String value) {
		settings.putString("RenewKey", value);
	}

	public static final String getRenewKey() {
		return settings.getString("RenewKey", "");
	}

	public static final void setKeyDetails(String value) {
		settings.putString("LicenseDetails", value);
	}

	public static final void setLicenseMessage(String value) {
		settings.putString("LicenseMessage", value);
	}

	public static final void setRegisteredName(String value) {
		settings.putString("LicenseName", value);
	}

	public static final String getFallbackId() {
		return settings.getString("FallbackId", "");
	}

	public static final void setDeviceId(String value) {
		settings.putString("DeviceId", value);
	}

	public static final String getLogSettings() {
		return settings.getString("LogSettings", "");
	}


	/**
	 * Nothing sets this; while false the stored grid and icon layout values are used.
	 */
	public static boolean fixedLayout;
	public static boolean widgetsDisabled;
	public static boolean iconSettingsLocked;

	/**
	 * Static alias for the instance check, with the same licence, config and single-app gates.
	 */
	public static final boolean isMultiUserMode() {
		return settings.isNewMultiUserMode();
	}

	/**
	 * Uses the default file name that initDisplay sets; before initDisplay runs, the name is
	 * whatever ImportExportSettings starts with.
	 */
	public static final String getImportPath() {
		return settings.getAutoImportFilePath(ImportExportSettings.defaultFileName);
	}

	public final String getPackageId() {
		return context.getPackageName();
	}

	/**
	 * Every put commits at once, so there is nothing left to write here.
	 */
	public final void save() {
	}

	public static final boolean shouldShowLoadingScreen() {
		return settings.getBoolean("ShowLoadingScreen", true);
	}

	public static final String getLastSettingValue() {
		return settings.getString("LastSettingValue", "");
	}

	public static final boolean hasPendingChanges() {
		return settings.getBoolean("PendingChanges", false);
	}

	/**
	 * Applies the staged settings as the import paths do, then clears the flag.
	 */
	public static final void applyPendingChanges() {
		ApplySettingsTask.applySettings();
		// The flag is cleared only after applySettings returns, so if it throws, the flag stays
		// set and the changes count as still pending.
		settings.putBoolean("PendingChanges", false);
	}

	public static final void setIconScale(int value) {
		// initIconSize reads this value, so the new scale takes effect the next time that method
		// runs, for example on the next initDisplay.
		settings.putInt("iconScaleValue", value);
	}

	/**
	 * Turns the phone state (CSD) service off for the current user.
	 */
	public final void resetPhoneStateControl() {
		UserPrefs.setCsdServiceEnabled(context, UserPrefs.userId, false);
	}

	public final void startSuspendPrevention() {
		// Delegates to the service; nothing is stored here.
		SureLockService.preventSuspend();
	}

	/**
	 * True while this app is not the default home screen.
	 */
	public final boolean checkHomeState() {
		return !SureLockHelper.isDefaultHome(context);
	}

	/**
	 * Asks for this app to become the default home screen, then re-checks, so the return value
	 * reports whether that actually happened.
	 */
	public final boolean applyHomeSettings() {
		SureLockHelper.ensureDefaultHome(context);
		return SureLockHelper.isDefaultHome(context);
	}

	public static final void refreshPermissionState() {
		SureLockUtils.isCachedDeviceFlag(true);
	}
}
