/*
 * Edits the app's self-restart schedule: on or off, a repeat interval, or a daily time on chosen
 * weekdays. Every change is written straight to the shared ImportExportSettings.settingsManager.
 * rescheduleRestarts then rebuilds the ScheduledRestartReceiver alarms from those stored values,
 * and updateSummary rewrites the summary of the time preference. Times are stored packed as hours
 * * 100 + minutes. onCreate binds the preferences and their listeners. onWindowFocusChanged
 * re-reads the stored days to tick the day checkboxes, and enables the day category only in days
 * mode with restarts on.
 */
package com.zallaren.common.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.zallaren.common.R;
import com.zallaren.common.tool.DeviceSettings;
import com.zallaren.common.tool.CommonUtils;
import com.zallaren.common.tool.ComponentUtil;
import com.zallaren.common.tool.ScheduledRestartReceiver;

import java.util.Calendar;
import java.util.List;

/**
 * Holds the preferences inflated from R.xml.scheduledrestartsettings. Each listener writes to
 * ImportExportSettings.settingsManager, so the stored settings, not these widgets, decide what is
 * scheduled and shown.
 */
public class ScheduledRestartSettings extends PreferenceActivityWithToolbar {

    /**
     * Enabled only while restarts are on and the stored type is 1 (days mode). It is assigned in
     * onCreate after the listeners that use it are registered; those listeners run only on later
     * user input.
     */
    private PreferenceCategory daysCategory;
    private Preference changeTimePref;
    private CheckBoxPreference enabledPref, sundayPref, mondayPref, tuesdayPref, wednesdayPref, thursdayPref,
            fridayPref, saturdayPref;
    private PreferenceScreen screen;
    /**
     * Copy of the stored restart days, read in onCreate and again on each focus change.
     * onWindowFocusChanged uses it to set the day checkboxes.
     */
    private List<String> selectedDays = null;

    /**
     * Builds a new non-cancelable dialog on each call, with a radio choice between interval mode
     * and days mode and a 24-hour TimePicker. The picker is filled from the packed stored time, so
     * a stored 230 opens it at 2:30. Nothing is stored until OK is pressed.
     */
    private final Dialog createTimeDialog() {
        final Dialog dialog = new Dialog(this, R.style.TitlelessDialog);
        dialog.setCancelable(false);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.scheduledrestartdialog, null);

        final RadioButton timeRadio = (RadioButton) dialogView.findViewById(R.id.scheduledRestartTypeTime);
        final RadioButton daysRadio = (RadioButton) dialogView.findViewById(R.id.scheduledRestartTypeDays);
        final RadioGroup restartRG = (RadioGroup) dialogView.findViewById(R.id.restartType);
        final TimePicker timePicker = (TimePicker) dialogView.findViewById(R.id.scheduledRestartStartTime);
        int sdkVer = Build.VERSION.SDK_INT;

        // The view with id start is hidden. startLollipop is the label whose text is switched
        // between the two modes below.
        dialogView.findViewById(R.id.start).setVisibility(View.GONE);
        final TextView startTime = (TextView) dialogView.findViewById(R.id.startLollipop);

        timePicker.setIs24HourView(true);

