/*
 * View click handler whose only effect is to finish the remove-app settings activity it holds.
 */
package com.zallaren.surelockwear.menu;

import android.view.View;

class FinishActivityClickListener implements View.OnClickListener {
    final ApplicationSettingsRemoveApp activity;

    FinishActivityClickListener(ApplicationSettingsRemoveApp activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
