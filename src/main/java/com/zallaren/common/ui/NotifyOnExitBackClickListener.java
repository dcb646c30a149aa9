/*
 * Makes a preference act as a back button for NotifyOnExit. Returning false leaves the click to
 * the preference's default handling.
 */
package com.zallaren.common.ui;

import android.preference.Preference;

class NotifyOnExitBackClickListener implements Preference.OnPreferenceClickListener {

    final NotifyOnExit notifyOnExit;

    NotifyOnExitBackClickListener(NotifyOnExit notifyOnExit) {
        this.notifyOnExit = notifyOnExit;
    }

    public final boolean onPreferenceClick(Preference preference) {
        this.notifyOnExit.onBackPressed();
        return false;
    }
}