        // Flipping the radio only reloads the picker from the other mode's stored time: the
        // interval time for the time button, the daily time otherwise. The choice itself is
        // written only by OK.
        restartRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup arg0, int radioBtnId) {
                int time = 0;
                if (radioBtnId == R.id.scheduledRestartTypeTime) {
                    time = ImportExportSettings.settingsManager.getIntervalTime();
                    // Unpacks the stored value: 1545 gives hour 15 and minute 45, and 0 gives
                    // 00:00.
                    timePicker.setCurrentHour((time != 0) ? time / 100 : 0);
                    timePicker.setCurrentMinute((time != 0) ? time % 100 : 0);
                    startTime.setText("After Every");
                } else {
                    time = ImportExportSettings.settingsManager.getDailyTime();
                    timePicker.setCurrentHour((time != 0) ? time / 100 : 0);
                    timePicker.setCurrentMinute((time != 0) ? time % 100 : 0);
                    startTime.setText("Time");
                }
            }
        });
        int time;
        // The dialog opens on the stored type. 0 selects interval mode with the interval time; any
        // other value selects days mode with the daily time.
        if (ImportExportSettings.settingsManager.getRestartType() == 0) {
            timeRadio.setChecked(true);
            time = ImportExportSettings.settingsManager.getIntervalTime();
            timePicker.setCurrentHour((time != 0) ? time / 100 : 0);
            timePicker.setCurrentMinute((time != 0) ? time % 100 : 0);
            startTime.setText("After Every");
        } else {
            daysRadio.setChecked(true);
            time = ImportExportSettings.settingsManager.getDailyTime();
            timePicker.setCurrentHour((time != 0) ? time / 100 : 0);
            timePicker.setCurrentMinute((time != 0) ? time % 100 : 0);
            startTime.setText("Time");
        }
        dialogView.findViewById(R.id.btnTimeoutOk).setOnClickListener(new View.OnClickListener() {

            @Override
            synchronized public void onClick(View arg0) {

                // Packs the picker back into the stored form, e.g. 2:05 becomes 2 * 100 + 5 = 205.
                int intervalTime = timePicker.getCurrentHour() * 100 + timePicker.getCurrentMinute();
                if (restartRG.getCheckedRadioButtonId() == R.id.scheduledRestartTypeTime) {
                    // An interval of 00:00 is rejected with a toast and the dialog stays open.
                    // Days mode accepts 00:00 as a midnight start time.
                    if (intervalTime == 0) {
                        Toast.makeText(ScheduledRestartSettings.this, "Enter vaild time", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // Type 0 marks interval mode. The daily start time is left as stored.
                    ImportExportSettings.settingsManager.setScheduledRestartAppIntervalType(0);
                    ImportExportSettings.settingsManager.setScheduledRestartAppTimeInterval(intervalTime);

                } else {
                    // Type 1 marks days mode. The stored interval is kept, so switching back later
                    // shows it again in the picker.
                    ImportExportSettings.settingsManager.setScheduledRestartAppIntervalType(1);
                    ImportExportSettings.settingsManager.setScheduledRestartAppStartTime(intervalTime);
                }
                // reschedule restart with proper times
                rescheduleRestarts(ImportExportSettings.settingsManager.context, ImportExportSettings.settingsManager);
                // The summary is rebuilt only after the new values are stored, because
                // updateSummary reads them back from settingsManager. The day category is not
                // touched here; onWindowFocusChanged updates it when focus returns after the
                // dialog closes.
                updateSummary();
                dialog.dismiss();
            }
        });
        dialogView.findViewById(R.id.btnTimeoutCancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public final synchronized void onClick(View arg0) {
                // Cancel just closes the dialog; the radio and picker changes were never stored.
                dialog.dismiss();
            }
        });
        dialog.setContentView(dialogView);
        return dialog;

    }

    /**
     * dayIndex is a Calendar day constant (SUNDAY = 1 to SATURDAY = 7) and is used as an index
     * into ComponentUtil.dayCodes. Adding a day updates the stored list and reschedules the
     * alarms. Removing a day cancels that day's alarm at once.
     */
    private void setDayEnabled(boolean enabled, int dayIndex) {
        if (enabled) {
            // Membership is tested on the raw comma-joined string. A code already present is not
            // appended again, and no reschedule happens.
            if (!ImportExportSettings.settingsManager.getRestartDays().contains(ComponentUtil.dayCodes[dayIndex])) {
                // Appends a comma and the new code to the stored string, e.g. stored "A" becomes
                // "A,B".
                ImportExportSettings.settingsManager.setScheduledRestartAppDays(ImportExportSettings.settingsManager.getRestartDays() + "," + ComponentUtil.dayCodes[dayIndex]);
                rescheduleRestarts(ImportExportSettings.settingsManager.context, ImportExportSettings.settingsManager);
            }
        } else {
            List<String> days = CommonUtils.splitCommaSeparated(ImportExportSettings.settingsManager.getRestartDays());

            // List.remove(Object) drops the first matching code, or nothing if it is absent. The
            // rest is joined back and stored.
            days.remove(ComponentUtil.dayCodes[dayIndex]);
            ImportExportSettings.settingsManager.setScheduledRestartAppDays(CommonUtils.joinCommaSeparated(days));
            // cancel the corresponding day if disabled
            ComponentUtil.cancelRestart(this, ScheduledRestartReceiver.class, dayIndex);

        }

        // Runs for both adding and removing, so the day list in the summary matches the stored
        // string.
        updateSummary();
    }

    /**
     * Rebuilds the time preference's summary from the stored settings. When disabled it shows a
     * fixed resource string. In days mode, daily time 730 with two stored days gives "Restarts app
     * at 07:30 on", then a line of each day's first three letters. In interval mode, 130 gives
     * "Restarts app after every 01 Hrs 30 Mins". When enabled but with no days or a zero interval,
     * the summary becomes empty.
     */
    private void updateSummary() {
        // Does nothing until onCreate has looked up the preference.
        if (changeTimePref != null) {
            String summary = "";

            if (ImportExportSettings.settingsManager.isRestartEnabled()) {
                if (ImportExportSettings.settingsManager.getRestartType() == 1) {

                    List<String> days = CommonUtils.splitCommaSeparated(ImportExportSettings.settingsManager.getRestartDays());
                    // first three letters of each day
                    // Ex: sunday -> sun
                    String str = "";
                    for (String string : days) {
                        // substring(0, 3) needs every stored code to be at least three characters
                        // long. Each short form is followed by a space, so str is blank only when
                        // no days are stored.
                        str += string.substring(0, 3) + " ";
                    }

                    if (!CommonUtils.isBlank(str)) {
                        summary = "Restarts app at " + String.format("%02d", ImportExportSettings.settingsManager.getDailyTime() / 100) + ":"
                                + String.format("%02d", ImportExportSettings.settingsManager.getDailyTime() % 100) + " on \n" + str;
                    }

                }
                // time repeat settings
                else {
                    if (ImportExportSettings.settingsManager.getIntervalTime() != 0) {
                        summary = "Restarts app after every "
                                + String.format("%02d", ImportExportSettings.settingsManager.getIntervalTime() / 100) + " Hrs "
                                + String.format("%02d", ImportExportSettings.settingsManager.getIntervalTime() % 100) + " Mins";
                    }
                }

                changeTimePref.setSummary(summary);
            } else {
                changeTimePref.setSummary(R.string.configure_schedule_summary);
            }
        }
    }

    /**
     * Cancels every ScheduledRestartReceiver alarm first, so removed days, a switched mode or a
     * disabled setting leave none behind. It then schedules again from the stored values. Days
     * mode maps each stored day code to a day number and sets one weekly alarm per day at the
     * daily time. Interval mode passes the interval's hours and minutes to scheduleDailyRestart.
     * When disabled, or with an interval of 0, nothing is scheduled.
     */
    private static void rescheduleRestarts(Context context, DeviceSettings settingsManager) {
        ComponentUtil.cancelRestarts(context, ScheduledRestartReceiver.class);
        if (settingsManager.isRestartEnabled()) {

            if (settingsManager.getRestartType() == 1) {
                int hours = settingsManager.getDailyTime() / 100;
                int mins = settingsManager.getDailyTime() % 100;
                for (Integer dayNumber : ComponentUtil.toDayNumbers(CommonUtils.splitCommaSeparated(
                        settingsManager.getRestartDays()))) {
                    ComponentUtil.scheduleWeeklyRestart(hours, mins, dayNumber, context,
                            ScheduledRestartReceiver.class);
                }
            } else if (ImportExportSettings.settingsManager.getIntervalTime() > 0) {
                ComponentUtil.scheduleDailyRestart(settingsManager.getIntervalTime() / 100,
                        settingsManager.getIntervalTime() % 100, context, ScheduledRestartReceiver.class);

            }
        }

    }

    /**
     * Loads the preference XML before any findPreference call and attaches a listener to each
     * preference. It then sets the first summary and, depending on the settings class's package,
     * adds a Done entry. The day checkboxes are ticked later, in onWindowFocusChanged.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The custom toolbar title and logo are applied only when the settings manager's class is
        // in a package whose name contains the checked substring.
        if (ImportExportSettings.settingsManager.getClass().getPackage().getName().contains("surefox")) {
            CommonUtils.setToolbarTitle(toolbar, getResources().getString(R.string.schedule_app_restart), R.drawable.surefox_logo);
        }
        // Sets up the window from the stored kiosk-mode and login-required flags.
        CommonUtils.configureWindow(this, ImportExportSettings.settingsManager.isKioskModeEnabled(), ImportExportSettings.settingsManager.isLoginRequired(), true);

        addPreferencesFromResource(R.xml.scheduledrestartsettings);
        selectedDays = CommonUtils.splitCommaSeparated(ImportExportSettings.settingsManager.getRestartDays());

        screen = getPreferenceScreen();
        enabledPref = (CheckBoxPreference) screen.findPreference("enableScheduledRestart");
        changeTimePref = screen.findPreference("changeScheduledRestartTime");
        sundayPref = (CheckBoxPreference) screen.findPreference("sundayscheduledrestart");
        mondayPref = (CheckBoxPreference) screen.findPreference("mondayscheduledrestart");
        tuesdayPref = (CheckBoxPreference) screen.findPreference("tuesdayscheduledrestart");
        wednesdayPref = (CheckBoxPreference) screen.findPreference("wednesdayscheduledrestart");
        thursdayPref = (CheckBoxPreference) screen.findPreference("thursdayscheduledrestart");
        fridayPref = (CheckBoxPreference) screen.findPreference("fridayscheduledrestart");
        saturdayPref = (CheckBoxPreference) screen.findPreference("saturdayscheduledrestart");
        // Preference.setChecked does not call the change listener, so this only mirrors the stored
        // flag.
        enabledPref.setChecked(ImportExportSettings.settingsManager.isRestartEnabled());

        enabledPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // newValue is the checkbox's new Boolean; toString followed by parseBoolean yields
                // the same value.
                boolean enabled = Boolean.parseBoolean(newValue.toString());
                // The flag is stored first so the test below and rescheduleRestarts see the new
                // value. Turning restarts off therefore cancels every alarm and schedules none.
                ImportExportSettings.settingsManager.setEnableScheduledRestartApp(enabled);
                if (ImportExportSettings.settingsManager.getRestartType() == 1 && ImportExportSettings.settingsManager.isRestartEnabled()) {

                    daysCategory.setEnabled(true);
                } else {
                    daysCategory.setEnabled(false);
                }
                rescheduleRestarts(ImportExportSettings.settingsManager.context, ImportExportSettings.settingsManager);
                updateSummary();
                // Returning true lets the checkbox take its new state.
                return true;

            }
        });

        changeTimePref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

            @Override
            public boolean onPreferenceClick(Preference preference) {
                // Each click builds a new dialog, so it always opens on the currently stored type
                // and time.
                createTimeDialog().show();
                return true;
            }
        });

        daysCategory = (PreferenceCategory) screen.findPreference("scheduleRestartDays");

        // Each day checkbox passes its Calendar constant. setDayEnabled uses it as the index into
        // ComponentUtil.dayCodes and as the day whose alarm cancelRestart removes.
        sundayPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                boolean enabled = Boolean.parseBoolean(newValue.toString());
                setDayEnabled(enabled, Calendar.SUNDAY);
                return true;
            }
        });

        mondayPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                boolean enabled = Boolean.parseBoolean(newValue.toString());
                setDayEnabled(enabled, Calendar.MONDAY);
                return true;
            }
        });

        tuesdayPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                boolean enabled = Boolean.parseBoolean(newValue.toString());
                setDayEnabled(enabled, Calendar.TUESDAY);
                return true;
            }
        });

        wednesdayPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                boolean enabled = Boolean.parseBoolean(newValue.toString());
                setDayEnabled(enabled, Calendar.WEDNESDAY);
                return true;
            }
        });

        thursdayPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                boolean enabled = Boolean.parseBoolean(newValue.toString());
                setDayEnabled(enabled, Calendar.THURSDAY);
                return true;
            }
        });

        fridayPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                boolean enabled = Boolean.parseBoolean(newValue.toString());
                setDayEnabled(enabled, Calendar.FRIDAY);
                return true;
            }
        });

        saturdayPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                boolean enabled = Boolean.parseBoolean(newValue.toString());
                setDayEnabled(enabled, Calendar.SATURDAY);
                return true;
            }
        });

        // First summary, now that changeTimePref has been found.
        updateSummary();

        // A Done entry: it closes MainSearchActivity.instance when one exists, then backs out of
        // this screen. Returning false reports the click as not handled.
        SurePreference doneTab = new SurePreference(this,
                getResources().getDrawable(R.drawable.done));
        doneTab.setTitle(R.string.mmDoneTitle);
        doneTab.setSummary(R.string.mmDoneText);
        doneTab.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public final boolean onPreferenceClick(Preference preference) {
                if (MainSearchActivity.instance != null) {
                    MainSearchActivity.instance.closeActivity();
                }
                onBackPressed();
                return false;
            }
        });
        // Done is added unless the settings class's package name contains the checked substring.
        if(!(ImportExportSettings.settingsManager.getClass().getPackage().getName().contains("surelock"))) {
            screen.addPreference(doneTab);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Passes the list, the preference screen and the starting intent to
        // CommonUtils.highlightPreference on every resume.
        CommonUtils.highlightPreference(getListView(), screen, getIntent());
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs each time the window gains or loses focus, including when the time dialog closes. A
        // mode change made in the dialog reaches the day category only here, since the OK handler
        // leaves it alone.
        if (ImportExportSettings.settingsManager.getRestartType() == 1 && ImportExportSettings.settingsManager.isRestartEnabled()) {

            daysCategory.setEnabled(true);
        } else {
            daysCategory.setEnabled(false);
        }
        updateSummary();

        // The checkboxes are set from the current stored list.
        selectedDays = CommonUtils.splitCommaSeparated(ImportExportSettings.settingsManager.getRestartDays());
        // Each box is set from storage alone: it is ticked when its code is in the list, whatever
        // earlier clicks did.
        sundayPref.setChecked(selectedDays.contains(ComponentUtil.dayCodes[Calendar.SUNDAY]));
        mondayPref.setChecked(selectedDays.contains(ComponentUtil.dayCodes[Calendar.MONDAY]));
        tuesdayPref.setChecked(selectedDays.contains(ComponentUtil.dayCodes[Calendar.TUESDAY]));
        wednesdayPref.setChecked(selectedDays.contains(ComponentUtil.dayCodes[Calendar.WEDNESDAY]));
        thursdayPref.setChecked(selectedDays.contains(ComponentUtil.dayCodes[Calendar.THURSDAY]));
        fridayPref.setChecked(selectedDays.contains(ComponentUtil.dayCodes[Calendar.FRIDAY]));
        saturdayPref.setChecked(selectedDays.contains(ComponentUtil.dayCodes[Calendar.SATURDAY]));
    }
}
