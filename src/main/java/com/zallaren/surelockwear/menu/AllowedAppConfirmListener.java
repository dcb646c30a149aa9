/*
 * Handles the confirm button of a dialog about an allowed app entry: removes that entry from the
 * stored preferences of the list's user and, on success, raises two static change flags.
 */
package com.zallaren.surelockwear.menu;

import android.content.DialogInterface;

import com.zallaren.surelockwear.HomeScreen;
import com.zallaren.surelockwear.LaunchItem;
import com.zallaren.surelockwear.common.SureLockHelper;

class AllowedAppConfirmListener implements DialogInterface.OnClickListener {

    final AllowedAppList list;
    final LaunchItem appEntry;

    AllowedAppConfirmListener(AllowedAppList list, LaunchItem appEntry) {
        this.list = list;
        this.appEntry = appEntry;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The flags are set only when removal returns true, so a failed removal leaves both flags
        // as they were.
        if (SureLockHelper.removeItemFromPrefs(appEntry, list.userName)) {
            AllowedAppList.appsChanged = true;
            HomeScreen.needsRefresh = true;
        }
    }
}
