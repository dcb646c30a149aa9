/*
 * Receives broadcasts for the action "com.zallaren.surelockwear.COMMUNICATOR" and authorizes each
 * one. A sender passes either by sending a password whose SHA-512 hex matches the stored one or by
 * sending a guid equal to the stored guid. Authorized commands go to handleCommand, which branches
 * on the "command" string to helpers that change settings, licensing, the app list, Wi-Fi and the
 * home screen. Network calls, settings imports and the Wi-Fi toggle run on new threads. Where a
 * reply is sent, it is a broadcast to the action named by "reply-to", carrying the caller's "uuid"
 * and a "result". Static state (the toast switch, the blocked-window map, SettingsStore.settings)
 * is shared by all calls.
 */
package com.zallaren.surelockwear.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.zallaren.common.branding.ConfigLoader;
import com.zallaren.common.tool.CloudSettings;
import com.zallaren.common.tool.SettingsResultCallback;
import com.zallaren.common.tool.CommonUtils;
import com.zallaren.common.tool.StatusCode;
import com.zallaren.common.tool.ActivationClient;
import com.zallaren.common.tool.DataCallback;
import com.zallaren.common.tool.FileLogger;
import com.zallaren.common.ui.ImportExportSettings;
import com.zallaren.wifi.WifiNetwork;
import com.zallaren.wifi.manager.WifiConfigManager;
import com.zallaren.surelockwear.LaunchItem;
import com.zallaren.surelockwear.ClearDefaultsActivity;
import com.zallaren.surelockwear.HomeScreen;
import com.zallaren.surelockwear.WidgetInfo;
import com.zallaren.surelockwear.R;
import com.zallaren.surelockwear.SettingsStore;
import com.zallaren.surelockwear.SureLockApplication;
import com.zallaren.surelockwear.UserPrefs;
import com.zallaren.surelockwear.common.LicenseChecker;
import com.zallaren.surelockwear.common.SettingsImporter;
import com.zallaren.surelockwear.common.SureLockUtils;
import com.zallaren.surelockwear.menu.AllowedAppList;
import com.zallaren.surelockwear.menu.DiagnosticView;

import java.util.Collections;
import java.util.Dictionary;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.UUID;

/**
 * onReceive locks the receiver instance while handleCommand locks the class, so the two are
 * separate monitors and a command can run while another instance receives.
 */
public class SureLockCommunicator extends BroadcastReceiver {

    /**
     * Rewritten from the "showToast" extra on every broadcast that reaches that step, so the most
     * recent broadcast decides whether later Toasts in handleCommand and onReceive are shown.
     * Because it is static, all receiver instances share it.
     */
    private static boolean toastEnabled = true;

    /**
     * Maps the reply codes used in this class to text: 0 gives "Success" and 1 gives "Failed". Any
     * other code, for example -1, falls through the switch and returns null, which would then be
     * put into "err_msg" as null.
     */
    public static String getResultMessage(int result) {
        switch (result) {
            case 0:
                return "Success";
            case 1:
                return "Failed";
        }
        return null;
    }

    /**
     * Maps each package name to the sorted set of its activity names. Only rebuildBlockedWindows
     * fills it, and addApplication reads only its size, as the number of distinct packages counted
     * against the trial app limit.
     */
    private static final Map<String, SortedSet<String>> blockedWindowsByPackage = Collections
            .synchronizedMap(new HashMap<String, SortedSet<String>>());

    /*
     * Collects the blocked windows of all active apps, grouped by package.
     */
    private static void rebuildBlockedWindows() {
        // Entry and exit are logged around the rebuild so the work can be traced in the file log.
        FileLogger.logEntry();
        // Cleared first so the map reflects only the current activeItems. Without this, packages
        // that were removed since the last rebuild would still be counted.
        blockedWindowsByPackage.clear();
        for (LaunchItem entry : LicenseChecker.activeItems) {
            // Packages accepted by isAllowedPackage are left out, so they never count toward the
            // limit.
            if (!SureLockUtils.isAllowedPackage(entry.packageName)) {
                // Several LaunchItems can share one package, and their activity names are merged
                // into the existing set. Example: items for package p with [B] and then [A, B] end
                // as p -> {A, B}, and the map size stays 1.
                if (blockedWindowsByPackage.containsKey(entry.packageName)) {
                    if (entry.activityNames != null) {
                        blockedWindowsByPackage.get(entry.packageName)
                                .addAll(entry.activityNames);
                    }
                } else {
                    // The first item of a package creates a TreeSet, which sorts and removes
                    // duplicates. A null activityNames list still creates an empty set, so that
                    // package is counted.
                    blockedWindowsByPackage.put(entry.packageName,
                            entry.activityNames != null ? new TreeSet<String>(entry.activityNames)
                                    : new TreeSet<String>());
                }
            }
        }
        FileLogger.logExit();
    }


    /**
     * Reads "package_name" and acts only when it differs from this app's own package name, so the
     * app never runs the action on itself. Failures are logged, and no reply is broadcast.
     */
    public static void clearAppData(Context context, Bundle data) {
        String packageName = data.getString("package_name");
        try {
            if (!context.getPackageName().equals(packageName)) {
                // Uses SettingsStore.settings.context rather than the passed context, so
                // SettingsStore.settings must already be set. If it is null, the exception is
                // caught and logged.
                SureLockApplication.getInstance(SettingsStore.settings.context).clearDefaultForPackage(
                        packageName);
            }
        } catch (Exception e) {
            FileLogger.logException(e);
        }
    }


