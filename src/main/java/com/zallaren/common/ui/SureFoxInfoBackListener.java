/*
 * Click handler for an info screen's back control; it hands off to the activity's normal
 * back-press handling.
 */
package com.zallaren.common.ui;

import android.view.View;

class SureFoxInfoBackListener implements View.OnClickListener {

    final SureFoxInfo activity;

    SureFoxInfoBackListener(SureFoxInfo activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
