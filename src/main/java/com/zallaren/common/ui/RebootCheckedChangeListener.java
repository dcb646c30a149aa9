/*
 * Ties the time picker of a ScheduledRebootDialog to its enable box. Checking shows and enables
 * the picker; unchecking disables it and hides it with GONE, so it takes no layout space.
 */
package com.zallaren.common.ui;

import android.view.View;
import android.widget.CompoundButton;

class RebootCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

    final ScheduledRebootDialog dialog;

    RebootCheckedChangeListener(ScheduledRebootDialog dialog) {
        this.dialog = dialog;
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        this.dialog.timePicker.setEnabled(isChecked);
        this.dialog.timePicker.setVisibility(isChecked ? View.VISIBLE : View.GONE);
    }
}