    /**
     * Called only after onReceive has authorized the broadcast. The caller computes isKioskActive
     * from whether this app is the default home screen. Commands are compared by exact string
     * equality, and an unknown command falls through every branch and does nothing. Any exception
     * is logged by the outer catch and produces no reply.
     */
    private static synchronized void handleCommand(Context context, Bundle extras, boolean isKioskActive) {
        try {
            // The value is cast to String, so a non-String "command" extra throws
            // ClassCastException, which the outer catch logs.
            String command = (String) extras.get("command");
            if (CommonUtils.isNullOrEmpty(command)) {
                return;
            }
            // Exiting kiosk mode is attempted only while the kiosk is active. Otherwise the
            // inactive state is logged and, unless toasts were turned off, also shown.
            if (command.equals("exit_surelock")) {
                if (isKioskActive) {
                    SureLockUtils.exitSureLock(true, context);
                } else {
                    FileLogger.logMessage("SureLock is already inactive");
                    if (!toastEnabled)
                        return;
                    Toast.
                            makeText(context, "SureLock is inactive", Toast.LENGTH_LONG).
                            show();
                }
            } else if (command.equals("apply_settings")) {
                /*
                 * Settings xml is received in this command
                 */
                String settingsXml = extras.getString("setting_xml");
                // "uuid" and "reply-to" are passed through so applySettingsXml can address its
                // reply to the caller.
                String uuid = extras.getString("uuid");
                String replyTo = extras.getString("reply-to");

                // An empty or missing XML returns without any reply, even if "reply-to" was given.
                // The application context is passed because the import continues on a thread after
                // onReceive has returned.
                if (!CommonUtils.isNullOrEmpty(settingsXml)) {
                    applySettingsXml(context.getApplicationContext(), isKioskActive, settingsXml, uuid,
                            replyTo);
                }
            } else if (command.equals("change_password")) {
                // Only a missing password stops here. An empty string passes on to be stored.
                String newPassword = extras.getString("new_password");
                if (newPassword == null)
                    return;
                // Several branches initialize SettingsStore lazily like this, because the receiver
                // can run before anything else has set SettingsStore.settings.
                if (SettingsStore.settings == null) {
                    SettingsStore.init(context);
                }
                // The password is changed when the stored key does not verify, or when license
                // info exists and the branded config has allowPasswordChange set. In every other
                // case only the branded warning text is shown.
                if (!LicenseChecker.verifyStoredKey()
                        || (SureLockUtils.hasLicenseInfo()
                        && ConfigLoader.getSettings().sureLock.allowPasswordChange)) {
                    // Stores the new password for the current UserPrefs.userId.
                    UserPrefs.
                            setEncryptedPassword(context, UserPrefs.userId, newPassword);
                } else {
                    if (!toastEnabled)
                        return;
                    Toast.
                            makeText(context, ConfigLoader.
                                            getBrandedString(R.string.changePwdTrialWarning, context),
                                    Toast.LENGTH_SHORT).
                            show();
                }
            } else if (command.equals("open_admin_settings")) {
                // Both the home screen instance and its handler are checked because either can be
                // null when the broadcast arrives. In that case the message is not sent.
                if (HomeScreen.getInstance() != null &&
                        HomeScreen.getInstance().getHandler() != null) {
                    // show admin settings
                    HomeScreen.getInstance().getHandler().sendEmptyMessage(132);
                }
            } else if (command.equals("force_apply_settings")) {

                // The bundle's text form is searched for the key name. This decides between the
                // local file branch and the cloud branch. A key that is present with an empty
                // value still takes the file branch.
                if (extras.toString().contains("settings_path")) {
                    String settingsPath = extras.getString("settings_path");
                    // An empty path falls back to the auto-import location built from
                    // ImportExportSettings.defaultFileName.
                    if (CommonUtils.isEmpty(settingsPath)) {
                        if (SettingsStore.settings == null) {
                            SettingsStore.init(context);
                        }
                        settingsPath = SettingsStore.settings.
                                getAutoImportFilePath(ImportExportSettings.defaultFileName);
                    }
                    // If reading yields null or empty text, nothing is applied.
                    String settingsXml = CommonUtils.readConfigFile(settingsPath);
                    if (!CommonUtils.isNullOrEmpty(settingsXml)) {
                        // No uuid or reply-to is passed, so a forced apply never broadcasts a
                        // reply.
                        applySettingsXml(context.getApplicationContext(), isKioskActive, settingsXml, null, null);
                    }
                } else {
                    // A missing "settings_cloudid" passes null on to the cloud import unchanged.
                    String cloudId = extras.getString("settings_cloudid");
                    importSettingsFromCloud(cloudId);
                }
            } else if (command.equals("activate")) {
                String key = extras.getString("activation_code");
                String uuid = extras.getString("uuid");
                String replyTo = extras.getString("reply-to");
                // A missing or empty activation code ends the command without a reply.
                if (CommonUtils.isNullOrEmpty(key)) {
                    return;
                }
                if (SettingsStore.settings == null) {
                    SettingsStore.init(context);
                }
                // Plain "activate" runs only while the current license is a trial. Otherwise it is
                // ignored, and no reply is sent.
                if (SettingsStore.settings.isTrialLicense()) {
                    activateLicense(context, key, uuid, replyTo);
                }
            } else if (command.equals("deactivate")) {
                // These are final so the anonymous Thread and DataCallback below can capture them.
                final String uuid = extras.getString("uuid");
                final String replyTo = extras.getString("reply-to");
                if (SettingsStore.settings == null) {
                    SettingsStore.init(context);
                }
                final String licenseKey = SettingsStore.settings.getLicenseKey();
                // Without a stored license key, nothing is deactivated and no reply is broadcast.
                if (!CommonUtils.isEmpty(licenseKey)) {
                    /*
                     * Deactivation process
                     * Asynchronously deactivate
                     * Update settings, clear activations 
                     */
                    new Thread() {
                        @Override
                        public void run() {
                            ActivationClient.
                                    deactivateDevice(licenseKey, SettingsStore.settings.context,
                                            SettingsStore.settings, new DataCallback() {
                                                @Override
                                                public void onSuccess(Dictionary<String, List<String>> response) {
                                                    // Starts at 0 and is set to 1 if "ResponseResult" is
                                                    // not "true" or if an exception occurs. The default
                                                    // String.valueOf(false) makes a missing field count
                                                    // as a failure.
                                                    int result = 0;
                                                    try {
                                                        String resultField = CommonUtils.
                                                                getListItemOrDefault(response,
                                                                        "ResponseResult",
                                                                        0,
                                                                        String.valueOf(false));
                                                        // On success the license id, key and name are
                                                        // cleared and the trial flag is reset. applySettings
                                                        // is then called to persist the changes before the
                                                        // home screen is recreated.
                                                        if (resultField.equalsIgnoreCase("true")) {
                                                            SettingsStore.settings.setLicenseId("");
                                                            SettingsStore.settings.setLicenseKey("");
                                                            SettingsStore.settings.setLicenseName("");
                                                            SettingsStore.settings.setTrialLicense(false);
                                                            SettingsStore.settings.applySettings();
                                                            // A failure to recreate the home screen is only
                                                            // logged, and the reply still reports 0.
                                                            try {
                                                                HomeScreen.recreateActivity();
                                                            } catch (Exception e) {
                                                                FileLogger.logException(e);
                                                            }
                                                        } else {
                                                            // The server message and error code are read here
                                                            // but not used further. The reply carries only the
                                                            // numeric result.
                                                            String result_message = CommonUtils.
                                                                    getResponseField(response,
                                                                            "ResponseMessage",
                                                                            0);
                                                            String err_code = CommonUtils.
                                                                    getResponseField(response,
                                                                            "ResponseErrorCode",
                                                                            0);
                                                            result = 1;
                                                        }
                                                    } catch (Exception e) {
                                                        result = 1;
                                                        FileLogger.logException(e);
                                                    }
                                                    // The reply goes to the caller's "reply-to" action.
                                                    // Its "err_msg" is derived from the result code, so
                                                    // it is "Success" for 0 and "Failed" for 1.
                                                    Intent broadcastIntent = new Intent(replyTo);
                                                    broadcastIntent.putExtra("uuid", uuid);
                                                    broadcastIntent.putExtra("result", result);
                                                    broadcastIntent.
                                                            putExtra("err_msg", getResultMessage(result));
                                                    context.sendBroadcast(broadcastIntent);
                                                }

                                                @Override
                                                public void onError(Exception e) {
                                                    // Any error reported by the client becomes result 1
                                                    // in the reply, and the exception is logged after
                                                    // the broadcast is sent.
                                                    Intent broadcastIntent = new Intent(replyTo);
                                                    broadcastIntent.putExtra("uuid", uuid);
                                                    broadcastIntent.putExtra("result", 1);
                                                    broadcastIntent.
                                                            putExtra("err_msg", getResultMessage(1));
                                                    context.sendBroadcast(broadcastIntent);
                                                    FileLogger.logException(e);
                                                }
                                            });
                        }
                    }.start();

                }
            } else if (command.equals("force_activate")) {
                String key = extras.getString("activation_code");
                String uuid = extras.getString("uuid");
                String replyTo = extras.getString("reply-to");
                // Unlike "activate", a forced activation skips the trial check and activates
                // whenever a code is present.
                if (CommonUtils.isEmpty(key)) {
                    return;
                }
                if (SettingsStore.settings == null) {
                    SettingsStore.init(context);
                }
                // SettingsStore was initialized just above, because activateLicense reads
                // SettingsStore.settings from its own thread.
                activateLicense(context, key, uuid, replyTo);
            } else if (command.equals("force_knox")) {
                if (SettingsStore.settings == null) {
                    SettingsStore.init(context);
                }
                String uuid = extras.getString("uuid");
                String replyTo = extras.getString("reply-to");
                // The reply with result 1 is broadcast before the enabled flag is set, so the
                // caller hears back even if a later step throws.
                Intent broadcastIntent = new Intent(replyTo);
                broadcastIntent.putExtra("uuid", uuid);
                broadcastIntent.putExtra("result", 1);
                context.sendBroadcast(broadcastIntent);
                SettingsStore.settings.setKnoxEnabled(true);

                HomeScreen activeContext = HomeScreen.
                        getInstance();

                // The handler message is sent only when the home screen exists and the deployed
                // flag is set. Otherwise only the stored flag changes.
                if (activeContext != null) {
                    if (SettingsStore.settings.isKnoxDeployed()) {
                        Handler handler = activeContext.getHandler();
                        if (handler != null) {
                            // enable Knox
                            handler.sendEmptyMessage(124);
                        }
                    }
                }
            } else if (command.equals("knox_status")) {
                if (SettingsStore.settings == null) {
                    SettingsStore.init(context);
                }
                String uuid = extras.getString("uuid");
                String replyTo = extras.getString("reply-to");
                Intent broadcastIntent = new Intent(replyTo);
                broadcastIntent.putExtra("uuid", uuid);
                // Reports 1 when the enabled flag is set and 0 when it is not.
                broadcastIntent.
                        putExtra("result", SettingsStore.settings.isKnoxEnabled() ? 1 : 0);
                context.sendBroadcast(broadcastIntent);
            } else if (command.equals("getActivationExpiryDate")) {
                if (SettingsStore.settings == null) {
                    SettingsStore.init(context);
                }
                String activationExpiryDate = null;
                // When the settings manager or its license info is missing, an error text is
                // returned in place of a date.
                if (ImportExportSettings.settingsManager == null ||
                        ImportExportSettings.settingsManager.getLicenseInfo() == null) {
                    activationExpiryDate = "Error in retrieving expiry date";
                } else {
                    // The expiry is sent as its toString() text, so this reply's "result" is a
                    // String rather than the int used by the other replies.
                    activationExpiryDate = ImportExportSettings.settingsManager.getLicenseInfo().
                            getExpiry().toString();
                }
                //a trial license reports "Trial Version" instead of a date
                if (SettingsStore.settings.isTrialLicense()) {
                    activationExpiryDate = "Trial Version";
                }
                String uuid = extras.getString("uuid");
                String replyTo = extras.getString("reply-to");
                Intent broadcastIntent = new Intent(replyTo);
                broadcastIntent.putExtra("uuid", uuid);
                broadcastIntent.putExtra("result", activationExpiryDate);
                context.sendBroadcast(broadcastIntent);
            } else if (command.equals("self_update_admin")) {
                if (SettingsStore.settings == null) {
                    SettingsStore.init(context);
                }
                String uuid = extras.getString("uuid");
                String replyTo = extras.getString("reply-to");
                String filePath = extras.getString("path");
                // Stays -1 if selfUpdate throws, and the exception is logged.
                int result = -1;
                try {
                    result = SureLockApplication.getInstance(SettingsStore.settings.context)
                            .selfUpdate(filePath);
                } catch (Exception e) {
                    FileLogger.logException(e);
                }
                FileLogger.logMessage("Self Update" + Integer.toString(result));
                Intent updateIntent = new Intent(replyTo);
                updateIntent.putExtra("uuid", uuid);
                updateIntent.
                        putExtra("result", (result == 0 ? 1 : result));
                context.sendBroadcast(updateIntent);
            } else if (command.equals("reset_idletimeout")) {
                // The idle timeout is reset only when the service instance exists. Otherwise the
                // command does nothing.
                if (SureLockService.instance != null) {
                    SureLockService.resetIdleTimeout();
                }
            } else if (command.equals("hidebottombar")) {
                // The bottom bar is hidden or shown only while this app is the default home
                // screen.
                if (SureLockUtils.isDefaultHomeScreen(context)) {
                    SureLockApplication.getInstance(SettingsStore.settings.context).hideBottomBar(true);
                }
            } else if (command.equals("showbottombar")) {
                if (SureLockUtils.isDefaultHomeScreen(context)) {
                    SureLockApplication.getInstance(SettingsStore.settings.context).showBottomBar(true);
                }
            } else if (command.equals("add_application")) {
                addApplication(context, extras);
            } else if (command.equals("remove_application")) {
                removeApplication(context, extras);
            } else if (command.equals("wifi_settings")) {
                configureWifi(context, extras);
            } else if (command.equals("allowlogin")) {
                String password = extras.getString("password");
                // A missing password is treated as "" so the hash below has input.
                if (CommonUtils.isNullOrEmpty(password)) {
                    password = "";
                }
                // The wrong-password count is reset to 0 only when password protection is on and
                // the SHA-512 hex of the given password matches the stored hash. A mismatch
                // changes nothing and sends no reply.
                if (SettingsStore.settings.isPasswordEnabled() &&
                        CommonUtils.sha512Hex(password)
                                .equals(SettingsStore.getPassword(SettingsStore.settings.context))) {
                    SettingsStore.setWrongPasswordCount(0);
                }
            } else if (command.equals("clear_app_data")) {
                clearAppData(context, extras);
            }
        } catch (Exception e) {
            FileLogger.logException(e);
        }
    }


