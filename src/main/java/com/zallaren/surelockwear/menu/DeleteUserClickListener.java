package com.zallaren.surelockwear.menu;

import android.content.DialogInterface;
import android.widget.Toast;

import com.zallaren.surelockwear.SureLockSettings;

/**
 * Listener class for Delete Option in Confirm Dialog.
 *
 */
class DeleteUserClickListener implements DialogInterface.OnClickListener {
    final EditUserSettings screen;

    DeleteUserClickListener(EditUserSettings screen) {
        this.screen = screen;
    }

    /**
     * Click Listener for Delete in the Confirm dialog
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Only a successful delete flags the user list for refresh and closes this screen.
        // Otherwise a toast reports the failure and the screen stays open.
        boolean deleted = SureLockSettings.removeEndUser(screen.userName);
        if (deleted) {
            MultiUserSettings.userListChanged = true;
            screen.finish();
        } else
            Toast.makeText(screen, "Cannot Delete User", Toast.LENGTH_LONG).show();
    }
}
