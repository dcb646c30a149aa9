/*
 * Closes a ScheduledRebootDialog without saving when its cancel view is clicked.
 */
package com.zallaren.common.ui;

import android.view.View;

class RebootCancelClickListener implements View.OnClickListener {

    final ScheduledRebootDialog dialog;

    RebootCancelClickListener(ScheduledRebootDialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
