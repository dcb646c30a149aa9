/*
 * Shows and edits the screensaver preferences, reading and writing the shared static
 * DeviceSettings that onCreate takes from ImportExportSettings.settingsManager. Each preference
 * listener writes its new value straight into that object and refreshes the summaries that depend
 * on it. Timeout edits and enabling the screensaver (outside SureFox) also write the system
 * SCREEN_OFF_TIMEOUT. The timeout is edited in a managed dialog opened with showDialog(1000),
 * which onCreateDialog builds and pre-fills each time it is shown. Leaving by Back or Done is
 * refused while the screensaver is enabled with neither the system wallpaper nor an image path
 * chosen.
 */
package com.zallaren.common.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.zallaren.common.R;
import com.zallaren.common.tool.FileLogger;
import com.zallaren.common.tool.DeviceSettings;
import com.zallaren.common.tool.CommonUtils;

/**
 * Activity to configure Screensaver settings
 */
public class ScreensaverSettings extends PreferenceActivityWithToolbar {

    /** The current global settings singleton */
    private static DeviceSettings settings;

    /**
     * The preference fields below are set in onCreate before the screen is shown, and the
     * listeners read and update one another's checked state and summaries, so all of them must be
     * assigned before any listener can fire.
     */
    private CheckBoxPreference screensaverEnabledPref;
    private CheckBoxPreference useSystemWallpaperPref;
    private Preference imagePref;
    private Preference timeoutPref;
    private CheckBoxPreference loadPageInBackgroundPref;
    /**
     * The screen inflated from R.xml.screensaver_settings; it is also used to highlight a
     * preference when the activity resumes or gets a new intent.
     */
    private PreferenceScreen ps;

    /**
     * @param duration The duration to check.
     * @return Given timespan as a nicely formatted string.
     */
    private String formatTimeout(int duration) {
        // Durations are in milliseconds, and integer division drops the remainder, so 45500 is
        // shown as 45 seconds.
        if (duration < 60000) {
            return (duration / 1000 + " " + getString(R.string.seconds));
        } else {
            String result = (duration / 60000 + " " + getString(R.string.minutes));
            // A remainder after whole minutes adds a seconds clause, so 90000 gives 1 minute plus
            // " and 30" seconds; 120000 gives only the minutes part.
            if ((duration % 60000) != 0)
                result += (" and " + ((duration / 1000)%60 + " " + getString(R.string.seconds)));
            return result;
        }
    }

    /** Creates a dialog that allows user to select a screen timeout */
    private final Dialog createTimeoutDialog() {
        // The button listeners below capture both this dialog and dialogView, so they can read the
        // inputs and dismiss the dialog themselves.
        final Dialog dialog = new Dialog(this, R.style.FullHeightDialog);
        final View dialogView = LayoutInflater.from(this).inflate(R.layout.screen_timeout_dialog, null);

        ((TextView)dialogView.findViewById(R.id.text_timeout)).setText(R.string.timeout);
        ((TextView)dialogView.findViewById(R.id.timeout_info)).setText(R.string.timeout_info);

        EditText editText = (EditText) dialogView.findViewById(R.id.idleTimeoutValue);
        // DigitsKeyListener.getInstance() accepts only the digits 0 to 9, with no sign or decimal
        // point, so the OK handler parses plain whole numbers.
        editText.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL);
        editText.setKeyListener(DigitsKeyListener.getInstance());
        editText.setSelectAllOnFocus(true);

