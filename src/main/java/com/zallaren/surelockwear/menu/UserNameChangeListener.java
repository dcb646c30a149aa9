/*
 * Adds a typed user name to the end-user list after trimming it and checking it with isValidPath.
 * Names that match an existing one ignoring case are refused, and each refusal shows a long toast.
 * Every path returns false, so the preference never keeps the typed text; a successful add is
 * signalled through MultiUserSettings.userListChanged instead.
 */
package com.zallaren.surelockwear.menu;

import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.widget.Toast;

import com.zallaren.surelockwear.SureLockSettings;
import com.zallaren.surelockwear.common.SureLockHelper;

/**
 * Validates and adds a new user name entered in the multi user settings.
 */
class UserNameChangeListener implements OnPreferenceChangeListener {

    /** The multi user settings. */
    final MultiUserSettings settings;

    /**
     * Instantiates a new user name change listener.
     * 
     * @param settings
     *            the settings
     */
    UserNameChangeListener(MultiUserSettings settings) {

        this.settings = settings;
    }

    /*
     * (non-Javadoc)
     * 
     * @seeandroid.preference.Preference.OnPreferenceChangeListener#
     * onPreferenceChange(android.preference.Preference, java.lang.Object)
     */
    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // Trimmed before every check, so " bob " counts as a duplicate of an existing "Bob"; a
        // non-String newValue would throw here.
        String newUserName = ((String) newValue).trim();
        if (SureLockHelper.isValidPath(newUserName)) {
            for (String userName : SureLockSettings.getEndUsers()) {
                if (userName.equalsIgnoreCase(newUserName)) {
                    Toast.makeText(settings, "Already Exists", Toast.LENGTH_LONG).show();

                    return false;
                }
            }

            // addEndUser reports whether the name was stored; false brings up the "Cannot add new
            // User" toast.
            if (SureLockSettings.addEndUser(newUserName)) {

                MultiUserSettings.userListChanged = true;

            } else {
                Toast.makeText(settings, "Cannot add new User", Toast.LENGTH_LONG).show();

                return false;
            }

        } else {
            Toast.makeText(settings, "Invalid Characters in Username", Toast.LENGTH_LONG).show();

            return false;
        }
        // Reached only after a successful add; the flag set above is the only sign of success.
        return false;
    }
}