    /**
     * Sends the activation request from a new thread. It reads SettingsStore.settings on that
     * thread, so both callers initialize it first. The result is reported through the DataCallback
     * and, when replyTo is not null, echoed back as a broadcast.
     */
    private static void activateLicense(final Context context, final String key, final String uuid, final String replyTo) {
        new Thread() {
            @Override
            public void run() {
                try {
                    final Integer requestTimeout = -1;
                    ActivationClient.
                            activateDevice(key, requestTimeout,
                                    SettingsStore.settings.getInstalledVersion(),
                                    SettingsStore.settings.getPackageId(),
                                    SettingsStore.settings.context, SettingsStore.settings,
                                    new DataCallback() {
                                        @Override
                                        public void onSuccess(Dictionary<String, List<String>> response) {
                                            // Success requires "ResponseResult" to equal "true",
                                            // ignoring case. A missing field defaults to "false",
                                            // so it counts as a failure.
                                            int result = 0;
                                            boolean success = CommonUtils.
                                                    getListItemOrDefault(response,
                                                            "ResponseResult",
                                                            0,
                                                            String.valueOf(false))
                                                    .equalsIgnoreCase("true");
                                            if (success) {
                                                String name = CommonUtils.
                                                        getResponseField(response,
                                                                "ResponseName",
                                                                0);
                                                String licenseKey = CommonUtils.
                                                        getResponseField(response,
                                                                "ResponseLicKey",
                                                                0);
                                                String trial = CommonUtils.
                                                        getResponseField(response,
                                                                "ResponseTrialLicense",
                                                                0);
                                                // The key returned by the server is used only for
                                                // this validity check. The key that was sent is the
                                                // one stored.
                                                if (!SettingsStore.settings.
                                                        isInvalidLicenseKey(licenseKey)) {
                                                    SettingsStore.settings.setLicenseKey(key);
                                                    SettingsStore.settings.setLicenseName(name);
                                                    // The trial flag is true only when the field equals
                                                    // "true", ignoring case. Null or empty gives false.
                                                    boolean isTrial = !CommonUtils.
                                                            isNullOrEmpty(trial) &&
                                                            "true".equalsIgnoreCase(trial);
                                                    SettingsStore.settings.
                                                            setTrialLicense(isTrial);
                                                    FileLogger.
                                                            logMessage("Activation Successful");
                                                    // The home screen is recreated so it picks up the
                                                    // new license state.
                                                    HomeScreen.recreateActivity();
                                                } else {
                                                    // A key rejected by isInvalidLicenseKey is reported
                                                    // as 1, and the current license info is logged.
                                                    result = 1;
                                                    String statusMsg = "Activation Failed: " +
                                                            SettingsStore.settings.
                                                                    getLicenseInfo();
                                                    FileLogger.logMessage(statusMsg);
                                                }
                                            } else {
                                                // When the server reports failure, its error code
                                                // and message are logged as "code : message".
                                                result = 1;
                                                String reply = CommonUtils.
                                                        getResponseField(response,
                                                                "ResponseMessage",
                                                                0);
                                                String errorCode = CommonUtils.
                                                        getResponseField(response,
                                                                "ResponseErrorCode",
                                                                0);
                                                String statusMsg = "Activation Failed: " +
                                                        errorCode + " : " + reply;
                                                FileLogger.logMessage(statusMsg);
                                            }
                                            // The reply is skipped only when replyTo is null, so
                                            // an empty string still produces a broadcast.
                                            if (replyTo != null) {
                                                Intent broadcastIntent = new Intent(replyTo);
                                                broadcastIntent.putExtra("uuid", uuid);
                                                broadcastIntent.putExtra("result", result);
                                                broadcastIntent.
                                                        putExtra("err_msg", getResultMessage(result));
                                                context.sendBroadcast(broadcastIntent);
                                            }
                                        }

                                        @Override
                                        public void onError(Exception e) {
                                            // The error is logged. If replyTo is set, the caller
                                            // gets result 1 with "Failed".
                                            FileLogger.logMessage("Activation Failed: " +
                                                    e.getLocalizedMessage());
                                            if (replyTo != null) {
                                                Intent broadcastIntent = new Intent(replyTo);
                                                broadcastIntent.putExtra("uuid", uuid);
                                                broadcastIntent.putExtra("result", 1);
                                                broadcastIntent.
                                                        putExtra("err_msg", getResultMessage(1));
                                                context.sendBroadcast(broadcastIntent);
                                            }
                                        }
                                    });
                } catch (Exception e) {
                    FileLogger.logException(e);
                }
            }
        }.start();
    }

