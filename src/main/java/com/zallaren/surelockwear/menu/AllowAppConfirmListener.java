/*
 * Dialog click handler that removes one launch item from the stored items of the list's user. Only
 * when that removal reports success does it raise the static flags that make the allowed-app list
 * and the home screen reload.
 */
package com.zallaren.surelockwear.menu;

import android.content.DialogInterface;

import com.zallaren.surelockwear.HomeScreen;
import com.zallaren.surelockwear.LaunchItem;
import com.zallaren.surelockwear.common.SureLockHelper;

class AllowAppConfirmListener implements DialogInterface.OnClickListener {
    final AllowedAppList list;
    final LaunchItem toBeRemoved;

    AllowAppConfirmListener(AllowedAppList list, LaunchItem item) {
        this.list = list;
        this.toBeRemoved = item;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (SureLockHelper.removeItemFromPrefs(this.toBeRemoved, this.list.userName)) {
            AllowedAppList.appsChanged = true;
            HomeScreen.needsRefresh = true;
        }
    }
}
