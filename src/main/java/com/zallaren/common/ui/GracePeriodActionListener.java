package com.zallaren.common.ui;

import android.content.DialogInterface;

// Click listener which shows the activation dialog or finishes the activity.
class GracePeriodActionListener implements DialogInterface.OnClickListener {
    // Captured parent instance.
    final GracePeriodActivity activity;
    // Whether to show the activation dialog or simply exit.
    final boolean shouldRestart;
    // Constructor with parent instance.
    GracePeriodActionListener(GracePeriodActivity activity, boolean shouldRestart) {
        this.activity = activity;
        this.shouldRestart = shouldRestart;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // True shows the activation dialog and keeps the activity open; false finishes it. The
        // button pressed doesn't matter.
        if (this.shouldRestart) {
            this.activity.showActivationDialog();
        } else {
            this.activity.finish();
        }
    }
}
