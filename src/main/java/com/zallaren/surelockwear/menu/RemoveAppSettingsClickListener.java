/*
 * View click handler that forwards the click and its view to the activity's
 * onClickRemoveAppSettings.
 */
package com.zallaren.surelockwear.menu;

import android.view.View;

class RemoveAppSettingsClickListener implements View.OnClickListener {
    final ApplicationSettingsRemoveApp activity;

    RemoveAppSettingsClickListener(ApplicationSettingsRemoveApp activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.onClickRemoveAppSettings(v);
    }
}
