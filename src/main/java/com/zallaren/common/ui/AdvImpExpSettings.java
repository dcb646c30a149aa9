/*
 * Advanced import/export settings screen. After choosing the toolbar icon and configuring the
 * window, it loads its preference XML, adds a done entry, and binds three checkboxes to provider
 * settings, each with its own change listener. In hidden mode the export key option stays visible
 * but locked. Both resume and a new intent highlight a preference named by an intent.
 */
package com.zallaren.common.ui;

import android.content.Intent;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;

import com.zallaren.common.Drawables;
import com.zallaren.common.SettingIds;
import com.zallaren.common.StringResourceIds;
import com.zallaren.common.branding.ConfigLoader;
import com.zallaren.common.tool.CommonUtils;

public class AdvImpExpSettings extends PreferenceActivityWithToolbar {
    CheckBoxPreference exportKeyPref;
    private PreferenceScreen preferenceScreen;
    private CheckBoxPreference exportAutoImportPref;
    private CheckBoxPreference forceLicensePref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The icon is chosen by substring of the provider's package name, and the three checks are
        // independent.
        if (ImportExportSettings.settingsProvider.getClass().getPackage().getName().contains("surevideo")) {
            CommonUtils.setToolbarTitle(toolbar, getResources().getString(StringResourceIds.Advanced_impexp_settings), Drawables.surevideo_logo);
        }
        if (ImportExportSettings.settingsProvider.getClass().getPackage().getName().contains("surelock")) {
            CommonUtils.setToolbarTitle(toolbar, getResources().getString(StringResourceIds.Advanced_impexp_settings), Drawables.ic_launcher);
        }
        if (ImportExportSettings.settingsProvider.getClass().getPackage().getName().contains("surefox")) {
            CommonUtils.setToolbarTitle(toolbar, getResources().getString(StringResourceIds.Advanced_impexp_settings), Drawables.surefox_logo);
        }
        CommonUtils.configureWindow(this, ImportExportSettings.settingsProvider.isKioskModeEnabled(), ImportExportSettings.settingsProvider.isLoginRequired(), true);
        // Loaded before any findPreference call, since lookups made earlier find nothing.
        addPreferencesFromResource(SettingIds.advimpexpsettings);
        preferenceScreen = getPreferenceScreen();
        SurePreference backButton = new SurePreference(this, getResources().getDrawable(Drawables.done));
        backButton.setTitle(StringResourceIds.mmDoneTitle);
        backButton.setSummary(StringResourceIds.mmDoneText);
        backButton.setOnPreferenceClickListener(new AdvBackPressClickListener(this));
        // The done entry goes into the "back" category except for a provider whose package
        // contains "surelock".
        if (!ImportExportSettings.settingsProvider.getClass().getPackage().getName().contains("surelock")) {
            ((PreferenceCategory) this.preferenceScreen.findPreference("back")).addPreference(backButton);
        }
        this.exportKeyPref = (CheckBoxPreference) this.preferenceScreen.findPreference("exportKey");
        this.exportKeyPref.setChecked(ImportExportSettings.settingsProvider.isExportKey());
        // Hidden mode locks the export key option. Its summary is the trial message when no config
        // settings are loaded or both their settings fields are null, and the alternative message
        // otherwise. Outside hidden mode the option is enabled with its normal summary.
        if (ImportExportSettings.settingsProvider.isHiddenMode()) {
            if (ConfigLoader.getSettings() == null || (ConfigLoader.getSettings().settings == null && ConfigLoader.getSettings().alternateSettings == null)) {
                this.exportKeyPref.setSummary(StringResourceIds.trial_password_change_msg);
            } else {
                this.exportKeyPref.setSummary(StringResourceIds.trial_password_change_msg_datalogic);
            }
            this.exportKeyPref.setEnabled(false);
        } else {
            this.exportKeyPref.setSummary(StringResourceIds.exportKeyInfo);
            this.exportKeyPref.setEnabled(true);
        }
        this.exportKeyPref.setOnPreferenceChangeListener(new ExportKeyChangeListener(this));
        this.exportAutoImportPref = (CheckBoxPreference) this.preferenceScreen.findPreference("export_auto_import_settings");
        this.exportAutoImportPref.setChecked(ImportExportSettings.settingsProvider.isExportAutoImportSettings());
        this.exportAutoImportPref.setOnPreferenceChangeListener(new AdvFlagChangeListener(this));
        this.forceLicensePref = (CheckBoxPreference) this.preferenceScreen.findPreference("forceActivateLicense");
        this.forceLicensePref.setChecked(ImportExportSettings.settingsProvider.isForceActivateLicense());
        this.forceLicensePref.setOnPreferenceChangeListener(new ImportFlagChangeListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Uses the intent that started the activity.
        CommonUtils.highlightPreference(getListView(), preferenceScreen, getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Uses the new intent directly, since getIntent still returns the original one unless
        // setIntent is called.
        CommonUtils.highlightPreference(getListView(), preferenceScreen, intent);
    }
}
