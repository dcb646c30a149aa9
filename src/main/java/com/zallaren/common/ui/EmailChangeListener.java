package com.zallaren.common.ui;

import android.app.AlertDialog;
import android.preference.Preference;

import com.zallaren.common.StringResourceIds;
import com.zallaren.common.tool.FileLogger;

/**
 * Change listener of the driver safety e-mail address.
 */
class EmailChangeListener implements Preference.OnPreferenceChangeListener
{

    /** Instance variable for DriverSafetySettings. */
    final DriverSafetySettings settings;

    /**
     * Instantiates a new email change listener.
     * 
     * @param settings_
     *            - Instance of {@link DriverSafetySettings}
     */
    EmailChangeListener(DriverSafetySettings settings_)
    {
        settings = settings_;
    }

    /**
     * Triggered when the Driver Behavior email id is changed by user.
     * 
     * @param preference
     *            - Instance of {@link Preference}
     * @param newValue
     *            - Instance of {@link Object}
     */
    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue)
    {
        String emailId = newValue.toString();
        try
        {
            if (!settings.isValidEmail(emailId))
            {
                new AlertDialog.Builder(settings).setTitle(StringResourceIds.invalid_Email).setMessage(StringResourceIds.driverSafetyEmailError)
                        .setNegativeButton(StringResourceIds.ok, new EmailErrorDialogListener(this)).show();
            }
            else
            {
                ImportExportSettings.settingsProvider.setDriverSafetyEmail(emailId);
                settings.updateEmailSummary();
            }
        }
        catch (Exception ex)
        {
            FileLogger.logException(ex);

        }
        ImportExportSettings.settingsProvider.setDriverSafetyEmail(ImportExportSettings.settingsProvider.getDriverSafetyEmail());
        settings.emailPref.setText(ImportExportSettings.settingsProvider.getDriverSafetyEmail());

        return false;
    }
}
