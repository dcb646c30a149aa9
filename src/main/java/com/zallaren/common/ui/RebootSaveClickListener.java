/*
 * Saves the schedule from a ScheduledRebootDialog, passing the enable box state and the picked
 * time packed as HHMM; for example, 7:05 becomes 705.
 */
package com.zallaren.common.ui;

import android.view.View;

class RebootSaveClickListener implements View.OnClickListener {

    final ScheduledRebootDialog dialog;

    RebootSaveClickListener(ScheduledRebootDialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(View v) {
        // Clearing focus commits any value still being typed into the picker before it is read.
        this.dialog.timePicker.clearFocus();
        this.dialog.saveSchedule(this.dialog.enableCheckBox.isChecked(), (this.dialog.timePicker.getCurrentHour().intValue() * 100) + this.dialog.timePicker.getCurrentMinute().intValue());
    }
}
