/*
 * Runs when the single-app-mode prompt is cancelled: it sets the parent's ignoreChange flag and
 * reverts the checkbox, so the change event that the revert fires is skipped instead of prompting
 * again.
 */
package com.zallaren.surelockwear.menu;

import android.content.DialogInterface;

class SpmCancelClickListener implements DialogInterface.OnClickListener
{
    final SpmCheckedChangeListener parent;
    final boolean checked;

    SpmCancelClickListener(SpmCheckedChangeListener parent, boolean checked)
    {
        this.parent = parent;
        this.checked = checked;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        parent.ignoreChange = true;
        parent.checkBox.setChecked(!checked);
        return;
    }
}
