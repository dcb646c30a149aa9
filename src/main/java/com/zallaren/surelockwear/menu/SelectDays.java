/*
 * Shows seven checkbox preferences, one per weekday, and writes each change straight into
 * SettingsStore. The Analytics extra chooses which of two day sets is shown and changed: the
 * analytics days when it is "true", the regular enabled days otherwise. onCreate reads the current
 * values into dayStates, sets the checkboxes and then attaches one change listener per day. A Done
 * preference leaves through onBackPressed.
 */
package com.zallaren.surelockwear.menu;

import android.content.Intent;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;

import com.zallaren.common.tool.CommonUtils;
import com.zallaren.common.ui.ImportExportSettings;
import com.zallaren.common.ui.PreferenceActivityWithToolbar;
import com.zallaren.common.ui.SurePreference;
import com.zallaren.surelockwear.HomeScreen;
import com.zallaren.surelockwear.R;
import com.zallaren.surelockwear.SettingsStore;

public class SelectDays extends PreferenceActivityWithToolbar {
    CheckBoxPreference sundayPref;

    CheckBoxPreference mondayPref;

    CheckBoxPreference tuesdayPref;

    CheckBoxPreference wednesdayPref;

    CheckBoxPreference thursdayPref;

    CheckBoxPreference fridayPref;

    CheckBoxPreference saturdayPref;

    /**
     * Current day values in order Sunday to Saturday, indices 0 to 6, read once in onCreate to set
     * the checkboxes.
     */
    boolean[] dayStates;

    PreferenceScreen preferenceScreen;

    private String userName = "";
    /**
     * True when the Analytics extra parses as true; fixed in onCreate and read by every change
     * listener to pick the setter.
     */
    boolean analyticsEnabled = false;

    /**
     * creates view to select days
     */
    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // The toolbar title is set only when the settings manager's class is in a package whose
        // name contains "surelock".
        if (ImportExportSettings.settingsManager.getClass().getPackage().getName().contains("surelock"))
            CommonUtils.setToolbarTitle(toolbar, getResources().getString(R.string.days_of_the_week), R.drawable.ic_launcher);
        // With no loaded settings, or when HomeScreen.isBusy() is false, the home screen is
        // started with LaunchedManually and this screen closes before any preference is loaded.
        if(SettingsStore.settings == null || !HomeScreen.isBusy()){
            startActivity(new Intent(SelectDays.this, HomeScreen.class).putExtra("LaunchedManually", true));
            finish();
            return;
        }

        userName = getIntent().getExtras().getString("UserName");
        // A missing or empty Analytics value becomes "false"; Boolean.parseBoolean accepts "true"
        // in any letter case and treats any other text as false.
        analyticsEnabled = Boolean.parseBoolean((CommonUtils.isNullOrEmpty(getIntent().getExtras().getString("Analytics")) ? "false"
                : getIntent().getExtras().getString("Analytics")));
        CommonUtils.configureWindow(this, SettingsStore.settings.isNotFirstRun(),
                SettingsStore.settings.isNotFirstRun(), true);

        addPreferencesFromResource(R.xml.select_days);
        setTitle(R.string.days_of_the_week);

        // The casts expect the select_days resource to define these keys as CheckBoxPreference; a
        // missing key gives null, and the setChecked calls below then throw.
        sundayPref = (CheckBoxPreference) findPreference("sunday");
        mondayPref = (CheckBoxPreference) findPreference("monday");
        tuesdayPref = (CheckBoxPreference) findPreference("tuesday");
        wednesdayPref = (CheckBoxPreference) findPreference("wednesday");
        thursdayPref = (CheckBoxPreference) findPreference("thursday");

        fridayPref = (CheckBoxPreference) findPreference("friday");
        saturdayPref = (CheckBoxPreference) findPreference("saturday");

        preferenceScreen = getPreferenceScreen();

        SurePreference doneButton = new SurePreference(this, getResources().getDrawable(R.drawable.done));
        doneButton.setTitle(R.string.mmDoneTitle);
        doneButton.setSummary(R.string.mmDoneText);
        doneButton.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

