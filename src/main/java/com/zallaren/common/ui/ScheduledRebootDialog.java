/*
 * Base dialog for choosing a reboot schedule: an enable box and a time picker loaded from an HHMM
 * value, with save and cancel views wired to listeners in this package. Subclasses decide where
 * the result goes by implementing saveSchedule, which RebootSaveClickListener calls with the box
 * state and the picked time.
 */
package com.zallaren.common.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TimePicker;

import com.zallaren.common.LayoutIds;
import com.zallaren.common.ViewIds;

public abstract class ScheduledRebootDialog extends Dialog {
    final CheckBox enableCheckBox;
    final TimePicker timePicker;

    /**
     * Called from the save view only; the dialog stays open unless the implementation dismisses
     * it.
     */
    public abstract void saveSchedule(boolean enabled, int time);

    public ScheduledRebootDialog(Context context, boolean enabled, int current) {
        super(context);
        setCancelable(true);
        setTitle("Change schedule reboot time");
        setContentView(LayoutIds.scheduledrebootdialog);
        this.enableCheckBox = (CheckBox) findViewById(ViewIds.enableScheduledReboot);
        this.timePicker = (TimePicker) findViewById(ViewIds.scheduledRebootTime);
        this.enableCheckBox.setChecked(enabled);
        // The listener is attached after setChecked, so the initial state does not fire it; the
        // picker's visibility is set explicitly below instead.
        this.enableCheckBox.setOnCheckedChangeListener(new RebootCheckedChangeListener(this));
        // The time is encoded as HHMM
        this.timePicker.setCurrentHour(Integer.valueOf(current / 100));
        this.timePicker.setCurrentMinute(Integer.valueOf(current % 100));
        this.timePicker.setVisibility(enabled ? View.VISIBLE : View.GONE);
        findViewById(ViewIds.setScheduledReboot).setOnClickListener(new RebootSaveClickListener(this));
        findViewById(ViewIds.cancel).setOnClickListener(new RebootCancelClickListener(this));
    }
}
