package com.zallaren.common.ui;

import android.preference.Preference;

/**
 * Preference click listener for the back item of the admin login security settings.
 */
class AdminLoginBackListener implements Preference.OnPreferenceClickListener
{
    /**
     * Instance variable for AdminLoginSecurity.
     */
    final AdminLoginSecurity security;

    /**
     * Instantiates a new admin login back listener.
     *
     * @param security_ the security_
     */
    AdminLoginBackListener(AdminLoginSecurity security_)
    {
        security = security_;
    }

    /**
     * Handles the click like a back press.
     */
    @Override
    public final boolean onPreferenceClick(Preference pref)
    {
        security.onBackPressed();
        return false;
    }
}
