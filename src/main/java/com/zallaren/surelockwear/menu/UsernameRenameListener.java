/*
 * Validates and applies a new name for the user being edited. The trimmed text must pass the
 * helper's path check and match no existing user, ignoring case, before the rename is attempted.
 */
package com.zallaren.surelockwear.menu;

import android.preference.Preference;
import android.widget.Toast;

import com.zallaren.surelockwear.SureLockSettings;
import com.zallaren.surelockwear.common.SureLockHelper;

import java.util.Set;

/**
 * Listener class for Rename in the DialogBox.
 *
 */
class UsernameRenameListener implements Preference.OnPreferenceChangeListener {

    final EditUserSettings screen;

    UsernameRenameListener(EditUserSettings screen) {
        this.screen = screen;
    }

    /**
     * Listener for PreferenceChange event.
     */
    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        String rename = ((String)newValue).trim();
        if(SureLockHelper.isValidPath(rename)) {
        	 // The current user is in this set too, so renaming "Bob" to "BOB" is rejected as
        	 // already existing.
        	 Set<String> userSet = SureLockSettings.getEndUsers();
             for (String user : userSet) {
                 if (user.equalsIgnoreCase(rename)) {
                     Toast.makeText(screen, "Already Exists", Toast.LENGTH_LONG).show();
                     return false;
                 }
             }
        	// On success, the user list is marked changed and the screen closes.
        	if (SureLockSettings.renameEndUser(screen.userName, rename)) {
                MultiUserSettings.userListChanged = true;
                screen.finish();
                // Every branch returns false, so the preference never stores the typed text; the
                // rename is carried out by renameEndUser.
                return false;
            } else {
                Toast.makeText(screen, "Cannot rename", Toast.LENGTH_LONG).show();
                return false;
            }
        }else {
        	Toast.makeText(screen, "Invalid Characters in Username", Toast.LENGTH_LONG).show();
            return false;
        }
    }
}
