/*
 * Settings screen for admin login protection. It loads preferences from an XML resource, seeds
 * each checkbox and the threshold field from stored settings, and attaches one change or click
 * listener per preference. updatePreferenceStates then enables, disables and relabels the
 * dependent options from the device type, debug mode, the timed block option and which helper
 * packages are installed, storing some options as false when they cannot apply. Two intent extras
 * decide whether updatePowerButtonPrefs locks the reboot and admin-access options. Dialog id 100
 * collects a block time, and a time picker sets the daily report time.
 */
package com.zallaren.common.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TimePicker;

import com.zallaren.common.Drawables;
import com.zallaren.common.LayoutIds;
import com.zallaren.common.SettingIds;
import com.zallaren.common.StringResourceIds;
import com.zallaren.common.R;
import com.zallaren.common.ViewIds;
import com.zallaren.common.tool.CommonUtils;
import com.zallaren.common.tool.DeviceSettings;

import java.util.Timer;

public class AdminLoginSecurity extends PreferenceActivityWithToolbar {
    public static boolean adminLoginAllowed = true;
    public static boolean adminLoginBlocked = false;
    private static Timer blockTimer = null;
    CheckBoxPreference adminLoginPref;
    CheckBoxPreference blockAdminAccessPref;
    CheckBoxPreference blockForTimePref;
    CheckBoxPreference blockUntilMessagePref;
    private CheckBoxPreference blockUntilRebootPref;
    CheckBoxPreference dailyReportPref;
    Preference dailyReportTimePref;
    EditTextPreference loginThresholdPref;
    CheckBoxPreference sendMailPref;
    private boolean suppressPowerButton;
    private boolean suppressSystemDialogs;
    private PreferenceScreen preferenceScreen;


    /**
     * The steps run in order, and later ones override earlier ones. On a non-tablet the four block
     * and mail options are enabled first. The debug/timed-block check and the package check may
     * then disable some of them, and the tablet check at the end disables the block options again.
     * For example, with the timed block on but neither package installed, step two enables the
     * until-message option and step three disables it.
     */
    final void updatePreferenceStates() {
        if (!ImportExportSettings.settingsProvider.isTablet()) {
            this.sendMailPref.setEnabled(true);
            this.blockUntilRebootPref.setEnabled(true);
            this.blockForTimePref.setEnabled(true);
            this.blockUntilMessagePref.setEnabled(true);
            this.sendMailPref.setSummary(StringResourceIds.sendMailSummary);
            this.blockUntilRebootPref.setSummary(StringResourceIds.blockLoginUntilRebootSummary);
            this.blockForTimePref.setSummary(StringResourceIds.blockLoginForSomeTimeSummary);
            this.blockUntilMessagePref.setSummary(StringResourceIds.blockLoginUntilMessageSummary);
        }
        // Unless debug mode or the timed block is on, the threshold and until-message options are
        // locked and the stored until-message setting is cleared, so it cannot stay active without
        // them.
        if (!ImportExportSettings.settingsProvider.isDebugMode() && !com.zallaren.common.tool.DeviceSettings.isBlockLoginForSpecifiedTime()) {
            this.loginThresholdPref.setEnabled(false);
            this.blockUntilMessagePref.setEnabled(false);
            this.loginThresholdPref.setSummary(StringResourceIds.blockLoginUntilMessageSummary2);
            this.blockUntilMessagePref.setSummary(StringResourceIds.blockLoginUntilMessageSummary2);
            com.zallaren.common.tool.DeviceSettings.setBlockLoginTillMessage(false);
        } else {
            this.loginThresholdPref.setEnabled(true);
            this.blockUntilMessagePref.setEnabled(true);
            // Shows the stored threshold, e.g. "Threshold value is 3".
            this.loginThresholdPref.setSummary("Threshold value is " + com.zallaren.common.tool.DeviceSettings.getLoginThreshold());
            this.blockUntilMessagePref.setSummary(StringResourceIds.blockLoginUntilMessageSummary);
        }
        // Runs only when neither of the two packages is installed. The mail, until-message and
        // both daily report options are then locked, and the mail and until-message settings are
        // stored as false.
        if (!CommonUtils.isPackageInstalled(this, "com.nixwear")) {
            if (!CommonUtils.isPackageInstalled(this, "com.zallaren.nixsam")) {
                this.sendMailPref.setEnabled(false);
                this.blockUntilMessagePref.setEnabled(false);
                this.dailyReportPref.setEnabled(false);
                this.dailyReportTimePref.setEnabled(false);
                this.sendMailPref.setSummary(StringResourceIds.nixNotInstalled);
                this.blockUntilMessagePref.setSummary(StringResourceIds.nixNotInstalled);
                this.dailyReportPref.setSummary(StringResourceIds.nixNotInstalled);
                this.dailyReportTimePref.setSummary(StringResourceIds.nixNotInstalled);
                com.zallaren.common.tool.DeviceSettings.setSendMailOnFailedAttempt(false);
                com.zallaren.common.tool.DeviceSettings.setBlockLoginTillMessage(false);
            }
        }
        // Power button locking is applied before the tablet check, so on a tablet the reboot
        // option ends disabled either way.
        updatePowerButtonPrefs();
        if (ImportExportSettings.settingsProvider.isTablet()) {
            this.blockUntilRebootPref.setEnabled(false);
            this.blockForTimePref.setEnabled(false);
            this.blockUntilMessagePref.setEnabled(false);
            this.loginThresholdPref.setEnabled(false);
            this.blockUntilRebootPref.setSummary(StringResourceIds.disableBlockAdminAccess);
            this.blockForTimePref.setSummary(StringResourceIds.disableBlockAdminAccess);
            this.blockUntilMessagePref.setSummary(StringResourceIds.disableBlockAdminAccess);
            this.loginThresholdPref.setSummary(StringResourceIds.disableBlockAdminAccess);
        }
    }