    /**
     * Applies settings XML on a new thread. While the kiosk is active, the XML is imported right
     * away. Otherwise it is saved as one-time settings, the first-run flag is cleared, and SUCCESS
     * is reported without parsing. A reply is broadcast only when replyTo is not empty: result 0
     * for SUCCESS, 1 otherwise, with describeImportResult as "err_msg".
     */
    static void applySettingsXml(final Context context, final boolean isKioskActive, final String settingsXml, final String uuid, final String replyTo) {
        new Thread() {
            @Override
            public void run() {
                try {
                    // Defaults to 1, so any status other than SUCCESS reports failure.
                    int result = 1;
                    StatusCode importResult;
                    if (isKioskActive) {
                        importResult = SettingsImporter.
                                importSettings(settingsXml, true);
                    } else {
                        SettingsStore.saveOnetimeSettings(settingsXml, context);
                        SettingsStore.clearFirstRunFlag(context);
                        importResult = StatusCode.SUCCESS;
                    }
                    if (!CommonUtils.isNullOrEmpty(replyTo)) {
                        if (importResult == StatusCode.SUCCESS) {
                            result = 0;
                        }
                        Intent broadcastIntent = new Intent(replyTo);
                        broadcastIntent.putExtra("uuid", uuid);
                        broadcastIntent.putExtra("result", result);
                        broadcastIntent.
                                putExtra("err_msg", ImportExportSettings.
                                        describeImportResult(context, importResult));
                        context.sendBroadcast(broadcastIntent);
                    }
                } catch (Exception e) {
                    FileLogger.logException(e);
                }
            }

        }.start();
    }

