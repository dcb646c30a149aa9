/*
 * Shows the driver-safety preferences and keeps them in step with the shared settings manager at
 * ImportExportSettings.settingsManager. onCreate looks up each preference by key, fills it from
 * the manager and attaches listeners that write edits straight back to the manager. Most listeners
 * that change a value also clear the static settingsSaved flag. Threshold edits open custom
 * dialogs through showDialog ids 3, 4 and 5, which onCreateDialog builds, while bad input opens
 * the error alerts for ids 1 and 2. The profile path decides whether the overlay option is usable,
 * through refreshProfileState. Subclasses supply setTrackingMode, which receives 1 when safety is
 * switched on and 2 when it is switched off.
 */
package com.zallaren.common.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceScreen;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.zallaren.common.R;
import com.zallaren.common.tool.DistanceUnit;
import com.zallaren.common.tool.CommonUtils;
import com.zallaren.common.tool.FileLogger;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Subclasses must implement setTrackingMode. Everything else, including dialog creation and
 * lifecycle handling, is done here.
 */
public abstract class DriverSafetySettings extends PreferenceActivityWithToolbar{
    
    /**
     * Checkbox preferences are looked up in onCreate by key and cast without a type check, so the
     * XML entries must really be checkboxes. The profile checkbox may be absent and is
     * null-checked wherever it is used.
     */
    private CheckBoxPreference enableDriverSafetyPreference, enableEmailAlertPreference, driverSafetyProfilePreference, driverSafetyOverlayPreference;
    /**
     * The interval entry may be missing from the XML, which is why every use of
     * locationIntervalPreference is guarded by a null check.
     */
    private EditTextPreference emailPreference,locationIntervalPreference;
    /**
     * These plain preferences act only as clickable rows and summary text. Their values live in
     * the settings manager and are edited through the threshold dialogs.
     */
    private Preference thresholdPreference, profileThresholdPreference, overlayThresholdPreference;
    private PreferenceScreen preferenceScreen;
    /**
     * Every listener in this class that records a change through the settings manager clears this
     * flag to false, and nothing here sets it back to true. It is public and static, so its value
     * is shared with any other code that reads or resets it.
     */
    public static boolean settingsSaved;
    
