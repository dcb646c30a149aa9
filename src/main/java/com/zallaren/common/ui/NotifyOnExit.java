/*
 * Shows a preference screen with two checkboxes that choose how an exit notification is sent, one
 * by mail and one through another app. On creation it sets the toolbar title and icon by testing
 * the settings provider's package name, configures the window from the kiosk and login flags, and
 * inflates the preference XML. It then loads both checkbox states from DeviceSettings and attaches
 * one change listener to each checkbox. The Done entry is added only for some package names.
 * onResume passes the list view, screen and launching intent to CommonUtils.highlightPreference.
 */
package com.zallaren.common.ui;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;

import com.zallaren.common.Drawables;
import com.zallaren.common.SettingIds;
import com.zallaren.common.StringResourceIds;
import com.zallaren.common.tool.CommonUtils;
import com.zallaren.common.tool.DeviceSettings;

public class NotifyOnExit extends PreferenceActivityWithToolbar {
    CheckBoxPreference mailPref;
    private CheckBoxPreference mdmPref;
    private PreferenceScreen screen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // The three checks are separate ifs, not else-ifs, so a package name containing more than
        // one substring gets a title from each matching call, and the last one wins.
        if(ImportExportSettings.settingsProvider.getClass().getPackage().getName().contains("surevideo")){
            CommonUtils.setToolbarTitle(toolbar, getResources().getString(StringResourceIds.notifyonexitSettings), Drawables.surevideo_logo);
        }

        if(ImportExportSettings.settingsProvider.getClass().getPackage().getName().contains("surelock")){
            CommonUtils.setToolbarTitle(toolbar, getResources().getString(StringResourceIds.notifyonexitSettings), Drawables.ic_launcher);
        }

        if(ImportExportSettings.settingsProvider.getClass().getPackage().getName().contains("surefox")){
            CommonUtils.setToolbarTitle(toolbar, getResources().getString(StringResourceIds.notifyonexitSettings), Drawables.surefox_logo);
        }

        CommonUtils.configureWindow(NotifyOnExit.this, ImportExportSettings.settingsProvider.isKioskModeEnabled(), ImportExportSettings.settingsProvider.isLoginRequired(), true);

        // This must come before the findPreference calls. If the keys are missing from the
        // inflated XML, findPreference returns null and the setChecked calls below throw.
        addPreferencesFromResource(SettingIds.notifyonexit);
        screen = getPreferenceScreen();
        mailPref = (CheckBoxPreference) findPreference("notifythroughmail");
        mdmPref = (CheckBoxPreference) findPreference("notifythroughmdm");

        // The states are set before any listener is attached, so loading them cannot trigger the
        // change listeners.
        mdmPref.setChecked(DeviceSettings.isNotifyThroughMdm());
        mailPref.setChecked(DeviceSettings.isNotifyThroughMail());

        // This looks up the same key as mdmPref, so disabling it greys out the mdm checkbox
        // whenever the named package is not installed.
        CheckBoxPreference preference = (CheckBoxPreference) findPreference("notifythroughmdm");
        if (!CommonUtils.isPackageInstalled(getApplicationContext(),
                "com.nixwear")) {
            preference.setEnabled(false);
            mdmPref.setSummary(StringResourceIds.notificationthroughmdmsummary1);
        }

        mailPref.setOnPreferenceChangeListener(new EmailPreferenceChangeListener(NotifyOnExit.this));
        mdmPref.setOnPreferenceChangeListener(new NotifyOnExitChangeListener(this));

        PreferenceCategory preferenceCategory = (PreferenceCategory) screen
                .findPreference("back");

        SurePreference backButton = new SurePreference(this,
                this.getResources().getDrawable(Drawables.done));
        backButton.setTitle(StringResourceIds.mmDoneTitle);
        backButton.setSummary(StringResourceIds.mmDoneText);
        backButton.setOnPreferenceClickListener(new NotifyOnExitBackClickListener(NotifyOnExit.this));

        // Done is added only when the package lacks this substring. The base class hides its
        // toolbar done button in the opposite case, so only one of the two Done controls is shown.
        if(!ImportExportSettings.settingsProvider.getClass().getPackage().getName().contains("surelock"))
            preferenceCategory.addPreference(backButton);

    }

    @Override
    protected void onResume() {
        super.onResume();
        CommonUtils.highlightPreference(getListView(),screen,getIntent());
    }

}
