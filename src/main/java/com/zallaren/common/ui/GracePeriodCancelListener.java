package com.zallaren.common.ui;

import android.content.DialogInterface;

// Click listener which finishes the grace period activity.
class GracePeriodCancelListener implements DialogInterface.OnClickListener {
    // Parent instance
    final GracePeriodActivity activity;

    // Constructor with parent instance.
    GracePeriodCancelListener(GracePeriodActivity activity) {
        this.activity = activity;
    }

    /**
     * Any click finishes the grace period activity, whatever button was pressed.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
      activity.finish();
    }
}
