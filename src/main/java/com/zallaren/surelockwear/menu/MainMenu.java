/*
 * Builds and runs the administrator settings menu of a watch lockdown app. onCreate either
 * redirects to the home screen or builds the preference list from XML plus entries made in code,
 * some of which are removed again right after creation. Exit and uninstall go through numbered
 * managed dialogs: onCreateDialog builds them, and their buttons call exitSureLock,
 * uninstallSureLock or the delayed exitOrUninstall. Uninstalling with a stored license key first
 * shows dialog 44; onPrepareDialog then starts a background deactivation that reports back through
 * a Handler, where message 1 shows a toast and message 2 ends the flow. The static flags
 * deactivationOk, deactivated and isVisible carry state between these steps, and onStart and
 * onResume re-derive entry states from license and device checks each time the menu returns.
 */
package com.zallaren.surelockwear.menu;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.support.wearable.view.CircledImageView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.zallaren.common.branding.ConfigLoader;
import com.zallaren.common.about.AboutInfo;
import com.zallaren.common.tool.CommonToolHelper;
import com.zallaren.common.tool.CommonUtils;
import com.zallaren.common.tool.ActivationClient;
import com.zallaren.common.tool.DataCallback;
import com.zallaren.common.tool.FileLogger;
import com.zallaren.common.tool.DeviceSettings;
import com.zallaren.common.ui.ExitInProgress;
import com.zallaren.common.ui.ImportExportSettings;
import com.zallaren.common.ui.InstallEnterpriseAgent;
import com.zallaren.common.ui.LicenseKeyInfo;
import com.zallaren.common.ui.NixInfo;
import com.zallaren.common.ui.PreferenceActivityWithToolbar;
import com.zallaren.common.ui.SureFoxInfo;
import com.zallaren.common.ui.SurePreference;
import com.zallaren.enterpriseagent.AgentHelper;
import com.zallaren.surelockwear.DeviceAdmin;
import com.zallaren.surelockwear.HomeScreen;
import com.zallaren.surelockwear.R;
import com.zallaren.surelockwear.SettingsStore;
import com.zallaren.surelockwear.SureLockApplication;
import com.zallaren.surelockwear.TrialMessageNew;
import com.zallaren.surelockwear.UserPrefs;
import com.zallaren.surelockwear.common.LicenseChecker;
import com.zallaren.surelockwear.common.SureLockUtils;
import com.zallaren.surelockwear.service.PackageAddReceiver;
import com.zallaren.surelockwear.service.SettingsWebServer;
import com.zallaren.surelockwear.service.SureLockService;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Dictionary;
import java.util.HashSet;
import java.util.List;

import org.apache.http.client.ClientProtocolException;

/**
 * A preference activity with a toolbar whose entries all hang off the screen inflated from
 * R.xml.mainmenu in onCreate. onCreate, onStart and onResume catch and log exceptions through
 * FileLogger, so a failing step leaves a partly built or partly refreshed menu instead of a crash.
 */
public final class MainMenu extends PreferenceActivityWithToolbar {

    private SurePreference extraPreference;

    // For checking the deactivation status
    private static boolean deactivationOk = true;

    // For enabling/disabling elements on condition
    private PreferenceScreen rootScreen;

    /**
     * Done entry, built in onCreate with a click that runs onBackPressed. It is never added to the
     * screen here, and onResume removes it on managed or enterprise-managed devices.
     */
    private SurePreference donePreference;
    /**
     * Comes from CommonUtils.createVersionPreference in onCreate and is not added to the screen by
     * this class; onResume removes it.
     */
    private SurePreference versionPreference;
    /**
     * Entry whose title, summary and intent depend on whether a companion package is installed: an
     * explicit component launch when present, an info screen with fromSureLock=true when absent.
     * It is removed from the screen right after creation, and onResume repeats the same setup so
     * the object stays current.
     */
    private SurePreference nixPreference;
    /**
     * Created in onCreate only outside restricted mode and removed from the screen whether or not
     * the checked package is installed. It stays null in restricted mode, which is why onResume
     * checks it before use.
     */
    private SurePreference allowedSitesPreference;
    /**
     * Widget entry, enabled only when LicenseChecker.verifyStoredKey() is false and
     * SettingsStore.widgetsDisabled is false. It stays null in restricted mode, so
     * updateWidgetPreference does nothing there.
     */
    private SurePreference widgetPreference;
    /**
     * Phone settings entry, enabled only on a phone-capable device when verifyStoredKey() is
     * false. It stays null in restricted mode, which makes updatePhonePreference a no-op.
     */
    private SurePreference phoneSettingsPreference;

    /**
     * Spinner shown by exitOrUninstall and dismissed on the UI thread after its delay.
     * createProgressDialog declares a local with the same name and never touches this field.
     */
    ProgressDialog progressDialog;

    /**
     * Filled from the starting intent's "UserName" extra and passed on to child screens and to the
     * screen-off timeout calls. It stays empty when the intent has no extras. Bundle.getString
     * returns null when extras exist without that key, so the value can also be null.
     */
    String userName = "";

    /**
     * Set to true just before the package uninstall is requested, either directly in
     * uninstallSureLock or from the Yes button of dialog 45.
     */
    public static boolean deactivated = false;

    /**
     * True while the menu is in the foreground, so the home screen does not ask to be the default home over it.
     */
    public static boolean isVisible = false;
    /**
     * Buttons of the confirmation layouts, rebound by setupEulaDialog on every call. The listeners
     * in onCreateDialog attach to whatever these fields hold at that moment, so setupEulaDialog
     * must run on the new dialog before its listeners are set.
     */
    CircledImageView acceptButton;
    CircledImageView declineButton;
    /**
     * Views of the HTTP info dialog, filled by bindDialogViews. If binding throws, these keep the
     * previous dialog's views or stay null.
     */
    TextView titleView;
    TextView messageView;
    CircledImageView singleButton;
    FrameLayout singleButtonLayout;
    FrameLayout doubleButtonLayout;

    /**
     * Reset to true at the start of onCreate and cleared by checkEnterpriseAgent when it launches
     * the agent installer. The sign-up page opens only while this is still true.
     */
    public boolean canProceed = true;

    /**
     * Shared web server helper from SettingsWebServer.getInstance, assigned only outside
     * restricted mode. releaseHttpHelper stops it on back; when the field is null, that call lands
     * in the catch and is only logged.
     */
    SettingsWebServer httpSettingsHelper = null;

    /**
     * The most recent HTTP info dialog. The click handler checks isShowing on it, so a second tap
     * while it is open does not stack another dialog.
     */
    Dialog warningDialog = null;

    /**
     * Settings fragments created along with the activity and attached by addFragments without any
     * container view. Each fragment's onCreate inflates its own XML screen and passes it to
     * instance.indexPreferences with a class name string. This activity displays nothing from
     * them.
     */
    PreferenceFragment surelockSettingsFragment = new SurelockSettingsFragment();
    PreferenceFragment wallpaperSettingsFragment = new WallpaperSettingsFragment();
    PreferenceFragment screenSaverSettingsFragment = new ScreenSaverSettingsFragment();
    PreferenceFragment memorySettingsFragment = new MemorySettingsFragment();
    PreferenceFragment miscSettingsFragment = new MiscSettingsFragment();
    PreferenceFragment powerSavingSettingsFragment = new PowerSavingSettingsFragment();
    PreferenceFragment analyticsSettingsFragment = new AnalyticsSettingsFragment();

    PreferenceFragment titleBarSettingsFragment = new TitleBarSettingsFragment();
    PreferenceFragment scheduleRebootSettingsFragment = new ScheduleRebootSettingsFragment();
    PreferenceFragment timeoutSettingsFragment = new TimeoutSettingsFragment();
    PreferenceFragment driverSafetyFragment = new DriverSafetyFragment();
    PreferenceFragment disableHardwareKeyFragment = new DisableHardwareKeyFragment();
    PreferenceFragment singleAppModeFragment = new SingleAppModeFragment();
    PreferenceFragment phoneSettingsFragment = new PhoneSettingsMenuFragment();
    /**
     * Inflates the same R.xml.mainmenu that onCreate loads into the activity itself, so the menu's
     * own XML entries are indexed too.
     */
    PreferenceFragment mainMenuFragment = new MainMenuFragment();
    PreferenceFragment importExportFragment = new ImportExportSettingsFragment();
    PreferenceFragment aboutFragment = new LicenseKeyInfoFragment();
    PreferenceFragment advImpExpFragment = new AdvImpExpSettingsFragment();
    PreferenceFragment warningFragment = new WarningPreferenceFragment();
    PreferenceFragment samsungSettingsFragment = new SamsungSettingsFragment();
    PreferenceFragment adminLoginSecurityFragment = new AdminLoginSecurityFragment();
    PreferenceFragment notifyOnExitFragment = new NotifyOnExitFragment();

    Boolean pendingFlag = false;