    /**
     * Acts only when system dialogs are suppressed and the reboot dependency is not ignored. It
     * disables the reboot and admin-access options but never re-enables them. The reboot summary
     * depends on whether the power button is suppressed, while the admin-access summary is the
     * same in both cases. Both flags start false, so this does nothing until onCreate reads them
     * from the intent.
     */
    private void updatePowerButtonPrefs() {
        if (this.suppressSystemDialogs && !com.zallaren.common.tool.DeviceSettings.isIgnoreRebootDependency()) {
            this.blockUntilRebootPref.setEnabled(false);
            this.blockAdminAccessPref.setEnabled(false);
            if (this.suppressPowerButton) {
                this.blockUntilRebootPref.setSummary(StringResourceIds.deactivate_power);
                this.blockAdminAccessPref.setSummary(StringResourceIds.deactivate_power);
            } else {
                this.blockUntilRebootPref.setSummary(StringResourceIds.deactivate_power_knox);
                this.blockAdminAccessPref.setSummary(StringResourceIds.deactivate_power);
            }
        }
    }

    /**
     * Builds the block time dialog from its layout. The field takes digits only and selects its
     * text on focus, OK passes the view, the unit selector and the dialog to its listener, and
     * Cancel goes to a dismiss listener.
     */
    private final Dialog createBlockLoginDialog() {
        Dialog result = new Dialog(this, R.style.FullHeightDialog);
        View dialogView = LayoutInflater.from(this).inflate(LayoutIds.loginblocktime, null);
        EditText blockLoginTimeText = (EditText) dialogView.findViewById(ViewIds.blockLoginTime);
        blockLoginTimeText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        blockLoginTimeText.setKeyListener(DigitsKeyListener.getInstance());
        blockLoginTimeText.setSelectAllOnFocus(true);
        RadioGroup unitSelector = (RadioGroup) dialogView.findViewById(ViewIds.unitSelector);
        dialogView.findViewById(ViewIds.blockLoginTimeOk).setOnClickListener(new BlockLoginTimeClickListener(this, dialogView, unitSelector, result));
        dialogView.findViewById(ViewIds.blockLoginTimeCancel).setOnClickListener(new AdminLoginDismissListener(this, result));
        result.setContentView(dialogView);
        return result;
    }

    public final synchronized void OnBackButtonClick(View v) {
        onBackPressed();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        // Id 100 is the block time dialog. setCancelable(false) stops back presses and outside
        // taps from closing it. The show listener is attached only when both the unit selector and
        // the time field were found. Other ids go to the superclass.
        switch (id) {
            case 100:
                dialog = createBlockLoginDialog();
                dialog.setCancelable(false);
                RadioGroup unitSelector = (RadioGroup) dialog.findViewById(ViewIds.unitSelector);
                EditText blockLoginTime = (EditText) dialog.findViewById(ViewIds.blockLoginTime);
                if (!(unitSelector == null || blockLoginTime == null)) {
                    dialog.setOnShowListener(new LoginTimeShowListener(this, unitSelector, blockLoginTime));
                }
                break;
            default:
                dialog = super.onCreateDialog(id);
                break;
        }
        return dialog;
    }