    /**
     * Downloads settings from the cloud on a new thread. Settings are applied only when the
     * response succeeds, the XML is not empty, and the import returns SUCCESS. No reply is
     * broadcast from this path, whatever the outcome. Both the import and the apply go through the
     * shared ImportExportSettings.settingsManager.
     */
    private static void importSettingsFromCloud(final String cloudId) {
        new Thread() {
            @Override
            public void run() {
                try {
                    SettingsResultCallback callback = new SettingsResultCallback() {
                        @Override
                        public void onSettingsReceived(Dictionary<String, List<String>> response) {
                            try {
                                boolean success = CommonUtils.
                                        getListItemOrDefault(response,
                                                "ResponseResult",
                                                0,
                                                String.valueOf(false))
                                        .equalsIgnoreCase("true");

                                if (success) {
                                    String xmlSetting = CommonUtils.
                                            getResponseField(response, "ResponseSettingsXML",
                                                    0);

                                    FileLogger.logMessage("SETTINGS FILE IMPORTED FROM CLOUD ID: " +
                                            cloudId);
                                    // A successful response with empty XML is logged as imported
                                    // but changes nothing.
                                    if (xmlSetting != null && !xmlSetting.isEmpty()) {
                                        // import settings
                                        StatusCode retVal = ImportExportSettings.settingsManager.
                                                importSettings(xmlSetting, false);
                                        if (retVal != null && retVal == StatusCode.SUCCESS) {
                                            ImportExportSettings.settingsManager.applySettings();
                                        }
                                    }
                                } else {
                                    String reply = CommonUtils.
                                            getResponseField(response,
                                                    "ResponseMessage",
                                                    0);
                                }
                            } catch (Exception e1) {
                                FileLogger.logException(e1);
                            }
                        }

                        @Override
                        public void onError(Exception e) {
                        }
                    };
                    // The same settingsManager handed to the download is the one that imports the
                    // XML in the callback.
                    CloudSettings.
                            importSettingsAsync(cloudId, SettingsStore.settings.context,
                                    ImportExportSettings.settingsManager, callback, false);
                } catch (Exception e) {
                    FileLogger.logException(e);
                }
            }
        }.start();
    }