    /**
     * Called with 1 when driver safety is switched on and with 2 when it is switched off, right
     * after the new flag has been stored.
     */
    public abstract void setTrackingMode(final int mode);
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null intent, as after a cancelled picker, ends the method here before any result is
        // read.
        if (data == null){
            return;    
        }
        switch (requestCode) {
            // Request code 2 with RESULT_OK stores the path of the returned Uri as the profile
            // settings path. refreshProfileState then updates the checkbox and the overlay option
            // to match.
            case 2:
                if (resultCode == RESULT_OK) {
                    Uri uri = data.getData();
                    ImportExportSettings.settingsManager.setDriverSafetyProfileSettings(uri.getPath());
                    refreshProfileState();
                }
        }
    }
    
    @Override
    protected void onCreate(Bundle icicle) {
        try {
            // If anything in this block throws, the catch at the end only logs it, so every
            // preference after the failing line stays unwired for this session.
            super.onCreate(icicle);
        
            // The toolbar title and icon are set only when the settings manager's class sits in a
            // package whose name contains this literal. The Done entry near the end is added only
            // in the opposite case, so exactly one of the two happens.
            if (ImportExportSettings.settingsManager.getClass().getPackage().getName().contains("surelock")) {
                CommonUtils.setToolbarTitle(
                        toolbar,
                        getResources().getString(R.string.driverSafetySettings),
                        R.drawable.ic_launcher);
            }
            // Every key looked up below must be defined in this XML. findPreference returns null
            // for a missing key, and all lookups except the profile and interval entries are used
            // without a null check.
            addPreferencesFromResource(R.xml.driversafetysettings);
                       
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            
            // Each checkbox is seeded from the manager, not from its own persisted value, so the
            // screen always opens showing what the manager holds.
            preferenceScreen = getPreferenceScreen();
            enableDriverSafetyPreference = (CheckBoxPreference) preferenceScreen.findPreference("enableDriverSafety");
            enableDriverSafetyPreference.setChecked(ImportExportSettings.settingsManager.isDriverSafetyEnabled());
            enableEmailAlertPreference = (CheckBoxPreference) preferenceScreen.findPreference("enableEmailAlert");
            thresholdPreference = preferenceScreen.findPreference("driverSafetyThreshold");
            emailPreference = (EditTextPreference) preferenceScreen.findPreference("Email_for_driverSafetyMode");
            enableEmailAlertPreference.setChecked(ImportExportSettings.settingsManager.isEmailAlertEnabled());
            driverSafetyProfilePreference = (CheckBoxPreference) preferenceScreen.findPreference("enableDriversafetyProfile");
            profileThresholdPreference = preferenceScreen.findPreference("driverSafetyThresholdForProfile");
            locationIntervalPreference = (EditTextPreference) preferenceScreen.findPreference("driverSafetyLocationUpdateInterval");
            driverSafetyOverlayPreference = (CheckBoxPreference) preferenceScreen.findPreference("enableDriversafetyOverlay");
            driverSafetyOverlayPreference.setChecked(ImportExportSettings.settingsManager.isEnableDriverSafetyOverlay());
            overlayThresholdPreference = preferenceScreen.findPreference("driverSafetyThresholdForOverlay");

            // Turning the master switch on or off cascades to the threshold rows, the email-alert
            // checkbox and the email field. It then switches tracking mode and rewrites the
            // threshold summaries.
            enableDriverSafetyPreference.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
                
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
        
                    boolean checked = Boolean.parseBoolean(newValue.toString());
                    
                    if(checked)
                    {
                        // When safety is enabled and the manager has no stored entry under this
                        // key, it seeds a profile threshold of 10. That is the lowest value the
                        // threshold dialogs accept.
                        if(!ImportExportSettings.settingsManager.hasPreference("DriverSafetyThresholdForProfile")) {
                            ImportExportSettings.settingsManager.setDriverSafetyThresholdForProfile(10);
                        }
                    }
                    ImportExportSettings.settingsManager.setDriveSafetyEnabled(checked);
                    thresholdPreference.setEnabled(checked);
                    profileThresholdPreference.setEnabled(checked);               
                    enableEmailAlertPreference.setEnabled(checked);
                    // The email field stays usable only while both the master switch and the email
                    // alert are on. Switching the master on with alerts off still leaves it
                    // disabled.
                    emailPreference.setEnabled(checked && ImportExportSettings.settingsManager.isEmailAlertEnabled());
                    settingsSaved = false;
                    if (checked) {
                        // A toast asks the user to turn on location, and the summaries show live
                        // values. For example, a threshold of 60 reads as the info text, a space,
                        // 60, a space, the unit's toString and then "/hr".
                        setTrackingMode(1);
                        Toast
                                .makeText(getApplicationContext(), "Enable GPS/Location",
                                        Toast.LENGTH_LONG)
                                .show();
                        thresholdPreference
                                .setSummary(getString(R.string.driverSafetyThresholdInfo)
                                        + " "
                                        + ImportExportSettings.settingsManager
                                                .getDriverSafetyThreshold() + " "
                                        + ImportExportSettings.settingsManager
                                                .getDriverSafetyUnitForEmail().toString() + "/hr");
			 profileThresholdPreference
                                .setSummary(getString(R.string.driverSafetyThresholdInfo)
                                        + " "
                                        + ImportExportSettings.settingsManager
                                                .getProfileThreshold() + " "
                                        + ImportExportSettings.settingsManager
                                                .getDriverSafetyUnitForProfile().toString() + "/hr");

                   
                    } else {
                        // When safety is off, both threshold rows show the same enable-first hint
                        // instead of a value.
                        setTrackingMode(2);
                        thresholdPreference
                                .setSummary(R.string.enableDriverSafetySummaryInfo);
			profileThresholdPreference
                                .setSummary(R.string.enableDriverSafetySummaryInfo);

                    }
                   
                    // Returning true lets the checkbox record its new checked state itself.
                    return true;
                }
            });
            
            // The profile checkbox is optional in the XML. When it exists, refreshProfileState
            // first makes its checked state match whether a profile path is stored.
            if (driverSafetyProfilePreference != null) {
                refreshProfileState();
                driverSafetyProfilePreference.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
                    
                    @Override
                    public boolean onPreferenceChange(Preference preference, Object newValue) {
                        boolean enabled = Boolean.parseBoolean(newValue.toString());
                        if (enabled) {
                            // Checking the box only opens the path dialog. The framework still
                            // marks the box checked because true is returned, but the dialog's
                            // dismiss handler calls refreshProfileState, which unchecks it again
                            // if no path was saved.
                            showProfileSettingsDialog();
                        } else {
                            // Unchecking stores an empty path. refreshProfileState then treats
                            // this as no profile and re-enables the overlay option.
                            ImportExportSettings.settingsManager.setDriverSafetyProfileSettings("");
                             refreshProfileState();
                        }
                        return true;
                    }
                });
            }
            // The threshold rows and the email-alert checkbox start enabled only when driver
            // safety is on. The master listener and onResume keep this rule afterwards.
            thresholdPreference.setEnabled(ImportExportSettings.settingsManager.isDriverSafetyEnabled());
            enableEmailAlertPreference.setEnabled(ImportExportSettings.settingsManager.isDriverSafetyEnabled());
            thresholdPreference.setOnPreferenceClickListener(new OnPreferenceClickListener() {
                
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    // show the threshold dialog
                    showDialog(3);
                    // Returning false leaves the click to any further default handling. The dialog
                    // itself is opened by the showDialog call above.
                    return false;
                }
            });
            profileThresholdPreference.setEnabled(ImportExportSettings.settingsManager.isDriverSafetyEnabled());
            profileThresholdPreference.setOnPreferenceClickListener(new OnPreferenceClickListener() {
                
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    // show the threshold dialog
                    showDialog(4);
                    return false;
                }
            });
            // The interval field and its summary are filled from the manager, which holds the
            // value in seconds.
            if (locationIntervalPreference != null) {
                locationIntervalPreference.setText(String.valueOf(ImportExportSettings.settingsManager.getLocationUpdateInterval()));
                locationIntervalPreference.setSummary(getString(R.string.driverSafetyLocationUpdateIntervalSummary) + " "
                            + ImportExportSettings.settingsManager.getLocationUpdateInterval() + " seconds");
                locationIntervalPreference.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
    
                    @Override
                    public boolean onPreferenceChange(Preference preference,
                            Object newValue) {
                        try {
                            int value = Integer.parseInt(newValue.toString());
                            // The interval must be between 5 and 90 seconds, both ends included.
                            // For example, 3 is rejected and opens alert 2, while 30 is stored.
                            if (value >= 5 && value <= 90) {
    
                                // The saved flag is cleared only when the value actually differs,
                                // so re-entering the current interval keeps settingsSaved
                                // unchanged.
                                if (value != ImportExportSettings.settingsManager.getLocationUpdateInterval()) {
                                    settingsSaved = false;
                                }
                                ImportExportSettings.settingsManager.setDriverSafetyLocationUpdateInterval(value);
                            } else {
                                locationIntervalPreference.setText(""
                                        + ImportExportSettings.settingsManager.getLocationUpdateInterval());
                                showDialog(2);
                            }
                        } catch (NumberFormatException e) {
    
                            // Non-numeric input, such as an empty field or letters, also opens
                            // alert 2. The exception is then logged.
                            showDialog(2);
                            FileLogger.logException(e);
                        }
    
                        // Whatever the outcome, the summary and text are rebuilt from the manager,
                        // so a rejected entry is replaced by the stored value.
                        locationIntervalPreference
                                .setSummary(getString(R.string.driverSafetyLocationUpdateIntervalSummary) + " "
                                        + ImportExportSettings.settingsManager.getLocationUpdateInterval() + " seconds");
                        locationIntervalPreference.setText(String.valueOf(ImportExportSettings.settingsManager.getLocationUpdateInterval()));
                        // Returning false stops the preference from persisting the raw text
                        // itself. The manager stays the only store for the interval.
                        return false;
                    }
                });
            }
            
            enableEmailAlertPreference.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
                
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    // Toggling alerts stores the flag and enables the email field based on this
                    // flag alone.
                    boolean checked = Boolean.parseBoolean(newValue.toString());
                    ImportExportSettings.settingsManager.setEmailAlertForDriverSafety(checked);
                    emailPreference.setEnabled(checked);
                    settingsSaved = false;
                    return true;
                }
            });
            
            // At start-up the email field is enabled only when both email alerts and driver safety
            // are on, the same rule the master listener applies.
            emailPreference.setEnabled(ImportExportSettings.settingsManager.isEmailAlertEnabled()&&ImportExportSettings.settingsManager.isDriverSafetyEnabled());
            updateEmailSummary();
            emailPreference.setText(ImportExportSettings.settingsManager.getDriverSafetyEmail());
            emailPreference.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
                
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    String email = newValue.toString();
                    try {
                        // An invalid address only shows an error alert. Nothing is stored and the
                        // previous address remains.
                        if (!isValidEmail(email)) {
                            new AlertDialog.Builder(DriverSafetySettings.this)
                                    .setTitle(R.string.invalid_Email)
                                    .setMessage(R.string.driverSafetyEmailError)
                                    .setNegativeButton(R.string.ok,
                                            new AlertDialog.OnClickListener() {

                                                @Override
                                                public void onClick(
                                                        DialogInterface dialog,
                                                        int which) {
                                                }
                                            }).show();
                        } else {
                            // A valid address is stored and the summary is rebuilt to show it.
                            ImportExportSettings.settingsManager.setDriverSafetyEmail(email);
                            updateEmailSummary();
                        }
                    }catch (Exception e) {
                        FileLogger.logException(e);
                    }
                    
                    ImportExportSettings.settingsManager.setDriverSafetyEmail(ImportExportSettings.settingsManager.getDriverSafetyEmail());
                    // The field text is reset from the manager, so after an invalid entry it shows
                    // the last valid address again.
                    emailPreference.setText(ImportExportSettings.settingsManager.getDriverSafetyEmail());
                    // Returning false keeps the preference from persisting the typed text on its
                    // own.
                    return false;
                }});
            // The overlay option is usable only while no profile path is stored.
            // refreshProfileState applies the same rule whenever the path changes.
            driverSafetyOverlayPreference.setEnabled(CommonUtils.isNullOrEmpty(ImportExportSettings.settingsManager.getDriverSafetyProfileSettings()));
            driverSafetyOverlayPreference.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
                
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    
                    boolean checked = Boolean.parseBoolean(newValue.toString());
                    // The overlay flag is stored and settingsSaved is cleared on every toggle,
                    // without comparing against the old value.
                    ImportExportSettings.settingsManager.setDriverSafetyOverlayEnabled(checked);
                    settingsSaved = false;
                    return true;
                }
            });
            // Unlike the other two threshold rows, the overlay summary always shows the value and
            // unit, whatever the master switch says.
            overlayThresholdPreference
            .setSummary(getString(R.string.driverSafetyThresholdInfo)
                    + " "
                    + ImportExportSettings.settingsManager
                            .getOverlayThreshold() + " "
                    + ImportExportSettings.settingsManager
                            .getDriverSafetyUnitForOverlay().toString() + "/hr");
            overlayThresholdPreference.setOnPreferenceClickListener(new OnPreferenceClickListener() {
                
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    // show the threshold dialog
                    showDialog(5);
                    return false;
                }
            });
            // A Done row is built in code rather than taken from the XML. Clicking it closes the
            // static MainSearchActivity instance when one exists, then goes back.
            SurePreference done = new SurePreference(
                    getApplicationContext(), getResources().getDrawable(
                            R.drawable.done));
            done.setTitle(R.string.mmDoneTitle);
            done.setSummary(R.string.mmDoneText);
            done.setOnPreferenceClickListener(new OnPreferenceClickListener() {
    
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    if (MainSearchActivity.instance != null)
                        MainSearchActivity.instance.closeActivity();
    
                    onBackPressed();
                    // The return value is false even though the click has already been fully
                    // handled by closing and going back.
                    return false;
                }
    
            });
            if (!ImportExportSettings.settingsManager.getClass().getPackage().getName().contains("surelock")) {
                preferenceScreen.addPreference(done);
            }
        } catch (Exception e) {
            // Any exception during setup ends up here and is only logged, so the activity stays
            // open in whatever state setup reached.
            FileLogger.logException(e);
    }

    
}

    private void showProfileSettingsDialog() {
        // Builds a path-entry dialog prefilled with the stored profile path, the import/export
        // folder and the import/export file name. The OK handler reads the text from the EditText
        // with id android.R.id.edit.
        AlertDialog profileSettingDialog = CommonUtils.createPathInputDialog(
                this,
                ImportExportSettings.settingsManager.getDriverSafetyProfileSettings(),
                ImportExportSettings.settingsManager.getImportExportFolder(),
                ImportExportSettings.settingsManager.getImportExportFileName(), false,
                new DialogInterface.OnClickListener() {

                    @Override
                    public synchronized void onClick(DialogInterface dialog,
                            int which) {

                        // The text is read from the dialog passed to the callback, so this handler
                        // depends on that dialog containing an EditText with android.R.id.edit.
                        String path = ((EditText) ((Dialog) dialog)
                                .findViewById(android.R.id.edit)).getText()
                                .toString();

                        // A blank path leaves the stored path untouched. refreshProfileState then
                        // leaves the checkbox unchecked if no path was stored before.
                        if (!CommonUtils.isBlank(path)) {

                            ImportExportSettings.settingsManager.setDriverSafetyProfileSettings(path);
                            String xmlContent = CommonUtils.readFileText(path, false);
                            // If the file contains this exact tag set to false, every occurrence
                            // is switched to true and the file is rewritten. A tag with extra
                            // spaces or other casing does not match, and the file stays as it is.
                            if (xmlContent.indexOf("<EnableDriveSafety>false</EnableDriveSafety>") != -1) {
                                xmlContent = xmlContent.replace(
                                        "<EnableDriveSafety>false</EnableDriveSafety>",
                                        "<EnableDriveSafety>true</EnableDriveSafety>");
                                CommonUtils.writeFile(path, xmlContent);
                            }
                        }
                        refreshProfileState();
                    }
                });

        profileSettingDialog
                .setOnDismissListener(new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface arg0) {
                        // Dismissal runs after both OK and cancel. This keeps the profile checkbox
                        // true to the stored path even when the dialog is closed without saving.
                        refreshProfileState();
                    }
                });

        profileSettingDialog.setTitle(R.string.driverSafetyProfileSettings);
        ImportExportSettings.bindBrowseButtonState(profileSettingDialog,this);
        profileSettingDialog.show();
    }
    
    private boolean isValidEmail(String email) {
        // matches() tests the whole string. The local part is letters, digits, underscore, hyphen
        // or plus, optionally followed by dot-separated segments. After the @ come a label,
        // optional dotted labels and a final dot with two or more letters, so a value whose last
        // label is one letter or has a digit fails.
        String emailPattern = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        Pattern pattern = Pattern.compile(emailPattern);
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
        
    }
    private void updateEmailSummary() {
        // A null or empty address gets a fixed prompt. Otherwise the summary is the resource text,
        // a colon and the stored address.
        if(CommonUtils.isNullOrEmpty(ImportExportSettings.settingsManager.getDriverSafetyEmail())) {
            emailPreference.setSummary("Enter email id to get an alert if driver exceeds the threshold value");
        }
        else {
            emailPreference.setSummary(getString(R.string.DriverSafetyEmailSummary)+": "+ImportExportSettings.settingsManager.getDriverSafetyEmail());
        }
    }
    
    /**
     * Syncs the profile checkbox and the overlay option with the stored profile path. It also
     * rewrites the interval field and summary from the manager. The caller's listeners and dialog
     * handlers invoke it after every path change.
     */
    private void refreshProfileState() {
        
        if (driverSafetyProfilePreference != null) {
            
                // An empty or null path counts as no profile. The checkbox is unchecked and the
                // overlay option is enabled with its normal summary.
                if(CommonUtils.isNullOrEmpty(ImportExportSettings.settingsManager.getDriverSafetyProfileSettings())) 
                {
                    driverSafetyProfilePreference.setChecked(false);
                    driverSafetyProfilePreference.setSummary("Enter path to import new settings  if driver exceeds the threshold value");
                    driverSafetyOverlayPreference.setEnabled(true);
                    driverSafetyOverlayPreference.setSummary(R.string.enableDriverSafetyOverlaySummary);
                }
                else 
                {
                    // With a path stored, the checkbox is checked, the summary shows the path, and
                    // the overlay option is disabled with a different explanatory summary.
                    driverSafetyProfilePreference.setChecked(true);
                    driverSafetyProfilePreference.setSummary("settings will be imported from the path:"+ImportExportSettings.settingsManager.getDriverSafetyProfileSettings());
                    driverSafetyOverlayPreference.setEnabled(false);
                    driverSafetyOverlayPreference.setSummary(R.string.enableDriverSafetyOverlaySummaryInfo);
                }
            
                // The interval display is refreshed here too, so it again shows the value held by
                // the manager.
                if (locationIntervalPreference != null) {
                locationIntervalPreference.setText(String.valueOf(ImportExportSettings.settingsManager.getLocationUpdateInterval()));
                locationIntervalPreference.setSummary(getString(R.string.driverSafetyLocationUpdateIntervalSummary) + " "
                        + ImportExportSettings.settingsManager.getLocationUpdateInterval() + " seconds");
                }
    
            }
        }
    
    /**
     * Builds the email-threshold dialog from the layout shared with the profile and overlay
     * dialogs. Only the label, the getters and the setters differ between the three. It is created
     * once through onCreateDialog for id 3 and reused on later calls to showDialog(3).
     */
    private Dialog createThresholdDialog() {
        final Dialog dialog = new Dialog(this, R.style.FullHeightDialog);
        View contentView = LayoutInflater.from(this).inflate(R.layout.driver_safety_threshold_dialog, null);
        ((TextView) contentView.findViewById(R.id.driverSafetyTextView)).setText(getString(R.string.driverSafetyThresholdEmail));
        final RadioGroup unitGroup = (RadioGroup) contentView.findViewById(R.id.driverSafety_unitSelector);
        final Button okBtn = (Button) contentView.findViewById(R.id.thresholdOkBtn);
        Button cancelBtn = (Button) contentView.findViewById(R.id.thresholdCancelbutton);
        final EditText valueInput = (EditText) contentView
                .findViewById(R.id.driverSafetyThresholdValue);
        // The input is prefilled with the stored threshold, and the cursor is placed at the end of
        // the text.
        valueInput.setText(String.valueOf(ImportExportSettings.settingsManager.getDriverSafetyThreshold()));
        valueInput.setSelection(valueInput.getText().length());

        okBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The unit is saved before the value is parsed, so a new unit is kept even when
                // the number is rejected. Any selection other than kilometres, including no
                // selection, is stored as miles.
                if (unitGroup.getCheckedRadioButtonId() == R.id.radio_kilometers) {
                    ImportExportSettings.settingsManager.setDriverSafetyUnitForEmail(DistanceUnit.Km);
                } else {
                    ImportExportSettings.settingsManager
                            .setDriverSafetyUnitForEmail(DistanceUnit.Miles);
                }
                try {
                    int value = Integer.parseInt(valueInput.getText().toString());
                    // The accepted range is 10 to 1000 inclusive. For example, 9 opens alert 1,
                    // which falls to the default case in onCreateDialog, while 1000 is stored.
                    if (value < 10 || value>1000)
                        showDialog(1);
                    else {
                        // settingsSaved is cleared only when the number changes. Changing just the
                        // unit leaves the flag as it was in this dialog.
                        if (value != ImportExportSettings.settingsManager.getDriverSafetyThreshold())
                            settingsSaved = false;
                        
                        ImportExportSettings.settingsManager.setDriverSafetyThreshold(value);
                    }
                }catch (NumberFormatException e) {
                    showDialog(1);
                    FileLogger.logException(e);
                }
                
                ImportExportSettings.settingsManager.setDriverSafetyThreshold(ImportExportSettings.settingsManager.getDriverSafetyThreshold());
                // The row summary is rebuilt from the stored value and unit, so a rejected entry
                // leaves the old figures shown.
                thresholdPreference
                        .setSummary(getString(R.string.driverSafetyThresholdInfo)
                                + " "
                                + ImportExportSettings.settingsManager
                                        .getDriverSafetyThreshold() + " "
                                + ImportExportSettings.settingsManager
                                        .getDriverSafetyUnitForEmail().toString() + "/hr");
                // The input is reset to the stored value because the managed dialog is reused.
                // Without this, a rejected number would still appear the next time the dialog
                // opens.
                valueInput.setText(String.valueOf(ImportExportSettings.settingsManager.getDriverSafetyThreshold()));
                valueInput.setSelection(valueInput.getText().length());
                // The dialog closes whether or not the value was accepted. The error alert opened
                // above is a separate dialog.
                dialog.dismiss();
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(contentView);

        return dialog;
    }
    /**
     * Same flow as the email-threshold dialog, but it reads and writes the profile threshold and
     * the profile unit. It serves showDialog id 4.
     */
    private Dialog createProfileThresholdDialog() {
	    final Dialog dialog = new Dialog(this, R.style.FullHeightDialog);
	    View contentView = LayoutInflater.from(this).inflate(R.layout.driver_safety_threshold_dialog, null);
	    ((TextView) contentView.findViewById(R.id.driverSafetyTextView)).setText(getString(R.string.driverSafetyThresholdProfile));
	    final RadioGroup unitGroup = (RadioGroup) contentView.findViewById(R.id.driverSafety_unitSelector);
	    final Button okBtn = (Button) contentView.findViewById(R.id.thresholdOkBtn);
	    Button cancelBtn = (Button) contentView.findViewById(R.id.thresholdCancelbutton);
	    final EditText valueInput = (EditText) contentView
	            .findViewById(R.id.driverSafetyThresholdValue);

        valueInput.setText(String.valueOf(ImportExportSettings.settingsManager.getProfileThreshold()));
	    valueInput.setSelection(valueInput.getText().length());
	
	    okBtn.setOnClickListener(new View.OnClickListener() {
	
	        @Override
	        public void onClick(View v) {
                // The profile unit is stored first. Anything other than the kilometre button,
                // including no selection, becomes miles.
                if (unitGroup.getCheckedRadioButtonId() == R.id.radio_kilometers) {
                    ImportExportSettings.settingsManager.setDriverSafetyUnitForProfile(DistanceUnit.Km);
                } else {
                    ImportExportSettings.settingsManager
                            .setDriverSafetyUnitForProfile(DistanceUnit.Miles);
                }
                try {
                    int value = Integer.parseInt(valueInput.getText().toString());
                    // The profile threshold uses the same 10 to 1000 inclusive range and also
                    // reports bad input through alert 1.
                    if (value < 10 || value>1000)
                        showDialog(1);
                    else {
                        // Only a changed number clears settingsSaved. A change of unit alone does
                        // not clear it in this dialog.
                        if (value != ImportExportSettings.settingsManager.getProfileThreshold())
                            settingsSaved = false;
                        
                        ImportExportSettings.settingsManager.setDriverSafetyThresholdForProfile(value);
                    }
                }catch (NumberFormatException e) {
                    showDialog(1);
                    FileLogger.logException(e);
                }
                
                ImportExportSettings.settingsManager.setDriverSafetyThresholdForProfile(ImportExportSettings.settingsManager.getProfileThreshold());
                // The summary shows the stored profile value and unit, whatever was typed.
                profileThresholdPreference
                        .setSummary(getString(R.string.driverSafetyThresholdInfo)
                                + " "
                                + ImportExportSettings.settingsManager
                                        .getProfileThreshold() + " "
                                + ImportExportSettings.settingsManager
                                        .getDriverSafetyUnitForProfile().toString() + "/hr");
                // The input is reset to the stored value so the reused dialog opens with it next
                // time.
                valueInput.setText(String.valueOf(ImportExportSettings.settingsManager.getProfileThreshold()));
                valueInput.setSelection(valueInput.getText().length());
	            dialog.dismiss();
	        }
	    });
	
	    cancelBtn.setOnClickListener(new View.OnClickListener() {
	
	        @Override
	        public void onClick(View v) {
	            dialog.dismiss();
	        }
	    });
	    dialog.setContentView(contentView);
	
	    return dialog;
    }
    /**
     * Overlay version of the threshold dialog, served as id 5. Unlike the other two, it also
     * clears settingsSaved when only the unit changes.
     */
    private Dialog createOverlayThresholdDialog() {
        final Dialog dialog = new Dialog(this, R.style.FullHeightDialog);
        View contentView = LayoutInflater.from(this).inflate(R.layout.driver_safety_threshold_dialog, null);
        ((TextView) contentView.findViewById(R.id.driverSafetyTextView)).setText(getString(R.string.driverSafetyThresholdOverlay));
        final RadioGroup unitGroup = (RadioGroup) contentView.findViewById(R.id.driverSafety_unitSelector);
        final Button okBtn = (Button) contentView.findViewById(R.id.thresholdOkBtn);
        Button cancelBtn = (Button) contentView.findViewById(R.id.thresholdCancelbutton);
        final EditText valueInput = (EditText) contentView
                .findViewById(R.id.driverSafetyThresholdValue);

        valueInput.setText(String.valueOf(ImportExportSettings.settingsManager.getOverlayThreshold()));
        valueInput.setSelection(valueInput.getText().length());
    
        okBtn.setOnClickListener(new View.OnClickListener() {
    
            @Override
            public void onClick(View v) {
                // The unit is captured before it is overwritten, so the comparison below can
                // detect a unit-only change, for example miles to km with the same number.
                String previousUnit = ImportExportSettings.settingsManager.getDriverSafetyUnitForOverlay().toString();
                if (unitGroup.getCheckedRadioButtonId() == R.id.radio_kilometers) {
                    ImportExportSettings.settingsManager.setDriverSafetyUnitForOverlay(DistanceUnit.Km);
                } else {
                    ImportExportSettings.settingsManager
                            .setDriverSafetyUnitForOverlay(DistanceUnit.Miles);
                }
                if (!previousUnit.equals(ImportExportSettings.settingsManager.getDriverSafetyUnitForOverlay().toString()))
                    settingsSaved = false;
                try {
                    int value = Integer.parseInt(valueInput.getText().toString());
                    // Same range check as the other thresholds. As with them, a change here clears
                    // settingsSaved.
                    if (value < 10 || value>1000)
                        showDialog(1);
                    else {
                        if (value != ImportExportSettings.settingsManager.getOverlayThreshold())
                            settingsSaved = false;
                        
                        ImportExportSettings.settingsManager.setDriverSafetyThresholdForOverlay(value);
                    }
                }catch (NumberFormatException e) {
                    showDialog(1);
                    FileLogger.logException(e);
                }
                
                ImportExportSettings.settingsManager.setDriverSafetyThresholdForOverlay(ImportExportSettings.settingsManager.getOverlayThreshold());
                // The summary is rebuilt from the stored overlay threshold and unit, so a rejected
                // number keeps the old figures.
                overlayThresholdPreference
                        .setSummary(getString(R.string.driverSafetyThresholdInfo)
                                + " "
                                + ImportExportSettings.settingsManager
                                        .getOverlayThreshold() + " "
                                + ImportExportSettings.settingsManager
                                        .getDriverSafetyUnitForOverlay().toString() + "/hr");
                // The input is reset to the stored value so the cached dialog does not show a
                // rejected number later.
                valueInput.setText(String.valueOf(ImportExportSettings.settingsManager.getOverlayThreshold()));
                valueInput.setSelection(valueInput.getText().length());
                dialog.dismiss();
            }
        });
    
        cancelBtn.setOnClickListener(new View.OnClickListener() {
    
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(contentView);
    
        return dialog;
    }
    
    @Override
    protected Dialog onCreateDialog(int id) {
        // The activity calls this once per id and caches the result for later showDialog calls.
        // The default branch covers id 1, the threshold range error, and any other unknown id.
        switch (id) {
        default:
            return new AlertDialog.Builder(this)
                    .setNegativeButton(R.string.ok, null)
                    .setMessage(R.string.driverSafetyThresholdError)
                    .setTitle(R.string.invalid_value).create();
        // Id 2 is the interval error shown by the interval listener for out-of-range or
        // non-numeric input.
        case 2:
            return new AlertDialog.Builder(this)
                    .setNegativeButton(R.string.ok, null)
                    .setMessage(R.string.driverSafetyLocationUpdateIntervalError)
                    .setTitle(R.string.invalid_value).create();
        case 3:
            // The threshold dialog is cached. The radio selection is therefore set in an
            // OnShowListener, which runs on every display, instead of once at creation.
            final Dialog d = createThresholdDialog();
            final RadioGroup unitSelector = (RadioGroup) d.findViewById(R.id.driverSafety_unitSelector);
            d.setOnShowListener(new DialogInterface.OnShowListener() {
    
                @Override
                public void onShow(DialogInterface dialog) {
                    // The stored unit's toString is compared with "Km" ignoring case. Any other
                    // unit checks the miles button.
                    if (ImportExportSettings.settingsManager.getDriverSafetyUnitForEmail().toString()
                            .equalsIgnoreCase("Km"))
                        unitSelector.check(R.id.radio_kilometers);
                    else
                        unitSelector.check(R.id.radio_miles);
                }
    
            });
            return d;
        case 4:
            // Same pattern for the profile dialog: the radio button follows the stored profile
            // unit each time the dialog is shown.
            final Dialog profileThresholdDialog = createProfileThresholdDialog();
            final RadioGroup profilegroup = (RadioGroup) profileThresholdDialog.findViewById(R.id.driverSafety_unitSelector);
            profileThresholdDialog.setOnShowListener(new DialogInterface.OnShowListener() {
    
                @Override
                public void onShow(DialogInterface dialog) {
                    if (ImportExportSettings.settingsManager.getDriverSafetyUnitForProfile().toString()
                            .equalsIgnoreCase("Km"))
                        profilegroup.check(R.id.radio_kilometers);
                    else
                        profilegroup.check(R.id.radio_miles);
                }
    
            });
            return profileThresholdDialog;

        case 5:
            // Same pattern for the overlay dialog, using the stored overlay unit.
            final Dialog overlayDialog = createOverlayThresholdDialog();
            final RadioGroup overlaygroup = (RadioGroup) overlayDialog.findViewById(R.id.driverSafety_unitSelector);
            overlayDialog.setOnShowListener(new DialogInterface.OnShowListener() {
    
                @Override
                public void onShow(DialogInterface dialog) {
                    if (ImportExportSettings.settingsManager.getDriverSafetyUnitForOverlay().toString()
                            .equalsIgnoreCase("Km"))
                            overlaygroup.check(R.id.radio_kilometers);
                    else
                            overlaygroup.check(R.id.radio_miles);
                }
    
            });
            return overlayDialog;
        }
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent sent to a running instance passes through to
        // CommonUtils.highlightPreference, together with the list view and the preference screen.
        CommonUtils.highlightPreference(getListView(), preferenceScreen, intent);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Highlighting runs on every resume, using the intent returned by getIntent.
        CommonUtils.highlightPreference(getListView(), preferenceScreen, getIntent());
        try {
            // Threshold summaries and enabled states are rebuilt on every resume from the stored
            // master flag, so they match the manager even if it changed while the screen was
            // hidden.
            if(ImportExportSettings.settingsManager.isDriverSafetyEnabled()) {

                thresholdPreference
                        .setSummary(getString(R.string.driverSafetyThresholdInfo)
                                + " "
                                + ImportExportSettings.settingsManager
                                        .getDriverSafetyThreshold() + " "
                                + ImportExportSettings.settingsManager
                                        .getDriverSafetyUnitForEmail().toString() + "/hr");
                
                thresholdPreference.setEnabled(true);  
                profileThresholdPreference
		.setSummary(getString(R.string.driverSafetyThresholdInfo)
			+ " "
			+ ImportExportSettings.settingsManager
					.getProfileThreshold() + " "
			+ ImportExportSettings.settingsManager
					.getDriverSafetyUnitForProfile().toString() + "/hr");
		profileThresholdPreference.setEnabled(true);

            }else {    
                // With safety off, both threshold rows are disabled and show the enable-first
                // hint, the same as the master listener's off branch.
                thresholdPreference.setEnabled(false);
                thresholdPreference
                .setSummary(R.string.enableDriverSafetySummaryInfo);
		profileThresholdPreference
		.setSummary(R.string.enableDriverSafetySummaryInfo); 
		profileThresholdPreference.setEnabled(false);
            }
            
        } catch (Exception e) {
            // Failures while refreshing are only logged, so the rows keep whatever state they had
            // before.
            FileLogger.logException(e);

        }
    }
   
}
