/*
 * Guards a checkbox that can turn off single-app mode: while that mode is on, each change opens a
 * confirm dialog that cannot be cancelled by back. OK hands off to SpmConfirmClickListener; Cancel
 * goes to SpmCancelClickListener, which reverts the box with ignoreChange set.
 */
package com.zallaren.surelockwear.menu;

import android.app.AlertDialog;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.zallaren.surelockwear.DeviceSettings;
import com.zallaren.surelockwear.R;

class SpmCheckedChangeListener implements CompoundButton.OnCheckedChangeListener
{
    final ApplicationSettings settings;
    final CheckBox checkBox;
    boolean ignoreChange;

    SpmCheckedChangeListener(ApplicationSettings settings, CheckBox checkBox)
    {
        this.settings = settings;
        this.checkBox = checkBox;
        ignoreChange = false;
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        // When single-app mode is already off, changes pass through with no prompt.
        if(!DeviceSettings.isSingleAppMode(settings, settings.userName))
            return;

        // ignoreChange swallows one event, the one caused by the revert, and then resets itself.
        if(!ignoreChange)
        {
            (new AlertDialog.Builder(settings)).setTitle(R.string.enableSPMLabel).setMessage(isChecked ? R.string.sam_disabled : R.string.sam_disabled2).setCancelable(false).setPositiveButton(R.string.ok, new SpmConfirmClickListener(this)).setNegativeButton(R.string.cancel, new SpmCancelClickListener(this, isChecked)).create().show();
        } else
        {
            ignoreChange = false;
            return;
        }
    }
}