    /**
     * Replies to a sender that failed authorization. It sends result 1 with the fixed text
     * "Incorrect password", and only when "reply-to" is not empty.
     */
    private void sendIncorrectPasswordReply(Context context, Bundle extras) {
        try {
            String uuid = extras.getString("uuid");
            String replyTo = extras.getString("reply-to");
            if (!CommonUtils.isNullOrEmpty(replyTo)) {
                Intent broadcastIntent = new Intent(replyTo);
                broadcastIntent.putExtra("uuid", uuid);
                broadcastIntent.putExtra("result", 1);
                broadcastIntent.putExtra("err_msg", "Incorrect password");
                context.sendBroadcast(broadcastIntent);
            }
        } catch (Exception e) {
            FileLogger.logException(e);
        }
    }

    /**
     * Adds one app to the kiosk page from broadcast extras. Boolean.parseBoolean turns anything
     * except "true" (ignoring case), including a missing value, into false. A non-numeric
     * "idle_timeout" makes Integer.parseInt throw, and the catch then logs it and adds nothing.
     */
    private static void addApplication(Context context, Bundle data) {
        try {
            FileLogger.logEntry();
            String packageName = data.getString("package_name");
            String label = data.getString("label");
            String icon = data.getString("icon");
            String appPassword = data.getString("app_password");
            boolean hideIcon = Boolean.parseBoolean(data.getString("hide_icon"));
            boolean launchAtStartup = Boolean.
                    parseBoolean(data.getString("launch_at_startup"));
            boolean restartOnRelaunch = Boolean.
                    parseBoolean(data.getString("restart_app_on_relaunch"));
            boolean clearAppData = Boolean.parseBoolean(data.getString("clear_app_data"));

            String blockedWindows = data.getString("blocked_windows");

            String idleTimeout = data.getString("idle_timeout");
            // An empty or missing "idle_timeout" falls back to the default read from UserPrefs.
            int defaultIdleTimeout = UserPrefs.getIdleTimeout(context, "");
            int idleTimeoutValue = !CommonUtils.isNullOrEmpty(idleTimeout) ? Integer.parseInt(idleTimeout)
                    : defaultIdleTimeout;

            Set<String> blockedWindowSet = new LinkedHashSet<>();

            if (blockedWindows != null) {

                // The list is split on commas with no trimming, so "A, B" gives "A" and " B". An
                // empty string gives one empty entry. The LinkedHashSet removes duplicates and
                // keeps their order.
                String[] blockedWindowsList = blockedWindows.split(",");
                for (String window : blockedWindowsList) {
                    blockedWindowSet.add(window);
                }
            }
            // The blocked-window map is refreshed only when the stored key verifies, and the limit
            // check uses it only in that same case.
            if (LicenseChecker.verifyStoredKey()) {
                rebuildBlockedWindows();
            }

            // The limit is checked for exact equality. Example: with a limit of 3 and 3 counted
            // packages, only the toast is shown and nothing is added. With 2 counted packages, the
            // app is added.
            if (LicenseChecker.verifyStoredKey() &&
                    blockedWindowsByPackage.size() == SureLockUtils.getTrialAppLimit()) {
                HomeScreen.
                        showToastMessage(ConfigLoader.
                                getBrandedString(R.string.trial_limit_msg, context).
                                replace("$APP_COUNT$",
                                        Integer.toString(SureLockUtils.getTrialAppLimit())));
            } else {
                // The package's launcher activity becomes the entry. If there is no launch intent,
                // getLaunchIntentForPackage returns null, the next line throws, and the catch logs
                // it without adding anything.
                Intent appIntent = context.getPackageManager().
                        getLaunchIntentForPackage(packageName);
                String activityName = appIntent.getComponent().getClassName();

                LaunchItem app = new LaunchItem(packageName, activityName, "");
                Set<LaunchItem> pages = SureLockUtils.loadPagesFromSettings(context, "");
                // The package and activity key the per-app preferences read and written below.
                String entryKey = LaunchItem.buildKey(packageName, activityName);
                boolean appLevelClearSetting = false;
                // An explicit "clear_app_data" extra overrides the app's stored preference.
                // Without it, the stored value is kept.
                if (data != null && data.containsKey("clear_app_data")) {
                    appLevelClearSetting = clearAppData;
                } else {
                    appLevelClearSetting = UserPrefs.
                            isClearAppDataForApp(SettingsStore.settings.context, UserPrefs.userId,
                                    entryKey);
                }
                // The entry's parent id is set to -1 before the entry is saved.
                UserPrefs.
                        setParentIdForApp(SettingsStore.settings.context, "", entryKey,
                                -1);
                app.
                        saveBasic("", label, icon, appPassword, launchAtStartup, hideIcon,
                                restartOnRelaunch, appLevelClearSetting,
                                blockedWindowSet, idleTimeoutValue);

                // The entry is added to both the page set and LicenseChecker.selectedItems before
                // saving. The change flags are set before refreshAppList so every view reloads the
                // new list.
                pages.add(app);
                LicenseChecker.selectedItems.add(app);
                SureLockUtils.savePages("", pages);
                HomeScreen.reloadApps = true;
                AllowedAppList.appsChanged = true;
                DiagnosticView.needsRefresh = true;
                HomeScreen.refreshAppList();

            }
        } catch (Exception e) {
            FileLogger.logException(e);
        }
        FileLogger.logExit();
    }