            @Override
            public boolean onPreferenceClick(Preference preference) {
                // Clicking Done leaves through onBackPressed; returning false reports the click as
                // not handled by this listener.
                SelectDays.this.onBackPressed();
                return false;
            }
        });

        // Each element picks the analytics getter or the regular getter for its day, so the two
        // day sets are never mixed.
        dayStates = new boolean[]
                {analyticsEnabled ? SettingsStore.isEnableAnalyticsSunday(): SettingsStore.isEnableSunday(),analyticsEnabled ? SettingsStore.isEnableAnalyticsMonday(): SettingsStore.isEnableMonday(),
                        analyticsEnabled ? SettingsStore.isEnableAnalyticsTuesday(): SettingsStore.isEnableTuesday(),analyticsEnabled ? SettingsStore.isEnableAnalyticsWednesday(): SettingsStore.isEnableWednesday(),
                        analyticsEnabled ? SettingsStore.isEnableAnalyticsThursday(): SettingsStore.isEnableThursday(),analyticsEnabled ? SettingsStore.isEnableAnalyticsFriday(): SettingsStore.isEnableFriday(),
                        analyticsEnabled ? SettingsStore.isEnableAnalyticsSaturday(): SettingsStore.isEnableSaturday()};

        // The initial ticks come from dayStates, that is from SettingsStore, so the checkboxes
        // match whichever day set the Analytics extra chose.
        sundayPref.setChecked(dayStates[0]);
        mondayPref.setChecked(dayStates[1]);
        tuesdayPref.setChecked(dayStates[2]);
        wednesdayPref.setChecked(dayStates[3]);
        thursdayPref.setChecked(dayStates[4]);
        fridayPref.setChecked(dayStates[5]);
        saturdayPref.setChecked(dayStates[6]);

        sundayPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // newValue is the checkbox's new Boolean value; its text is parsed back into a
                // boolean.
                boolean enableState = Boolean.parseBoolean(newValue.toString());
                if(analyticsEnabled){
                    SettingsStore.setEnableAnalyticsSunday(enableState);
                }else {
                    SettingsStore.setEnableSunday(enableState);
                }
                // Returning true accepts the change, so the checkbox keeps the new tick after the
                // value is saved.
                return true;
            }
        });

        // Monday through Saturday follow the same pattern: analyticsEnabled picks the setter, and
        // each change is saved as soon as it is made.
        mondayPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                boolean enableState = Boolean.parseBoolean(newValue.toString());
                if(analyticsEnabled){
                    SettingsStore.setEnableAnalyticsMonday(enableState);
                }else {
                    SettingsStore.setEnableMonday(enableState);
                }
                return true;
            }
        });

        tuesdayPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                boolean enableState = Boolean.parseBoolean(newValue.toString());
                if(analyticsEnabled){
                    SettingsStore.setEnableAnalyticsTuesday(enableState);
                }else {
                    SettingsStore.setEnableTuesday(enableState);
                }
                return true;
            }
        });

        wednesdayPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                boolean enableState = Boolean.parseBoolean(newValue.toString());
                if(analyticsEnabled){
                    SettingsStore.setEnableAnalyticsWednesday(enableState);
                }else {
                    SettingsStore.setEnableWednesday(enableState);
                }
                return true;
            }
        });

        thursdayPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                boolean enableState = Boolean.parseBoolean(newValue.toString());
                if(analyticsEnabled){
                    SettingsStore.setEnableAnalyticsThursday(enableState);
                }else {
                    SettingsStore.setEnableThursday(enableState);
                }
                return true;
            }
        });

        fridayPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                boolean enableState = Boolean.parseBoolean(newValue.toString());
                if(analyticsEnabled){
                    SettingsStore.setEnableAnalyticsFriday(enableState);
                }else {
                    SettingsStore.setEnableFriday(enableState);
                }
                return true;
            }
        });

        saturdayPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                boolean enableState = Boolean.parseBoolean(newValue.toString());
                if(analyticsEnabled){
                    SettingsStore.setEnableAnalyticsSaturday(enableState);
                }else {
                    SettingsStore.setEnableSaturday(enableState);
                }
                // As with the other days, returning true lets the Saturday checkbox keep its new
                // value.
                return true;
            }

        });


    }

}
