/*
 * Presents the analytics settings screen as a preference page and turns stored usage records into
 * CSV text, either on demand at a typed path or on a timer at a stored HHMM time. buildCsvExport
 * reads every record and is shared by the manual export in the path dialog and by the static
 * scheduled task. Most settings are written straight to UserPrefs, keyed by the user name from the
 * launching intent, and refreshPreferenceSummaries reads them back to set enabled states and
 * summaries. The static exportFileName and scheduleTimer are shared by every instance, and
 * onCreate must assign the preference fields before any dialog or refresh uses them.
 */
package com.zallaren.surelockwear.menu;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnDismissListener;
import android.content.DialogInterface.OnShowListener;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.zallaren.common.analytics.AnalyticsRecord;
import com.zallaren.common.analytics.AnalyticsDatabase;
import com.zallaren.common.tool.FileLogger;
import com.zallaren.common.tool.CommonUtils;
import com.zallaren.common.tool.NotificationMailer;
import com.zallaren.common.ui.ImportExportSettings;
import com.zallaren.common.ui.MainSearchActivity;
import com.zallaren.common.ui.PreferenceActivityWithToolbar;
import com.zallaren.common.ui.SurePreference;
import com.zallaren.surelockwear.HomeScreen;
import com.zallaren.surelockwear.R;
import com.zallaren.surelockwear.common.SureLockUtils;
import com.zallaren.surelockwear.SettingsStore;
import com.zallaren.surelockwear.UserPrefs;
import com.zallaren.surelockwear.service.SureLockService;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Builds its screen only when SureLock is running; otherwise onCreate hands off to HomeScreen and
 * finishes, leaving every preference field null.
 */
public final class AnalyticsSettings extends PreferenceActivityWithToolbar {

    PreferenceScreen preferenceScreen;
    /**
     * Default file name that exportToPath joins to a folder path; onCreate replaces it with a
     * dated name, and the export dialog replaces it with any typed name containing a dot. Because
     * it is static, the last value set by any instance is the one used.
     */
    public static String exportFileName = "CSV";
    private CheckBoxPreference surelockAnalyticsPreference;
    Preference exportAnalyticsPreference;
    private Preference clearAnalyticsPreference;
    /**
     * Set by exportToPath when the target already exists and overwriting was not asked for; the
     * file-exists dialog shows its name and its overwrite button exports to its path.
     */
    File existingExportFile;
    private CheckBoxPreference scheduleExportPreference;
    private CheckBoxPreference clearAfterExportPreference;
    Preference exportAtPreference;
    private Preference daysOfWeekPreference;
    CheckBoxPreference exportToMailPreference;
    EditTextPreference exportMailPreference;
    /**
     * Key passed to every UserPrefs call; it stays empty until onCreate reads the UserName extra.
     */
    String userName = "";
    /**
     * Last picker built by createTimePicker, kept so a configuration change can dismiss it.
     */
    TimePickerDialog timePickerDialog = null;
    /**
     * Holds the single pending scheduled-export timer; scheduleExportAt cancels and replaces it,
     * so only the latest schedule stays armed.
     */
    private static Timer scheduleTimer;

    /**
     * Builds the day list shown under the days preference from the seven stored day flags, Sunday
     * first. Each enabled day adds its three-letter name plus a comma and space, and deleting the
     * character two from the end removes the last comma, so Sunday and Monday give "Sun, Mon, "
     * and then "Sun, Mon ". With no day set the result is None.
     */
    public static StringBuffer getScheduledDaysSummary() {
        StringBuffer daysOftheWeek = new StringBuffer("");
        // Index 0 is Sunday through index 6 Saturday, matching the switch below.
        boolean days[] = new boolean[7];

        days[0] = SettingsStore.isEnableAnalyticsSunday();
        days[1] = SettingsStore.isEnableAnalyticsMonday();
        days[2] = SettingsStore.isEnableAnalyticsTuesday();
        days[3] = SettingsStore.isEnableAnalyticsWednesday();
        days[4] = SettingsStore.isEnableAnalyticsThursday();
        days[5] = SettingsStore.isEnableAnalyticsFriday();
        days[6] = SettingsStore.isEnableAnalyticsSaturday();

        for (int i = 0; i < days.length; i++) {
            if (days[i]) {
                switch (i) {
                    case 0:
                        daysOftheWeek.append("Sun, ");
                        break;
                    case 1:
                        daysOftheWeek.append("Mon, ");
                        break;
                    case 2:
                        daysOftheWeek.append("Tue, ");
                        break;
                    case 3:
                        daysOftheWeek.append("Wed, ");
                        break;
                    case 4:
                        daysOftheWeek.append("Thu, ");
                        break;
                    case 5:
                        daysOftheWeek.append("Fri, ");
                        break;
                    case 6:
                        daysOftheWeek.append("Sat, ");
                        break;
                }
            }
        }
        if (daysOftheWeek.length() != 0) {
            daysOftheWeek.deleteCharAt(daysOftheWeek.length() - 2);
        } else {
            daysOftheWeek.append("None");
        }
        return daysOftheWeek;
    }