    /**
     * Removes an app's page entry and its widgets. The activity name comes from activeItems with
     * the package compared ignoring case, and the last match wins. If nothing matches, "" is used.
     * Widgets are deleted when the package matches exactly, case included. The same flags as in
     * addApplication then force a reload.
     */
    private static void removeApplication(Context context, Bundle data) {
        try {
            FileLogger.logEntry();
            String packageName = data.getString("package_name");
            String activityName = "";
            for (LaunchItem item : LicenseChecker.activeItems) {
                if (item.packageName.equalsIgnoreCase(packageName)) {
                    activityName = item.activityName;
                }
            }
            LaunchItem app = new LaunchItem(packageName, activityName, "");
            SureLockUtils.removePage(app, "");
            for (WidgetInfo managedApp : WidgetInfo.getAllWidgets()) {
                if (managedApp.packageName.equals(packageName)) {
                    managedApp.delete();
                }
            }
            HomeScreen.reloadApps = true;
            AllowedAppList.appsChanged = true;
            DiagnosticView.needsRefresh = true;
            HomeScreen.refreshAppList();
        } catch (Exception e) {
            FileLogger.
                    logException(e);

        }
        FileLogger.logExit();
    }


    /**
     * Adds one Wi-Fi network, optionally after removing all saved ones when "clear_saved_network"
     * is "true". WifiConfigManager gets the context before any other call. The WifiNetwork only
     * carries the three extras, which are handed straight back to addNetwork.
     */
    private static void configureWifi(Context context, Bundle data) {
        try {
            FileLogger.logEntry();
            boolean clearSavedNetworks = Boolean.
                    parseBoolean(data.getString("clear_saved_network"));
            String ssid = data.getString("ssid");
            String password = data.getString("wifi_password");
            String encryption = data.getString("security_type");
            WifiConfigManager.setContext(context);
            if (clearSavedNetworks) {
                WifiConfigManager.removeAllNetworks();
            }
            WifiNetwork wifiNetworkConfig = new WifiNetwork();
            wifiNetworkConfig.setSsid(ssid);
            wifiNetworkConfig.setPassword(password);
            wifiNetworkConfig.setSecurity(encryption);
            WifiConfigManager.
                    addNetwork(wifiNetworkConfig.getSsid(), wifiNetworkConfig.getPassword(),
                            wifiNetworkConfig.getSecurity());

            /*
             * Turn the wifi off and on again when it is not connected.
             */
            new Thread() {
                @Override
                public void run() {
                    // Pending networks are applied on the thread before the connection check, so
                    // the toggle below sees the new configuration.
                    WifiConfigManager.applyPendingNetworks();
                    try {
                        if (SureLockService.instance != null) {
                            if (SureLockService.getWifiManager() != null) {
                                FileLogger.logMessage("Toggle wifi states");
                                NetworkInfo info = ((ConnectivityManager) SureLockService.
                                        instance
                                        .getSystemService(Context.CONNECTIVITY_SERVICE))
                                        .getNetworkInfo(ConnectivityManager.TYPE_WIFI);

                                // Wi-Fi is turned off and on again only when there is no Wi-Fi
                                // info or it is not connected.
                                if (info == null || !info.isConnected()) {

                                    SureLockService.getWifiManager().setWifiEnabled(false);
                                    // The radio stays off for 2000 ms. The pending state is
                                    // recorded before Wi-Fi is turned back on, so it is already
                                    // set when the radio comes back.
                                    Thread.sleep(2000);
                                    SettingsStore.settings.
                                            setPendingState("WiFiConfigInProgress");
                                    SureLockService.getWifiManager().setWifiEnabled(true);

                                }

                            }
                        }

                    } catch (Throwable t) {
                        FileLogger.logException(t);
                    }


                }//end of run
            }.start();
        } catch (Exception e) {
            FileLogger.logException(e);

        }
        FileLogger.logExit();
    }