    final void showTimePicker() {
        DeviceSettings.getAdminLoginSecurityDailyReportTime();
        View promptsView = ((LayoutInflater) getSystemService("layout_inflater")).inflate(LayoutIds.time_picker_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        TimePicker timePicker = (TimePicker) promptsView.findViewById(ViewIds.timePicker);
        timePicker.setOnTimeChangedListener(new DailyReportTimeListener(this));
        // stored as hhmm
        int dailyReportTime = DeviceSettings.getAdminLoginSecurityDailyReportTime();
        // The stored value packs hours and minutes, so 1730 gives hour 17 and minute 30.
        timePicker.setCurrentHour(dailyReportTime / 100);
        timePicker.setCurrentMinute(dailyReportTime % 100);
        // The Set listener receives the picker so it can read the chosen time. Cancel has no
        // listener and only closes the dialog.
        builder.setPositiveButton("Set", new ScheduledRebootTimeClickListener(this, timePicker));
        builder.setNegativeButton("Cancel", null);
        builder.setTitle("Select Time ");
        builder.setView(promptsView);
        builder.create().show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, highlighting a preference named by the launching intent.
        CommonUtils.highlightPreference(getListView(), preferenceScreen, getIntent());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window is configured and the XML loaded before any findPreference call, because
        // lookups made before addPreferencesFromResource find nothing.
        CommonUtils.configureWindow(this, ImportExportSettings.settingsProvider.isKioskModeEnabled(), ImportExportSettings.settingsProvider.isLoginRequired(), true);
        addPreferencesFromResource(SettingIds.logindiagnostics);
        // The toolbar icon is picked by substring of the settings provider's package name. The
        // three checks are independent, so a name matching several of them ends with the last
        // match.
        if (ImportExportSettings.settingsProvider.getClass().getPackage().getName().contains("surevideo")) {
            CommonUtils.setToolbarTitle(toolbar, getResources().getString(StringResourceIds.adminLoginSecuritySettings), Drawables.surevideo_logo);
        }
        if (ImportExportSettings.settingsProvider.getClass().getPackage().getName().contains("surelock")) {
            CommonUtils.setToolbarTitle(toolbar, getResources().getString(StringResourceIds.adminLoginSecuritySettings), Drawables.ic_launcher);
        }
        if (ImportExportSettings.settingsProvider.getClass().getPackage().getName().contains("surefox")) {
            CommonUtils.setToolbarTitle(toolbar, getResources().getString(StringResourceIds.adminLoginSecuritySettings), Drawables.surefox_logo);
        }
        preferenceScreen = getPreferenceScreen();
        this.adminLoginPref = (CheckBoxPreference) findPreference("adminLoginSecurity");
        this.blockForTimePref = (CheckBoxPreference) findPreference("blockLoginForSomeTime");
        this.blockUntilRebootPref = (CheckBoxPreference) findPreference("blockLoginUntilReboot");
        this.sendMailPref = (CheckBoxPreference) findPreference("sendMail");
        this.blockUntilMessagePref = (CheckBoxPreference) findPreference("blockLoginUntilMessage");
        this.loginThresholdPref = (EditTextPreference) this.preferenceScreen.findPreference("loginThreshold");
        this.blockAdminAccessPref = (CheckBoxPreference) findPreference("blockAdminAccess");
        this.dailyReportPref = (CheckBoxPreference) findPreference("dailyReport");
        this.dailyReportTimePref = findPreference("setDailyReportTime");
        // With protection on, the normal summaries are shown and updatePreferenceStates sets the
        // enabled states. Otherwise every dependent option shows the disabled message and keeps
        // its enabled state as loaded.
        if (com.zallaren.common.tool.DeviceSettings.isAdminLoginSecurity()) {
            this.adminLoginPref.setChecked(true);
            this.blockForTimePref.setSummary(StringResourceIds.blockLoginForSomeTimeSummary);
            this.blockUntilRebootPref.setSummary(StringResourceIds.blockLoginUntilRebootSummary);
            this.sendMailPref.setSummary(StringResourceIds.sendMailSummary);
            this.blockUntilMessagePref.setSummary(StringResourceIds.blockLoginUntilMessageSummary);
            this.blockAdminAccessPref.setSummary(StringResourceIds.blockAdminAccessSummary);
            this.dailyReportPref.setSummary(StringResourceIds.dailyReportSummary);
            // %04d pads the stored time, so 930 is shown as "0930".
            this.dailyReportTimePref.setSummary("Send daily report at  " + String.format("%04d", new Object[]{Integer.valueOf(DeviceSettings.getAdminLoginSecurityDailyReportTime())}) + " hours");
            updatePreferenceStates();
        } else {
            this.blockForTimePref.setSummary(StringResourceIds.adminLoginSecurityDisabled);
            this.blockUntilRebootPref.setSummary(StringResourceIds.adminLoginSecurityDisabled);
            this.sendMailPref.setSummary(StringResourceIds.adminLoginSecurityDisabled);
            this.blockUntilMessagePref.setSummary(StringResourceIds.adminLoginSecurityDisabled);
            this.loginThresholdPref.setSummary(StringResourceIds.adminLoginSecurityDisabled);
            this.blockAdminAccessPref.setSummary(StringResourceIds.adminLoginSecurityDisabled);
            this.dailyReportPref.setSummary(StringResourceIds.adminLoginSecurityDisabled);
            this.dailyReportTimePref.setSummary(StringResourceIds.adminLoginSecurityDisabled);
        }
        this.adminLoginPref.setChecked(com.zallaren.common.tool.DeviceSettings.isAdminLoginSecurity());
        this.adminLoginPref.setOnPreferenceChangeListener(new AdminLoginSecurityListener(this));
        this.blockForTimePref.setChecked(com.zallaren.common.tool.DeviceSettings.isBlockLoginForSpecifiedTime());
        this.blockForTimePref.setOnPreferenceChangeListener(new AdminLoginPrefChangeListener(this));
        // The reboot, until-message and admin-access checkboxes take their state from the
        // provider's debug mode, secure boot and tablet flags respectively.
        this.blockUntilRebootPref.setChecked(ImportExportSettings.settingsProvider.isDebugMode());
        Intent intent = getIntent();
        // The extras are read only when SuppressSystemDialogs is present, then removed so later
        // reads of this intent no longer find them. updatePowerButtonPrefs is called again here
        // because the earlier call inside updatePreferenceStates ran with both flags still false.
        if (intent != null && intent.hasExtra("SuppressSystemDialogs")) {
            this.suppressSystemDialogs = intent.getBooleanExtra("SuppressSystemDialogs", false);
            this.suppressPowerButton = intent.getBooleanExtra("suppress_power_button", false);
            intent.removeExtra("SuppressSystemDialogs");
            intent.removeExtra("suppress_power_button");
            updatePowerButtonPrefs();
        }
        this.blockUntilRebootPref.setOnPreferenceChangeListener(new AdminLoginToggleListener(this));
        this.sendMailPref.setChecked(com.zallaren.common.tool.DeviceSettings.isSendMailOnFailedAttempt());
        this.sendMailPref.setOnPreferenceChangeListener(new AdminLoginSecurityPreferenceListener(this));
        this.blockUntilMessagePref.setChecked(ImportExportSettings.settingsProvider.isSecureBoot());
        this.blockUntilMessagePref.setOnPreferenceChangeListener(new SecurityToggleListener(this));
        // The threshold is stored as an int and shown as its decimal text.
        this.loginThresholdPref.setText(Integer.toString(com.zallaren.common.tool.DeviceSettings.getLoginThreshold()));
        this.loginThresholdPref.setOnPreferenceChangeListener(new ThresholdChangeListener(this));
        this.blockAdminAccessPref.setChecked(ImportExportSettings.settingsProvider.isTablet());
        this.blockAdminAccessPref.setOnPreferenceChangeListener(new ToggleRefreshListener(this));
        this.dailyReportPref.setChecked(DeviceSettings.isAdminLoginSecurityDailyReport());
        this.dailyReportPref.setOnPreferenceChangeListener(new BooleanToggleListener(this));
        this.dailyReportTimePref.setOnPreferenceClickListener(new OpenSecurityListener(this));
        PreferenceCategory preferenceCategory = (PreferenceCategory) this.preferenceScreen.findPreference("back");
        SurePreference doneButton = new SurePreference(this, getResources().getDrawable(Drawables.done));
        doneButton.setTitle(StringResourceIds.mmDoneTitle);
        doneButton.setSummary(StringResourceIds.mmDoneText);
        doneButton.setOnPreferenceClickListener(new AdminLoginBackListener(this));
        // The done entry is added to the "back" category except when the provider package contains
        // "surelock".
        if (!ImportExportSettings.settingsProvider.getClass().getPackage().getName().contains("surelock")) {
            preferenceCategory.addPreference(doneButton);
        }
    }
}