    /**
     * Arms a one-shot timer for the next occurrence of at, stored as hours times 100 plus minutes,
     * so 1430 becomes 14:30:01 today, or tomorrow once that moment has passed. It is static and
     * synchronized, so the time picker and the timer's own finally block both go through it, and
     * each call replaces any earlier timer. The task re-arms itself after every run, which keeps
     * the export daily while scheduling stays on.
     */
    public static synchronized void scheduleExportAt(final Context sure1ApplicationContext, final int at) {
        // The application context is kept because the task outlives this call and can run after
        // the calling activity has finished.
        final Context appContext = sure1ApplicationContext.getApplicationContext();
        final Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, at / 100);
        cal.set(Calendar.MINUTE, at % 100);
        // Seconds are set to 1, so a stored 1430 fires at 14:30:01.
        cal.set(Calendar.SECOND, 1);

        if (cal.getTimeInMillis() - Calendar.getInstance().getTimeInMillis() <= 0) {
            // the schedule is in the past so do it tomorrow
            cal.add(Calendar.DAY_OF_MONTH, 1);
        }

        // Cancelling the earlier Timer also ends its thread, so a reschedule replaces the old
        // trigger instead of adding a second one.
        if (scheduleTimer != null) {
            scheduleTimer.cancel();
            scheduleTimer = null;
        }