    /**
     * Entry point for every broadcast. A null intent, an empty action or any other action is
     * ignored. Every broadcast that reaches the command step without a "command" extra throws,
     * either in toString below or in equals, and the outer catch logs it.
     */
    @Override
    public synchronized void onReceive(Context context, Intent intent) {
        if (intent == null || CommonUtils.isEmpty(intent.getAction())) {
            return;
        }
        if (!intent.getAction().equals("com.zallaren.surelockwear.COMMUNICATOR")) {
            return;
        }
        try {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                // Read with a String cast, so a non-String "password" extra throws and is logged.
                String pwd = (String) extras.get("password");
                /*
                 * A matching guid authorizes the command without the password.
                 */
                String clientGuid = extras.getString("guid");
                // True only when a "guid" extra is present and equals the guid stored during the
                // handshake below.
                boolean guidMatched = clientGuid != null ? clientGuid.equals(SettingsStore.
                        getGuid()) : false;
                // A missing password becomes "" so sha512Hex has input. Authorization then
                // succeeds only if "" hashes to the stored value or the guid matched.
                if (CommonUtils.isNullOrEmpty(pwd) &&
                        !CommonUtils.isNullOrEmpty(extras.get("command").toString())) {
                    pwd = "";
                }
                String showToast = (String) extras.get("showToast");
                toastEnabled = showToast == null ? true : Boolean.parseBoolean(showToast);
                String command = (String) extras.get("command");
                // Starts ClearDefaultsActivity without authorization. FLAG_ACTIVITY_NEW_TASK is
                // added because a receiver's context is not an activity.
                if (command.equals("launch_surelock")) {
                    context.startActivity(new Intent(context, ClearDefaultsActivity.class).
                            setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT).
                            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                } else if (DriverSafetyLocationListener.isApplyingSettings() &&
                        ImportExportSettings.settingsManager != null &&
                        ImportExportSettings.settingsManager.isImportInProgress() &&
                        !CommonUtils.
                                isNullOrEmpty(ImportExportSettings.settingsManager.
                                        getDriverSafetyProfileSettings())) {
                    FileLogger.
                            logMessage("SureLock: DriverSafetySettingsImportInProgress.Ignoring command " +
                                    extras.get("command"));
                    if (toastEnabled)
                        Toast.
                                makeText(context,
                                        "SURELOCK: DriverSafetySettingsImportInProgress.Ignoring command " +
                                                extras.get("command"),
                                        Toast.LENGTH_LONG).
                                show();
                    FileLogger.flush();

                } else if ((CommonUtils.sha512Hex(pwd).equals(SettingsStore.getPassword(context)) ||
                        guidMatched) && !"enable_otherhomescreens".equals(command)) {
                    FileLogger.
                            logMessage("SureLock: Command Received: " + extras.get("command") +
                                    " , From: " + extras.get("sender"));
                    if (toastEnabled)
                        Toast.
                                makeText(context,
                                        "SURELOCK: Command Received: " + extras.get("command") +
                                                " , From: " + extras.get("sender"),
                                        Toast.LENGTH_LONG).
                                show();

                    /*
                     * Handle the command.
                     */
                    boolean isKioskActive = SettingsStore.settings != null ?
                            SureLockUtils.isDefaultHomeScreen(context) : false;
                    handleCommand(context, extras, isKioskActive);
                } else {
                    /* enable_otherhomescreens needs a valid password or guid; the commands after it are accepted without */
                    if ("enable_otherhomescreens".equals((String) extras.get("command")) &&
                            (CommonUtils.sha512Hex(pwd).equals(SettingsStore.getPassword(context)) || guidMatched)) {
                        if (SureLockUtils.isDefaultHomeScreen(context)) {
                            if (SettingsStore.settings.isScreensaverDisabledHomeScreens()) {
                                SettingsStore.settings.setDisableOtherHomeScreens(false);
                                SettingsStore.setRestartRequired(true);
                                SureLockApplication.getInstance(context)
                                        .setOtherHomeScreensEnabled(true);
                            }
                            if (toastEnabled)
                                Toast.makeText(context, "SureLock is restarting", Toast.LENGTH_LONG).
                                        show();
                        }
                    }/*
					 * Handshake with the MDM agent.
					 */ else if (command.equals("suremdm_authentication")) {
                        // The handshake is skipped unless the agent package is installed.
                        // Otherwise a new random guid is stored and sent only to that package via
                        // setPackage. Later broadcasts carrying it pass authorization without a
                        // password. The incoming extras are copied into the handshake broadcast.
                        if (!CommonUtils.isPackageInstalled(context, "com.nix")) {
                            return;
                        }
                        boolean isSureMdmInstalled = false;
                        if (CommonUtils.isPackageInstalled(context, "com.nix") ||
                                CommonUtils.isPackageInstalled(context, "com.nix")) {
                            isSureMdmInstalled = true;
                        }
                        String guid = UUID.randomUUID().toString();
                        SettingsStore.setGuid(guid);
                        Intent broadcast = new Intent("com.nix.mdmHandshake");
                        broadcast.setPackage("com.nix");
                        broadcast.putExtras(extras);
                        broadcast.
                                putExtra("handshakeStatus", String.valueOf(isSureMdmInstalled));
                        broadcast.putExtra("guid", guid);
                        context.sendBroadcast(broadcast);
                    } else if (command.equals("license_activation_status")) {
                        // Answered without authorization. "result" is 0, and the "xml" extra is
                        // "0" for a trial license and "1" otherwise.
                        String uuid = extras.getString("uuid");
                        String replyTo = extras.getString("reply-to");
                        Intent broadcastIntent = new Intent(replyTo);
                        broadcastIntent.putExtra("uuid", uuid);
                        broadcastIntent.putExtra("result", 0);
                        broadcastIntent.
                                putExtra("xml", SettingsStore.settings.isTrialLicense() ? "0" : "1");
                        context.sendBroadcast(broadcastIntent);
                    } else {
                        // Every other command that fails authorization is logged, shown unless
                        // toasts are off, and answered with result 1 through
                        // sendIncorrectPasswordReply.
                        FileLogger.
                                logMessage("SureLock: Authentication Failed for Command Exceution");
                        if (toastEnabled)
                            Toast.
                                    makeText(context, "SURELOCK: Invalid Password Received",
                                            Toast.LENGTH_LONG).
                                    show();

                        sendIncorrectPasswordReply(context, extras);
                    }
                }
            }
        } catch (Exception e) {
            FileLogger.logException(e);
        }
    }
}