        dialogView.findViewById(R.id.btnTimeoutOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public synchronized void onClick(View v) {
                RadioGroup radiogrp = (RadioGroup) dialogView.findViewById(R.id.unitSelector);

                EditText editText = (EditText)dialogView.findViewById(R.id.idleTimeoutValue);

                // The value stays 0 when the text is empty, no unit is selected, or parseInt
                // fails. The check below then rejects 0 with the invalid toast, and the dialog
                // stays open.
                int timeoutPeriod = 0;
                if (!CommonUtils.isNullOrEmpty(editText.getText().toString())) {
                    try {
                        int seldId = radiogrp.getCheckedRadioButtonId();
                        if (seldId==-1) {
                            FileLogger.logWarning("unitSelector : Nothing selected");
                            timeoutPeriod = 0;
                        }
                        else if(seldId==R.id.radio_seconds) {
                            // Seconds are converted to milliseconds, so "45" becomes 45000.
                            timeoutPeriod = Integer.parseInt(editText.getText().toString()) * 1000;
                        } else if(seldId==R.id.radio_minutes) {
                            // Minutes are converted to milliseconds, so "2" becomes 120000.
                            timeoutPeriod = Integer.parseInt(editText.getText().toString()) * 60 * 1000;
                        }
                    } catch (NumberFormatException e) {
                        timeoutPeriod = 0;
                    }
                }

                // Any parsed value of at least one second passes this check; an entry of "0" gives
                // 0 and is rejected.
                if (timeoutPeriod > 9) {

                    // only set max screen timeout if locked down to idle timeout

                    if((settings.isIdleTimeoutEnabled()) && (timeoutPeriod > settings.getIdleTimeout())) {
                        // The dialog stays open so the user can enter a smaller value. For
                        // example, with idle timeout enabled at 300000, an entry of 10 minutes
                        // (600000) is refused here.
                        Toast.makeText(ScreensaverSettings.this, "Screensaver timeout cannot be more than idle timeout ("+formatTimeout(settings.getIdleTimeout())+")", Toast.LENGTH_LONG).show();
                    } else {
                        // The value is stored first and then read back through
                        // screensaverTimeout(), so the system setting gets whatever value the
                        // settings object holds after the set.
                        settings.setDeviceScreenTimeout(timeoutPeriod);
                        android.provider.Settings.System.putInt(getContentResolver(),
                                android.provider.Settings.System.SCREEN_OFF_TIMEOUT, settings.screensaverTimeout());

                        // The summary template holds a "$TIMEOUT$" placeholder, which is replaced
                        // with the formatted duration.
                        ScreensaverSettings.this.timeoutPref.setSummary(getString(R.string.screen_timout_info).replace("$TIMEOUT$",
                                formatTimeout(settings.screensaverTimeout())));
                        dialog.dismiss();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), R.string.invalid, Toast.LENGTH_SHORT).show();
                }

            }
        });

        dialogView.findViewById(R.id.btnTimeoutCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public final synchronized void onClick(View v) {
                // Cancel leaves settings and the system timeout untouched.
                dialog.dismiss();
            }
        });
        dialog.setContentView(dialogView);
        return dialog;
    }

    /** @return Product name passed in the launching intent, or "Unknown" */
    private String getProductName() {
        // The "Product" extra decides later whether enabling the screensaver sends a broadcast or
        // writes the system timeout, and whether the load-in-background option is shown.
        final Intent intent = this.getIntent();

        if (intent != null) {
            final String product = intent.getStringExtra("Product");
            if (product != null) {
                return product;
            }
        }

        return "Unknown";
    }

    /** Sends the SureFox screensaver broadcast */
    private void sendScreensaverBroadcast() {
        // The broadcast carries no extras. It is sent right after the enabled flag is stored in
        // settings.
        Intent intent = new Intent("com.zallaren.surefox.SCREENSAVERRECEIVER");
        sendBroadcast(intent);
    }

    @Override
    public void onBackPressed() {
        // This is the same rule as the Done button: with the screensaver enabled, either the
        // system wallpaper or a non-empty image path is required before leaving.
        if(settings.isScreensaverEnabled() && !settings.isUseSystemWallpaperAsScreensaver() && CommonUtils.isNullOrEmpty(settings.screensaverImagePath())) {
            Toast.makeText(ScreensaverSettings.this, "Please select a type of screensaver", Toast.LENGTH_SHORT).show();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The toolbar icon is chosen from the package name of the settings object's class. A class
        // whose package names neither product leaves the toolbar title unset here.
        if (ImportExportSettings.settingsManager != null
                && ImportExportSettings.settingsManager.getClass().getPackage().getName().contains("surelock")) {
            CommonUtils.setToolbarTitle(toolbar, getResources().getString(R.string.screensaver_settings),
                    R.drawable.ic_launcher);
        }

        if (ImportExportSettings.settingsManager != null
                && ImportExportSettings.settingsManager.getClass().getPackage().getName().contains("surefox")) {
            CommonUtils.setToolbarTitle(toolbar, getResources().getString(R.string.screensaver_settings),
                    R.drawable.surefox_logo);
        }

        // Stored in a static field, so every listener below and later callbacks read this same
        // object.
        settings = ImportExportSettings.settingsManager;
        if (settings == null) {
            try {
                // IF WE ARE DISPLAYING THIS ACTIVITY AND SETTINGS IS EMPTY THEN SOMETHING WEIRD HAS HAPPENED
                // TO OUR APPLICATION, WE SHOULD LOAD THE HOMESCREEN
                FileLogger.logMessage("Pref was null so going back to package launch><");
                // Any exception while relaunching the app is ignored, so finish() still runs.
                String pkg = this.getApplicationContext().getPackageName();
                startActivity(getPackageManager().getLaunchIntentForPackage(pkg));
            } catch (Exception ex) { }
            finish();
            // Returning here stops the rest of onCreate from dereferencing a null settings object.
            return;
        }

        CommonUtils.configureWindow(this, settings.isKioskModeEnabled(), settings.isLoginRequired(), true);

        // The preferences must be inflated before findPreference can return them.
        addPreferencesFromResource(R.xml.screensaver_settings);
        ps = getPreferenceScreen();

        this.getResources();

        // get the preferences..
        screensaverEnabledPref = (CheckBoxPreference)ps.findPreference("cbEnableScreensaver");

        // With touch input disabled, the checkbox can't be toggled but still shows the stored
        // enabled state set below.
        if (settings.isTouchInputDisabled()) {
            this.screensaverEnabledPref.setEnabled(false);
            this.screensaverEnabledPref.setSummary(R.string.disable_touch_input_unchecked);
        }

        timeoutPref = ps.findPreference("timeout");
        screensaverEnabledPref.setChecked(settings.isScreensaverEnabled());

        screensaverEnabledPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener(){
            @Override
            public boolean onPreferenceChange(Preference paramPreference, Object paramObject) {
                // The new value arrives as a Boolean object and is parsed from its string form. It
                // is stored before the summaries below read it back.
                settings.setEnableScreensaver(Boolean.parseBoolean(paramObject.toString()));
                // For SureFox only the broadcast is sent. Otherwise, enabling first caps the
                // screensaver timeout at the idle timeout: 600000 with idle 300000 becomes 300000,
                // which is then written to SCREEN_OFF_TIMEOUT. Disabling writes nothing to the
                // system.
                if (getProductName().equals("SureFox"))
                    sendScreensaverBroadcast();
                else if(Boolean.parseBoolean(paramObject.toString())){
                    if(settings.isIdleTimeoutEnabled()) {
                        if (settings.screensaverTimeout() > settings.getIdleTimeout())
                            settings.setDeviceScreenTimeout(settings.getIdleTimeout());
                    }
                    android.provider.Settings.System.putInt(getContentResolver(),
                            android.provider.Settings.System.SCREEN_OFF_TIMEOUT, settings.screensaverTimeout());  
                }

                // The summaries are rebuilt from settings after the write, so they show the saved
                // state rather than the checkbox's previous one.
                if(settings.isScreensaverEnabled()) {
                    useSystemWallpaperPref.setSummary(R.string.use_system_wallpaper_summary);
                    timeoutPref.setSummary(getString(R.string.screen_timout_info).replace("$TIMEOUT$",
                            formatTimeout(settings.screensaverTimeout())));

                    if (useSystemWallpaperPref.isChecked()) {
                        imagePref.setSummary(R.string.systemWallpaperEnabled);

                    }
                    else {
                        imagePref.setSummary(settings.screensaverImagePath());
                    }

                    loadPageInBackgroundPref.setSummary(R.string.loadbackgroundpagesummary);

                } else {
                    timeoutPref.setSummary(R.string.screensaverDisabled);
                    useSystemWallpaperPref.setSummary(R.string.screensaverDisabled);
                    imagePref.setSummary(R.string.screensaverDisabled);
                    loadPageInBackgroundPref.setSummary(R.string.screensaverDisabled);
                }

                // Returning true accepts the change, so the checkbox updates its checked state.
                return true;
            }
        });




        useSystemWallpaperPref = (CheckBoxPreference) ps.findPreference("cbUseSystemWallpaper");
        imagePref = ps.findPreference("selectScreenSaverImage");

        useSystemWallpaperPref.setChecked(settings.isUseSystemWallpaperAsScreensaver());

        useSystemWallpaperPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener(){
            @Override
            public boolean onPreferenceChange(Preference paramPreference, Object paramObject) {
                // When the system wallpaper is used, the image choice is disabled and its summary
                // says so. Turning it off re-enables the image choice and shows the stored path.
                boolean enable = Boolean.parseBoolean(paramObject.toString());
                settings.setUseSystemWallpaperAsScreensaver(enable);

                if(enable) {
                    imagePref.setEnabled(false);
                    imagePref.setSummary(R.string.systemWallpaperEnabled);
                }
                else {
                    imagePref.setEnabled(true);
                    imagePref.setSummary(settings.screensaverImagePath());
                }   


                return true;
            }
        });

        // This gives the image preference the same initial state the wallpaper listener would set
        // for the stored value.
        if(settings.isUseSystemWallpaperAsScreensaver()) {
            imagePref.setEnabled(false);
            imagePref.setSummary(R.string.systemWallpaperEnabled);
        }
        else {
            imagePref.setEnabled(true);
            imagePref.setSummary(settings.screensaverImagePath());
        }   


        imagePref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener(){
            @Override
            public boolean onPreferenceClick(Preference paramPreference) {
                AlertDialog dialog = CommonUtils.createBrowseDialog(ScreensaverSettings.this,
                        settings.screensaverImagePath(),
                        settings.isKioskModeEnabled(),
                        settings.isLoginRequired(), false,
                        new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog,
                    int whichButton) {
                        Dialog diag = (Dialog) dialog;
                        EditText et = (EditText) diag
                                .findViewById(android.R.id.edit);
                        String txt = et.getText().toString();
                        // Empty text is accepted and clears the stored path. A URL, or a path to
                        // an existing file, is also accepted. Anything else keeps the old path in
                        // the summary and shows a toast. With an empty path and no system
                        // wallpaper, an enabled screensaver then blocks Back and Done.
                        if (!CommonUtils.isNullOrEmpty(txt) && !CommonUtils.isUrl(txt) && !new java.io.File(txt).exists()) {
                            imagePref.setSummary(settings.screensaverImagePath());
                            Toast.makeText(ScreensaverSettings.this, R.string.invalid_image,
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            imagePref.setSummary(txt);
                            settings.setScreensaverImagePath(txt);
                        }
                    }

                }, true);

                dialog.setTitle(R.string.select_screensaver_image_label);
                dialog.show();

                // Returning false leaves the preference's default click handling to run after the
                // dialog is shown.
                return false;
            }
        });





        // This sets the initial summaries the same way as the enable listener. The
        // load-in-background summary is set further down, only when that preference is added.
        if(settings.isScreensaverEnabled()) {
            useSystemWallpaperPref.setSummary(R.string.use_system_wallpaper_summary);
            timeoutPref.setSummary(getString(R.string.screen_timout_info).replace("$TIMEOUT$",
                    formatTimeout(settings.screensaverTimeout())));

            if (!useSystemWallpaperPref.isChecked())
                imagePref.setSummary(settings.screensaverImagePath());
            else
                imagePref.setSummary(R.string.systemWallpaperEnabled);
        } else {
            timeoutPref.setSummary(R.string.screensaverDisabled);
            useSystemWallpaperPref.setSummary(R.string.screensaverDisabled);
            imagePref.setSummary(R.string.screensaverDisabled);

        }

        timeoutPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

            @Override
            public boolean onPreferenceClick(Preference paramPreference) {
                // showDialog creates this managed dialog through onCreateDialog once and reuses it
                // on later calls, so its fields are refilled in its show listener rather than at
                // creation.
                showDialog(1000);
                return false;
            }
        });
        
        PreferenceCategory pcScreensaver = (PreferenceCategory)ps.findPreference("screensaver");
        loadPageInBackgroundPref = (CheckBoxPreference)ps.findPreference("load_page_in_background");

        // The load-in-background option is added only for the SureFox product or a SureFox
        // settings class. Its dependency on the enable checkbox disables it while the screensaver
        // is unchecked.
        if (getProductName().equalsIgnoreCase("surefox") ||
                ImportExportSettings.settingsManager.getClass().getPackage().getName().contains("surefox")) {
            pcScreensaver.addPreference(loadPageInBackgroundPref);
            loadPageInBackgroundPref.setDependency("cbEnableScreensaver");
            loadPageInBackgroundPref.setTitle(R.string.loadbackgroundpagetitle);
            loadPageInBackgroundPref.setSummary(settings.isScreensaverEnabled() ? R.string.loadbackgroundpagesummary : R.string.screensaverDisabled);
            loadPageInBackgroundPref.setChecked(settings.isLoadPageInBackground());
            
            loadPageInBackgroundPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener(){
                @Override
                public boolean onPreferenceChange(Preference paramPreference, Object paramObject) {
                    settings.setLoadPageInBackground(Boolean.parseBoolean(paramObject.toString()));
                    return true;
                }
            });
        }
        
        // Create the exit/done preference
        PreferenceCategory backCat = (PreferenceCategory) ps.findPreference("back");
        // The Done entry applies the same image-or-wallpaper rule as Back. If MainSearchActivity
        // is open it is closed, and then it leaves through onBackPressed, which checks the rule
        // again.
        SurePreference doneButton = new SurePreference(this, this.getResources()
                .getDrawable(R.drawable.done));
        doneButton.setTitle(R.string.mmDoneTitle);
        doneButton.setSummary(R.string.mmDoneText);
        doneButton.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener()
        {
            @Override
            public final boolean onPreferenceClick(Preference pref)
            {
                if(settings.isScreensaverEnabled() && !settings.isUseSystemWallpaperAsScreensaver() && CommonUtils.isNullOrEmpty(settings.screensaverImagePath())) {
                    Toast.makeText(ScreensaverSettings.this, "Please select a type of screensaver", Toast.LENGTH_LONG).show();
                } else {
                    if(MainSearchActivity.instance != null)
                        MainSearchActivity.instance.closeActivity();
    
                    ScreensaverSettings.this.onBackPressed();
                }
                return false;
            }
        });

        // The Done entry is added only when the settings class package does not contain
        // "surelock".
        if (!ImportExportSettings.settingsManager.getClass().getPackage().getName().contains("surelock")) {
            backCat.addPreference(doneButton);
        }
    }

    @Override
    protected Dialog onCreateDialog(int paramInt) {

        // Only id 1000 is handled here; other ids fall through to the default implementation.
        switch (paramInt) {
            case 1000:
                final Dialog dialog = createTimeoutDialog();
                // Not cancelable, so only the OK and Cancel buttons close the dialog.
                dialog.setCancelable(false);
                final RadioGroup radiogrp = (RadioGroup) dialog.findViewById(R.id.unitSelector);
                final EditText timeoutEdit = (EditText)dialog.findViewById(R.id.idleTimeoutValue);
                // The pre-fill is attached only when both inputs exist in the inflated layout.
                if(radiogrp != null && timeoutEdit != null) {
                    dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface arg0) {
                            final int timeout = settings.screensaverTimeout();
                            // Whole minutes of at least one minute are shown in minutes, so 120000
                            // shows "2" with minutes checked. Anything else is shown in seconds:
                            // 90000 shows "90" and 0 shows "0".
                            if ((timeout % 60000 == 0) && (timeout >= 60000)) {
                                radiogrp.check(R.id.radio_minutes);
                                timeoutEdit.setText(String.valueOf(timeout / 60000));
                            } else {
                                radiogrp.check(R.id.radio_seconds);
                                timeoutEdit.setText(String.valueOf(timeout / 1000));
                            }
                        }
                    });
                }
                return dialog;

        }


        return super.onCreateDialog(paramInt);
    }



    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The preference to highlight is taken from the intent just delivered, since getIntent()
        // is not updated here.
        CommonUtils.highlightPreference(this.getListView(), ps, intent);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // This re-applies the highlight from getIntent() each time the activity returns to the
        // foreground.
        CommonUtils.highlightPreference(this.getListView(), ps, this.getIntent());
    }
}
