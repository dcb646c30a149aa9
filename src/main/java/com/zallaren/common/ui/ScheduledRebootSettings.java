/*
 * Shows an Android settings screen for a weekly scheduled reboot. It keeps the chosen weekday
 * names in selectedDays and writes them back to the settings provider as one comma-separated
 * string. onCreate loads the days, inflates the preference layout and attaches a listener object
 * to the enable checkbox, the time entry and each of the seven day checkboxes. getDelegate
 * rebuilds the weekly alarms from stored settings, and onWindowFocusChanged resyncs the checkboxes
 * and summary with selectedDays. The reboot time is kept everywhere as one HHMM integer.
 */
package com.zallaren.common.ui;

import android.content.Intent;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;

import com.zallaren.common.Drawables;
import com.zallaren.common.SettingIds;
import com.zallaren.common.StringResourceIds;
import com.zallaren.common.tool.AlarmScheduler;
import com.zallaren.common.tool.CommonUtils;
import com.zallaren.common.tool.ScheduledRebootReceiver;

import java.util.List;

public class ScheduledRebootSettings extends PreferenceActivityWithToolbar {

    private CheckBoxPreference rebootEnabledPref;
    private CheckBoxPreference sundayPref ;
    private CheckBoxPreference mondayPref;
    private CheckBoxPreference tuesdayPref;
    private CheckBoxPreference wednesdayPref;
    private CheckBoxPreference thursdayPref;
    private CheckBoxPreference fridayPref;
    private CheckBoxPreference saturdayPref;
    private Preference changeTimePref;
    private PreferenceScreen preferenceScreen;
    /**
     * Stays null until onCreate fills it, so setDayEnabled, updateSummary and onWindowFocusChanged
     * all rely on onCreate having run first.
     */
    private List<String> selectedDays =null;

    /**
     * Cancels all ScheduledRebootReceiver alarms first, so rebuilding leaves no alarm behind for a
     * day that was deselected. Then, only when isWifiOnly returns true, it schedules one weekly
     * alarm per stored day.
     */
    public static void getDelegate() {
        AlarmScheduler.cancelAll(ImportExportSettings.settingsProvider.context, ScheduledRebootReceiver.class);
        if(ImportExportSettings.settingsProvider.isWifiOnly()){
            // the reboot time is stored as HHMM
            int hour = ImportExportSettings.settingsProvider.getScheduledRebootTime() / 100;
            // Example: a stored 2330 gives hour 23 and minute 30, and a stored 705 gives hour 7
            // and minute 5.
            int min = ImportExportSettings.settingsProvider.getScheduledRebootTime() % 100;
            // Splits the stored day string into names, and AlarmScheduler.parseDays turns those
            // into the day numbers that scheduleWeekly takes.
            for (Integer day : AlarmScheduler.parseDays(CommonUtils.splitCommaSeparated(ImportExportSettings.settingsProvider.getScheduledRebootDays()))) {
                AlarmScheduler.scheduleWeekly(hour, min, day, ImportExportSettings.settingsProvider.context, ScheduledRebootReceiver.class);
            }
        }
    }

    /**
     * day indexes AlarmScheduler.dayNames; the checkboxes use 1 through 7, with Sunday as 1 and
     * Saturday as 7, matching onWindowFocusChanged.
     */
    void setDayEnabled(boolean isEnabled, int day) {
        if (isEnabled) {
            // Tests the stored string rather than the list, so a day already saved is neither
            // added twice nor scheduled a second time.
            if (!ImportExportSettings.settingsProvider.getScheduledRebootDays().contains(AlarmScheduler.dayNames[day])) {
                selectedDays.add(AlarmScheduler.dayNames[day]);
                // Schedules only the newly enabled day at the stored HHMM time, leaving the alarms
                // for the other days as they are.
                AlarmScheduler.scheduleWeekly(ImportExportSettings.settingsProvider.getScheduledRebootTime() / 100, ImportExportSettings.settingsProvider.getScheduledRebootTime() % 100, day, ImportExportSettings.settingsProvider.context, ScheduledRebootReceiver.class);
            }
        } else {
            selectedDays.remove(AlarmScheduler.dayNames[day]);
        }
        // Saves the whole list after each toggle, so the stored string always matches what the
        // checkboxes show; the summary is then redrawn from the same list.
        ImportExportSettings.settingsProvider.setScheduledRebootDays(CommonUtils.joinCommaSeparated(selectedDays));
        updateSummary();
    }

