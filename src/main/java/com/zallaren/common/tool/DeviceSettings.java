/*
 * Reads and writes a single app-wide SharedPreferences file of device, login-security, crash,
 * auto-import, restart, floating-button, driver-safety and licence settings, and backs up or
 * restores the app's databases and shared_prefs folders on disk. Instance accessors open the file
 * named by prefsFileName through this object's context. The static accessors, and many instance
 * ones, go through the shared ImportExportSettings.settingsProvider instead, so that object must
 * be set before they run. Every write passes through the put*Preference helpers, and every read
 * passes through the get*2 helpers, which fall back to the caller's default on a type mismatch.
 * Filtering strips identity and licence keys, and the clear and restore paths both use it, so
 * those keys survive a reset or an import.
 */
package com.zallaren.common.tool;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.view.Display;

import com.zallaren.common.ViewIds;
import com.zallaren.common.ui.AdminLoginSecurity;
import com.zallaren.common.ui.ImportExportSettings;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public abstract class DeviceSettings {

	/**
	 * Keys dropped together when the driver-safety flag is passed to getPreferencesFiltered or
	 * restorePreferences. The strings repeat the DRIVER_SAFETY* constants below, so renaming a key
	 * means editing both places. "onetimeSettings" is the one entry with no constant of its own.
	 */
	public static final String[] driverSafetyKeys = new String[] {
			"EnableDriveSafety", "DriverSafetyThreshold",
			"DriverSafetyThresholdForProfile",
			"DriverSafetyThresholdForOverlay",
			"EnableEmailAlertForDriverSafety",
			"DriverSafetyThresholdForEmail",
			"DriverSafetyThresholdUnitForEmail", "DriverSafetyEmail",
			"EnableDriverSafetyProfile", "DriverSafetyProfileSettings",
			"DriverSafetyThresholdUnitForProfile",
			"DriverSafetyLocationUpdateInterval", "EnableDriverSafetyOverlay",
			"DriverSafetyThresholdUnitForOverlay", "onetimeSettings"
	};

    /**
     * Holds a long. The value -1 means no date is stored: getExpiredBuildDate returns -1 when the
     * key or the provider is missing, and setActivationCode writes -1 back.
     */
    private static final String EXPIRED_BUILD_DATE = "expiredBuildDate";

	public static final String activationNamePref = "ActivationName";

	public static final String ForceKnox = "ForceKnox";

	protected static final String ACT_PREF_ID_TYPE = "actPrefIdType";
	protected static final String ACT_PREF_ID_NAME = "actPrefIdName";

	protected static final String GOOGLE_INAPP_ORGNAME = "GoogleInAppOrgName";
	protected static final String GOOGLE_INAPP_EMAILADDRESS = "GoogleInAppEmailAddress";
	protected static final String GOOGLE_INAPP_COUNTRY = "GoogleInAppCountry";
	protected static final String GOOGLE_INAPP_PHONE = "GoogleInAppPhone";
	protected static final String GOOGLE_INAPP_ORDERID = "GoogleInAppOrderId";
	protected static final String GOOGLE_INAPP_PURCHASETOKEN = "GoogleInAppPurchaseToken";
	
	protected static final String LOAD_PAGE_IN_BACKGROUND = "LoadPageInBackground";
	private static final String EN_SCHEDULED_RESTART_APP = "EnableScheduledRestartApp";
	private static final String SCHEDULED_RESTART_APP_INTERVAL_TYPE = "ScheduledRestartAppIntervalType";
	private static final String SCHEDULED_RESTART_APP_TIME_INTERVAL = "ScheduledRestartAppTimeInterval";
	private static final String SCHEDULED_RESTART_APP_START_TIME = "ScheduledRestartAppStartTime";
	private static final String SCHEDULED_RESTART_APP_DAYS = "ScheduledRestartAppDays";
	private static final String APPLICATION_CRASHED = "ApplicationCrashed";
	private static final String RESTART_DELAY = "RestartDelay";
	private static final String LAST_CRASH = "LastCrash";
	private static final String LAST_CRASH_TIME = "LastCrashTime";

	private static final String IS_ACTIVATE_ADMIN_REQUIRED = "isActivateAdminRequired";

	private static final String KNOX_ENABLED = "knoxEnabled";
	
	private static final String SAM_ACTIVATION_COMPLETED = "samActivationCompleted";
	
	private static final String ICON_SIZE_UPDATE_REQUIRED = "isIconSizeUpdateRequired";

	/**
	 * Resolves to the single key "AppLockPIN". getPreferencesFiltered drops it unless
	 * ImportExportSettings.exportInProgress is set, so the PIN appears in a filtered map only
	 * during an export.
	 */
	public static final String KEY_APPLOCK_PASSWORD= "AppLock" + "PIN";
	
	protected static final String KEY_AUTO_IMPORT_FILE= "AutoImportFile";
	protected static final String KEY_AUTO_IMPORT_SOURCE= "autoImportSource";
	protected static final String KEY_AUTO_IMPORT_CLOUD_ID= "autoImportCloudID";
	protected static final String KEY_AUTO_IMPORT= "AutoImport";
	protected static final String KEY_AUTO_IMPORT_TIME= "AutoImportTime";
	protected static final String KEY_SCHEDULE_AUTO_IMPORT= "ScheduleAutoImport";
	private static final String KEY_SCHEDULE_AUTO_IMPORT_START= "ScheduleAutoImportStart";
	private static final String KEY_SCHEDULE_AUTO_IMPORT_END= "ScheduleAutoImportEnd";
	protected static final String KEY_LAST_FAILED_LOGIN_TIMESTAMP = "lastFailedLoginTimestamp";

	protected static final String KEY_LOGIN_THRESHOLD = "LoginThreshold";

	protected static final String KEY_ADMIN_LOGIN_SECURITY = "adminLoginSecurity";

	protected static final String KEY_LOGIN_BLOCKTIME = "LoginBlockTime";

	protected static final String KEY_FAILED_LOGIN_COUNT = "FailedLoginCount";

	protected static final String KEY_SEND_MAIL_ON_FAILED_ATTEMPT = "sendMailOnFailedAttempt";

	protected static final String KEY_REGISTER_EMAIL = "registerMailforExitNotification";

	protected static final String KEY_NOTIFY_MAIL = "notifythroughmail";

	protected static final String KEY_NOTIFY_MDM = "notifythroughmdm";
	
	protected static final String KEY_BLOCK_LOGIN_SPECIFIED_TIME = "blockLoginForSpecifiedTime";

	protected static final String KEY_ADMIN_LOGIN_SECURITY_DAILY_REPORT = "adminLoginSecurityDailyReport";
	
	protected static final String KEY_ADMIN_LOGIN_SECURITY_DAILY_REPORT_TIME = "adminLoginSecurityDailyReportTime";

	protected static final String KEY_FAILED_LOGIN_ATTEMPTS_PER_DAY = "failedLoginCountPerDay";

	protected static final String KEY_SUCCESSFUL_LOGIN_ATTEMPTS_PER_DAY = "successfulLoginCountPerDay";

	protected static final String BUILD_VERSION = "BuildVersion";

	public static final String FORCE_ACTIVATE_LICENSE = "forceActivateLicense";
	
	public static final String SCREEN_CAPTURE_ON_LOLLI_EULA = "screenCapLolliEula";

	protected static final String EXPORT_AUTOIMPORT_SETTINGS = "ExportAutoImportSettings";
	protected static final String EXPORT_KEY = "ExportKey";

	protected static final String CLOUDEXPORT_ID = "CloudExportID";
	
	private static final String FIRST_SURELOCK_IMPORT = "FirstLatestImport";
	private static final String FAILED_IMPORT_VERSION = "FailedImportVersion";
	
	protected static final String AUTO_REPORT_CRASH_LOG = "autoReportCrashLog";
	
	protected static final String AUTO_REPORT_MAIL_COUNTER ="autoReportMailCounter";
	protected static final String TIME_FOR_APP_CRASH ="timeForAppCrash";
	
	protected static final String ScreensaverImagePath="ScreensaverImagePath";

	protected static final String EXPIRED_FCM_TOKEN = "fcmToken";
	
	protected static final String LOGS_CLOUD_ID = "logsCloudId";
	
	/**
	 * These constants hold the same strings as entries of driverSafetyKeys. The accessors further
	 * down read them through settingsProvider, not through this instance.
	 */
	protected static final String DRIVER_SAFETY_ENABLE = "EnableDriveSafety";
	protected static final String DRIVES_SAFETY_THRESHOLD = "DriverSafetyThreshold";
	protected static final String DRIVES_SAFETY_THRESHOLD_FOR_PROFILE = "DriverSafetyThresholdForProfile";
	protected static final String DRIVES_SAFETY_THRESHOLD_FOR_OVERLAY = "DriverSafetyThresholdForOverlay";
	protected static final String DRIVES_SAFETY_THRESHOLD_UNIT_FOR_EMAIL = "DriverSafetyThresholdUnitForEmail";
	protected static final String DRIVES_SAFETY_THRESHOLD_UNIT_FOR_PROFILE = "DriverSafetyThresholdUnitForProfile";
	protected static final String DRIVES_SAFETY_THRESHOLD_UNIT_FOR_OVERLAY = "DriverSafetyThresholdUnitForOverlay";
	protected static final String DRIVES_SAFETY_ENABLE_EMAIL_ALERT = "EnableEmailAlertForDriverSafety";
	protected static final String DRIVERS_SAFETY_EMAIL = "DriverSafetyEmail";
	protected static final String DRIVER_SAFETY_PROFILE_SETTINGS = "DriverSafetyProfileSettings";
	protected static final String DRIVER_SAFETY_LOCATION_UPDATE_INTERVAL = "DriverSafetyLocationUpdateInterval";
	protected static final String DRIVER_SAFETY_ENABLE_OVERLAY = "EnableDriverSafetyOverlay";
	public static final String WATCH_FACE_MODE = "watchFace";
	
	public static final String IS_CLOUD_USED_ONCE = "CloudUsedOnce";
	
	public static final String FIRST_RUN = "FirstRun";

	protected static final String FIRST_RUN_FOR_QUICK_SETTINGS = "FirstRunQS";
	
	private static final String NEXT_SCHEDULE = "NextSchedule";

	/**
	 * Name of the SharedPreferences file that every instance-level read, write, clear and contains
	 * check opens, always with MODE_MULTI_PROCESS.
	 */
	protected final String prefsFileName;

	/**
	 * Used to open the preferences file. The backup paths and hasPreference use
	 * settingsProvider.context instead, so both contexts need to point at the same package.
	 */
	public final Context context;
	final String databasesDirName = "databases";
	final String sharedPrefsDirName = "shared_prefs";
	final String cacheDirName = "cache";    
	/**
	 * The only two data subfolders that backupSettingsDirs copies. Backup folders are created
	 * inside the data directory, but because they are not listed here they are never copied into
	 * themselves.
	 */
	final String[] backupDirNames = new String[] { databasesDirName, sharedPrefsDirName };
	
	/**
	 * Only stores its arguments and does no I/O. The file is opened lazily on each access.
	 */
	protected DeviceSettings(Context context, String prefsFileName) {
		this.prefsFileName = prefsFileName;
		this.context = context;
	}

	/**
	 * Writes under the literal key "GUID", which getPreferencesFiltered and restorePreferences
	 * both drop, so a GUID survives clears and imports.
	 */
	private final void storeGuid(String guid) {
		putStringPreference("GUID", guid);
	}

	/**
	 * Writes through the shared settingsProvider, not through a particular instance, and so needs
	 * that provider to be non-null.
	 */
	public static void setNixReset(boolean isNixReset){
		ImportExportSettings.settingsProvider.putBooleanPreference("isNixReset",isNixReset);
	}
	
	public static void setWatchFace(boolean watchFace){
		ImportExportSettings.settingsProvider.putBooleanPreference(WATCH_FACE_MODE, watchFace);
	}

    // Display size in landscape (w1, h1) and portrait (w2, h2), used as defaults for floating buttons
    private static int w1,h1,w2,h2;
    
    protected static final String QPQS_KEY_VERIFICATION_TIMESTAMP = "KeyVerificationTimeStamp";

	/**
	 * Fills w1/h1 (landscape) and w2/h2 (portrait) from the current display, swapping width and
	 * height depending on orientation. A null activity leaves the previous values untouched. Until
	 * this runs, the statics are 0, so the floating-button defaults resolve to 0.
	 */
	public static final void cacheDisplaySize(Activity activity) {
		if (activity == null)
			return;
		Display display = activity.getWindowManager().getDefaultDisplay();
		int width, height;

		// For a 1280x720 landscape display: w1=1280, h1=720, w2=720, h2=1280. For the same device
		// in portrait (720x1280): h1=720, w2=720, w1=1280, h2=1280. Both orientations give the
		// same four values.
		if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// Display.getSize only exists from API 13, so older releases use the
			// getWidth/getHeight calls instead.
			if (Build.VERSION.SDK_INT < 13) {
				width = display.getWidth();
				height = display.getHeight();
			} else {
				Point m = new Point();
				display.getSize(m);
				width = m.x;
				height = m.y;
			}
			h2 = width;
			w1 = width;
			w2 = height;
			h1 = height;

		} else {

			if (Build.VERSION.SDK_INT < 13) {
				width = display.getWidth();
				height = display.getHeight();
			} else {
				Point m = new Point();
				display.getSize(m);
				width = m.x;
				height = m.y;
			}
			h1 = width;
			w2 = width;
			w1 = height;
			h2 = height;

		}
	}
	
	/**
	 * Depth-first delete. Children go first because File.delete only removes empty directories. It
	 * stops at the first child that fails, leaving the rest in place, and returns false.
	 */
	private boolean deleteRecursively(File dest) {
		if (dest.isDirectory()) {
			String[] children = dest.list();

			for (int i = 0; i < children.length; i++) {
				boolean success = deleteRecursively(new File(dest, children[i]));
				if (!success) {
					return false;
				}
			}
		}

		// For a directory this runs only after every child was deleted. For a plain file it is the
		// only step.
		return dest.delete();
	}

	    public static final long getLastFailedLoginTimestamp() {
	    	// 0 means no failed login has been recorded.
	    	return ImportExportSettings.settingsProvider.getLong2(KEY_LAST_FAILED_LOGIN_TIMESTAMP, 0);
	    }
	    
	    public static final int getLoginThreshold() {
	    	// With nothing stored, 3 failed attempts is the threshold.
	    	return ImportExportSettings.settingsProvider.getInt2(KEY_LOGIN_THRESHOLD, 3);
	    }
	    
	    public static final boolean isAdminLoginSecurityDailyReport() {
	    	return ImportExportSettings.settingsProvider.getBoolean2(KEY_ADMIN_LOGIN_SECURITY_DAILY_REPORT, false);
	    }
	    
	    public static final int getAdminLoginSecurityDailyReportTime() {
	    	// Default 800 when unset; the same number is the default start for scheduled
	    	// auto-import.
	    	return ImportExportSettings.settingsProvider.getInt2(KEY_ADMIN_LOGIN_SECURITY_DAILY_REPORT_TIME, 800);
	    }
	    
	    public static final int getFailedLoginCountPerDay() {
	    	return ImportExportSettings.settingsProvider.getInt2(KEY_FAILED_LOGIN_ATTEMPTS_PER_DAY, 0);
	    }
	    
	    public static final int getSuccessfulLoginCountPerDay() {
	    	return ImportExportSettings.settingsProvider.getInt2(KEY_SUCCESSFUL_LOGIN_ATTEMPTS_PER_DAY, 0);
	    }

	public static boolean isFeatureFlagEnabled() {
		return false;
	}

	public static boolean isSecondaryFeatureFlagEnabled() {
		return false;
	}
	
	/**
	 * In hidden mode this returns false whatever is stored. isNotifyThroughMail and
	 * isNotifyThroughMdm follow the same rule.
	 */
	public static final boolean isAdminLoginSecurity() {
		return !ImportExportSettings.settingsProvider.isHiddenMode() ? ImportExportSettings.settingsProvider.getBoolean2(KEY_ADMIN_LOGIN_SECURITY,
				false) : false;
	}

	public static final int getLoginBlockTime() {
		// Stored values of 0 or below are replaced by 30. For example, a stored -5 returns 30 and
		// a stored 45 returns 45.
		int time = ImportExportSettings.settingsProvider.getInt2(KEY_LOGIN_BLOCKTIME, 30);
		return time > 0 ? time : 30;
	}

	public static final boolean isSendMailOnFailedAttempt() {
		return ImportExportSettings.settingsProvider.getBoolean2(KEY_SEND_MAIL_ON_FAILED_ATTEMPT, false);
	}

	public static final boolean isBlockLoginForSpecifiedTime() {
		return ImportExportSettings.settingsProvider.getBoolean2(KEY_BLOCK_LOGIN_SPECIFIED_TIME, false);
	}
	
	public static final boolean isNotifyThroughMail() {
		return !ImportExportSettings.settingsProvider.isHiddenMode() ? ImportExportSettings.settingsProvider.getBoolean2(KEY_NOTIFY_MAIL,
				false) : false;
	}
	
	public static final boolean isNotifyThroughMdm() {
		return !ImportExportSettings.settingsProvider.isHiddenMode() ? ImportExportSettings.settingsProvider.getBoolean2(KEY_NOTIFY_MDM,
				false) : false;
	}

	/**
	 * Returns a single space both in hidden mode and when nothing is stored, so callers see the
	 * same value in either case.
	 */
	public static final String getRegisterMailForExitNotification() {
		return ImportExportSettings.settingsProvider.isHiddenMode() ? " " : ImportExportSettings.settingsProvider.getString2(
				KEY_REGISTER_EMAIL, " ");
	}

    /**
     * Default 5 when the key is unset or holds a non-int.
     */
    public int getNoOfCrashReportMailsPerDay() {
        return getInt2("noOfCrashReportMailsPerDay", 5);
    }

    public abstract void setNoOfCrashReportMailsPerDay(int count);

    public abstract void setCrashMailEnabled(boolean val);
    
    /**
     * Checks the file named by this instance's prefsFileName, but opens it through the shared
     * provider's context.
     */
    public final boolean hasPreference(String key) {

    	return ImportExportSettings.settingsProvider.context.getSharedPreferences(
                prefsFileName, Context.MODE_MULTI_PROCESS).contains(key);
        
    }
    public static final boolean isIgnoreRebootDependency() {
		return ImportExportSettings.settingsProvider.getBoolean2("ignoreRebootDependency",false);
	}

    public int getAutoReportMailCounter() {
    	return getInt2(AUTO_REPORT_MAIL_COUNTER, 0);
    }
    
    public abstract void setAutoReportMailLimit(int count);
    public void setScreensaverImagePath(String imagePath) {
        ImportExportSettings.settingsProvider.putStringPreference(ScreensaverImagePath, imagePath);
    }
    
    public abstract void setCrashReportFlag(boolean val);
    public long getTimeForAppCrash() {
    	return getLong2(TIME_FOR_APP_CRASH, 1);
    }
    
    public abstract void setCrashLogFlag(boolean val);
    public abstract boolean hasCrashPreference(String key);
	public static final int getFailedLoginCount() {
    	return ImportExportSettings.settingsProvider.getInt2(KEY_FAILED_LOGIN_COUNT, 0);
    }

	// Copies the databases and shared_prefs folders from src to dest
	private boolean backupSettingsDirs(File src, File dest) {
		// Any exception, including the IOException that copyRecursively throws for an uncreatable
		// folder, is logged and reported as false.
		try {
			// The whole copy is skipped and false returned when the source folder is not writable.
			if (src.canWrite()) {
				for (String name : backupDirNames) {
					File backupDir = new File(src, name);
					File currentDir = new File(dest, name);
					// Each listed folder must exist in the source and must be creatable in the
					// destination. The copy stops at the first failure, and folders already copied
					// stay in the destination.
					if (!backupDir.exists()
							|| (!currentDir.exists() && !currentDir.mkdirs())
							|| !copyRecursively(backupDir, currentDir)) {
						return false;
					}
				}
				// Reached only after both databases and shared_prefs were copied.
				return true;
			} else {
				FileLogger.logMessage("#backupSettingsToFile Failed to backupsettings");
			}
		} catch (Throwable t) {
			FileLogger.logException(t);
		}

		return false;

	}

	/**
	 * Unlike most static accessors here, this one tolerates a missing provider and reports -1.
	 */
	public static long getExpiredBuildDate() {
		if (ImportExportSettings.settingsProvider != null) {
			return ImportExportSettings.settingsProvider.getLong2(EXPIRED_BUILD_DATE, -1);
		}
		return -1;
	}

	public static boolean isWatchFace() {
		return ImportExportSettings.settingsProvider.getBoolean2(WATCH_FACE_MODE, false);
	}

	/**
	 * Mirrors the tree under src into dest. Directories are created with mkdirs, and a failure
	 * there throws IOException. A file that copyFile cannot copy stops the walk with false.
	 */
	private boolean copyRecursively(File src, File dest) throws IOException {
		if (src.isDirectory()) {
			if (!dest.exists()) {
				if (!dest.mkdirs()) {
					throw new IOException("Cannot create dir "
							+ dest.getAbsolutePath());
				}
			}

			String[] list = src.list();
			for (int i = 0; i < list.length; i++) {
				boolean copied = copyRecursively(new File(src, list[i]),
						new File(dest, list[i]));
				if (!copied) {
					return false;
				}
			}
		} else {
			// The parent is created first so that FileOutputStream can open dest when intermediate
			// folders are missing.
			File parentFile = dest.getParentFile();
			if (parentFile != null) {
				if (!parentFile.exists()) {
					if (!parentFile.mkdirs()) {
						throw new IOException("Cannot create dir "
								+ parentFile.getAbsolutePath());
					}
				}
			}

			// copyFile logs its own exception and returns false, so no exception reaches the
			// caller from this step.
			boolean copyFileResult = copyFile(src, dest);
			if(!copyFileResult)
				return false;
		}
		return true;
	}

	/**
	 * Counterpart of getLastFailedLoginTimestamp; it writes through the shared provider.
	 */
	public static final void setLastFailedLoginTimestamp(long timestamp) {
		ImportExportSettings.settingsProvider.putLongPreference(KEY_LAST_FAILED_LOGIN_TIMESTAMP, timestamp);
	}

	public static void setExpiredBuildDate(long expiredBuildDate) {
		if (ImportExportSettings.settingsProvider != null) {
			ImportExportSettings.settingsProvider.putLongPreference(EXPIRED_BUILD_DATE,
					expiredBuildDate);
		}
	}
	
	public static final void setLoginBlockTime(int time) {
		ImportExportSettings.settingsProvider.putIntPreference(KEY_LOGIN_BLOCKTIME, time);
	}
	
	/**
	 * Every call clears AdminLoginSecurity.adminLoginAllowed, including a reset to 0, before the
	 * count is stored.
	 */
	public static final void setFailedLoginCount(int failedLoginCount) {
		AdminLoginSecurity.adminLoginAllowed = false;
		ImportExportSettings.settingsProvider.putIntPreference(KEY_FAILED_LOGIN_COUNT, failedLoginCount);
	}
	
	public static final void setLoginThreshold(int loginThreshold) {
		ImportExportSettings.settingsProvider.putIntPreference(KEY_LOGIN_THRESHOLD, loginThreshold);
	}

	public static final void setAdminLoginSecurityDailyReportTime(int adminLoginSecurityDailyReportTime) {
		ImportExportSettings.settingsProvider.putIntPreference(KEY_ADMIN_LOGIN_SECURITY_DAILY_REPORT_TIME, adminLoginSecurityDailyReportTime);
	}

	public static final void setFailedLoginCountPerDay(int failedLoginCountPerDay) {
		ImportExportSettings.settingsProvider.putIntPreference(KEY_FAILED_LOGIN_ATTEMPTS_PER_DAY, failedLoginCountPerDay);
	}
	
	public static final void setAdminLoginSecurity(boolean adminLoginSecurity) {
		ImportExportSettings.settingsProvider.putBooleanPreference(KEY_ADMIN_LOGIN_SECURITY, adminLoginSecurity);
	}

	public static final void setSuccessfulLoginCountPerDay(int successfulLoginCountPerDay) {
		ImportExportSettings.settingsProvider.putIntPreference(KEY_SUCCESSFUL_LOGIN_ATTEMPTS_PER_DAY, successfulLoginCountPerDay);
	}
	
	public static final void setSendMailOnFailedAttempt(boolean sendMailOnFailedAttempt) {
		ImportExportSettings.settingsProvider.putBooleanPreference(KEY_SEND_MAIL_ON_FAILED_ATTEMPT, sendMailOnFailedAttempt);
	}
	
	public static final void setBlockLoginForSpecifiedTime(boolean blockLoginForSpecifiedTime) {
		ImportExportSettings.settingsProvider.putBooleanPreference(KEY_BLOCK_LOGIN_SPECIFIED_TIME, blockLoginForSpecifiedTime);
	}
	
	public static final void setBlockLoginTillMessage(boolean blockLoginTillMessage) {
		ImportExportSettings.settingsProvider.putBooleanPreference("blockLoginTillMessage", blockLoginTillMessage);
	}
	
	public static final void setNotifyThroughMail(boolean isNotifyThroughMail) {
		ImportExportSettings.settingsProvider.putBooleanPreference(KEY_NOTIFY_MAIL, isNotifyThroughMail);
	}
	
	public static final void setNotifyThroughMdm(boolean isNotifyThroughMdm) {
		ImportExportSettings.settingsProvider.putBooleanPreference(KEY_NOTIFY_MDM, isNotifyThroughMdm);
	}
	
	public static final void setBlockLoginTillReboot(boolean blockLoginTillReboot) {
		ImportExportSettings.settingsProvider.putBooleanPreference("blockLoginTillReboot", blockLoginTillReboot);
	}
	
	public static final void setBlockAdminAccessAfterLoading(boolean blockAdminAccessAfterLoading) {
		ImportExportSettings.settingsProvider.putBooleanPreference("blockAdminAccessAfterLoading", blockAdminAccessAfterLoading);
	}
	
	public static final void setAdminLoginSecurityDailyReport(boolean adminLoginSecurityDailyReport) {
		ImportExportSettings.settingsProvider.putBooleanPreference(KEY_ADMIN_LOGIN_SECURITY_DAILY_REPORT, adminLoginSecurityDailyReport);
	}
	
	public static final void setRegisterMailForExitNotification(String mail) {
		ImportExportSettings.settingsProvider.putStringPreference(KEY_REGISTER_EMAIL, mail);
	}

    /**
     * Values of 0 or below fall back to 10. For example, a stored 0 returns 10 and a stored 15
     * returns 15.
     */
    public int getAutoImportTime() {
        int n = getInt2(KEY_AUTO_IMPORT_TIME, 10);
        return  n>0 ? n :10 ;
    }
    
    public abstract void setAutoImportFlag(boolean val);
    public abstract boolean hasAutoImportPreference(String key);

    /**
     * When the provider is not yet set, the token is dropped without any write.
     * getExpiredBuildDateFcmToken reads the same key.
     */
    public void setFcmToken(String fcmToken) {
    	if (ImportExportSettings.settingsProvider != null) {
    		ImportExportSettings.settingsProvider.putStringPreference(EXPIRED_FCM_TOKEN,
    				fcmToken);
    	}
    }
   
    public abstract void setScheduledImportFlag(boolean val);
    
    public boolean isScheduleAutoImport(){
    	return getBoolean2(KEY_SCHEDULE_AUTO_IMPORT, false);
    }
    
    /**
     * The start defaults to 800 and the end (getScheduleAutoImportEnd) to 2200 when unset.
     */
    public int getScheduleAutoImportStart(){
    	return getInt2(KEY_SCHEDULE_AUTO_IMPORT_START, 800);
    }
    
    public abstract void setScheduleAutoImportFlag(boolean val);
    
    public int getScheduleAutoImportEnd(){
    	return getInt2(KEY_SCHEDULE_AUTO_IMPORT_END, 2200);
    }
        
    public boolean isEnableScheduledRestartApp(){
    	return getBoolean2(EN_SCHEDULED_RESTART_APP, false);
    	
    }
    
    public int getScheduledRestartAppIntervalType(){
    	return getInt2(SCHEDULED_RESTART_APP_INTERVAL_TYPE, 1);
    }
    
    /**
     * Values outside 0..2359 come back as 0. For example, a stored 2400 returns 0, -1 returns 0,
     * and 130 returns 130. The default when unset is 400.
     */
    public int getScheduledRestartAppTimeInterval(){
    	int nInt = getInt2(SCHEDULED_RESTART_APP_TIME_INTERVAL, 400);
    	if (nInt > 2359 || nInt < 0) {
			nInt = 0;
		}
    	return nInt;
    }
    
    public int getScheduledRestartAppStartTime(){
    	return getInt2(SCHEDULED_RESTART_APP_START_TIME, 0);
    }
    
    public String getScheduledRestartAppDays(){
    	// With nothing stored, all seven day names are returned, comma-separated and in upper
    	// case.
    	return getString2( SCHEDULED_RESTART_APP_DAYS, "SUNDAY,MONDAY,TUESDAY,WEDNESDAY,THURSDAY,FRIDAY,SATURDAY");
    }
    
    public String getApplicationCrashed(){
    	return getString2(APPLICATION_CRASHED, "");
    }
    
    public int getRestartDelay(){
    	return getInt2(RESTART_DELAY, 2000);
    }
    
    public String getLastCrash(){
    	return  getString2(LAST_CRASH, "");
    }
    public long getLastCrashTime(){
    	return  getLong2(LAST_CRASH_TIME, 0);
    }

    public boolean isActivateAdminRequired () {
        return getBoolean2(IS_ACTIVATE_ADMIN_REQUIRED, false);
    }
    
    public boolean isSamActivationCompleted () {
        return getBoolean2(SAM_ACTIVATION_COMPLETED, false);
    }
    
    public int getIconSizeUpdateRequired () {
        return getInt2(ICON_SIZE_UPDATE_REQUIRED, 2);
    }
    
    public boolean isKnoxEnabled () {
       return getBoolean2(KNOX_ENABLED, false);
    }
    
    public boolean isLoadPageInBackground() {
		return getBoolean2(LOAD_PAGE_IN_BACKGROUND, false);
	}

	/**
	 * Read through the shared provider, with a default of 2300.
	 */
	public int getScheduledRebootTime() {
		return ImportExportSettings.settingsProvider.getInt2(
				"ScheduledRebootTime", 2300);
	}
	public String getScheduledRebootDays() {
		return ImportExportSettings.settingsProvider.getString2("ScheduledRebootDays",
				"SUNDAY,MONDAY,TUESDAY,WEDNESDAY,THURSDAY,FRIDAY,SATURDAY");
	}
	
	public boolean isDriveSafetyEnabled() {
		return ImportExportSettings.settingsProvider.getBoolean2(DeviceSettings.DRIVER_SAFETY_ENABLE, false);
	}
	
	public boolean isEmailAlertForDriverSafety() {
		return ImportExportSettings.settingsProvider.getBoolean2(DeviceSettings.DRIVES_SAFETY_ENABLE_EMAIL_ALERT, false);
	}
	
	public String getDriverSafetyEmail() {
		return ImportExportSettings.settingsProvider.getString2(DeviceSettings.DRIVERS_SAFETY_EMAIL, "");
	}
	
    public String getLogsCloudId() {
        return getString2(LOGS_CLOUD_ID, "");
    }
    
    /**
     * Keeps driver-safety keys in the map.
     */
    protected Map<String, ?> getPreferencesFiltered(boolean clearImport) {
        return getPreferencesFiltered(clearImport, false);
	}

    /**
     * Returns every entry of the file minus identity, licence, checksum and first-run keys.
     * clearPreferences deletes exactly the keys left in this map, so anything removed here is what
     * a clear preserves.
     */
    protected Map<String, ?> getPreferencesFiltered(boolean clearImport, boolean clearPasscode) {
	        Map<String, ?> allPrefs = context.getSharedPreferences(
	                prefsFileName, Context.MODE_MULTI_PROCESS).getAll();
	        // Activation name and code, build dates, GUID, token and the migration markers are
	        // never exported and never cleared.
	        allPrefs.remove(activationNamePref);
	        allPrefs.remove("ActivationCode");
	        allPrefs.remove("isAppSettingsLaunchedFirstTime");
	        allPrefs.remove(EXPIRED_BUILD_DATE);
	        allPrefs.remove("isTrialLicence");
	        allPrefs.remove("ID");
	        allPrefs.remove(BUILD_VERSION);
	        allPrefs.remove("ReleaseVersion");
	        allPrefs.remove(IS_CLOUD_USED_ONCE);
	        allPrefs.remove("GUID");
	        allPrefs.remove("fcmToken");
	        allPrefs.remove(FIRST_RUN);
	        allPrefs.remove(FIRST_RUN_FOR_QUICK_SETTINGS);
	        allPrefs.remove(SCREEN_CAPTURE_ON_LOLLI_EULA);
	        allPrefs.remove(FIRST_SURELOCK_IMPORT);
	        allPrefs.remove(FAILED_IMPORT_VERSION);
	        allPrefs.remove("SettingsXMLChecksum");
	        allPrefs.remove("AutoImportCheckSum");
	        allPrefs.remove("isAlreadyMigrated");
	        allPrefs.remove(KNOX_ENABLED);
	        allPrefs.remove(ICON_SIZE_UPDATE_REQUIRED);
	        allPrefs.remove("analyticsDate");
	        allPrefs.remove("EnableScreenSaverOnAndroidTV");
	        allPrefs.remove("copySureLockToSystemFolder");
	        allPrefs.remove("logsCloudId");
	        allPrefs.remove(IS_ACTIVATE_ADMIN_REQUIRED);
	        
			// Despite the parameter's name, the only effect is removing the driver-safety keys,
			// which keeps them out of an export and protects them from a clear.
			if (clearPasscode) {
				for (String key : driverSafetyKeys) {
					allPrefs.remove(key);
				}
			}
	        
	        // The app-lock PIN stays in the map only while an export is flagged as running.
	        if (!ImportExportSettings.exportInProgress) {
	            allPrefs.remove(KEY_APPLOCK_PASSWORD);
	        }
			
	        // The export flag is reset on every call, so it covers just one filtering pass and
	        // must be set again before the next export.
	        ImportExportSettings.exportInProgress = false;
	        // With clearImport set, the auto-import source, file, cloud id, timing and schedule
	        // keys are left out, which also means a clear keeps them.
	        if (clearImport) {
	            allPrefs.remove(DeviceSettings.KEY_AUTO_IMPORT_FILE);
	            allPrefs.remove(DeviceSettings.KEY_AUTO_IMPORT_SOURCE);
	            allPrefs.remove(DeviceSettings.KEY_AUTO_IMPORT_CLOUD_ID);            
	            allPrefs.remove(DeviceSettings.KEY_AUTO_IMPORT);
	            allPrefs.remove(KEY_AUTO_IMPORT_TIME);
	            allPrefs.remove(KEY_SCHEDULE_AUTO_IMPORT);
	            allPrefs.remove(KEY_SCHEDULE_AUTO_IMPORT_START);
	            allPrefs.remove(KEY_SCHEDULE_AUTO_IMPORT_END);
	        }
	        return allPrefs;
	     }

    public void setActPrefIdType(int value) {
    	putIntPreference(DeviceSettings.ACT_PREF_ID_TYPE, value);

    }

    public void setKeyVerificationTimeStamp(long timeStamp) {
    	putLongPreference(QPQS_KEY_VERIFICATION_TIMESTAMP, timeStamp);
    }

    public void setDriverSafetyUnitForEmail(DistanceUnit unitType) {
		ImportExportSettings.settingsProvider.putStringPreference(DeviceSettings.DRIVES_SAFETY_THRESHOLD_UNIT_FOR_EMAIL, unitType.toString());
    }
    /**
     * Threads that have a Looper delegate to RemoveKeyThread. Its run() is called directly, so its
     * work finishes on the calling thread before this method returns.
     */
    protected void removePreference(String key){
    	// Looper.myLooper() is non-null only on a thread that has prepared a Looper, such as the
    	// main thread.
    	if(Looper.myLooper() != null){
    		RemoveKeyThread rT = new RemoveKeyThread(this, key);
    		rT.run();
    	} else{
    		// On threads without a Looper, the key is removed with a synchronous commit().
    		context.getSharedPreferences(prefsFileName,Context.MODE_MULTI_PROCESS).edit().remove(key).commit();
    	}
    	
    }
	/**
	 * Uses the same Looper split as removePreference. The long, String and boolean variants below
	 * follow the identical pattern with their own helper types.
	 */
	protected void putIntPreference(final String key, int value){
		if(Looper.myLooper() != null){
			PutIntThread pT = new PutIntThread(this, key,value);
        	pT.run();
        	
        } else{
        	context.getSharedPreferences(prefsFileName,Context.MODE_MULTI_PROCESS).edit().putInt(key, value).commit();
        }
	}
	protected void putLongPreference(final String key, long value){
    	if(Looper.myLooper() != null){
    		PutLongThread pT = new PutLongThread(this, key,value);
        	pT.run();
        	
        } else{
        	context.getSharedPreferences(prefsFileName,Context.MODE_MULTI_PROCESS).edit().putLong(key, value).commit();
        }
	}
	
	protected void putStringPreference(final String key, String value){
    	if(Looper.myLooper() != null){
    		PutStringThread pT = new PutStringThread(this, key,value);
        	pT.run();
        	
        } else{
        	context.getSharedPreferences(prefsFileName,Context.MODE_MULTI_PROCESS).edit().putString(key, value).commit();
        }
	}
	
	protected void putBooleanPreference(final String key, boolean value){
    	if(Looper.myLooper() != null){
    		PutBooleanThread pT = new PutBooleanThread(this, key,value);
        	pT.run();
        	
        } else{
        	context.getSharedPreferences(prefsFileName,Context.MODE_MULTI_PROCESS).edit().putBoolean(key, value).commit();
        }
	}

	// The short names under which the facades (SureLockSettings, SettingsStore) and the per-user
	// classes reach the same file.
	public void put(String key, String value) { putStringPreference(key, value); }
	public void put(String key, int value) { putIntPreference(key, value); }
	public void put(String key, boolean value) { putBooleanPreference(key, value); }
	public void putString(String key, String value) { putStringPreference(key, value); }
	public void putInt(String key, int value) { putIntPreference(key, value); }
	public void putBoolean(String key, boolean value) { putBooleanPreference(key, value); }
	/**
	 * The get overloads return the caller's default when the key is missing or stored with another
	 * type, as the get*2 helpers do.
	 */
	public String get(String key, String defaultValue) { return getString2(key, defaultValue); }
	public int get(String key, int defaultValue) { return getInt2(key, defaultValue); }
	public boolean get(String key, boolean defaultValue) { return getBoolean2(key, defaultValue); }
	public String getString(String key, String defaultValue) { return getString2(key, defaultValue); }
	public int getInt(String key, int defaultValue) { return getInt2(key, defaultValue); }
	public boolean getBoolean(String key, boolean defaultValue) { return getBoolean2(key, defaultValue); }
	public void remove(String key) { removePreference(key); }
	/**
	 * Forwards to the clear that keeps identity keys. Passing true also keeps the auto-import
	 * keys.
	 */
	public void clear(boolean importClear) { clearPreferences(importClear); }
	/**
	 * Always merges: existing keys are overwritten or added, and nothing is cleared first.
	 */
	public void putAll(Map<String, ?> map) { restorePreferences(map, true); }
	public Map<String, ?> getAll(boolean importClear) { return getPreferencesFiltered(importClear); }
	public boolean contains(String key) { return hasPreference(key); }
	public boolean hasKey(String key) { return hasPreference(key); }
    
    /**
     * Without the merge flag, the file is cleared before the map is written.
     */
    protected synchronized void restorePreferences(Map<String, ?> map) {
    	restorePreferences(map,false);
    }
    
    protected synchronized void restorePreferences(Map<String, ?> map,
            boolean mergePreferences) {
    	restorePreferences(map,mergePreferences,false);
    }
    /**
     * The import path. The caller's map is mutated: identity and licence keys are removed from it
     * before writing.
     */
    protected synchronized void restorePreferences(Map<String, ?> map,
            boolean mergePreferences,boolean isDriverSafetyEnabled) {

        // The clear passes import_clearPref=true, so auto-import settings survive a non-merging
        // restore. The driver-safety flag protects those keys in the same way.
        if (!mergePreferences) {
            clearPreferences(true, isDriverSafetyEnabled);
        }

        // These keys are stripped so an imported file cannot overwrite this device's identity,
        // licence, checksum or schedule state.
        map.remove(activationNamePref);
        map.remove("ActivationCode");
        map.remove(EXPIRED_BUILD_DATE);
        map.remove("isTrialLicence");
        map.remove("ID");
        map.remove(BUILD_VERSION);
        map.remove("ReleaseVersion");
        map.remove("GUID");
        map.remove("fcmToken");
        map.remove(FIRST_RUN);
        map.remove(FIRST_RUN_FOR_QUICK_SETTINGS);
        map.remove(FIRST_SURELOCK_IMPORT);
        map.remove(FAILED_IMPORT_VERSION);
        map.remove("AutoImportCheckSum");
        map.remove("SettingsXMLChecksum");
        map.remove(NEXT_SCHEDULE);
        map.remove("isAlreadyMigrated");
        map.remove(IS_ACTIVATE_ADMIN_REQUIRED);
        
        // With the flag set, driver-safety keys are neither cleared above nor overwritten here, so
        // the device keeps its current values.
        if(isDriverSafetyEnabled) {
        	for(String key : driverSafetyKeys) {
        		map.remove(key);
        	}
        }

        // Each value is written through the typed put helper that matches its runtime class. For
        // example, an Integer 5 goes to putIntPreference and a Long 5 goes to putLongPreference.
        for (String key : map.keySet()) {

            Object value = map.get(key);
            if (value instanceof String) {
                putStringPreference(key, (String) value);

            } else if (value instanceof Boolean) {
                putBooleanPreference(key, (Boolean) value);

            } else if (value instanceof Integer) {
                putIntPreference(key, (Integer) value);

            } else if (value instanceof Long) {
                putLongPreference(key, (Long) value);
            }

            else {
                // Other value types, such as Float or a Set of strings, are logged and skipped, so
                // they are not restored.
                FileLogger.logWarning(("Unknown Datatype: " + value.getClass()
                        .getCanonicalName()));
            }
        }

    }

    /**
     * Copies the whole file in one channel transfer. It returns false and logs on any exception,
     * and the finally block closes both streams whichever way the copy ended.
     */
    public boolean copyFile(File srcFile, File destFile) {
        boolean result = false;
        InputStream in = null;
        OutputStream out = null;

        try {
            in = new FileInputStream(srcFile);
            out = new FileOutputStream(destFile);

            FileChannel src = ((FileInputStream) in).getChannel();
            FileChannel dest = ((FileOutputStream) out).getChannel();
            // The transfer starts at position 0 of the destination and covers src.size() bytes
            // from the source's current position, which is 0 for a freshly opened stream.
            dest.transferFrom(src, 0, src.size());

            src.close();
            dest.close();
            result = true;
        } catch (Exception e) {
            result = false;
            FileLogger.logException(e);
        } finally {
            try { if (in != null) in.close(); } catch (IOException e) { FileLogger.logException(e); }
            try { if (out != null) out.close(); } catch (IOException e) { FileLogger.logException(e); }
        }

        return result;
    }
    /**
     * The default is 40% of the cached landscape width. With w1=1280, that is 512. A negative
     * stored value becomes 0.
     */
    public int getFloatingHomeLandscapeX() {
		int n = ImportExportSettings.settingsProvider.getInt2("floatingHomeLandscape_x",
				(int) (w1 * 0.4));
		if (n < 0)
			n = 0;
		return n;
	}

	/**
	 * The default y is h1, the cached landscape height, for example 720. A negative stored value
	 * becomes 0.
	 */
	public int getFloatingHomeLandscapeY() {
		int n = ImportExportSettings.settingsProvider.getInt2("floatingHomeLandscape_y",
				h1);
		if (n < 0)
			n = 0;
		return n;
	}

	public int getFloatingHomePortraitX() {
		int n = ImportExportSettings.settingsProvider.getInt2("floatingHomePortrait_x",
				(int) (w2 * 0.4));
		if (n < 0)
			n = 0;
		return n;
	}

	public int getFloatingHomePortraitY() {
		int n = ImportExportSettings.settingsProvider.getInt2("floatingHomePortrait_y",
				h2);
		if (n < 0)
			n = 0;
		return n;
	}

	/**
	 * The back button defaults to 60% of the width, for example 768 for w1=1280. Its getters
	 * return stored values without the clamp the home getters apply.
	 */
	public int getFloatingBackLandscapeX() {
		return ImportExportSettings.settingsProvider.getInt2("floatingBackLandscape_x",
				(int) (w1 * 0.6));
	}

	public int getFloatingBackLandscapeY() {
		return ImportExportSettings.settingsProvider.getInt2("floatingBackLandscape_y",
				h1);
	}
	
	public int getFloatingBackPortraitX() {
		return ImportExportSettings.settingsProvider.getInt2("floatingBackPortrait_x",
				(int) (w2 * 0.6));
	}
	
	public int getFloatingBackPortraitY() {
		return ImportExportSettings.settingsProvider.getInt2("floatingBackPortrait_y",
				h2);
	}
	
	public boolean isFloatingHome() {
		return ImportExportSettings.settingsProvider.getBoolean2("floatingHome",
				false);
	}
	
	public boolean isFloatingBack() {
		return ImportExportSettings.settingsProvider.getBoolean2("floatingBack",
				false);
	}
	/**
	 * Returns null, not an empty string, when no path is stored.
	 */
	public String getScreensaverImagePath(){
		return ImportExportSettings.settingsProvider.getString2(ScreensaverImagePath,
				null);	
	
	}
	
	public boolean isTrialLicence(){
		return ImportExportSettings.settingsProvider.getBoolean2("isTrialLicence",
				false);	
	
	}
	
    public abstract boolean isDeviceAdminActive();
    public abstract boolean isKioskModeEnabled();
    public abstract boolean isLicenseValid();
    public abstract int getLicenseLevel();
    public abstract int getBuildType();
    public abstract void refreshLicense();
    public abstract boolean isLoginRequired(); 
    public abstract boolean isAppLocked();
	
	/**
	 * Default 40 when unset. The profile and overlay thresholds fall back to this value.
	 */
	public int getDriverSafetyThreshold() {
		return ImportExportSettings.settingsProvider.getInt2(DRIVES_SAFETY_THRESHOLD, 40);
	}

	// Converts the threshold to metres per second (km/h or mph)
	public float getDriverSafetyThresholdInMps() {
		// The stored int is widened to float before the unit factor is applied.
		float dsThreshold = ImportExportSettings.settingsProvider.getInt2(DRIVES_SAFETY_THRESHOLD, 40);
		float threshold = 0f;
		// 0.277778 converts km/h to m/s and 0.44704 converts mph to m/s. For example, 40 km/h
		// gives about 11.11 and 40 mph gives about 17.88.
		if(getDriverSafetyUnitForEmail() == DistanceUnit.Km) {
			threshold = dsThreshold * 0.277778f;
		} else {
			threshold = dsThreshold * 0.44704f;
		}
		return threshold;
	}
	
	/**
	 * Only the exact string form of DistanceUnit.Km maps to Km. Anything else, including a missing
	 * key, gives Miles.
	 */
	public DistanceUnit getDriverSafetyUnitForEmail() {
		String driverSafetyUnit =  ImportExportSettings.settingsProvider.getString2(DRIVES_SAFETY_THRESHOLD_UNIT_FOR_EMAIL, DistanceUnit.Miles.toString()); 
		return driverSafetyUnit.equals(DistanceUnit.Km.toString()) ? DistanceUnit.Km : DistanceUnit.Miles;
	}
	
	/**
	 * When unset, this falls back to the current main threshold, so changing that also changes
	 * this value.
	 */
	public int getDriverSafetyThresholdForProfile() {
		return ImportExportSettings.settingsProvider.getInt2(DRIVES_SAFETY_THRESHOLD_FOR_PROFILE, getDriverSafetyThreshold());
	}
	
	public float getDriverSafetyThresholdForProfileInMps() {
		// When unset, the raw value here is 10, not the main threshold that
		// getDriverSafetyThresholdForProfile falls back to. For example, 10 mph converts to about
		// 4.47 m/s.
		float dsThreshold = ImportExportSettings.settingsProvider.getInt2(DRIVES_SAFETY_THRESHOLD_FOR_PROFILE, 10);
		float threshold = 0f;
		if(getDriverSafetyUnitForProfile() == DistanceUnit.Km) {
			threshold = dsThreshold * 0.277778f;
		} else {
			threshold = dsThreshold * 0.44704f;
		}
		return threshold;
	}
	
	public DistanceUnit getDriverSafetyUnitForProfile() {
		String driverSafetyUnit =  ImportExportSettings.settingsProvider.getString2(DRIVES_SAFETY_THRESHOLD_UNIT_FOR_PROFILE, DistanceUnit.Miles.toString()); 
		return driverSafetyUnit.equals(DistanceUnit.Km.toString()) ? DistanceUnit.Km : DistanceUnit.Miles;
	}
	
	public String getDriverSafetyProfileSettings() {
		return ImportExportSettings.settingsProvider.getString2(DRIVER_SAFETY_PROFILE_SETTINGS, "");
	}
	
	/**
	 * Returns 5 unless profile settings are stored. Only then is the stored interval read.
	 */
	public int getDriverSafetyLocationUpdateInterval() {
		int driverSafetyLocationUpdateInterval = 5; 
		if (!CommonUtils.isBlank(getDriverSafetyProfileSettings())) {
			driverSafetyLocationUpdateInterval = ImportExportSettings.settingsProvider.getInt2(
					DRIVER_SAFETY_LOCATION_UPDATE_INTERVAL, 5);
			// Values outside 5..90 are replaced by 5. For example, 100 gives 5, 4 gives 5 and 30
			// gives 30.
			if (driverSafetyLocationUpdateInterval < 5 || driverSafetyLocationUpdateInterval > 90) {
				driverSafetyLocationUpdateInterval = 5;
			}
		}
		return driverSafetyLocationUpdateInterval;
	}
	
	public boolean isEnableDriverSafetyOverlay() {
		return ImportExportSettings.settingsProvider.getBoolean2(DRIVER_SAFETY_ENABLE_OVERLAY, true);
	}

	public int getDriverSafetyThresholdForOverlay() {
		return ImportExportSettings.settingsProvider.getInt2(DRIVES_SAFETY_THRESHOLD_FOR_OVERLAY, getDriverSafetyThreshold());
	}
	
	/**
	 * Defaults to 40 when unset, then converts with the overlay's own unit.
	 */
	public float getDriverSafetyThresholdForOverlayInMps() {
		float dsThreshold = ImportExportSettings.settingsProvider.getInt2(DRIVES_SAFETY_THRESHOLD_FOR_OVERLAY, 40);
		float threshold = 0f;
		if(getDriverSafetyUnitForOverlay() == DistanceUnit.Km) {
			threshold = dsThreshold * 0.277778f;
		} else {
			threshold = dsThreshold * 0.44704f;
		}
		return threshold;
	}
	
	public DistanceUnit getDriverSafetyUnitForOverlay() {
		String driverSafetyUnit =  ImportExportSettings.settingsProvider.getString2(DRIVES_SAFETY_THRESHOLD_UNIT_FOR_OVERLAY, DistanceUnit.Miles.toString()); 
		return driverSafetyUnit.equals(DistanceUnit.Km.toString()) ? DistanceUnit.Km : DistanceUnit.Miles;
	}

	public abstract boolean isSecureBoot();
	public abstract boolean isDebugMode();
	public abstract boolean isTablet();

	/**
	 * Opens the file on every call. A ClassCastException, thrown when the key holds another type,
	 * is logged and the default returned. For example, a String "5" under the key makes this
	 * return defaultValue.
	 */
	protected int getInt2(String key, int defaultValue) {
		int result = defaultValue;
		try {
			result = context.getSharedPreferences(prefsFileName,
					Context.MODE_MULTI_PROCESS)
					.getInt(key, defaultValue);
		} catch (ClassCastException e) {
			// getLong2, getString2 and getBoolean2 handle a type mismatch the same way.
			FileLogger.logException(e);
		}

		return result;
	}

	protected long getLong2(String key, long defaultValue) {
		long result = defaultValue;
		try {
			result = context.getSharedPreferences(prefsFileName,
					Context.MODE_MULTI_PROCESS).getLong(key, defaultValue);
		} catch (ClassCastException e) {
			FileLogger.logException(e);
		}

		return result;
	}

	protected String getString2(String key, String defaultValue) {
		String result = defaultValue;
		try {
			result = context.getSharedPreferences(prefsFileName,
					Context.MODE_MULTI_PROCESS).getString(key, defaultValue);
		} catch (ClassCastException e) {
			FileLogger.logException(e);
		}

		return result;
	}

	/**
	 * Clears with auto-import and driver-safety keys included in the removal, keeping only the
	 * keys that getPreferencesFiltered always strips.
	 */
	public void clearPreferences() {
        clearPreferences(false);
    }
    
    public void setAutoImportSource(int val)
    {
		putIntPreference(KEY_AUTO_IMPORT_SOURCE, val);
    }
    
    public void setTimeForAppCrash(long val) {
    	putLongPreference(TIME_FOR_APP_CRASH, val);
    }
    
    public void setDriverSafetyUnitForProfile(DistanceUnit val) {
		ImportExportSettings.settingsProvider.putStringPreference(DRIVES_SAFETY_THRESHOLD_UNIT_FOR_PROFILE, val.toString());
    }
    
    /**
     * A blank build version also blanks ReleaseVersion, but only when a release version is
     * present. The build version is written in every case.
     */
    public void setBuildVersion(String buildVersion)
    {
    	if(CommonUtils.isBlank(buildVersion))
    	{
    		if(!CommonUtils.isBlank(getReleaseVersion()))
    			setReleaseVersion(buildVersion);
    	}
		
    	putStringPreference(BUILD_VERSION, buildVersion);
    }
    
    public void clearPreferences(boolean import_clearPref) {
        clearPreferences(import_clearPref, false);
    }
    
    /**
     * Removes only the keys left after filtering. Identity keys, and any keys the two flags
     * protect, are never deleted.
     */
    public void clearPreferences(boolean import_clearPref, boolean isDriverSafetyEnabled) {
        Map<String, ?> filteredPrefs = getPreferencesFiltered(import_clearPref, isDriverSafetyEnabled);

        Set<String> keySet = filteredPrefs.keySet();
        for (String key : keySet) {
            removePreference(key);
        }
    }
	protected boolean getBoolean2(String key, boolean defaultValue) {
		boolean result = defaultValue;
		try {
			result = context.getSharedPreferences(prefsFileName,
					Context.MODE_MULTI_PROCESS)
					.getBoolean(key, defaultValue);
		} catch (ClassCastException e) {
			FileLogger.logException(e);
		}

		return result;
	}
    
    /**
     * The source is the app's data folder, for example /data/data/<package>, since File collapses
     * the doubled slashes. Its databases and shared_prefs are copied into MAINSETTINGSBACKUP
     * inside it.
     */
    public boolean backupMainSettings() {
            File backupPath = new File(Environment.getDataDirectory().getPath() + "//data//"
                    + ImportExportSettings.settingsProvider.context.getPackageName());
            // The backup folder sits inside the source but is not in backupDirNames, so it is not
            // copied into itself.
            return backupSettingsDirs(backupPath, new File(backupPath, "MAINSETTINGSBACKUP"));
    	
    }
    
    /**
     * Deletes the main backup if present. A failed delete is ignored, and no result is returned.
     */
    public void deleteMainSettingsBackup() {
        File destPath = new File(Environment.getDataDirectory().getPath() + "//data//"
                + ImportExportSettings.settingsProvider.context.getPackageName(), "MAINSETTINGSBACKUP");
        if (destPath.exists())
            deleteRecursively(destPath);
    }
    
    public void deleteDriverSafetyBackup() {
        File destPath = new File(Environment.getDataDirectory().getPath() + "//data//"
                + ImportExportSettings.settingsProvider.context.getPackageName(), "DRIVERSAFETYSETTINGSBACKUP");
        if (destPath.exists())
            deleteRecursively(destPath);
    }
    
    /**
     * The reverse of backupDriverSafetySettings: the backup's databases and shared_prefs are
     * copied over the live folders. It fails when the backup is missing or not writable.
     */
    public boolean restoreDriverSafetySettings() {
        File backupPath = new File(Environment.getDataDirectory().getPath() + "//data//"
                + ImportExportSettings.settingsProvider.context.getPackageName());
        return backupSettingsDirs(new File(backupPath, "DRIVERSAFETYSETTINGSBACKUP"), backupPath);
    }

    /**
     * Same layout as backupMainSettings, with DRIVERSAFETYSETTINGSBACKUP as the destination.
     */
    public boolean backupDriverSafetySettings() {
        File backupPath = new File(Environment.getDataDirectory().getPath() + "//data//"
                + ImportExportSettings.settingsProvider.context.getPackageName());
        return backupSettingsDirs(backupPath, new File(backupPath, "DRIVERSAFETYSETTINGSBACKUP"));
    }

	/**
	 * Reads the key written by setFcmToken and returns "Not Available" when it is unset.
	 */
	public String getExpiredBuildDateFcmToken() {
		return ImportExportSettings.settingsProvider.getString2(EXPIRED_FCM_TOKEN,
				"Not Available");
	}
	
	public abstract boolean isHiddenMode(); 
	public abstract boolean isAutoUpdateEnabled();
	public abstract KeyVerificationResult getLicenseInfo();
	public abstract String getServerUrl();
	public abstract void resetSession(); 
	public abstract void lockScreen(); 
	public abstract CharSequence getDisplayMessage();
	public abstract boolean isNetworkAvailable();
	public abstract String getDeviceId();
	public abstract String getDeviceModel();
	public abstract boolean isRegistered();
	public abstract String getAccountName();
	public abstract boolean isSyncEnabled();
	public abstract String getSyncToken();
	public abstract String getSyncUrl();
	public abstract boolean isPolicyApplied();
	public abstract boolean isCompliant();
	public abstract int getRetryCount();
	public abstract int getTimeoutSeconds();
	public abstract boolean isChargingAllowed();
	public abstract boolean isWifiOnly();
	public abstract boolean isLocationEnabled();
	public abstract boolean isCameraAllowed();
	public abstract double getBatteryThreshold();
	public abstract String getAppVersionName();

	// The names the other facade (SettingsStore) gives the abstract members above; each is the
	// member with the same body there.
	public boolean isNotFirstRun() { return isKioskModeEnabled(); }
	public void setDeviceScreenTimeout(int timeout) { setNoOfCrashReportMailsPerDay(timeout); }
	public boolean isProtectedPackage(String packageName) { return hasAutoImportPreference(packageName); }
	public boolean validateLicense(String key) { return hasCrashPreference(key); }
	/**
	 * Returns the result of the String overload of setValue.
	 */
	public boolean verifyLicense(String key, String signature) { return setValue(key, signature); }
	public void setDialogRequested(boolean requested) { setCrashLogFlag(requested); }
	public CharSequence getAppVersionLabel() { return getDisplayMessage(); }
	public boolean isLegacyBuild() { return isAutoUpdateEnabled(); }
	public boolean isAboveLockScreenActive() { return isLoginRequired(); }
	public double getBatteryLevel() { return getBatteryThreshold(); }
	public String getDeviceIdentifier() { return getAppVersionName(); }
	public boolean isTouchInputDisabled() { return isAppLocked(); }
	public int getLogBufferSize() { return getBuildType(); }
	public int getDisasterLogSize() { return getLicenseLevel(); }
	public boolean isDisasterLogEnabled() { return isLicenseValid(); }
	public boolean isBlockLoginTillMessage() { return isSecureBoot(); }
	public boolean isBlockLoginTillReboot() { return isDebugMode(); }
	public boolean isBlockAdminAccessAfterLoading() { return isTablet(); }
	public boolean isScheduledRebootEnabled() { return isWifiOnly(); }
	public boolean isFirstLatestImport() { return isNetworkAvailable(); }
	public void setFirstLatestImport(boolean value) { setCrashMailEnabled(value); }
	public String getFailedImportVersion() { return getDeviceId(); }
	/**
	 * Forwards to the boolean overload of setValue, which returns nothing.
	 */
	public void setFailedImportVersion(String version, boolean value) { setValue(version, value); }
	public String getDeviceInfo() { return getDeviceModel(); }
	public String exportSettingsXml() { return getDeviceModel(); }
	public String getProductId() { return getServerUrl(); }
	public boolean isBetaBuild() { return isRegistered(); }
	public void setUnsupportedOption(boolean value) { setCrashReportFlag(value); }
	public void setEnableScreensaver(boolean value) { setAutoImportFlag(value); }
	public String getScreensaverPath() { return getScreensaverImagePath(); }
	public void setScreensaverPath(String path) { setScreensaverImagePath(path); }
	public void setUseSystemWallpaperAsScreensaver(boolean value) { setScheduledImportFlag(value); }
	public void setScheduledRebootEnabled(boolean value) { setScheduleAutoImportFlag(value); }
	public int getDeviceScreenTimeout() { return getRetryCount(); }
	public int getIdleTimeout() { return getTimeoutSeconds(); }
	public boolean isIdleTimeoutEnabled() { return isChargingAllowed(); }
	public boolean isScreensaverEnabled() { return isPolicyApplied(); }
	public boolean isUseSystemWallpaperAsScreensaver() { return isCompliant(); }
	public void setScheduledRebootTime(int time) { setAutoReportMailLimit(time); }
	public boolean isDebugBuild() { return isSyncEnabled(); }
	public String getBuildDate() { return getSyncToken(); }
	public String getLogFilePath() { return getAccountName(); }
	public boolean isBusy() { return isLocationEnabled(); }
	public String getInstalledVersion() { return getSyncUrl(); }
	public boolean isSureLockExited() { return isCameraAllowed(); }
	/**
	 * Both import methods pass their arguments unchanged to getSettingSnapshot.
	 */
	public StatusCode importSettingsFile(String content, boolean force) { return getSettingSnapshot(content, force); }
	public StatusCode importSettings(String content, boolean force) { return getSettingSnapshot(content, force); }
	public boolean checkCredentials(String user, String password) { return matchValue(user, password); }
	public void resetToDefaults() { lockScreen(); }

    // Copies the main settings backup back into the app data directory
    public boolean backupMainSettingsToDataDir() {
            // backupSettingsDirs checks that the backup folder, as the source, is writable before
            // it copies anything.
            File backuppath = new File(Environment.getDataDirectory().getPath() + "//data//"
                    + ImportExportSettings.settingsProvider.context.getPackageName());
            return backupSettingsDirs(new File(backuppath, "MAINSETTINGSBACKUP"), backuppath);
    }
    
	/**
	 * Returns the stored GUID. When it is blank, a random UUID is stored in upper case and then
	 * read back.
	 */
	public final String getOrCreateGuid() {
		String guid = getString2("GUID", "");
		if (CommonUtils.isBlank(guid)) {
			UUID uu = UUID.randomUUID();
			storeGuid(uu.toString().trim().toUpperCase());
			// The value is read back from the file, not taken from the local UUID, so the result
			// is whatever was persisted.
			guid = getString2("GUID", "").trim().toUpperCase();
		}
		return guid;
	}
	
	public void setAutoReportMailCounter(int val) {
		putIntPreference(AUTO_REPORT_MAIL_COUNTER, val);
	}
	
	public void setLastCrashTime(long val) {
		putLongPreference(LAST_CRASH_TIME, val);
	}
    
    public void setDriverSafetyUnitForOverlay(DistanceUnit val) {
		ImportExportSettings.settingsProvider.putStringPreference(DRIVES_SAFETY_THRESHOLD_UNIT_FOR_OVERLAY, val.toString());
    }
	
	 public void setReleaseVersion(String releaseVersion)
	{
		putStringPreference("ReleaseVersion", releaseVersion);
	}

    public abstract void setValue(String groupName, boolean isLock);
    
    public void setForceKnox(boolean forceKnox) {
		putBooleanPreference(ForceKnox, forceKnox);
	}
    
    public abstract boolean matchValue(String groupName, String str);

	public long getKeyVerificationTimeStamp() {
		return getLong2(QPQS_KEY_VERIFICATION_TIMESTAMP, 0);
	}

	public abstract StatusCode getSettingSnapshot(String location, boolean includeField); 
	public void setScheduledRestartAppIntervalType(int nIntervalType) {
		putIntPreference(SCHEDULED_RESTART_APP_INTERVAL_TYPE, nIntervalType);
	}
	
	public void setId(String id) {
		putStringPreference("ID", id);
	}

	public void setCloudUsedOnce(boolean isCloudUsedOnce) {
		putBooleanPreference(IS_CLOUD_USED_ONCE, isCloudUsedOnce);
	}
	
	public abstract boolean setValue(String first, String second);
	
	public String getBuildVersion() {
		return getString2(BUILD_VERSION, "");
	}

	public void setScheduledRestartAppTimeInterval(int intervalTime) {
		putIntPreference(SCHEDULED_RESTART_APP_TIME_INTERVAL, intervalTime);

	}
	
	/**
	 * A non-blank code resets the expired build date to -1. The reset is written only when the
	 * stored date is not already -1.
	 */
	public void setActivationCode(String code) {
        putStringPreference("ActivationCode", code);
		if (!CommonUtils.isBlank(code) && getExpiredBuildDate() != -1) {
            setExpiredBuildDate(-1);    
        }
    }

	public void setForceActivateLicense(boolean code) {
		putBooleanPreference(FORCE_ACTIVATE_LICENSE, code);
	}
	
	public String getReleaseVersion() {
		return getString2("ReleaseVersion", "");
	}

	 public void setScheduledRestartAppStartTime(int nStartTime) {
		 putIntPreference(SCHEDULED_RESTART_APP_START_TIME, nStartTime);
	    }	
	public void setCloudExportId(String cloudExportId) {
		putStringPreference(CLOUDEXPORT_ID, cloudExportId);
	}
    
	public void setExportAutoImportSettings(boolean export) {
		putBooleanPreference(EXPORT_AUTOIMPORT_SETTINGS, export);
	}
	/**
	 * Returns "UNKNOWN" when no id has been stored.
	 */
	public String getId() {
		return getString2("ID", "UNKNOWN");
	}
	
	public void setRestartDelay(int delay) {
        putIntPreference(RESTART_DELAY, delay);

    }
	
	public void setActivationName(String activationName) {

        putStringPreference(activationNamePref, activationName);

	}
	public void setExportKey(boolean exportKey) {
		putBooleanPreference(EXPORT_KEY, exportKey);
	}
	
	public String getActivationCode() {
		 return getString2("ActivationCode", "");
	}
	 
	public void setIconSizeUpdateRequired(int isIconSizeUpdateReq)
	{
		
		putIntPreference(ICON_SIZE_UPDATE_REQUIRED, isIconSizeUpdateReq);
		
	}
	
	public void setActPrefIdName(String name) {
    	putStringPreference(DeviceSettings.ACT_PREF_ID_NAME, name);
    	
	}
	public void setAutoReportCrashLog(boolean val) {
		putBooleanPreference(AUTO_REPORT_CRASH_LOG, val);
	}
	
	public String getCloudExportId() {
		return getString2(CLOUDEXPORT_ID, "");
	}

	 public void setDriverSafetyThreshold(int threshold) {
			ImportExportSettings.settingsProvider.putIntPreference(DRIVES_SAFETY_THRESHOLD, threshold);
	    }
	 public void setAutoImportCloudId(String id) {
			putStringPreference(KEY_AUTO_IMPORT_CLOUD_ID, id);
		}

		public void setEnableScheduledRestartApp(boolean isEnable) {
			putBooleanPreference(EN_SCHEDULED_RESTART_APP, isEnable);

		}
		public void setDriverSafetyThresholdForProfile(int threshold) {
			ImportExportSettings.settingsProvider.putIntPreference(DRIVES_SAFETY_THRESHOLD_FOR_PROFILE, threshold);
	    }
	public void setAutoImportCheckSum(String val) {
		putStringPreference("AutoImportCheckSum", val);
	}
	public void setActivateAdminRequired(boolean isAdded) {
	      putBooleanPreference(IS_ACTIVATE_ADMIN_REQUIRED, isAdded);
	   
	}
	public boolean isForceKnox() {
		return getBoolean2(ForceKnox, false);
		
	}
	 public void setDriverSafetyLocationUpdateInterval(int interval) {
		 ImportExportSettings.settingsProvider.putIntPreference(DRIVER_SAFETY_LOCATION_UPDATE_INTERVAL, interval);
		 }

	public void setGoogleInAppOrgName(String orgName) {
		putStringPreference(GOOGLE_INAPP_ORGNAME, orgName);
	}
	
	public void setSamActivationCompleted(boolean x){
	
		 putBooleanPreference(SAM_ACTIVATION_COMPLETED,x);
	
	}
	
	public boolean isCloudUsedOnce() {
		return getBoolean2(IS_CLOUD_USED_ONCE, false);
	}
	
	public String getActivationName() {
		return getString2(activationNamePref, "");
	}
	
    public void setDriverSafetyThresholdForOverlay(int threshold) {
   	 ImportExportSettings.settingsProvider.putIntPreference(DRIVES_SAFETY_THRESHOLD_FOR_OVERLAY, threshold);
    }

	public void setGoogleInAppEmailAddress(String emailAddress) {
		putStringPreference(GOOGLE_INAPP_EMAILADDRESS, emailAddress);
	}
	
	public void setKnoxEnabled(boolean knoxEnabled) {
		 
		 putBooleanPreference(KNOX_ENABLED,knoxEnabled);		
	}
	
	public int getActPrefIdType() {
    	return getInt2(DeviceSettings.ACT_PREF_ID_TYPE, -1);
    }

	public void setGoogleInAppPhone(String phone) {
		putStringPreference(GOOGLE_INAPP_PHONE, phone);
	}
	public void setLoadPageInBackground(boolean isLoadPageInBackground){
		putBooleanPreference(LOAD_PAGE_IN_BACKGROUND, isLoadPageInBackground);
	}

	public String getActPrefIdName() {
		return getString2(DeviceSettings.ACT_PREF_ID_NAME, "");
	}

	public void setGoogleInAppCountry(String country) {
		putStringPreference(GOOGLE_INAPP_COUNTRY, country);
	}
	
	public void setEmailAlertForDriverSafety(boolean isAlertEnabled) {
		ImportExportSettings.settingsProvider.putBooleanPreference(DRIVES_SAFETY_ENABLE_EMAIL_ALERT, isAlertEnabled);
		 
	}

	public void setGoogleInAppPurchaseToken(String token) {
		putStringPreference(GOOGLE_INAPP_PURCHASETOKEN, token);
	}
	
	public void setDriveSafetyEnabled(boolean enable) {
		ImportExportSettings.settingsProvider.putBooleanPreference(DRIVER_SAFETY_ENABLE, enable);
	}

	public boolean isForceActivateLicense() {
		return getBoolean2(FORCE_ACTIVATE_LICENSE, false);
	}

	public int getAutoImportSource() {
		return getInt2(KEY_AUTO_IMPORT_SOURCE, 0);
	}
	
	public void setGoogleInAppOrderId(String orderId) {
		putStringPreference(GOOGLE_INAPP_ORDERID, orderId);
	}
	
	public void setDriverSafetyOverlayEnabled(boolean enabled) {
		ImportExportSettings.settingsProvider.putBooleanPreference(DRIVER_SAFETY_ENABLE_OVERLAY, enabled);
	}
	
	public String getAutoImportCloudId() {
		return getString2(KEY_AUTO_IMPORT_CLOUD_ID, "");
	}
	/**
	 * A blank stored path falls back to defaultFileName in the root of external storage.
	 */
	public String getAutoImportFilePath(String defaultFileName) {
		String autoImportFilePath = getString2(KEY_AUTO_IMPORT_FILE, "");
		if (CommonUtils.isBlank(autoImportFilePath)) {
			autoImportFilePath = new File(
					android.os.Environment.getExternalStorageDirectory(),
					defaultFileName).getAbsolutePath();
		}
		return autoImportFilePath;
	}
	
	public void setLogsCloudId(String id) {
		putStringPreference(LOGS_CLOUD_ID, id);
	}
	
	/**
	 * Defaults to true, so auto-import is on until it is explicitly turned off.
	 */
	public boolean isAutoImport() {
		return getBoolean2(KEY_AUTO_IMPORT, true);
	}
	
	public abstract void reboot(Context context);
	
	public void setFloatingHomeLandscapeX(int x) {
		 ImportExportSettings.settingsProvider.putIntPreference("floatingHomeLandscape_x", x);
	}

	public void setAutoImportFile(String file) {
		putStringPreference(KEY_AUTO_IMPORT_FILE, file);
	}
	
	public boolean isExportAutoImportSettings() {
		return getBoolean2(EXPORT_AUTOIMPORT_SETTINGS, false);
	}

	public void setFloatingHomeLandscapeY(int y) {
		 ImportExportSettings.settingsProvider.putIntPreference("floatingHomeLandscape_y", y);
	}
	 
	public void setScheduledRestartAppDays(String nRebootSameDays) {
		putStringPreference(SCHEDULED_RESTART_APP_DAYS, nRebootSameDays);
	    }

	  /**
	   * Defaults to true when unset.
	   */
	  public boolean isExportKey() {
	    return getBoolean2(EXPORT_KEY, true);
	  }
	  
	  public String getAutoImportCheckSum() {
			return getString2("AutoImportCheckSum", "");
		}
	  
	  public void setFloatingHomePortraitX(int x) {
			 ImportExportSettings.settingsProvider.putIntPreference("floatingHomePortrait_x", x);
		}

	  public void setApplicationCrashed(String app){
	    	putStringPreference(APPLICATION_CRASHED, app);
	    }
	  
	public String getGoogleInAppOrgName() {
		return getString2(GOOGLE_INAPP_ORGNAME, "");
	}

	public void setFloatingHomePortraitY(int y) {
		 ImportExportSettings.settingsProvider.putIntPreference("floatingHomePortrait_y", y);
	}

	public void setLastCrash(String value){
		  putStringPreference(LAST_CRASH,value);
}

	public String getGoogleInAppEmailAddress() {
		return getString2(GOOGLE_INAPP_EMAILADDRESS, "");
	}

	public void setFloatingBackLandscapeX(int x) {
		 ImportExportSettings.settingsProvider.putIntPreference("floatingBackLandscape_x", x);
	}
	
	public void setScheduledRebootDays(String parameter) {
	 ImportExportSettings.settingsProvider.putStringPreference("ScheduledRebootDays",
			 parameter);
	}
	 
	public String getGoogleInAppPhone() {
		return getString2(GOOGLE_INAPP_PHONE, "");
	}

	public void setFloatingBackLandscapeY(int y) {
		 ImportExportSettings.settingsProvider.putIntPreference("floatingBackLandscape_y", y);
	}
	
	public void setDriverSafetyEmail(String email) {
		ImportExportSettings.settingsProvider.putStringPreference(DeviceSettings.DRIVERS_SAFETY_EMAIL,
				email);
	}
	
	public String getGoogleInAppOrderId() {
		return getString2(GOOGLE_INAPP_ORDERID, "");
	}

	public void setDriverSafetyProfileSettings(String profileSettings) {
		ImportExportSettings.settingsProvider.putStringPreference(DeviceSettings.DRIVER_SAFETY_PROFILE_SETTINGS,
				profileSettings);
	}

	public void setFloatingBackPortraitX(int x) {
		 ImportExportSettings.settingsProvider.putIntPreference("floatingBackPortrait_x", x);
	}
	
	public boolean isAutoReportCrashLog() {
		return getBoolean2(DeviceSettings.AUTO_REPORT_CRASH_LOG, false);
	}
	
	public void setFloatingBackPortraitY(int y) {
		 ImportExportSettings.settingsProvider.putIntPreference("floatingBackPortrait_y", y);
	}

	public void setTrialLicence(boolean isTrialLicence) {
		ImportExportSettings.settingsProvider.putBooleanPreference("isTrialLicence", isTrialLicence);
	}


	// Members the B facade (SettingsStore) and the screens of com.zallaren.common call, written as
	// the accessors above: same file, keys named like their neighbours.
	public int getPrimaryThreshold() { return getDriverSafetyThreshold(); }
	/**
	 * The secondary and profile thresholds both return the profile threshold.
	 */
	public int getSecondaryThreshold() { return getDriverSafetyThresholdForProfile(); }
	public int getProfileThreshold() { return getDriverSafetyThresholdForProfile(); }
	public int getOverlayThreshold() { return getDriverSafetyThresholdForOverlay(); }
	public int getLocationUpdateInterval() { return getDriverSafetyLocationUpdateInterval(); }
	public boolean isDriverSafetyEnabled() { return isDriveSafetyEnabled(); }
	public boolean isEmailAlertEnabled() { return isEmailAlertForDriverSafety(); }
	public int getIntervalTime() { return getScheduledRestartAppTimeInterval(); }
	public int getDailyTime() { return getScheduledRestartAppStartTime(); }
	public int getRestartType() { return getScheduledRestartAppIntervalType(); }
	public String getRestartDays() { return getScheduledRestartAppDays(); }
	public boolean isRestartEnabled() { return isEnableScheduledRestartApp(); }
	/**
	 * The exact inverse of isRestartEnabled, read from the same key.
	 */
	public boolean isRestartDisabled() { return !isEnableScheduledRestartApp(); }
	public boolean isRestartDeferred() { return AutoImportThread.isImportInProgress2(); }
	public String screensaverImagePath() { return getScreensaverPath(); }
	public int screensaverTimeout() { return getDeviceScreenTimeout(); }
	/**
	 * Blank means no screensaver image path is set and the system wallpaper is not used either.
	 */
	public boolean isScreensaverBlank() { return CommonUtils.isNullOrEmpty(getScreensaverPath()) && !isUseSystemWallpaperAsScreensaver(); }
	public boolean isOldWallpaperTheme() { return getBoolean2("OldWallpaperTheme", false); }
	public boolean getThemeSetting() { return isKioskModeEnabled(); }
	public boolean getFullScreenSetting() { return isLoginRequired(); }
	public boolean isActivated() { return getBoolean2("Activated", false); }
	public void setActivated(boolean activated) { putBooleanPreference("Activated", activated); }
	public boolean isNotActivated() { return !isActivated(); }
	public String getLicenseKey() { return getActivationCode(); }
	public void setLicenseKey(String key) { setActivationCode(key); }
	// The id type radios take the view id; ActivationClient reads the index: -1 NONE, 0..4 IMEI..GUID.
	private static final java.util.List<Integer> ID_TYPE_RADIOS = java.util.Arrays.asList(ViewIds.radio_NONE,
			ViewIds.radio_IMEI, ViewIds.radio_IMSI, ViewIds.radio_WIFI, ViewIds.radio_BLUETOOTH, ViewIds.radio_GUID);
	/**
	 * Stores the radio's index minus one. For example, radio_IMSI (index 2) stores 1 and
	 * radio_NONE stores -1. An id not in the list gives indexOf -1, so -2, which Math.max raises
	 * to -1.
	 */
	public void setRadioSelection(int radioId) { setActPrefIdType(Math.max(-1, ID_TYPE_RADIOS.indexOf(radioId) - 1)); }
	/**
	 * The stored index plus one selects the radio. Stored -1 gives index 0, radio_NONE, and
	 * anything outside 0..4 also falls back to radio_NONE. For example, stored 4 gives radio_GUID.
	 */
	public int getRadioSelection() { int i = getActPrefIdType() + 1; return ID_TYPE_RADIOS.get(i > 0 && i < ID_TYPE_RADIOS.size() ? i : 0); }
	public void setIdentifierType(String type) { setActPrefIdName(type); }
	public String getIdentifierType() { return getActPrefIdName(); }
	public void setCloudTitle(String title) { putStringPreference("CloudTitle", title); }
	public void setCloudMessage(String message) { putStringPreference("CloudMessage", message); }
	public String getActivationDate() { return getString2("ActivationDate", ""); }
	public boolean isHideDeviceInfo() { return getBoolean2("HideDeviceInfo", false); }
	public boolean isLicenseSaved() { return getBoolean2("LicenseSaved", false); }
	public void saveLicense() { putBooleanPreference("LicenseSaved", true); }
	public void setLicenseFile(String path) { putStringPreference("LicenseFile", path); }
	/**
	 * A null key is never invalid. Otherwise the key must equal the one last passed to
	 * markKeyInvalid.
	 */
	public boolean isKeyInvalid(String key) { return key != null && key.equals(getString2("InvalidKey", "")); }
	public void markKeyInvalid(String key) { putStringPreference("InvalidKey", key); }
	public boolean isInvalidLicenseKey(String key) { return !validateLicense(key); }
	public String getGoogleToken() { return getString2(GOOGLE_INAPP_PURCHASETOKEN, ""); }
	/**
	 * Falls back to the platform's Build.MODEL when no name is stored.
	 */
	public String getDeviceName() { return getString2("DeviceName", Build.MODEL); }
	public boolean isOtherHomeScreensDisabled() { return getBoolean2("DisableOtherHomeScreens", false); }
	public boolean isImportInProgress() { return AutoImportThread.isImportInProgress2(); }
	/**
	 * resetSession runs before the shared task applies the settings.
	 */
	public void applySettings() { resetSession(); com.zallaren.surelockwear.common.ApplySettingsTask.applySettings(); }
	/**
	 * Uses the same backup folder as backupMainSettings, resolved here through this instance's
	 * context.
	 */
	public boolean hasMainSettingsBackup() { return new File(Environment.getDataDirectory().getPath() + "//data//" + context.getPackageName(), "MAINSETTINGSBACKUP").exists(); }
	public String getImportExportFolder() { return Environment.getExternalStorageDirectory().getPath(); }
	public String getImportExportFileName() { return ImportExportSettings.defaultFileName; }
	public boolean isResetLastImportPending() { return getBoolean2("ResetLastImport", false); }
	public void setResetLastImportPending(boolean pending) { putBooleanPreference("ResetLastImport", pending); }
	public String getLastImportedSettings() { return getString2("LastImportedSettings", ""); }
	public void setLastImportedSettings(String settings) { putStringPreference("LastImportedSettings", settings); }
	/**
	 * The code is stored first, which can also reset the expired build date, and then the
	 * activated flag is set.
	 */
	public void markActivated(String key) { setActivationCode(key); setActivated(true); }
	/**
	 * Passes the stored id type index, sync URL and token, with a new callback built from the same
	 * key.
	 */
	public void startActivation(String key) {
		ActivationClient.activateDevice(key, getActPrefIdType(), getSyncUrl(), getSyncToken(), context, this, new com.zallaren.surelockwear.common.ActivationCallback(key, false));
	}
	/**
	 * Defaults to true, so permission requests are allowed until the key is set to false.
	 */
	public static boolean canRequestPermissions() { return ImportExportSettings.settingsProvider.getBoolean2("CanRequestPermissions", true); }
	public static boolean shouldNotifyMissingPermission() { return ImportExportSettings.settingsProvider.getBoolean2("NotifyMissingPermission", false); }
	public static boolean isUnlockCountEnabled() { return ImportExportSettings.settingsProvider.getBoolean2("UnlockCountEnabled", false); }
	public static int getUnlockCount() { return ImportExportSettings.settingsProvider.getInt2("UnlockCount", 0); }
	public static void setUnlockCount(int count) { ImportExportSettings.settingsProvider.putIntPreference("UnlockCount", count); }
	/**
	 * Defaults to true, and the key is one that getPreferencesFiltered and restorePreferences
	 * drop, so clears and imports keep it.
	 */
	public static boolean isFirstRunDone() { return ImportExportSettings.settingsProvider.getBoolean2(FIRST_RUN, true); }
	public static void setFirstRunDone(boolean firstRun) { ImportExportSettings.settingsProvider.putBooleanPreference(FIRST_RUN, firstRun); }
	public static void setResetInProgress(boolean inProgress) { ImportExportSettings.settingsProvider.putBooleanPreference("ResetInProgress", inProgress); }
	/**
	 * The result depends only on whether the device reports the telephony feature.
	 */
	public boolean hasSmsPermission() { return context.getPackageManager().hasSystemFeature(android.content.pm.PackageManager.FEATURE_TELEPHONY); }
	public void setLicenseDetails(String details) { putStringPreference("LicenseDetails", details); }
}
