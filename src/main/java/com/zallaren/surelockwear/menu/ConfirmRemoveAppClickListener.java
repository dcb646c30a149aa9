/*
 * Confirm handler that deletes the activity's selected app from the user's stored items and flags
 * the allowed-app list and home screen for reload. It then deletes every widget whose package and
 * class match that app and finishes the activity. The flags are raised whether or not the removal
 * succeeded.
 */
package com.zallaren.surelockwear.menu;

import android.content.DialogInterface;

import com.zallaren.surelockwear.HomeScreen;
import com.zallaren.surelockwear.WidgetInfo;
import com.zallaren.surelockwear.common.SureLockHelper;

class ConfirmRemoveAppClickListener implements DialogInterface.OnClickListener {
    final ApplicationSettingsRemoveApp activity;

    ConfirmRemoveAppClickListener(ApplicationSettingsRemoveApp activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.selectedApp.index = this.activity.parentId;
        SureLockHelper.removeItemFromPrefs(this.activity.selectedApp, this.activity.userName);
        AllowedAppList.appsChanged = true;
        HomeScreen.needsRefresh = true;
        // drop widgets that belong to the removed app
        for (WidgetInfo widget : WidgetInfo.getAllWidgets()) {
            if (widget.packageName.equals(this.activity.selectedApp.packageName) && widget.className.equals(this.activity.selectedApp.activityName)) {
                widget.delete();
            }
        }
        this.activity.finish();
    }
}