        scheduleTimer = new Timer();
        scheduleTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                FileLogger.logMessage("it's time for schedule analytics export check");
                try {
                    // Exports only when scheduled export is enabled and
                    // SureLockUtils.isSecondaryScheduleToday() returns true; otherwise the run
                    // does nothing except re-arm in the finally block.
                    if (UserPrefs.isAnalyticsScheduleExp(appContext, "") && SureLockUtils.isSecondaryScheduleToday()) {
                        Date analyticsTime = Calendar.getInstance().getTime();
                        // The timestamp down to the second gives names of the form
                        // SureLock_Analytics_ddMMyyyy_HHmmss.csv, so each scheduled file gets its
                        // own name.
                        SimpleDateFormat df = new SimpleDateFormat("ddMMyyyy_HHmmss");
                        String formattedDate = df.format(analyticsTime);
                        String fileName = "SureLock_Analytics_" + formattedDate + ".csv";

                        File fileToExportTo;

                        // The sentinel noPathSpecified selects the root of external storage; any
                        // other stored value is used as the folder.
                        if (!"noPathSpecified".equals(UserPrefs.getAnalyticsFileStoragePath(appContext, ""))) {
                            fileToExportTo = new File(UserPrefs.getAnalyticsFileStoragePath(appContext, ""), fileName);
                        } else {
                            fileToExportTo = new File(Environment.getExternalStorageDirectory(), fileName);
                        }

                        FileLogger.logMessage("Exporting Analytics To File: " + fileToExportTo.getAbsolutePath());
                        // exported records whether the write succeeded; clearing below depends on
                        // it, while the mail step does not.
                        boolean exported = CommonUtils.writeFile(fileToExportTo.getAbsolutePath(), buildCsvExport());
                        FileLogger.logMessage("Exporting Analytics To File: " + fileToExportTo.getAbsolutePath()+" Done!!!");

                        // Mails the file just written to the stored recipient, with the device
                        // IMEI in the body.
                        if (UserPrefs.isAnalyticsScheduleExpToMail(appContext, "")) {
                            NotificationMailer.sendMailWithAttachment(UserPrefs.getRecepientEmailAddress(appContext, ""), "SureLock Analytics",
                                    "Surelock Analytics for the device with IMEI: " + CommonUtils.getImei(appContext), fileToExportTo, fileName);
                        }

                        // Clearing comes only after the file was written and the mail call is
                        // made, so the rows are already in the exported file when they are deleted.
                        if (exported && UserPrefs.isAnalyticsClearAfterExp(appContext, "")) {
                            FileLogger.logMessage("Clearing analytics data after schedule Export");
                            AnalyticsDatabase.deleteAll(SureLockService.getDatabaseHelper().getWritableDatabase());
                        }

                    }
                } catch (Throwable e1) {
                    // Any failure, an Error included, is logged and swallowed so the finally block
                    // can still re-arm the timer.
                    FileLogger.logException(e1);
                } finally {
                    // While scheduled export is on, this re-arms the timer for the next occurrence
                    // of the stored time, whether or not this run exported.
                    if (UserPrefs.isAnalyticsScheduleExp(appContext, ""))
                        scheduleExportAt(appContext, UserPrefs.getAnalyticsExportAt(appContext, ""));
                }
            }
        }, cal.getTime());

        FileLogger.logMessage("Analytics Schedule Export Check is scheduled to run at " + cal.getTime().toString());
    }

    /**
     * Writes the CSV export to path, which may name a file or an existing folder; for a folder,
     * exportFileName is appended. Returns false for an empty path, a target that is itself a
     * folder, or a failed write. If the file exists and overwrite is false, it writes nothing,
     * shows the file-exists dialog and returns true, so callers treat that case as success; the
     * dialog's overwrite button calls back here with overwrite set.
     */
    private boolean exportToPath(String path, boolean overwrite) {
        // Cleared first, so the dialog only ever sees a file found by this call.
        this.existingExportFile = null;
        if (path == null || CommonUtils.isNullOrEmpty(path)) {
            return false;
        }
        try

        {
            boolean retVal = true;
            File fileToExportTo;

            try {
                fileToExportTo = new File(path);
            } catch (Exception e) {
                FileLogger.logException(e);
                return false;
            }

            // Example: /sdcard/reports, existing as a folder, becomes /sdcard/reports joined with
            // exportFileName.
            if (fileToExportTo.exists() && fileToExportTo.isDirectory()) {
                fileToExportTo = new File(path, exportFileName);
            }

            if (fileToExportTo.exists() && fileToExportTo.isDirectory()) {
                // no matter what we do (cancel/add ext and write) we're going to
                // fail
                return false;
            }

            if (fileToExportTo.exists() && !overwrite) {
                this.existingExportFile = fileToExportTo;
                if (this.existingExportFile != null) {
                    createFileExistsDialog().show();
                }
                return retVal;
            }

            // The export is built and written on the calling thread, and buildCsvExport loads
            // every record before writing.
            String csv = buildCsvExport();
            if (CommonUtils.writeFile(fileToExportTo.getAbsolutePath(), csv)) {
                retVal = true;
            } else {
                retVal = false;
            }
            return retVal;
        } catch (Exception e) {
            FileLogger.logException(e);
            return false;
        }

    }

    /**
     * Builds a 12-hour picker seeded from the stored HHMM value, so 1430 opens at hour 14, minute
     * 30. Picking a time only stores it; the reschedule happens on dismiss, so closing the picker
     * without choosing still re-arms the timer with the stored value.
     */
    final TimePickerDialog createTimePicker() {
        int exportSchedule_at = UserPrefs.getAnalyticsExportAt(AnalyticsSettings.this, this.userName);
        timePickerDialog = new TimePickerDialog(AnalyticsSettings.this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                // Encodes back to HHMM: 9:05 gives 905.
                int exportSchedule_at = hourOfDay * 100 + minute;
                UserPrefs.setAnalyticsExportAt(AnalyticsSettings.this, AnalyticsSettings.this.userName, exportSchedule_at);
            }
        }, exportSchedule_at / 100, exportSchedule_at % 100, false);
        // Each time the picker is shown it is reset to the stored time, so a reused dialog shows
        // the current value and not the one it was built with.
        timePickerDialog.setOnShowListener(new OnShowListener() {

            @Override
            public void onShow(DialogInterface paramDialogInterface) {
                int exportSchedule_at = UserPrefs.getAnalyticsExportAt(AnalyticsSettings.this, AnalyticsSettings.this.userName);
                timePickerDialog.updateTime(exportSchedule_at / 100, exportSchedule_at % 100);

            }
        });

        timePickerDialog.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface arg0) {
                // %04d pads the HHMM value, so 905 reads "Export at 0905 hours".
                AnalyticsSettings.this.exportAtPreference.setSummary("Export at " + String.format("%04d", UserPrefs.getAnalyticsExportAt(AnalyticsSettings.this, AnalyticsSettings.this.userName)) + " hours");
                // Reschedules whether or not scheduled export is on; the task checks that flag
                // when it fires.
                AnalyticsSettings.scheduleExportAt(AnalyticsSettings.this, UserPrefs.getAnalyticsExportAt(AnalyticsSettings.this, AnalyticsSettings.this.userName));
            }
        });

        return timePickerDialog;
    }

    /**
     * Returns a header line and then one comma-separated line per stored analytics record, in the
     * order loadRecords returns them. Any exception is logged and the text built so far is
     * returned, so a failure after the header yields a header-only or partial export instead of an
     * error.
     */
    static String buildCsvExport() {
        FileLogger.logEntry();
        StringBuffer sb = new StringBuffer();
        try {
            sb.append("Name");
            sb.append(',');
            sb.append("Shortcut Name");
            sb.append(',');
            sb.append("Info");
            sb.append(',');
            sb.append("Started at");
            sb.append(',');
            sb.append("Ended at");
            sb.append(',');
            sb.append("Total time in seconds");
            sb.append('\n');

            // loadRecords reads every row at once through the service's database helper.
            List<AnalyticsRecord> analyticsData = AnalyticsDatabase.loadRecords(SureLockService.getDatabaseHelper().getWritableDatabase());
            // rowsRemaining starts at the list size and drops by one per row, so every loaded
            // record passes the check below.
            int rowsRemaining = analyticsData.size();
            for (AnalyticsRecord usageData : analyticsData) {
                if (rowsRemaining > 0) {

                    Date dateStarted = usageData.getStartDate();
                    Date endDate = usageData.getEndDate();

                    sb.append(usageData.getName());
                    sb.append(',');
                    // A shortcut name that is null, or the literal text null in any letter case,
                    // is written as an empty field.
                    sb.append(usageData.getShortcutName() != null && !usageData.getShortcutName().equalsIgnoreCase("null") ? usageData.getShortcutName() : "");
                    sb.append(',');
                    sb.append(usageData.getInfo());
                    sb.append(',');
                    // Missing start or end dates are written as Unknown; the others use
                    // Date.toString().
                    sb.append(dateStarted == null ? "Unknown" : dateStarted.toString());
                    sb.append(',');
                    sb.append(endDate == null ? "Unknown" : endDate.toString());
                    sb.append(',');
                    sb.append(usageData.getDurationSeconds() + "");
                    sb.append('\n');

                    rowsRemaining--;
                }
            }
        } catch (Exception e) {
            FileLogger.logException(e);
        } finally {
            FileLogger.logExit();
        }
        return sb.toString();
    }

    /**
     * Asks whether to replace existingExportFile, putting its name in place of $FILENAME$ in the
     * message, so it must only be built while that field is set. Cancelling with back restores the
     * default export summary, and the negative button just closes. Overwrite runs exportToPath
     * again on the same absolute path with overwrite true and reports the result in the export
     * summary.
     */
    private AlertDialog createFileExistsDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this).setTitle(R.string.file_exists).setMessage(this.getResources().getString(R.string.file_exists_info).replace("$FILENAME$", this.existingExportFile.getName())).setCancelable(true).setOnCancelListener(new OnCancelListener() {
            public synchronized void onCancel(DialogInterface di) {
                AnalyticsSettings.this.exportAnalyticsPreference.setSummary(R.string.analyticsExportSettingsInfo);
            }
        }).setPositiveButton(R.string.overwrite, new DialogInterface.OnClickListener() {
            public synchronized void onClick(DialogInterface dialog, int which) {
                if (exportToPath(AnalyticsSettings.this.existingExportFile.getAbsolutePath(), true)) {
                    AnalyticsSettings.this.exportAnalyticsPreference.setSummary(R.string.analytics_export_success);
                } else {
                    AnalyticsSettings.this.exportAnalyticsPreference.setSummary(R.string.analytics_export_error);
                }
            }
        }).setNegativeButton(R.string.cancel, null).create();
        return dialog;
    }

    /**
     * When the dialog is shown, looks up an ImageView with id android.R.id.text1 inside it and, if
     * one is found, enables it only while external storage is mounted, swapping its image and
     * showing a toast when storage is missing. setOnShowListener needs API level 8, hence the
     * version test.
     */
    public void updateBrowseButtonOnShow(final AlertDialog dialog) {

        if (Build.VERSION.SDK_INT > 7 && dialog != null) {
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface paramDialogInterface) {
                    ImageView iv = (ImageView) dialog.findViewById(android.R.id.text1);
                    if (null != iv) {
                        String storageState = Environment.getExternalStorageState();
                        if (!storageState.equals(Environment.MEDIA_MOUNTED)) {
                            iv.setEnabled(false);
                            iv.setImageResource(R.drawable.browse_disabled);
                            Toast.makeText(getApplicationContext(), R.string.SDCardNotFound, Toast.LENGTH_LONG).show();
                        } else {
                            iv.setEnabled(true);
                            iv.setImageResource(R.drawable.browse);
                        }
                    }
                }
            });
        }
    }

    /**
     * Refresh preference summaries so that changes made on other pages are also
     * made here.
     */
    void refreshPreferenceSummaries() {
        // With analytics on, the export and clear items follow the record count: both are enabled
        // with normal summaries when rows exist, and both are disabled with no-data summaries when
        // the table is empty. With analytics off, only the summaries change and the enabled states
        // stay as they were.
        if (UserPrefs.isSurelockAnalytics(AnalyticsSettings.this, userName)) {

            this.exportAnalyticsPreference.setSummary(R.string.exportAnalyticsInfo);
            this.clearAnalyticsPreference.setSummary(R.string.clearAnalyticsInfo);
            this.scheduleExportPreference.setSummary(R.string.scheduleExport);
            if (AnalyticsDatabase.countRecords(SureLockService.getDatabaseHelper().getWritableDatabase()) > 0) {
                this.exportAnalyticsPreference.setEnabled(true);
                this.exportAnalyticsPreference.setSummary(R.string.exportAnalyticsInfo);
                this.clearAnalyticsPreference.setEnabled(true);
                this.clearAnalyticsPreference.setSummary(R.string.clearAnalyticsInfo);
            } else {
                this.exportAnalyticsPreference.setEnabled(false);
                this.exportAnalyticsPreference.setSummary(R.string.no_export_data);
                this.clearAnalyticsPreference.setEnabled(false);
                this.clearAnalyticsPreference.setSummary(R.string.no_clear_data);
            }
        } else {
            this.exportAnalyticsPreference.setSummary(R.string.surelockAnalyticsDependent);
            this.clearAnalyticsPreference.setSummary(R.string.surelockAnalyticsDependent);
            this.scheduleExportPreference.setSummary(R.string.surelockAnalyticsDependent);
        }
        // Schedule-related summaries depend on the schedule flag alone, apart from the analytics
        // toggle above.
        if (UserPrefs.isAnalyticsScheduleExp(AnalyticsSettings.this, userName)) {
            this.exportAtPreference.setSummary("Export at " + String.format("%04d", UserPrefs.getAnalyticsExportAt(AnalyticsSettings.this, userName)) + " hours");
            this.clearAfterExportPreference.setSummary(R.string.clearAnalyticsAfterExp);
            this.daysOfWeekPreference.setSummary(getScheduledDaysSummary());
        } else {
            this.exportAtPreference.setSummary(R.string.scheduleSurelockAnalyticsDependent);
            this.clearAfterExportPreference.setSummary(R.string.scheduleSurelockAnalyticsDependent);
            this.daysOfWeekPreference.setSummary(R.string.scheduleSurelockAnalyticsDependent);
        }

    }

    @Override
    public final void finish() {
        // Removes this activity from the CommonUtils registry before the normal finish.
        CommonUtils.unregisterActivity(this);
        super.finish();
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        try {
            super.onConfigurationChanged(newConfig);
            if (this.timePickerDialog != null) {
                this.timePickerDialog.dismiss();
            }
        } catch (Exception ex) {
            FileLogger.logException(ex);
        }
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The toolbar title and icon change only when the package name of the settingsManager's
        // class contains surelock.
        if (ImportExportSettings.settingsManager.getClass().getPackage().getName().contains("surelock")) {
            CommonUtils.setToolbarTitle(toolbar, getResources().getString(R.string.analyticsSurelockTitle), R.drawable.ic_launcher);
        }

        final SettingsStore settings = SettingsStore.instance;
        // A null SettingsStore counts as not running, which also keeps settings from being
        // dereferenced below.
        boolean isSurelockRunning = settings != null ? HomeScreen.isBusy() : false;
        if (isSurelockRunning) {
            CommonUtils.configureWindow(this, settings.isNotFirstRun(), settings.isAboveLockScreenActive(), true);

            addPreferencesFromResource(R.xml.analyticssettings);
            setTitle(R.string.analyticsSurelockLabel);

            preferenceScreen = getPreferenceScreen();
            // Launchers must supply the UserName extra; it keys every UserPrefs read and write on
            // this screen.
            userName = getIntent().getExtras().getString("UserName");
            // Update the export filename with current date
            Date exportDate = Calendar.getInstance().getTime();
            SimpleDateFormat df = new SimpleDateFormat("ddMMyyyy");
            String formattedDate = df.format(exportDate);
            // Produces a name of the form SureLock_Analytics_ddMMyyyy.csv; it overwrites the
            // static default for every instance and for the export dialog.
            exportFileName = "SureLock_Analytics_" + formattedDate + ".csv";
            // Back->DoneButton
            PreferenceCategory barContainer = (PreferenceCategory) preferenceScreen.findPreference("back");
            SurePreference doneButton = new SurePreference(this, getResources().getDrawable(R.drawable.done));
            doneButton.setTitle(R.string.mmDoneTitle);
            doneButton.setSummary(R.string.mmDoneText);
            doneButton.setOnPreferenceClickListener(new OnPreferenceClickListener() {
                public final boolean onPreferenceClick(final Preference preference) {
                    // Closes any open MainSearchActivity as well as this screen.
                    if (MainSearchActivity.instance != null) {
                        MainSearchActivity.instance.closeActivity();
                    }

                    AnalyticsSettings.this.onBackPressed();
                    return false;
                }
            });

            boolean isSurelockRebranded = ImportExportSettings.settingsManager.getClass().getPackage().getName().contains("surelock");

            // Done is added only when the package test fails, the reverse of the toolbar condition
            // above.
            if (!isSurelockRebranded) {
                barContainer.addPreference(doneButton);
            }

            // Clear Analytics
            this.clearAnalyticsPreference = preferenceScreen.findPreference("clearAnalytics");
            // The initial enabled state matches what refreshPreferenceSummaries sets again at the
            // end of onCreate.
            if (AnalyticsDatabase.countRecords(SureLockService.getDatabaseHelper().getWritableDatabase()) > 0) {
                this.clearAnalyticsPreference.setEnabled(true);
            } else {
                this.clearAnalyticsPreference.setEnabled(false);
                this.clearAnalyticsPreference.setSummary(R.string.no_clear_data);
            }
            this.clearAnalyticsPreference.setOnPreferenceClickListener(new OnPreferenceClickListener() {
                public boolean onPreferenceClick(Preference preference) {
                    // Both items are disabled before the delete starts, so neither can be clicked
                    // while the background thread runs; nothing here enables them again.
                    preference.setEnabled(false);
                    AnalyticsSettings.this.exportAnalyticsPreference.setEnabled(false);
                    AnalyticsSettings.this.exportAnalyticsPreference.setSummary(R.string.no_export_data);
                    // Deletion runs off the main thread and reports through
                    // HomeScreen.showToastMessage, so deleting 12 rows shows "Total 12 row data
                    // deleted!".
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            int usageRowsDeleted = AnalyticsDatabase.deleteAll(SureLockService.getDatabaseHelper().getWritableDatabase());
                            HomeScreen.showToastMessage(usageRowsDeleted > 0 ? "Total " + usageRowsDeleted + " row data deleted!" : "Nothing to clear!");
                        }
                    }).start();
                    return false;
                }
            });

            // Enable/disable surelock analytics settings
            this.surelockAnalyticsPreference = (CheckBoxPreference) preferenceScreen.findPreference("surelockAnalytics");
            // Shown as checked only when both analytics and the watchdog are enabled in UserPrefs.
            this.surelockAnalyticsPreference.setChecked(UserPrefs.isSurelockAnalytics(AnalyticsSettings.this, userName) && UserPrefs.isWatchDog(AnalyticsSettings.this,userName));
            this.surelockAnalyticsPreference.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {

                @Override
                public boolean onPreferenceChange(Preference pref, Object newValue) {
                    // Returning false rejects the change, so the checkbox keeps its old state
                    // while the watchdog is off.
                    if (UserPrefs.isWatchDog(AnalyticsSettings.this,userName)) {
                        boolean isAnalyticsEnabled = Boolean.parseBoolean(newValue.toString());

                        UserPrefs.setSurelockAnalytics(AnalyticsSettings.this, userName, isAnalyticsEnabled);
                        refreshPreferenceSummaries();
                    } else {
                        HomeScreen.showToastMessage("Enable Watchdog Service to use this feature!");
                        return false;
                    }
                    return true;
                }
            });

            // Export analytics
            this.exportAnalyticsPreference = preferenceScreen.findPreference("exportAnalytics");
            if (AnalyticsDatabase.countRecords(SureLockService.getDatabaseHelper().getWritableDatabase()) > 0) {
                this.exportAnalyticsPreference.setEnabled(true);
            } else {
                this.exportAnalyticsPreference.setEnabled(false);
                this.exportAnalyticsPreference.setSummary(R.string.no_export_data);
            }
            this.exportAnalyticsPreference.setOnPreferenceClickListener(new OnPreferenceClickListener() {
                public synchronized boolean onPreferenceClick(Preference preference) {
                    // Id 1000 is the export path dialog from onCreateDialog; showDialog builds it
                    // once and shows the cached instance on later clicks.
                    AnalyticsSettings.this.showDialog(1000);
                    return false;
                }
            });

            // Schedule Export Analytics
            this.scheduleExportPreference = (CheckBoxPreference) preferenceScreen.findPreference("scheduleExpAnalytics");
            // Checked only when both scheduled export and the watchdog are enabled.
            this.scheduleExportPreference.setChecked(UserPrefs.isAnalyticsScheduleExp(AnalyticsSettings.this, userName) && UserPrefs.isWatchDog(AnalyticsSettings.this,userName));
            this.scheduleExportPreference.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {

                @Override
                public boolean onPreferenceChange(Preference pref, Object objNewValue) {
                    boolean isAnalyticsScheduleExpEnabled = Boolean.parseBoolean(objNewValue.toString());

                    UserPrefs.setAnalyticsScheduleExp(AnalyticsSettings.this, userName, isAnalyticsScheduleExpEnabled);
                    // The mail option's summary follows the new schedule state at once, as in the
                    // setup further down.
                    AnalyticsSettings.this.exportToMailPreference.setSummary(isAnalyticsScheduleExpEnabled ? R.string.schedule_export_mail : R.string.schedule_export_mail_summary);
                    refreshPreferenceSummaries();
                    return true;
                }
            });

            // ExportAt Preference
            this.exportAtPreference = preferenceScreen.findPreference("exportAt");
            this.exportAtPreference.setSummary("Export at " + String.format("%04d", UserPrefs.getAnalyticsExportAt(AnalyticsSettings.this, userName)) + " hours");
            this.exportAtPreference.setOnPreferenceClickListener(new OnPreferenceClickListener() {

                @Override
                public boolean onPreferenceClick(Preference arg0) {
                    // A new picker is built on every click instead of going through
                    // showDialog(42).
                    createTimePicker().show();
                    return false;
                }
            });

            // ScheduledOnDays Preference
            this.daysOfWeekPreference = preferenceScreen.findPreference("days_of_the_week");
            this.daysOfWeekPreference.setOnPreferenceClickListener(new OnPreferenceClickListener() {

                @Override
                public boolean onPreferenceClick(Preference arg0) {
                    // SelectDays receives the user name and an Analytics extra of true; the day
                    // summary is refreshed when this screen resumes.
                    Intent selectDaysIntent = new Intent(getApplicationContext(), SelectDays.class).addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS).putExtra("UserName", userName).putExtra("Analytics", "true");
                    startActivity(selectDaysIntent);
                    return false;
                }
            });

            // Schedule Export Analytics to Mail
            this.exportToMailPreference = (CheckBoxPreference) preferenceScreen.findPreference("scheduleExporttoMail");
            this.exportToMailPreference.setSummary(this.scheduleExportPreference.isChecked() ? R.string.schedule_export_mail : R.string.schedule_export_mail_summary);
            this.exportToMailPreference.setChecked(UserPrefs.isAnalyticsScheduleExpToMail(AnalyticsSettings.this, userName));
            this.exportToMailPreference.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {

                @Override
                public boolean onPreferenceChange(Preference pref, Object objNewValue) {
                    boolean isexportLogsToMailEnabled = Boolean.parseBoolean(objNewValue.toString());
                    UserPrefs.setAnalyticsScheduleExpToMail(AnalyticsSettings.this, userName, isexportLogsToMailEnabled);
                    return true;
                }
            });

            // Recipient Email Address
            this.exportMailPreference = (EditTextPreference) preferenceScreen.findPreference("analyticsExportMail");
            // Android disables the address field while the mail checkbox is unchecked.
            this.exportMailPreference.setDependency("scheduleExporttoMail");
            this.exportMailPreference.setSummary(UserPrefs.getRecepientEmailAddress(AnalyticsSettings.this, userName));
            this.exportMailPreference.setDefaultValue(UserPrefs.getRecepientEmailAddress(AnalyticsSettings.this, userName));
            this.exportMailPreference.setText(UserPrefs.getRecepientEmailAddress(AnalyticsSettings.this, userName));
            this.exportMailPreference.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
                // Accepts only non-empty text containing @, stores it through UserPrefs and then
                // copies it into the summary and field. Every path returns false, so the
                // preference never saves the value itself; UserPrefs holds the only copy written
                // here.
                public final boolean onPreferenceChange(Preference pref, Object objNewValue) {
                    String recipientsEmail = objNewValue.toString();

                    if (!CommonUtils.isNullOrEmpty(recipientsEmail)) {
                        if (recipientsEmail.contains("@")) {
                            UserPrefs.setRecepientEmailAddress(AnalyticsSettings.this, userName, recipientsEmail);
                            AnalyticsSettings.this.exportMailPreference.setSummary(UserPrefs.getRecepientEmailAddress(AnalyticsSettings.this, userName));
                            AnalyticsSettings.this.exportMailPreference.setDefaultValue(UserPrefs.getRecepientEmailAddress(AnalyticsSettings.this, userName));
                            AnalyticsSettings.this.exportMailPreference.setText(UserPrefs.getRecepientEmailAddress(AnalyticsSettings.this, userName));
                        } else {
                            Toast.makeText(AnalyticsSettings.this, "Incorrect Email address", Toast.LENGTH_SHORT).show();
                            return false;
                        }
                    } else {
                        Toast.makeText(AnalyticsSettings.this, "Email address cannot be empty", Toast.LENGTH_SHORT).show();
                        return false;
                    }
                    return false;
                }
            });

            // Clear After Export
            this.clearAfterExportPreference = (CheckBoxPreference) preferenceScreen.findPreference("clearAfterExp");
            // Checked only when both clear-after-export and the watchdog are enabled.
            this.clearAfterExportPreference.setChecked(UserPrefs.isAnalyticsClearAfterExp(AnalyticsSettings.this, userName) && UserPrefs.isWatchDog(AnalyticsSettings.this,userName));
            this.clearAfterExportPreference.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {

                @Override
                public boolean onPreferenceChange(Preference pref, Object objNewValue) {
                    boolean isClearAnalyticsAfterExp = Boolean.parseBoolean(objNewValue.toString());
                    UserPrefs.setAnalyticsClearAfterExp(AnalyticsSettings.this, userName, isClearAnalyticsAfterExp);
                    return true;
                }
            });

            // Final pass that sets summaries and enabled states once every field above is
            // assigned.
            refreshPreferenceSummaries();
        } else {
            // Without a running SureLock, control goes to HomeScreen with LaunchedManually set and
            // this screen closes.
            Intent intent = new Intent(this, HomeScreen.class);
            intent.putExtra("LaunchedManually", true);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected synchronized Dialog onCreateDialog(int dialogId) {
        switch (dialogId) {
            case 1000:
                // Default target is exportFileName at the root of external storage, used when no
                // folder is stored.
                final File defaultAnalyticsFile = new File(Environment.getExternalStorageDirectory(), exportFileName);
                // Prefilled with the stored folder, or with the default file path when the stored
                // value is the sentinel noPathSpecified.
                AlertDialog d = CommonUtils.createEditDialog(this, !"noPathSpecified".equals(UserPrefs.getAnalyticsFileStoragePath(this, userName)) ? UserPrefs.getAnalyticsFileStoragePath(this, userName) : defaultAnalyticsFile.getAbsolutePath(), SettingsStore.instance.isNotFirstRun(),
                        SettingsStore.instance.isAboveLockScreenActive(), true, new DialogInterface.OnClickListener() {
                            public synchronized void onClick(DialogInterface dialog, int which) {
                                // Reads the text from the field with id android.R.id.edit inside
                                // the dialog built by createEditDialog.
                                EditText et = (EditText) ((Dialog) dialog).findViewById(android.R.id.edit);
                                String fileToExportTo = et.getText().toString();
                                if (!CommonUtils.isNullOrEmpty(fileToExportTo)) {
                                    File toFile = new File(fileToExportTo);
                                    String toName = null;
                                    try {
                                        // toName is everything after the last slash, or the whole
                                        // text when there is no slash; the length test always
                                        // holds because lastIndexOf is at most the length minus
                                        // one.
                                        if (fileToExportTo.length() >= fileToExportTo.lastIndexOf("/") + 1) {
                                            toName = fileToExportTo.substring(fileToExportTo.lastIndexOf("/") + 1);
                                        }
                                    } catch (IndexOutOfBoundsException e) {
                                        FileLogger.logException(e);
                                    }
                                    if (toName != null && toName.trim().length() != 0) {
                                        // A dot in the last segment marks it as a file name, so
                                        // /sdcard/reports/a.csv gives toName a.csv and toFile
                                        // /sdcard/reports/. Without a dot, the whole path is
                                        // treated as the folder.
                                        if (toName.contains(".")) // it has a
                                            // file name
                                            // attached to it
                                            toFile = new File(fileToExportTo.substring(0, fileToExportTo.lastIndexOf("/") + 1)); // this is not the dir so update it
                                    }
                                    // Creates the folder chain if it is absent; success is judged
                                    // by the exists and canWrite test below, not by the return
                                    // value of mkdirs.
                                    toFile.mkdirs();
                                    if (!toFile.exists() || !toFile.canWrite()) {
                                        // An unusable folder reports an error and puts the stored
                                        // or default path back in the field.
                                        AnalyticsSettings.this.exportAnalyticsPreference.setSummary(R.string.analytics_export_error);
                                        // try to go back to the default path
                                        String lastExport = (!"noPathSpecified".equals(UserPrefs.getAnalyticsFileStoragePath(AnalyticsSettings.this, userName)) ? UserPrefs.getAnalyticsFileStoragePath(AnalyticsSettings.this, userName) : defaultAnalyticsFile.getAbsolutePath());
                                        if (lastExport != null && !CommonUtils.isNullOrEmpty(lastExport))
                                            et.setText(lastExport);
                                    } else {
                                        // A typed file name replaces the static exportFileName, so
                                        // later folder exports and the dialog's default use it
                                        // too.
                                        if (toName != null && toName.trim().length() != 0) {
                                            if (toName.contains(".")) {
                                                // it has a file name attached to it
                                                exportFileName = toName;
                                            }
                                        }
                                        // The full typed text is passed, so a typed file name is
                                        // used as given and a folder gets exportFileName appended.
                                        // exportToPath also returns true when it raises the
                                        // file-exists dialog, so the folder is saved and success
                                        // is shown before the user chooses.
                                        if (exportToPath(fileToExportTo, false)) {
                                            // The folder of the typed path is stored only when
                                            // exportToPath reports success; the scheduled export
                                            // writes there and the dialog shows it next time.
                                            UserPrefs.setAnalyticsFileStoragePath(AnalyticsSettings.this, userName, toFile.getAbsolutePath());
                                            AnalyticsSettings.this.exportAnalyticsPreference.setSummary(R.string.analytics_export_success);
                                        } else {
                                            AnalyticsSettings.this.exportAnalyticsPreference.setSummary(R.string.analytics_export_error);
                                        }
                                    }
                                }
                            }
                        });
                d.setTitle(R.string.exportSettingsLabel);
                updateBrowseButtonOnShow(d);
                return d;
            case 42:
                // Returns the same kind of picker as the exportAt click.
                return createTimePicker();
            case 1001:
                // Without a pending existing file, the base class handles this id.
                if (existingExportFile != null) {
                    return createFileExistsDialog();
                } else {
                    return super.onCreateDialog(dialogId);
                }
            default:
                return super.onCreateDialog(dialogId);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Highlights the preference that the new intent points to in this list.
        CommonUtils.highlightPreference(getListView(), preferenceScreen, intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Summaries are read again on return from SelectDays or other pages, which may have
        // changed UserPrefs.
        refreshPreferenceSummaries();
        CommonUtils.highlightPreference(getListView(), preferenceScreen, getIntent());
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Losing focus, as when a dialog opens over the screen, also triggers a refresh.
        if (!hasFocus) {
            refreshPreferenceSummaries();
        }
    }
}