    /**
     * Looks up the title, message, single-button and double-button views in the warning_dialogs
     * layout and forces the title visible. It must run after setContentView on the same dialog,
     * because findViewById searches that content view. Any exception is printed and the fields
     * keep their earlier values. The parameter shadows the warningDialog field, and showHttpDialog
     * passes that field itself.
     */
    private void bindDialogViews(Dialog warningDialog) {
        try {
            singleButtonLayout = (FrameLayout) warningDialog.findViewById(R.id.singlebtnlayout);
            singleButton = (CircledImageView) warningDialog.findViewById(R.id.accept_eula_single);
            titleView = (TextView) warningDialog.findViewById(R.id.dialog_title);
            titleView.setVisibility(View.VISIBLE);
            messageView = (TextView) warningDialog.findViewById(R.id.dialog_message);
            doubleButtonLayout = (FrameLayout) warningDialog.findViewById(R.id.doublebtnlayout);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns a deactivation failure into text for the handler built in onPrepareDialog. It sends
     * message 1 with the text, then always sends message 2 from the finally block. Message 2
     * dismisses the progress dialog and then either shows dialog 45 or uninstalls, depending on
     * deactivationOk.
     */
    void reportDeactivationError(final Handler handler, final Exception ex) {
        try {
            FileLogger.logEntry();

            // ClientProtocolException is itself an IOException, so it has to be tested first;
            // otherwise the first message could never be chosen.
            if (ex instanceof ClientProtocolException) {
                handler.sendMessage(Message.obtain(handler, 1, getResources().getString(
                        R.string.deactivation_error1)));
            } else if (ex instanceof IOException) {
                handler.sendMessage(Message.obtain(handler, 1, getResources().getString(
                        R.string.deactivation_error2)));
            } else {
                // Any other exception uses its own message, falling back to a fixed string when
                // that message is null or empty. Only this branch writes the exception to the log.
                String message = ex.getMessage();
                if (CommonUtils.isNullOrEmpty(message)) {
                    message = getResources().getString(R.string.deactivation_error3);
                }
                handler.sendMessage(Message.obtain(handler, 1, message));
                FileLogger.logException(ex);
            }
        } catch (final Exception e) {
            // If building the message fails, the original exception is logged, and message 2 is
            // still sent from the finally block.
            FileLogger.logException(ex);
        } finally {
            FileLogger.flush();

            handler.sendMessage(Message.obtain(handler, 2));
        }
    }

    /**
     * Opens a fresh dialog with one button, showing the HTTP settings text prepared in onCreate.
     * Each call replaces warningDialog, so the button dismisses whichever dialog is current.
     * bindDialogViews must run between setContentView and the view calls below, because those
     * calls use the fields it fills. The preference argument is not read.
     */
    void showHttpDialog(final Preference preference, final StringBuilder httpText) {
        try {
            warningDialog = new Dialog(this, R.style.DialogDismiss);
            warningDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            warningDialog.setContentView(R.layout.warning_dialogs);
            bindDialogViews(warningDialog);
            // Only the single-button row is used; the two-button row is hidden.
            singleButtonLayout.setVisibility(View.VISIBLE);
            doubleButtonLayout.setVisibility(View.GONE);
            titleView.setText(R.string.mmSettingsHttpTitle);
            messageView.setText(httpText.toString());
            singleButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (warningDialog != null)
                        warningDialog.dismiss();
                }
            });
            // Not cancelable, so back and outside taps do not close it; only the button does.
            warningDialog.setCancelable(false);
            warningDialog.show();
        } catch (Exception e) {
            FileLogger.logMessage("Caught Exception in Opening http dialog" + e);
        }
    }

    /**
     * Attaches every settings fragment with add(fragment, tag), which gives them no container
     * view. commit schedules the transaction rather than running it at once, so the fragments'
     * onCreate, and with it their indexing, happens after the calling onCreate carries on. Each
     * tag is a distinct string, so each fragment can be found by its tag.
     */
    private void addFragments() {
        getFragmentManager().beginTransaction().
                add(surelockSettingsFragment, "surelockSettingsPreferenceFragment").
                add(wallpaperSettingsFragment, "wallpaperSettingsPreferenceFragment").
                add(screenSaverSettingsFragment, "screenSaverSettingsPreferenceFragment").
                add(memorySettingsFragment, "memorySettingsPreferenceFragment").
                add(miscSettingsFragment, "miscSettingsPreferenceFragment").
                add(powerSavingSettingsFragment, "powerSavingSettingsPreferenceFragment").
                add(titleBarSettingsFragment, "titleBarSettingsPreferenceFragment").
                add(scheduleRebootSettingsFragment, "scheduleRebootSettingsPreferenceFragment").
                add(timeoutSettingsFragment, "timeoutSettingsPreferenceFragment").
                add(driverSafetyFragment, "driverSafetyPreferenceFragment").
                add(disableHardwareKeyFragment, "disableHardwareKeyPreferenceFragment").
                add(singleAppModeFragment, "singleAppModePreferenceFragment").
                add(phoneSettingsFragment, "phonesettingsPreferenceFragment").
                add(mainMenuFragment, "mainMenuPreferenceFragment").
                add(importExportFragment, "importExportSettingsPreferenceFragment").
                add(aboutFragment, "aboutSureLockPreferenceFragment").
                add(advImpExpFragment, "advanceImpExpSettingsPreferenceFragment").
                add(warningFragment, "securityChecklistPreferenceFragment").
                add(analyticsSettingsFragment, "analyticsSettingsPreferenceFragment").
                add(samsungSettingsFragment, "samsungSettingsPreferenceFragment").
                add(adminLoginSecurityFragment, "adminLoginSecurityPreferenceFragment").
                add(notifyOnExitFragment, "notifyOnExitPreferenceFragment").
                commit();
    }

    /**
     * Delayed path taken by dialogs 19 and 21 when the agent reports itself installed and no home
     * apps are listed. It re-enables the disabled packages, shows a spinner and waits 5000 ms on a
     * worker thread. Then, on the UI thread, it dismisses the spinner and calls exitSureLock or
     * uninstallSureLock. Both of those start by re-enabling the packages again, so those calls run
     * twice on this path.
     */
    void exitOrUninstall(final boolean isExitRequested) {
        // Raised before the packages are re-enabled, so the receiver's flag is already set when
        // those package changes happen. Nothing in this class lowers it again.
        PackageAddReceiver.ignoreEvents = true;
        try {
            // A failure here is only printed; the delayed exit or uninstall still goes ahead.
            SureLockUtils.setAppsDisabled(SettingsStore.getDisabledPackages(), false);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        progressDialog = new ProgressDialog(this);
        // The flag picks both texts: true gives the exit wording, false the uninstall wording.
        progressDialog.setMessage(isExitRequested ? "Exiting SureLock please wait..." : "Uninstalling SureLock please wait...");
        progressDialog.setTitle(isExitRequested ? "Exit SureLock" : "Uninstall SureLock");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();


        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    // Sleeping off the UI thread keeps the spinner animating. If the sleep is
                    // interrupted, the outer catch logs it and neither exit nor uninstall runs.
                    Thread.sleep(5000);

                    // exitSureLock and uninstallSureLock show dialogs and toasts, so they are
                    // posted back to the UI thread instead of running on this worker.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (progressDialog != null)
                                    progressDialog.dismiss();
                            } catch (Exception e) {
                                FileLogger.logException(e);
                            }

                            // A separate try block, so a failure while dismissing the spinner does
                            // not stop the exit or uninstall call.
                            try {
                                if (isExitRequested)
                                    exitSureLock();
                                else
                                    uninstallSureLock();
                            } catch (Exception e) {
                                FileLogger.logException(e);
                            }
                        }
                    });
                } catch (Exception e) {
                    FileLogger.logException(e);
                }
            }
        };

        thread.start();


    }

    /**
     * Asks the remote service for the agent package name and the agent info. When neither is a
     * true string per AgentHelper.isTrueString and a download link is set, it opens the installer
     * screen, passing the ShowSignUpPage extra through, and clears canProceed so onCreate skips
     * the sign-up page. With a blank link nothing is launched and canProceed stays true. Any
     * Throwable, including a failing remote call, is only logged.
     */
    private void checkEnterpriseAgent() {
        try {
            if (!AgentHelper.isTrueString(SureLockApplication.getRemoteService(SettingsStore.settings.context).getAgentPackageName()) &&
                    !AgentHelper.isTrueString(SureLockApplication.getRemoteService(SettingsStore.settings.context).getAgentInfo())) {
                if (!CommonUtils.isBlank(AgentHelper.downloadLink))
                {
                    startActivity(new Intent(this, InstallEnterpriseAgent.class)
                            .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                            .addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
                            .putExtra("ShowSignUpPage", getIntent().getBooleanExtra("ShowSignUpPage", false))
                            .putExtra("Download_link", AgentHelper.downloadLink));

                canProceed = false;
            }}
        } catch (Throwable e) {
            FileLogger.logException(e);
        }
    }

    /**
     * Re-derives the widget entry from license and store state. Example: verifyStoredKey false
     * with widgetsDisabled true gives a disabled entry with widgetSettingsSummary. verifyStoredKey
     * true always gives a disabled entry with the trialVersion summary.
     */
    private void updateWidgetPreference() {
        if (widgetPreference != null) {
            widgetPreference.setEnabled((!LicenseChecker.verifyStoredKey() && !SettingsStore.widgetsDisabled));
            widgetPreference.setSummary(LicenseChecker.verifyStoredKey() ? R.string.trialVersion :
                    widgetPreference.isEnabled() ? R.string.mmAllowedWidgetsText : R.string.widgetSettingsSummary);
        }
    }

    /**
     * Example: a phone-capable device with verifyStoredKey false gets an enabled entry with
     * phoneSettingsInfo. The same device with verifyStoredKey true gets a disabled entry with
     * trialVersion. A device that is not phone-capable is disabled but keeps phoneSettingsInfo
     * here.
     */
    private void updatePhonePreference() {
        if (phoneSettingsPreference != null) {
            phoneSettingsPreference.setEnabled(SureLockUtils.isPhoneDevice(this, false)
                    && !LicenseChecker.verifyStoredKey());
            phoneSettingsPreference.setSummary(LicenseChecker.verifyStoredKey() ? R.string.trialVersion :
                    R.string.phoneSettingsInfo);
        }
    }

    /**
     * Finds the entry keyed "about" and creates and appends one only if it is missing, so repeated
     * calls never add a second entry. verifyStoredKey true gives the red icon and, as summary,
     * either the about text or the unregister message; the about text is used only when license
     * info exists and the text is not blank. false gives the green icon and the licensed_to
     * template.
     */
    private void updateAboutPreference() {
        try {
            SurePreference aboutPreference = (SurePreference) rootScreen.findPreference("about");

            Resources resources = getResources();
            String summaryText = "";

            if (LicenseChecker.verifyStoredKey()) {
                if (aboutPreference == null) {
                    aboutPreference = new SurePreference(this, resources.getDrawable(R.drawable.info_red));
                    aboutPreference.setKey("about");
                    rootScreen.addPreference(aboutPreference);
                } else {
                    aboutPreference.setIcon(resources.getDrawable(R.drawable.info_red));
                }
                aboutPreference.setTitle(R.string.about_surelock);

                String record = null;
                if (SureLockUtils.hasLicenseInfo()) {
                    record = AboutInfo.getAboutText();
                }

                if (!CommonUtils.isBlank(record)) {
                    summaryText = record;
                } else {
                    summaryText = getString(R.string.unregister_message);
                }
            } else {

                if (aboutPreference == null) {
                    aboutPreference = new SurePreference(this, resources.getDrawable(R.drawable.info_green));
                    aboutPreference.setKey("about");
                    rootScreen.addPreference(aboutPreference);
                } else {
                    aboutPreference.setIcon(resources.getDrawable(R.drawable.info_green));
                }
                aboutPreference.setTitle(R.string.about_surelock);
                summaryText = getResources().getString(R.string.licensed_to);
                // Replaces the $CUSTOMER_NAME$ placeholder with the licensee. For example, the
                // template "Licensed to $CUSTOMER_NAME$" with licensee "ABC" becomes "Licensed to
                // ABC". Any exception in this method is caught below and leaves the previous
                // summary in place.
                summaryText = summaryText.replace("$CUSTOMER_NAME$", LicenseChecker.currentKey.getLicensee());
            }

            aboutPreference.setSummary(summaryText);

            // Hands the shared settings to LicenseKeyInfo through a static field before the intent
            // can start that screen.
            LicenseKeyInfo.licenseSettings = SettingsStore.settings;
            aboutPreference.setIntent(new Intent(getBaseContext(), LicenseKeyInfo.class)
                    .addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS));

        } catch (Exception e) {
            FileLogger.logException(e);
        }
    }

    /**
     * Runs on every onResume, so license or widget changes made on other screens show up on
     * return. The three updates share one try, so an exception escaping the widget update skips
     * the phone update.
     */
    private void refreshPreferences() {
        try {
            updateAboutPreference();
            updateWidgetPreference();
            updatePhonePreference();
        } catch (Exception e) {
            FileLogger.logException(e);
        }
    }

    /**
     * Uses the icon of whatever activity handles the android.settings.SETTINGS action. It falls
     * back to the bundled surelocksettings drawable when the package manager throws
     * NameNotFoundException. Other exceptions pass to the caller after the finally block flushes
     * the log.
     */
    private Drawable getSettingsIcon() {
        Drawable settingsIcon;
        try {
            FileLogger.logEntry();
            settingsIcon = SettingsStore.packageManager.getActivityIcon(new Intent(
                    "android.settings.SETTINGS"));

        } catch (PackageManager.NameNotFoundException e) {
            settingsIcon = getResources().getDrawable(R.drawable.surelocksettings);
        } finally {
            FileLogger.flush();
        }

        return settingsIcon;
    }

    /**
     * Exits from the SureLock, no uninstall will take place.
     */
    private void exitSureLock() {
        // Raised before the disabled packages are re-enabled, in the same order exitOrUninstall
        // uses.
        PackageAddReceiver.ignoreEvents = true;
        boolean isAgentInstalled = false;

        SureLockUtils.setAppsDisabled(SettingsStore.getDisabledPackages(), false);

        try {
            // Stays false when the remote call throws, which sends the method down the no-agent
            // branch below.
            isAgentInstalled
                    = AgentHelper.isTrueString(SureLockApplication.getRemoteService(this).getAgentState());
        } catch (RemoteException e) {
            FileLogger.logException(e);
        }
        boolean isDailyLoginSummaryEnabled = false;
        try {
            final DeviceSettings settingsManager = ImportExportSettings.settingsManager;
            // The summary is shown only when both the daily report and admin login security are
            // on. Example: 3 successful and 1 failed logins show both counts, then reset both to
            // 0; 0 and 0 show the no-attempt message instead. clearLoginSummary runs in both
            // cases.
            isDailyLoginSummaryEnabled = DeviceSettings.isAdminLoginSecurityDailyReport() && DeviceSettings.isAdminLoginSecurity();
            if (isDailyLoginSummaryEnabled) {
                if (DeviceSettings.getFailedLoginCountPerDay() != 0 || DeviceSettings.getSuccessfulLoginCountPerDay() != 0) {
                    CommonUtils.showMessage(this, "Daily Login Summary", "Successful login attempts : " + DeviceSettings.getSuccessfulLoginCountPerDay() + "\nFailed login attempts : " + DeviceSettings.getFailedLoginCountPerDay());
                    DeviceSettings.setFailedLoginCountPerDay(0);
                    DeviceSettings.setSuccessfulLoginCountPerDay(0);
                } else {
                    CommonUtils.showMessage(this, "Daily Login Summary", "No login attempt performed on SureLock");
                }
                CommonToolHelper.clearLoginSummary();
            }

        } catch (Throwable e) {
            FileLogger.logException(e);
        }

        // With the agent, an empty home app list is refreshed once. If it is still empty and the
        // home screen is not locked, dialog 57 is shown and the exit stops here.
        if (isAgentInstalled) {
            if (SureLockUtils.getHomeApps().size() == 0) {
                SureLockUtils.syncAppList();
            }
            if (!SettingsStore.settings.isHomeScreenLocked() && SureLockUtils.getHomeApps().size() == 0) {
                showDialog(57);
                return;

            } else if (UserPrefs.isKillBottomBar(this, UserPrefs.userId)) {
                // When the bottom bar is hidden for this user, a false cached device flag lets the
                // device mode be applied now. A true flag shows dialog 50 instead, whose buttons
                // apply the mode and exit on their own, so this method returns.
                if (!SureLockUtils.isCachedDeviceFlag(true)) {
                    SureLockUtils.applyDeviceMode(this);
                } else {
                    showDialog(50);
                    return;
                }
            }
        } else {
            // Without the agent there is no refresh attempt: an empty home app list gives a toast
            // plus dialog 120, and the exit is abandoned.
            if (SureLockUtils.getHomeApps().size() == 0) {
                Toast.makeText(getApplicationContext(), "Unable to enable HomeScreens.", Toast.LENGTH_LONG).show();
                showDialog(120);
                return;
            }
        }

        // Camera policy is switched off before the exit itself.
        DeviceAdmin.enforceCameraPolicy(false);

        // The exit-in-progress screen is launched only when no home app is listed. On the agent
        // branch this can still happen when the home screen is locked.
        if (SureLockUtils.getHomeApps().size() <= 0) {
            ExitInProgress.launch(this);
        }

        // Every early return above skips this call, so the exit happens only after all checks
        // pass.
        SureLockUtils.exitSureLock(true, this);
    }

    /**
     * Uninstalls SureLock after exiting.
     */
    private void uninstallSureLock() {
        // The disabled packages are re-enabled with the receiver flag already raised, even if a
        // check below then stops the uninstall.
        PackageAddReceiver.ignoreEvents = true;
        SureLockUtils.setAppsDisabled(SettingsStore.getDisabledPackages(), false);
        // Supported devices are checked in this order. No home apps with an unlocked home screen
        // gives dialog 58. A hidden bottom bar with a true cached flag (queried with false) gives
        // dialog 49, which asks for a reboot. Active device admin with a restricted and locked
        // home screen gives the confirm dialog. Each of these stops the method.
        if (SureLockUtils.isSupported()) {
            if (!SettingsStore.settings.isHomeScreenLocked() && SureLockUtils.getHomeApps().size() == 0) {
                showDialog(58);
                return;
            }

            if (UserPrefs.isKillBottomBar(this, UserPrefs.userId)
                    && SureLockUtils.isCachedDeviceFlag(false)) {
                showDialog(49);
                return;
            }

            if (DeviceAdmin.isAdminActive() && SettingsStore.settings.isHomeScreenRestricted()
                    && SettingsStore.settings.isHomeScreenLocked()) {
                // The confirm dialog only hands off to DeviceAdmin.handleAdminError on OK; the
                // uninstall steps below are not run from it.
                showUninstallConfirm();
                return;
            }

        } else if (SureLockUtils.getHomeApps().size() == 0) {
            SureLockUtils.syncAppList();
            if (SureLockUtils.getHomeApps().size() == 0) {
                try {
                    String[] blockedPkg = (SureLockApplication.getRemoteService(this).getBlockedPackages());
                    if (blockedPkg != null && blockedPkg.length > 0)
                        SettingsStore.removeDisabledApps(new HashSet<String>(Arrays.asList(blockedPkg)));
                } catch (RemoteException ex) {
                    FileLogger.logException(ex);
                }
            }
            if (SureLockUtils.getHomeApps().size() == 0) {
                showDialog(120);
                return;
            }

        }

        // Restores camera policy, applies the device mode and refreshes the app list, then turns
        // the lock off through the remote service; a failure of that call is only logged.
        DeviceAdmin.enforceCameraPolicy(false);

        SureLockUtils.applyDeviceMode(this);

        SureLockUtils.syncAppList();

        try {
            SureLockApplication.getRemoteService(this).setLockActive(false);
        } catch (Throwable th) {
            FileLogger.logException(th);
        }

        // A final check after the refresh: no home apps gives a toast about root permissions plus
        // dialog 120.
        if (SureLockUtils.getHomeApps().size() == 0) {
            Toast.makeText(getApplicationContext(), "Unable to enable HomeScreens," +
                    "check root permissions ", Toast.LENGTH_LONG).show();
            showDialog(120);
            return;
        }

        // When verifyStoredKey is false and a key is stored, the key is deactivated first.
        // deactivationOk is reset and dialog 44 is shown; onPrepareDialog runs the deactivation,
        // and its message 2 later requests the uninstall. Otherwise the package uninstall is
        // requested right away.
        if (!LicenseChecker.verifyStoredKey() &&
                !CommonUtils.isBlank(SettingsStore.settings.getLicenseKey())) {
            deactivationOk = true;
            showDialog(44);
        } else {
            deactivated = true;
            // SDK_INT above 7 gates the device admin call.
            if (Build.VERSION.SDK_INT > 7)
                DeviceAdmin.handleAdminError();

            SureLockUtils.resetWallpaperDimensions();

            SureLockUtils.uninstallPackage(this, getPackageName());
        }

        // Runs on both branches, right after the deactivation dialog or the uninstall request has
        // been started.
        SureLockUtils.setHardKeyboardEnabled(this, false);

    }

    /**
     * Stops the shared web server helper. Any exception, including one from a null helper in
     * restricted mode, is logged and ignored.
     */
    private void releaseHttpHelper() {
        try {
            httpSettingsHelper.stop();
        } catch (Exception ex) {
            FileLogger.logException(ex);
        }
    }

    /**
     * Shows an alert about other home screens. OK calls DeviceAdmin.handleAdminError and Cancel
     * does nothing; neither button carries on with the uninstall.
     */
    private void showUninstallConfirm() {
        try {
            FileLogger.logEntry();

            AlertDialog.Builder alert = new AlertDialog.Builder(this);

            alert.setTitle(R.string.uninstall);
            alert.setMessage(R.string.otherhomesMsg)
                    .setPositiveButton(R.string.ok, new OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            DeviceAdmin.handleAdminError();
                        }
                    })
                    .setNegativeButton(R.string.cancel, new OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
            alert.create().show();

        } catch (Exception e) {
            FileLogger.logException(e);
        } finally {
            FileLogger.flush();
        }
    }

    /**
     * While a driver-safety profile is applied (the main settings are backed up), disables every
     * menu element whose title is not in the always-available list.
     */
    private void disableRestrictedItems() {
        // Holds the title resources that stay usable; any item whose title is not in this list is
        // disabled.
        ArrayList<Integer> restricted = new ArrayList<Integer>();
        restricted.add(R.string.uninstall);
        restricted.add(R.string.mmExitSurelockTitle);
        restricted.add(R.string.mmDoneTitle);
        restricted.add(R.string.mmSystemSettingsTitle);
        restricted.add(R.string.mmNixTitle);
        restricted.add(R.string.mmAllowedSitesTitle);
        Preference preference;
        ListAdapter adapter;
        int count;
        try {
            // Runs only while SureLockService reports a settings backup; with no backup it changes
            // nothing. This method never re-enables items it disabled earlier.
            if (rootScreen != null && (SureLockService.hasSettingsBackup())) {
                // Walks the root adapter rather than the screen and checks every row that is a
                // Preference.
                adapter = rootScreen.getRootAdapter();
                count = adapter.getCount();
                for (int i = 0; i < count; i++) {
                    Object item = adapter.getItem(i);
                    if (item instanceof Preference) {
                        preference = (Preference) item;
                        // Matching is by title resource id. Example: the exit entry, titled
                        // mmExitSurelockTitle, stays enabled. The import/export entry, titled
                        // mmImportExportTitle, is disabled and gets the driverSafetyProfileWarning
                        // summary.
                        if (!restricted.contains(preference.getTitleRes())) {
                            preference.setEnabled(false);
                            preference.setSummary(R.string.driverSafetyProfileWarning);
                        }
                    }
                }
            }
        } catch (Throwable e) {
            FileLogger.logException(e);
        }
    }

    /**
     * Builds the full-screen progress dialog used for id 44. It is shown first; showing is skipped
     * while the activity is finishing, and a BadTokenException is only printed. It is then made
     * non-cancelable and given the progressdialog layout, whose title and summary views get the
     * two texts. Because it cannot be cancelled, only the deactivation handler's message 2
     * dismisses it.
     */
    public ProgressDialog createProgressDialog(String title, String message) {

        ProgressDialog progressDialog = null;
        try {
            progressDialog = new ProgressDialog(this, R.style.full_screen_dialog);

            if (!isFinishing()) {
                progressDialog.show();
            }
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
        progressDialog.setCancelable(false);
        progressDialog.setContentView(R.layout.progressdialog);
        TextView progressText = (TextView) progressDialog.findViewById(R.id.progressTitle);
        TextView progressSummary = (TextView) progressDialog.findViewById(R.id.progressSummary);
        progressText.setText(title);
        progressSummary.setText(message);
        return progressDialog;
    }

    /**
     * Binds the accept and decline buttons into the shared fields and fills the title and message.
     * Those two views are locals here, so the HTTP dialog's fields stay untouched. It must follow
     * setContentView with one of the confirmation layouts, whose ids it looks up.
     */
    public void setupEulaDialog(Dialog dialog, String dialogTitle, String dialogText) {
        acceptButton = (CircledImageView) dialog.findViewById(R.id.accept_eula);
        declineButton = (CircledImageView) dialog.findViewById(R.id.decline_eula);
        TextView titleView = (TextView) dialog.findViewById(R.id.dialog_title_eula);
        TextView messageView = (TextView) dialog.findViewById(R.id.dialog_text_eula);
        LinearLayout topContainer = (LinearLayout) dialog.findViewById(R.id.topLinearlay);
        LinearLayout titleLayout = (LinearLayout) dialog.findViewById(R.id.linearLayoutTitleTop);

        int top;
        int chin;
        // Round screens get more vertical padding: top 22 and bottom 12 pixels instead of 10 and
        // 8, with 25 on each side in both cases. setPadding takes pixels, so the inset does not
        // scale with screen density.
        if (CommonUtils.isScreenRound2(getApplicationContext())) {
            top = 22;
            chin = 12;
        } else {
            top = 10;
            chin = 8;
        }
        titleLayout.setPadding(25, top, 25, chin);
        topContainer.setBackgroundColor(getResources().getColor(R.color.grey_background));
        titleView.setTextColor(getResources().getColor(R.color.title1));
        messageView.setTextColor(getResources().getColor(R.color.title2));
        titleView.setText(dialogTitle);
        messageView.setText(dialogText);
        messageView.setGravity(Gravity.CENTER);
    }

    /**
     * Unregisters from CommonUtils first, so every finish path, including the redirect in
     * onCreate, runs it.
     */
    @Override
    public final void finish() {
        CommonUtils.unregisterActivity(this);
        super.finish();
    }

    /**
     * Back does not call super. It stops the HTTP helper, has SureLockUtils finish all activities,
     * and starts HomeScreen with LaunchedManually=true and task-reset flags. The Done entry calls
     * this same method.
     */
    @Override
    public void onBackPressed() {
        try {
            FileLogger.logEntry();

            releaseHttpHelper();
            SureLockUtils.finishAllActivities();

            startActivity(new Intent(getBaseContext(), HomeScreen.class)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET)
                    .addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
                    .addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
                    .putExtra("LaunchedManually", true));

        } catch (Exception e) {

            FileLogger.logException(e);

        } finally {
            FileLogger.flush();
        }
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Sets the toolbar title before anything else, so the title applies even when the method
        // redirects below.
        CommonUtils.setToolbarTitle(toolbar, getResources().getString(R.string.adminSettings), R.drawable.ic_launcher);
        FileLogger.logEntry();
        try {
            // Fragments are attached first, but their commit is deferred, so their indexing runs
            // after this method.
            addFragments();

            canProceed = true;


            Intent startingIntent;
            Bundle bundle;
            FileLogger.logMessage("#Shared preferences (MainMenu): " +
                    SettingsStore.settings);
            FileLogger.logMessage("#HomeScreen.hasAdminOpenedSettings() value (MainMenu): " +
                    HomeScreen.isBusy());

            // Without loaded settings, or when HomeScreen.isBusy() is false, the menu redirects to
            // the home screen and finishes. The return matters because everything below
            // dereferences SettingsStore.settings.
            if (SettingsStore.settings == null ||
                    !HomeScreen.isBusy()) {
                FileLogger.logMessage("#Going to home screen,from MainMenu...");

                startActivity(new Intent(this, HomeScreen.class).putExtra("LaunchedManually", true));
                // Finish this activity, the current activity.
                finish();
                return;
            }
            startingIntent = getIntent();
            // Extras are read only when present; a missing intent or missing extras leave userName
            // as the empty string.
            bundle = startingIntent != null ? startingIntent.getExtras() : null;
            if (bundle != null) {
                userName = bundle.getString("UserName");
                bundle.remove("UserName");
            }
            // Shows the configured alert title and message on entry.
            CommonUtils.showTitledMessage(this, SettingsStore.settings.getAlertTitle(),
                    SettingsStore.settings.getAlertMessage(), true);

            // XML entries come first; the entries built below are appended after them, in the
            // order they are added.
            addPreferencesFromResource(R.xml.mainmenu);

            setTitle(R.string.adminSettings);

            rootScreen = getPreferenceScreen();
            Resources resources = getResources();

            try {
                // The license checker's package name list is emptied on each menu creation; a
                // failure is only logged.
                LicenseChecker.packageNames.clear();
            } catch (Exception e) {
                FileLogger.logException(e);
            }

            String locale = Resources.getSystem().getConfiguration().locale.toString();
            boolean isEnglishLocale = locale.startsWith("en");

            // Restricted mode skips the allowed apps, HTTP, sites, widget, shortcut and phone
            // entries. It builds only the multi-user entry, which is then removed.
            if (!SettingsStore.isRestrictedMode()) {
                SurePreference allowedAppsPreference = new SurePreference(this,
                        resources.getDrawable(R.drawable.allowedapps));
                allowedAppsPreference.setTitle(R.string.mmAllowedAppsTitle);
                allowedAppsPreference.setSummary(R.string.mmAllowedAppsText);
                allowedAppsPreference.setIntent(SureLockUtils.createIntent(getBaseContext(),
                        AllowedAppList.class).putExtra("UserName", userName).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
                rootScreen.addPreference(allowedAppsPreference);

                // http settings entry
                AssetManager assets = getAssets();
                // The server URL is read once here and its text frozen into httpText, which the
                // click listener captures. A network change therefore shows only after the menu is
                // created again.
                httpSettingsHelper = SettingsWebServer.getInstance();
                httpSettingsHelper.setAssets(assets);
                final StringBuilder httpText = new StringBuilder();
                try {
                    String url = httpSettingsHelper.getServerUrl(this);
                    // An empty URL means there is no address, so the no-Wi-Fi text is used.
                    // Otherwise the text is the pre-text, a space, the URL, a space and the
                    // post-text; for a URL U that gives "pre U post".
                    if (url.equalsIgnoreCase("")) {
                        httpText.append(getString(R.string.mmSettingsHttpNoWifi));
                    } else {
                        httpText.append(getString(R.string.mmSettingsHttpPreText));
                        httpText.append(" ");
                        httpText.append(url);
                        httpText.append(" ");
                        httpText.append(getString(R.string.mmSettingsHttpPostText));
                    }
                } catch (Exception e) {
                    // Any exception while building the text, including one from getServerUrl,
                    // falls back to the error text.
                    e.printStackTrace();
                    httpText.append(getString(R.string.mmSettingsHttpTextError));
                }

                SurePreference httpConfigurePref =
                        new SurePreference(this, resources
                                .getDrawable(R.drawable.setting_over_http));
                httpConfigurePref.setTitle(R.string.mmSettingsHttpTitle);
                httpConfigurePref.setSummary(R.string.mmSettingsHttpSubText);
                rootScreen.addPreference(httpConfigurePref);

                httpConfigurePref.setOnPreferenceClickListener(new OnPreferenceClickListener() {

                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        try {
                            // A new dialog opens only when none exists yet or the previous one is
                            // closed. Returning false leaves normal click handling in place, and
                            // this entry has no intent.
                            if (warningDialog == null) {
                                showHttpDialog(preference, httpText);
                            } else {
                                if (warningDialog.isShowing())
                                    return false;
                                showHttpDialog(preference, httpText);
                            }

                        } catch (Exception e) {
                            FileLogger.logMessage("Caught Exception in Opening Http Settings Dialog" + e);
                        }

                        return false;
                    }
                });
                allowedSitesPreference =
                        new SurePreference(this, resources.getDrawable(R.drawable.surefox));
                allowedSitesPreference.setTitle(R.string.mmAllowedSitesTitle);
                allowedSitesPreference.setSummary(R.string.mmAllowedSitesText);
                // The info screen reads the settings from this static field once the intent starts
                // it.
                SureFoxInfo.settings = SettingsStore.settings;
                allowedSitesPreference.setIntent(SureLockUtils.createIntent(getBaseContext(),
                        com.zallaren.common.ui.SureFoxInfo.class).addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS));

                // The allowed sites entry stays hidden whether or not SureFox is installed
                if (SureLockUtils.isPackageInstalled("com.zallaren.surefox", this)) {
                    rootScreen.removePreference(allowedSitesPreference);
                } else {
                    rootScreen.removePreference(allowedSitesPreference);
                }

                SurePreference settings =
                        new SurePreference(this, resources
                                .getDrawable(R.drawable.surelocksettings));
                settings.setTitle(R.string.mmSurelockSettingTitle);
                settings.setSummary(R.string.mmSurelockSettingText);
                rootScreen.addPreference(settings);
                settings.setOnPreferenceClickListener(new OnPreferenceClickListener() {

                    @Override
                    public boolean onPreferenceClick(Preference preference) {

                        // Opens the settings screen with the user name, and suppresses the
                        // transition twice: with NO_ANIMATION and with
                        // overridePendingTransition(0, 0).
                        startActivity(new Intent(getBaseContext(), SurelockSettings.class)
                                .putExtra("UserName", userName).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION));

                        overridePendingTransition(0, 0);
                        return false;
                    }
                });
                widgetPreference =
                        new SurePreference(this, resources
                                .getDrawable(R.drawable.allowedwidget));
                // Same enable and summary rule as updateWidgetPreference. The entry is then
                // removed from the screen, but the field keeps it, so later updates still reach
                // the object.
                widgetPreference.setEnabled(!LicenseChecker.verifyStoredKey()
                        && !SettingsStore.widgetsDisabled);
                widgetPreference.setSummary(LicenseChecker.verifyStoredKey() ? R.string.trialVersion
                        : widgetPreference.isEnabled() ? R.string.mmAllowedWidgetsText
                        : R.string.widgetSettingsSummary);
                widgetPreference.setKey("allowedWidget");
                widgetPreference.setTitle(R.string.mmAllowedWidgetsTitle);
                rootScreen.removePreference(widgetPreference);

                widgetPreference.setOnPreferenceClickListener(new OnPreferenceClickListener() {
                    @Override
                    public final boolean onPreferenceClick(Preference preference) {
                        // If widgets are not allowed, ask before enabling them
                        if (SettingsStore.isEnableWidget()) {
                            // When the store has widgets enabled, the list opens directly with the
                            // user name. Otherwise dialog 29 asks first; its Yes button enables
                            // widgets and opens the list without the user name.
                            startActivity(new Intent(getBaseContext(),
                                    AllowedWidgetList.class).addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
                                    .putExtra("UserName", userName));
                        } else {
                            showDialog(29);
                        }


                        return false;
                    }
                });

                // Shortcuts Settings Menu
                SurePreference manageShortCuts =
                        new SurePreference(this, resources.getDrawable(R.drawable.shortcutsettings));
                manageShortCuts.setTitle(R.string.mmManageShortcutsTitle);
                manageShortCuts.setSummary(R.string.mmManageShortcutsText);
                manageShortCuts.setIntent(SureLockUtils.createIntent(getBaseContext(),
                        ManageShortcuts.class).putExtra("UserName", userName));
                // Built with its intent but removed straight away, so it does not appear.
                rootScreen.removePreference(manageShortCuts);

                phoneSettingsPreference =
                        new SurePreference(this, resources.getDrawable(R.drawable.callsettings));
                // Same rule as updatePhonePreference. It is keyed "phonesettings", the key onStart
                // looks up, and removed from the screen right after setup.
                phoneSettingsPreference.setEnabled(SureLockUtils.isPhoneDevice(this, false)
                        && !LicenseChecker.verifyStoredKey());
                phoneSettingsPreference.setKey("phonesettings");
                phoneSettingsPreference.setSummary(LicenseChecker.verifyStoredKey() ? R.string.trialVersion : R.string.phoneSettingsInfo);
                phoneSettingsPreference.setTitle(R.string.phoneSettingsLabel);
                phoneSettingsPreference.setIntent(SureLockUtils.createIntent(getBaseContext(),
                        PhoneSettingsMenu.class).putExtra("UserName", userName));
                rootScreen.removePreference(phoneSettingsPreference);
            } else {
                SurePreference multiUserSettingPreference = new SurePreference(this,
                        resources.getDrawable(R.drawable.user_settings));
                multiUserSettingPreference.setTitle(R.string.mmMultiUserSettingsTitle);
                multiUserSettingPreference.setSummary(R.string.mmMultiUserSettingsText);
                multiUserSettingPreference.setIntent(SureLockUtils.createIntent(getBaseContext(),
                        MultiUserSettings.class).addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS));
                // The multi-user entry for restricted mode is also removed immediately after
                // setup.
                rootScreen.removePreference(multiUserSettingPreference);
            }
            // getIntrinsicHeight returns -1 when a drawable has no intrinsic size. In that case
            // the system settings icon is used unscaled; otherwise it is fitted to the height of
            // the bundled shortcut icon, so the rows match.
            final int iconHeight = resources.getDrawable(R.drawable.shortcutsettings).getIntrinsicHeight();
            Drawable settingsIcon = (iconHeight != -1 ? SureLockUtils.fitDrawableToSize(getSettingsIcon(), iconHeight) : getSettingsIcon());
            SurePreference systemSettings =
                    new SurePreference(this, settingsIcon);
            systemSettings.setTitle(R.string.mmSystemSettingsTitle);
            systemSettings.setSummary(R.string.mmSystemSettingsText);
            systemSettings.setIntent(SureLockUtils.createActionIntent("android.settings.SETTINGS").
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET).addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED).addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS));
            if (!HomeScreen.passwordRequired) {
                // systemSettings is built but not added here; this call removes it from the screen
                // when passwordRequired is false.
                rootScreen.removePreference(systemSettings);
            }

            SurePreference importExportPreference =
                    new SurePreference(this, resources.getDrawable(R.drawable.importexport));
            importExportPreference.setTitle(R.string.mmImportExportTitle);
            importExportPreference.setSummary(R.string.mmImportExportText);
            // Pass the settings instance
            ImportExportSettings.settingsManager = SettingsStore.settings;
            ImportExportSettings.databaseHelper = SureLockService.getDatabaseHelper();
            importExportPreference.setIntent(SureLockUtils.createIntent(getBaseContext(),
                    ImportExportSettings.class).addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS).putExtra("disableimportexport", (SettingsStore.isRestrictedMode() + "")));
            rootScreen.addPreference(importExportPreference);


            nixPreference = new SurePreference(this, resources.getDrawable(R.drawable.nix));

            NixInfo.settings = SettingsStore.settings;

            // Removed from the screen as soon as it is created; its title and intent are still set
            // below and again in onResume.
            rootScreen.removePreference(nixPreference);
            // When the companion package is present, its main activity is launched by explicit
            // component. When it is absent, the info screen opens with fromSureLock=true.
            if (SureLockUtils.isPackageInstalled("com.nix", this)) {
                nixPreference.setTitle(R.string.mmNixLaunch);
                nixPreference.setSummary(R.string.mmNixLaunchSumary);
                Intent nixMainActvityIntent = new Intent();
                nixMainActvityIntent.setComponent(new ComponentName("com.nix",
                        "com.nix.MainFrm"));
                nixMainActvityIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                nixPreference.setIntent(nixMainActvityIntent);
            } else {
                nixPreference.setTitle(R.string.mmNixTitle);
                nixPreference.setSummary(R.string.mmNixSummary);
                nixPreference.setIntent(SureLockUtils.createIntent(getBaseContext(),
                        NixInfo.class).addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS).putExtra("fromSureLock", true));
            }

            SurePreference exitSurelockPreference =
                    new SurePreference(this, resources.getDrawable(R.drawable.exit));
            exitSurelockPreference.setTitle(R.string.mmExitSurelockTitle);
            exitSurelockPreference.setSummary(R.string.mmExitSurelockText);
            exitSurelockPreference.setOnPreferenceClickListener(new OnPreferenceClickListener() {

                @Override
                public final boolean onPreferenceClick(Preference preference) {

                    // Before the exit dialog, the screen-off timeout is set to this user's system
                    // idle timeout from UserPrefs.
                    SureLockUtils.setScreenOffTimeout(MainMenu.this,
                            userName, UserPrefs.getSystemIdleTimeout(MainMenu.this, userName));
                    MainMenu.this.showDialog(19);

                    return false;
                }
            });
            // Exit and uninstall are added only when HomeScreen.passwordRequired is false.
            if (!HomeScreen.passwordRequired) {
                rootScreen.addPreference(exitSurelockPreference);
            }

            SurePreference uninstallSurelockPreference =
                    new SurePreference(this, resources.getDrawable(R.drawable.uninstallsurelock));
            uninstallSurelockPreference.setTitle(R.string.uninstall);
            uninstallSurelockPreference.setSummary(R.string.mmUninstallSurelockText);

            uninstallSurelockPreference.setOnPreferenceClickListener(new OnPreferenceClickListener() {

                @Override
                public final boolean onPreferenceClick(Preference preference) {

                    // Same timeout step as the exit entry, then the uninstall confirmation, dialog
                    // 21.
                    SureLockUtils.setScreenOffTimeout(MainMenu.this,
                            userName, UserPrefs.getSystemIdleTimeout(MainMenu.this, userName));
                    MainMenu.this.showDialog(21);


                    return false;
                }
            });
            if (!HomeScreen.passwordRequired) {
                rootScreen.addPreference(uninstallSurelockPreference);
            }
            // Built with key "about", so updateAboutPreference in onResume finds this entry and
            // updates it in place instead of adding a second one. The title here is versionLabel;
            // that update changes it to about_surelock.
            SurePreference about;
            if (LicenseChecker.verifyStoredKey()) {
                about =
                        new SurePreference(this, resources.getDrawable(R.drawable.info_red));
                about.setTitle(R.string.versionLabel);

                String record = null;

                if (SureLockUtils.hasLicenseInfo()) {
                    record = AboutInfo.getAboutText();
                }

                String summary = "";


                if (!CommonUtils.isBlank(record)) {
                    summary = record;
                } else {
                    summary = getString(R.string.unregister_message);
                }

                about.setSummary(summary);

            } else {
                String summaryText;
                about =
                        new SurePreference(this, resources
                                .getDrawable(R.drawable.info_green));
                about.setTitle(R.string.versionLabel);

                summaryText = getResources().getString(R.string.licensed_to);
                summaryText = summaryText.replace("$CUSTOMER_NAME$",
                        LicenseChecker.currentKey.getLicensee());
                about.setSummary(summaryText);
            }
            LicenseKeyInfo.licenseSettings = SettingsStore.settings;
            // Single-top plus exclude-from-recents, with the settings already handed to
            // LicenseKeyInfo through its static field.
            about.setIntent(new Intent(getBaseContext(), LicenseKeyInfo.class).addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
                    .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
            about.setKey("about");
            rootScreen.addPreference(about);

            // Created but not added here; the removals in onResume refer to it.
            versionPreference = CommonUtils.createVersionPreference(this);

            donePreference = new SurePreference(this, resources.getDrawable(R.drawable.done));
            donePreference.setTitle(R.string.mmDoneTitle);
            donePreference.setSummary(R.string.mmDoneText);

            // Done behaves exactly like the back key.
            donePreference.setOnPreferenceClickListener(new OnPreferenceClickListener() {

                @Override
                public final boolean onPreferenceClick(Preference preference) {

                    onBackPressed();

                    return false;
                }
            });

            // Runs after the menu is built, so a launched installer opens over a complete menu; it
            // may clear canProceed.
            checkEnterpriseAgent();

            // The sign-up page opens only when the agent installer was not launched and the
            // starting intent asked for it with ShowSignUpPage=true.
            if (canProceed && startingIntent != null) {
                if (startingIntent.getBooleanExtra("ShowSignUpPage", false)) {
                    startActivity(new Intent(this, TrialMessageNew.class).
                            addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP).
                            addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS).
                            putExtra("SHOW_SKIP", true));
                }
            }
        } catch (Exception e) {
            // Any failure leaves whatever entries were already added and is only logged.
            FileLogger.logException(e);
        }
    }

    /**
     * Builds managed dialogs for showDialog(id). The platform calls this once per id, caches the
     * result and calls onPrepareDialog before each showing, so work done while creating a dialog
     * is not repeated on later showings. Ids 19 and 21 use the round or square confirmation
     * layouts, id 44 is the deactivation progress dialog, and the rest are alerts.
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected final Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {

            // Exit confirmation
            case 19:
                dialog = new Dialog(this, R.style.DialogDismiss);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                // Round screens with a non-zero navigation bar height get the scrollable chin
                // layout, other round screens the round layout, and square screens the square one.
                if (CommonUtils.isScreenRound2(getApplicationContext())) {
                    if (CommonUtils.getNavBarHeight(getApplicationContext()) != 0) {
                        dialog.setContentView(R.layout.screen_scrollable_dialog_chin);
                    } else {
                        dialog.setContentView(R.layout.wear_eula_dialog);
                    }
                } else {
                    dialog.setContentView(R.layout.wear_eula_dialog_square);
                }
                final Dialog dialogRef = dialog;
                // Must come after setContentView and before the listeners below, because it fills
                // acceptButton and declineButton from this dialog.
                setupEulaDialog(dialog, this.getString(R.string.mmExitSurelockTitle), this.getString(R.string.exit_detail));
                acceptButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        boolean isAgentInstalled = false;
                        try {
                            // Agent state here comes from getAgentInfo. Any Throwable leaves it
                            // false, which selects the immediate exit.
                            isAgentInstalled = AgentHelper.isTrueString(SureLockApplication.getRemoteService(MainMenu.this).getAgentInfo());
                        } catch (Throwable e) {
                            FileLogger.logException(e);
                        }

                        // With the agent installed and no home apps listed, the 5-second delayed
                        // exit is used; otherwise exitSureLock runs at once. The dialog is
                        // dismissed afterwards in both cases.
                        if (isAgentInstalled && SureLockUtils.getHomeApps().size() == 0) {
                            exitOrUninstall(true);
                        } else exitSureLock();
                        if (dialogRef != null) {
                            dialogRef.dismiss();
                        }
                    }
                });
                declineButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (dialogRef != null) {
                            dialogRef.dismiss();
                        }
                    }
                });
                break;
            // Uninstall confirmation
            case 21:
                dialog = new Dialog(this, R.style.DialogDismiss);
                // Unlike the exit dialog, this sets the full-screen flag on both the activity
                // window and the dialog window.
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
                if (CommonUtils.isScreenRound2(getApplicationContext())) {
                    if (CommonUtils.getNavBarHeight(getApplicationContext()) != 0) {
                        dialog.setContentView(R.layout.screen_scrollable_dialog_chin);
                    } else {
                        dialog.setContentView(R.layout.wear_eula_dialog);
                    }
                } else {
                    dialog.setContentView(R.layout.wear_eula_dialog_square);
                }
                final Dialog dialogref = dialog;
                setupEulaDialog(dialog, this.getString(R.string.uninstall), this.getString(R.string.uninstall_detail));
                // Dismissal only prints to standard output.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        System.out.println("dismiss");

                    }
                });
                acceptButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        boolean isAgentInstalled = false;

                        try {
                            // Only RemoteException is caught here, unlike the exit dialog, which
                            // catches any Throwable.
                            isAgentInstalled =
                                    AgentHelper
                                            .isTrueString(SureLockApplication
                                                    .getRemoteService(MainMenu.this)
                                                    .getAgentInfo());
                        } catch (RemoteException e) {
                            FileLogger.logException(e);
                        }

                        // With the agent installed and no home apps listed, this raises the
                        // receiver flag, re-enables the packages and takes the delayed uninstall.
                        // Otherwise uninstallSureLock runs at once.
                        if (isAgentInstalled && SureLockUtils.getHomeApps().size() == 0) {

                            PackageAddReceiver.ignoreEvents = true;

                            SureLockUtils.setAppsDisabled(SettingsStore.getDisabledPackages(), false);

                            exitOrUninstall(false);
                        } else
                            uninstallSureLock();

                        if (dialogref != null) {

                            dialogref.dismiss();
                        }

                    }
                });
                declineButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (dialogref != null) {
                            dialogref.dismiss();
                        }
                    }
                });
                break;
            // Alert box for Widget permission.
            case 29:
                // Non-cancelable widget prompt. Yes stores widgets as enabled, clears
                // widgetsDisabled and opens the widget list; No leaves everything unchanged.
                return new AlertDialog.Builder(this).setTitle(R.string.enableWidgetInfo)
                        .setMessage(R.string.enable_widget_detail).setCancelable(false)
                        .setPositiveButton(R.string.yes, new OnClickListener() {
                            public void onClick(final DialogInterface dialog, final int which) {
                                SettingsStore.setEnableWidget(true);
                                SettingsStore.widgetsDisabled = false;
                                startActivity(new Intent(getBaseContext(), AllowedWidgetList.class).addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS));
                            }
                        }).setNegativeButton(R.string.no, new OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int which) {
                        /* User clicked Cancel */
                    }
                }).create();

            // Samsung KNOX warning
            case 43:
                // Plain warning whose OK only dismisses it.
                return new AlertDialog.Builder(this).setTitle(R.string.mmSamsungSettings)
                        .setMessage(R.string.samsungKNOXWarningMsg)
                        .setPositiveButton(R.string.ok, new OnClickListener() {
                            public void onClick(final DialogInterface dialog, final int which) {
                                dialog.dismiss();
                            }
                        }).create();

            // Alert box to show deactivation alert box
            case 44:
                // Deactivation progress dialog; onPrepareDialog starts the actual work each time
                // it is shown.
                return createProgressDialog(getString(R.string.deactivation), getString(R.string.deactivating_license));

            case 45:
                // Managed dialogs are built once per id, so this reset happens only on the first
                // showing of dialog 45. uninstallSureLock resets the flag before dialog 44 on
                // later attempts.
                deactivationOk = true;
                // Shown when deactivation failed. Yes uninstalls anyway, with the same steps as a
                // successful run; No only dismisses.
                return new AlertDialog.Builder(this).setTitle("Deactivation")
                        .setMessage(R.string.not_success_deactivate)
                        .setPositiveButton(R.string.yes, new OnClickListener() {
                            public void onClick(final DialogInterface dialog, final int which) {
                                deactivated = true;
                                if (Build.VERSION.SDK_INT > 7)
                                    DeviceAdmin.handleAdminError();

                                SureLockUtils.resetWallpaperDimensions();

                                SureLockUtils.uninstallPackage(MainMenu.this, getPackageName());
                            }
                        }).setNegativeButton(R.string.no, new OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int which) {
                        dialog.dismiss();
                    }
                }).create();

            // Alert box asking for a device reboot before uninstalling
            case 49:
                // A single OK button: it applies the device mode, clears the hidden bottom bar
                // setting for this user, then asks the remote service to reboot. A failing reboot
                // call is only logged.
                return new AlertDialog.Builder(this).setTitle(R.string.hidden)
                        .setMessage(R.string.reeboot_device)
                        .setPositiveButton("OK", new OnClickListener() {
                            public void onClick(final DialogInterface dialog, final int which) {
                                SureLockUtils.applyDeviceMode(MainMenu.this);

                                UserPrefs.setKillBottomBar(MainMenu.this, UserPrefs.userId, false);
                                try {
                                    SureLockApplication.getRemoteService(MainMenu.this).reboot();
                                } catch (RemoteException e) {
                                    FileLogger.logException(e);
                                }
                            }
                        }).create();

            // Alert box asking for a reboot action before exiting
            case 50:
                // Reboot applies the device mode, schedules the reboot alarms and exits; Later
                // does the same without scheduling alarms.
                return new AlertDialog.Builder(this).setTitle(R.string.hidden)
                        .setMessage(R.string.reebootShow)
                        .setPositiveButton(R.string.reboot, new OnClickListener() {
                            public void onClick(final DialogInterface dialog, final int which) {
                                SureLockUtils.applyDeviceMode(MainMenu.this);
                                SureLockUtils.scheduleRebootAlarms(MainMenu.this);
                                SureLockUtils.exitSureLock(true, MainMenu.this);
                            }
                        }).setNegativeButton(R.string.later, new OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int which) {

                        SureLockUtils.applyDeviceMode(MainMenu.this);

                        SureLockUtils.exitSureLock(true, MainMenu.this);
                    }
                }).create();

            // Three ids share one alert about other home screens; OK only closes it.
            case 57:
            case 58:
            case 120:
                return new AlertDialog.Builder(this).setTitle(R.string.disabledOtherHomeScreens)
                        .setMessage(R.string.checkSamsungKnoxEnabled)
                        .setPositiveButton("OK", new OnClickListener() {
                            public void onClick(final DialogInterface dialog, final int which) {

                            }
                        }).create();

            default:
                // Unknown ids fall back to the platform implementation.
                dialog = super.onCreateDialog(id);
        }
        return dialog;
    }

    /**
     * Runs before every showing of a managed dialog, and only id 44 does work here. It creates a
     * Handler on the UI thread and starts a worker thread for the deactivation call. Toasts,
     * dismissal and the uninstall then run back on the UI thread through that handler.
     */
    @Override
    protected void onPrepareDialog(final int id, final Dialog dialog) {

        try {
            FileLogger.logEntry();
            final Handler handler;
            switch (id) {
                case 44:
                    handler = new Handler() {
                        public void handleMessage(final Message message) {
                            super.handleMessage(message);

                            // Message protocol: what 1 carries a String to toast. what 2 ends the
                            // flow by dismissing the progress dialog, then either shows dialog 45
                            // when deactivationOk is false or requests the uninstall. Other values
                            // are ignored.
                            switch (message.what) {
                                case 1:

                                    try {
                                        Toast.makeText(MainMenu.this, (String) message.obj, Toast.LENGTH_LONG).show();
                                    } catch (Exception e) {
                                        FileLogger.logException(e);
                                    }
                                    break;
                                case 2:
                                    try {
                                        if (dialog != null) {
                                            dialog.dismiss();
                                            // A failed deactivation stops here, and the user
                                            // decides in dialog 45 whether to uninstall anyway.
                                            if (!deactivationOk) {
                                                showDialog(45);
                                                return;
                                            }
                                            if (Build.VERSION.SDK_INT > 7)
                                                DeviceAdmin.handleAdminError();

                                            SureLockUtils.resetWallpaperDimensions();

                                            SureLockUtils.uninstallPackage(MainMenu.this,
                                                    getPackageName());
                                        }
                                    } catch (Exception e) {
                                        FileLogger.logException(e);
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                    };

                    new Thread() {
                        public void run() {
                            try {
                                // With a stored key, the server is asked to deactivate it and the
                                // callback reports back. Without one, the local license file is
                                // moved aside instead.
                                if (!CommonUtils.isNullOrEmpty(SettingsStore.settings.getLicenseKey())) {
                                    ActivationClient.deactivateDevice(SettingsStore.settings
                                            .getLicenseKey(), MainMenu.this,
                                            SettingsStore.settings, new DataCallback() {
                                                        @Override
                                                        public void onError(Exception e) {
                                                            // The failure flag is cleared before reporting, so
                                                            // the message 2 that reportDeactivationError sends
                                                            // leads to dialog 45.
                                                            deactivationOk = false;
                                                            reportDeactivationError(handler, e);
                                                        }

                                                        @Override
                                                        public void onSuccess(
                                                                Dictionary<String, List<String>>
                                                                        responseTable) {

                                                            try {
                                                                // Success means the first ResponseResult item equals
                                                                // "true", ignoring case; a missing item defaults to
                                                                // "false". On success the key, activation code and
                                                                // serial number are cleared, licensed is set to
                                                                // false and the checker state is reset before the
                                                                // success toast.
                                                                if (CommonUtils.getListItemOrDefault(responseTable,
                                                                        "ResponseResult",
                                                                        0,
                                                                        String.valueOf(false)
                                                                ).equalsIgnoreCase("true")) {
                                                                    SettingsStore.settings
                                                                            .setLicenseKey("");
                                                                    SettingsStore.settings
                                                                            .setActivationCode("");
                                                                    SettingsStore.settings
                                                                            .setSerialNumber("");
                                                                    SettingsStore.settings
                                                                            .setLicensed(false);

                                                                    LicenseChecker.resetState(true);
                                                                    handler.sendMessage(Message
                                                                            .obtain(handler, 1,
                                                                                    getResources()
                                                                                            .getString(
                                                                                                    R.string
                                                                                                            .success_deactivate)));
                                                                } else {
                                                                    // The failure toast joins the response message, the
                                                                    // error_code_concat string and the error code;
                                                                    // message M with code 7 gives M, then that string,
                                                                    // then 7. deactivationOk stays true on this path, so
                                                                    // the message 2 sent from finally still leads to the
                                                                    // uninstall.
                                                                    String errorMessage =
                                                                            CommonUtils
                                                                                    .getListItem(responseTable, "ResponseMessage", 0);
                                                                    String errorCode =
                                                                            CommonUtils
                                                                                    .getListItem(responseTable, "ResponseErrorCode", 0);
                                                                    handler.sendMessage
                                                                            (Message.obtain(
                                                                                    handler, 1,
                                                                                    errorMessage.concat(
                                                                                            getResources()
                                                                                                    .getString(
                                                                                                            R.string
                                                                                                                    .error_code_concat))
                                                                                            .concat(errorCode)));
                                                                }
                                                            } catch (Exception e) {
                                                                FileLogger.logException(e);
                                                                deactivationOk = false;
                                                                reportDeactivationError(handler, e);
                                                            } finally {
                                                                // Message 2 is sent from here after either outcome
                                                                // of the response check.
                                                                handler.sendMessage(Message
                                                                        .obtain(handler, 2));
                                                            }
                                                        }
                                                    });
                                } else {
                                    // With no stored key, an existing writable backup file is
                                    // deleted, and the license file in external storage is renamed
                                    // to the backup name. The license fields are then cleared and
                                    // saved, and the success toast is sent.
                                    File backUpLicenseFile = new File(Environment
                                            .getExternalStorageDirectory(),
                                            "42gears_surefox.lic_bak");
                                    if (backUpLicenseFile.exists() && backUpLicenseFile.canWrite())
                                        backUpLicenseFile.delete();
                                    File licenseFileToDeactivate = new File(
                                            Environment.getExternalStorageDirectory(),
                                            "42gears_surefox.lic");
                                    // move the license file to the backup file
                                    licenseFileToDeactivate.renameTo(backUpLicenseFile);
                                    SettingsStore.settings.setLicenseKey("");
                                    SettingsStore.settings.setActivationCode("");
                                    SettingsStore.settings.setSerialNumber("");
                                    SettingsStore.settings.setLicensed(false);
                                    SettingsStore.settings.save();
                                    handler.sendMessage(Message.obtain(handler, 1,
                                            getResources().getString(R.string.success_deactivate)));
                                }
                            } catch (Exception e) {
                                // Any exception on the worker is reported, which also sends
                                // message 2.
                                FileLogger.logException(e);
                                reportDeactivationError(handler, e);
                            }
                        }
                    }.start();
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            FileLogger.logMessage("#Exception Found : ");
            FileLogger.logException(e);

        } finally {
            FileLogger.flush();
        }

    }

    /**
     * Marks the menu visible, refreshes the license-dependent entries and highlights any entry
     * named by the intent. It then re-derives the companion-package entry, re-applies the removals
     * and ends with the driver-safety lockout.
     */
    @Override
    protected void onResume() {
        super.onResume();
        isVisible = true;
        refreshPreferences();
        CommonUtils.highlightPreference(getListView(), rootScreen, getIntent());
        try {

            FileLogger.logEntry();
            PreferenceScreen preferenceScreen = getPreferenceScreen();

            if (preferenceScreen != null) {


                // Recomputed on each resume, so installing or removing the companion package while
                // the menu was away changes this entry.
                if (nixPreference != null) {
                    if (SureLockUtils.isPackageInstalled("com.nix", this)) {
                        nixPreference.setTitle(R.string.mmNixLaunch);
                        nixPreference.setSummary(R.string.mmNixLaunchSumary);
                        Intent nixActivityIntent = new Intent();
                        nixActivityIntent.setComponent(new ComponentName("com.nix",
                                "com.nix.MainFrm"));
                        nixActivityIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        nixPreference.setIntent(nixActivityIntent);
                    } else {
                        nixPreference.setTitle(R.string.mmNixTitle);
                        nixPreference.setSummary(R.string.mmNixSummary);
                        nixPreference.setIntent(SureLockUtils.createIntent(getBaseContext(), NixInfo.class).addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS).putExtra("fromSureLock", true));
                    }
                }

                if (allowedSitesPreference != null) {
                    if (SureLockUtils.isPackageInstalled("com.zallaren.surefox", this)) {
                        preferenceScreen.removePreference(allowedSitesPreference);
                    } else {
                        preferenceScreen.removePreference(allowedSitesPreference);
                    }
                }
                if (extraPreference != null) {
                    if (!SettingsStore.settings.isNewMultiUserMode() &&
                            !SettingsStore.isRestrictedMode()) {
                        extraPreference.setOrder(-1);
                    }
                    preferenceScreen.removePreference(extraPreference);

                }

            }
            // When the device is neither managed nor enterprise-managed, the version entry is
            // removed here. When it is managed or enterprise-managed, the block below removes it
            // together with Done. Every combination of the two checks therefore removes it.
            if (!CommonUtils.isManagedDevice(this)) {
                if (versionPreference != null && !CommonUtils.isEnterpriseManaged(this))
                    preferenceScreen.removePreference(versionPreference);

            }
            if (CommonUtils.isManagedDevice(this) || CommonUtils.isEnterpriseManaged(this)) {
                preferenceScreen.removePreference(donePreference);
                preferenceScreen.removePreference(versionPreference);
            }

            // Runs last so the driver-safety lockout overrides any enabled state set by
            // refreshPreferences above.
            disableRestrictedItems();
        } catch (Exception e) {
            FileLogger.logMessage("#Exception found (onResume): " + e);
            e.printStackTrace();

        } finally {
            FileLogger.flush();
        }
    }

    @Override
    protected void onPause() {
        // Cleared before super, so the flag is false as soon as the menu leaves the foreground.
        isVisible = false;
        super.onPause();
    }

    /**
     * Re-derives the on-screen widget and phone entries, found by key, on every start. This runs
     * before onResume.
     */
    @Override
    protected void onStart() {
        super.onStart();
        try {
            FileLogger.logEntry();
            SurePreference preference;
            PreferenceScreen preferenceScreen = getPreferenceScreen();

            preference =
                    (SurePreference) preferenceScreen
                            .findPreference("allowedWidget");

            if (preference != null) {
                // Enabled only when verifyStoredKey is false and widgets are not disabled; the
                // summary follows that state.
                preference
                        .setEnabled(!LicenseChecker.verifyStoredKey() &&
                                !SettingsStore.widgetsDisabled);
                preference.setSummary(preference.isEnabled() ? R.string.mmAllowedWidgetsText
                        : R.string.widgetSettingsSummary);
            }


            SurePreference phonePreference =
                    (SurePreference) preferenceScreen
                            .findPreference("phonesettings");
            if (phonePreference != null) {
                phonePreference
                        .setEnabled(SureLockUtils.isPhoneDevice(this, false)
                                && !LicenseChecker.verifyStoredKey());
            }


            // When verifyStoredKey is true, both summaries become the branded trial string from
            // ConfigLoader. Otherwise the phone summary is phoneSettingsInfo on phone-capable
            // devices and no_support elsewhere, and the widget summary follows its enabled state.
            if (LicenseChecker.verifyStoredKey()) {
                String trialVersionMesg = ConfigLoader.getBrandedString(R.string.trialVersion, this);
                if (phonePreference != null)
                    phonePreference.setSummary(trialVersionMesg);
                if (preference != null)
                    preference.setSummary(trialVersionMesg);
            } else {
                if (SureLockUtils.isPhoneDevice(this, false)) {
                    if (phonePreference != null)
                        phonePreference.setSummary(R.string.phoneSettingsInfo);
                } else if (phonePreference != null) {
                    phonePreference.setSummary(R.string.no_support);
                }
                if (preference != null)
                    preference.setSummary(preference.isEnabled() ? R.string.mmAllowedWidgetsText
                            : R.string.widgetSettingsSummary);
            }

        } catch (Exception e) {
            FileLogger.logException(e);
        } finally {
            FileLogger.flush();
        }

    }

    /**
     * Each nested fragment here follows one pattern: inflate one XML settings screen, then pass it
     * to instance.indexPreferences with a class name string. Failures are printed, and the
     * fragment shows nothing because addFragments attaches it without a container.
     */
    public static class NotifyOnExitFragment extends PreferenceFragment {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            try {
                addPreferencesFromResource(R.xml.notifyonexit);
                PreferenceScreen prefScreen = getPreferenceScreen();
                instance.indexPreferences(prefScreen,
                        "com.zallaren.common.ui.NotifyOnExit");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static class AdminLoginSecurityFragment extends PreferenceFragment {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            try {
                addPreferencesFromResource(R.xml.logindiagnostics);
                PreferenceScreen prefScreen = getPreferenceScreen();
                instance.indexPreferences(prefScreen,
                        "com.zallaren.common.ui.AdminLoginSecurity");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static class MainMenuFragment extends PreferenceFragment {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            try {
                // Same XML as the activity's own screen, indexed under this activity's class name.
                addPreferencesFromResource(R.xml.mainmenu);
                PreferenceScreen prefScreen = getPreferenceScreen();
                instance.indexPreferences(prefScreen,
                        "com.zallaren.surelockwear.menu.MainMenu");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Loads no XML and indexes nothing; only the base onCreate runs.
     */
    public static class SamsungSettingsFragment extends PreferenceFragment {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
        }
    }

    public static class WarningPreferenceFragment extends PreferenceFragment {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            try {
                addPreferencesFromResource(R.xml.warning_preference);
                PreferenceScreen prefScreen = getPreferenceScreen();
                instance.indexPreferences(prefScreen,
                        "com.zallaren.common.ui.WarningPreference");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static class AdvImpExpSettingsFragment extends PreferenceFragment {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            try {
                addPreferencesFromResource(R.xml.advimpexpsettings);
                PreferenceScreen prefScreen = getPreferenceScreen();
                instance.indexPreferences(prefScreen,
                        "com.zallaren.common.ui.AdvImpExpSettings");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static class LicenseKeyInfoFragment extends PreferenceFragment {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            try {
                addPreferencesFromResource(R.xml.keyinfo);
                PreferenceScreen prefScreen = getPreferenceScreen();
                instance.indexPreferences(prefScreen,
                        "com.zallaren.common.ui.LicenseKeyInfo");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static class ImportExportSettingsFragment extends PreferenceFragment {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            try {
                addPreferencesFromResource(R.xml.importexportsettings);
                PreferenceScreen prefScreen = getPreferenceScreen();
                instance.indexPreferences(prefScreen,
                        "com.zallaren.common.ui.ImportExportSettings");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static class PhoneSettingsMenuFragment extends PreferenceFragment {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            try {
                addPreferencesFromResource(R.xml.phonesettingsmenu);
                PreferenceScreen prefScreen = getPreferenceScreen();
                instance.indexPreferences(prefScreen,
                        "com.zallaren.surelockwear.menu.PhoneSettingsMenu");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static class SingleAppModeFragment extends PreferenceFragment {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            try {
                addPreferencesFromResource(R.xml.singleappmode);
                PreferenceScreen prefScreen = getPreferenceScreen();
                instance.indexPreferences(prefScreen,
                        "com.zallaren.surelockwear.menu.SingleAppMode");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static class DisableHardwareKeyFragment extends PreferenceFragment {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            try {
                // This screen is inflated and indexed only when the CommonUtils installed-agent
                // check here returns true; otherwise the fragment stays empty.
                if (CommonUtils.isOldKyoceraAgentInstalled(getActivity())) {
                    addPreferencesFromResource(R.xml.disable_hardware_keys);
                    PreferenceScreen prefScreen = getPreferenceScreen();
                    instance.indexPreferences(prefScreen,
                            "com.zallaren.surelockwear.menu.DisableHardwareKeys");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static class DriverSafetyFragment extends PreferenceFragment {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            try {
                addPreferencesFromResource(R.xml.driversafetysettings);
                PreferenceScreen prefScreen = getPreferenceScreen();
                instance.indexPreferences(prefScreen,
                        "com.zallaren.surelockwear.menu.SureLockDriverSettings");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static class TimeoutSettingsFragment extends PreferenceFragment {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            try {
                // The timeout settings come from the prevent_suspend XML and are indexed under the
                // TimeoutSettings class name.
                addPreferencesFromResource(R.xml.prevent_suspend);
                PreferenceScreen prefScreen = getPreferenceScreen();
                instance.indexPreferences(prefScreen,
                        "com.zallaren.surelockwear.menu.TimeoutSettings");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static class ScheduleRebootSettingsFragment extends PreferenceFragment {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            try {
                addPreferencesFromResource(R.xml.scheduledrebootsettings);
                PreferenceScreen prefScreen = getPreferenceScreen();
                instance.indexPreferences(prefScreen,
                        "com.zallaren.common.ui.ScheduledRebootSettings");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static class TitleBarSettingsFragment extends PreferenceFragment {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            try {
                addPreferencesFromResource(R.xml.titlebar_settings);
                PreferenceScreen prefScreen = getPreferenceScreen();
                instance.indexPreferences(prefScreen,
                        "com.zallaren.surelockwear.menu.CustomTitleBar");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static class AnalyticsSettingsFragment extends PreferenceFragment {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            try {
                addPreferencesFromResource(R.xml.analyticssettings);
                PreferenceScreen prefScreen = getPreferenceScreen();
                instance.indexPreferences(prefScreen,
                        "com.zallaren.surelockwear.menu.AnalyticsSettings");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static class PowerSavingSettingsFragment extends PreferenceFragment {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            try {
                addPreferencesFromResource(R.xml.powersavingsettings);
                PreferenceScreen prefScreen = getPreferenceScreen();
                instance.indexPreferences(prefScreen,
                        "com.zallaren.surelockwear.menu.PowerSavingSettings");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static class MiscSettingsFragment extends PreferenceFragment {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            try {
                addPreferencesFromResource(R.xml.miscsettings);
                PreferenceScreen prefScreen = getPreferenceScreen();
                instance.indexPreferences(prefScreen,
                        "com.zallaren.surelockwear.menu.MiscSettings");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static class MemorySettingsFragment extends PreferenceFragment {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            try {
                addPreferencesFromResource(R.xml.memorysettings);
                PreferenceScreen prefScreen = getPreferenceScreen();
                instance.indexPreferences(prefScreen,
                        "com.zallaren.surelockwear.menu.MemorySettings");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static class ScreenSaverSettingsFragment extends PreferenceFragment {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            try {
                addPreferencesFromResource(R.xml.screensaver_settings);
                PreferenceScreen prefScreen = getPreferenceScreen();
                instance.indexPreferences(prefScreen,
                        "com.zallaren.common.ui.ScreensaverSettings");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static class WallpaperSettingsFragment extends PreferenceFragment {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            try {
                addPreferencesFromResource(R.xml.wallpaperpreference);
                PreferenceScreen prefScreen = getPreferenceScreen();
                instance.indexPreferences(prefScreen,
                        "com.zallaren.surelockwear.menu.EditWallpaperSettings");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static class SurelockSettingsFragment extends PreferenceFragment {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            try {
                // Indexed under the SurelockSettings class name, the same screen the settings
                // entry in onCreate opens.
                addPreferencesFromResource(R.xml.surelocksettings);
                PreferenceScreen prefScreen = getPreferenceScreen();
                instance.indexPreferences(prefScreen, "com.zallaren.surelockwear.menu.SurelockSettings");

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