    /**
     * Does nothing until onCreate has found changeTimePref.
     */
    final void updateSummary() {
        if (changeTimePref != null) {
            if(ImportExportSettings.settingsProvider.isWifiOnly()) {
                String scheduledDays = "";
                for (String selectedDay : selectedDays) {
                    // Abbreviates each day to its first three characters, in list order, for
                    // example "Monday" to "Mon ".
                    scheduledDays += selectedDay.substring(0, 3) + " ";
                }
                // An empty list leaves the string blank, so the summary is cleared instead of
                // naming a time with no days.
                if (CommonUtils.isBlank(scheduledDays)) {
                    changeTimePref.setSummary("");
                } else {
                    // %02d pads each part to two digits, so a stored 705 shows as "07:05".
                    changeTimePref.setSummary("Reboots device at " + String.format("%02d", (ImportExportSettings.settingsProvider.getScheduledRebootTime() / 100)) + ":"
                            + String.format("%02d", (ImportExportSettings.settingsProvider.getScheduledRebootTime() % 100))
                            + " on " + "\n" + scheduledDays);
                }
            }
            else{
                // When scheduling is off, a prompt from the string resources replaces the time
                // summary.
                changeTimePref.setSummary(StringResourceIds.enable_schedule_reboot);
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonUtils.configureWindow(this, ImportExportSettings.settingsProvider.isKioskModeEnabled(),
                ImportExportSettings.settingsProvider.isLoginRequired(), true);
        selectedDays = CommonUtils.splitCommaSeparated(ImportExportSettings.settingsProvider.getScheduledRebootDays());

        // Picks the toolbar icon by the package name of the settings provider's class. If neither
        // name matches, the title is not set here.
        if (ImportExportSettings.settingsProvider.getClass().getPackage().getName().contains("surelock")) {
            CommonUtils.setToolbarTitle(toolbar, getResources().getString(StringResourceIds.scheduleReboot),
                    Drawables.ic_launcher);
        }
        if (ImportExportSettings.settingsProvider.getClass().getPackage().getName().contains("surefox")) {
            CommonUtils.setToolbarTitle(toolbar, getResources().getString(StringResourceIds.scheduleReboot),
                    Drawables.surefox_logo);
        }
        addPreferencesFromResource(SettingIds.scheduledrebootsettings);
        // The casts require these keys in the layout to be CheckBoxPreference items, or they throw
        // ClassCastException.
        rebootEnabledPref = (CheckBoxPreference)findPreference("enableScheduledReboot");
        changeTimePref = findPreference("changeScheduledRebootTime");
        sundayPref = (CheckBoxPreference)findPreference("sunday");
        mondayPref = (CheckBoxPreference)findPreference("monday");
        tuesdayPref = (CheckBoxPreference)findPreference("tuesday");
        wednesdayPref = (CheckBoxPreference)findPreference("wednesday");
        thursdayPref = (CheckBoxPreference)findPreference("thursday");
        fridayPref = (CheckBoxPreference)findPreference("friday");
        saturdayPref = (CheckBoxPreference)findPreference("saturday");
        preferenceScreen = this.getPreferenceScreen();
        // The enable box reflects the same isWifiOnly flag that getDelegate and updateSummary
        // check.
        rebootEnabledPref.setChecked(ImportExportSettings.settingsProvider.isWifiOnly());
        rebootEnabledPref.setOnPreferenceChangeListener(new ScheduledRebootToggleListener(this));
        changeTimePref.setOnPreferenceClickListener(new ScheduledRebootClickListener(this));
        sundayPref.setOnPreferenceChangeListener(new RebootOption1ChangeListener(this));
        mondayPref.setOnPreferenceChangeListener(new RebootOption2ChangeListener(this));
        tuesdayPref.setOnPreferenceChangeListener(new RebootOption3ChangeListener(this));
        wednesdayPref.setOnPreferenceChangeListener(new RebootOption4ChangeListener(this));
        thursdayPref.setOnPreferenceChangeListener(new RebootOption5ChangeListener(this));
        fridayPref.setOnPreferenceChangeListener(new RebootOption6ChangeListener(this));
        saturdayPref.setOnPreferenceChangeListener(new RebootOption7ChangeListener(this));
        SurePreference item;
        item = new SurePreference(this, getResources().getDrawable(Drawables.done));
        item.setTitle(StringResourceIds.mmDoneTitle);
        item.setSummary(StringResourceIds.mmDoneText);
        item.setOnPreferenceClickListener(new ScheduledRebootBackClickListener(this));
        // The Done item is added only when the provider's package name lacks "surelock".
        if(!ImportExportSettings.settingsProvider.getClass().getPackage().getName().contains("surelock")) {
            preferenceScreen.addPreference(item);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Highlights the preference that the newly delivered intent points to.
        CommonUtils.highlightPreference(getListView(), preferenceScreen, intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        CommonUtils.highlightPreference(getListView(), preferenceScreen, getIntent());
    }
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Runs on every focus change, including a return from another window, so the checkboxes
        // and summary show selectedDays after any change made there.
        super.onWindowFocusChanged(hasFocus);
        updateSummary();
        // Checks each box when its day name is in selectedDays.
        sundayPref.setChecked(selectedDays.contains(AlarmScheduler.dayNames[1]));
        mondayPref.setChecked(selectedDays.contains(AlarmScheduler.dayNames[2]));
        tuesdayPref.setChecked(selectedDays.contains(AlarmScheduler.dayNames[3]));
        wednesdayPref.setChecked(selectedDays.contains(AlarmScheduler.dayNames[4]));
        thursdayPref.setChecked(selectedDays.contains(AlarmScheduler.dayNames[5]));
        fridayPref.setChecked(selectedDays.contains(AlarmScheduler.dayNames[6]));
        saturdayPref.setChecked(selectedDays.contains(AlarmScheduler.dayNames[7]));
    }

}
