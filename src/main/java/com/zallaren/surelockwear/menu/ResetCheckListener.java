/*
 * Dialog button handler that sets the Knox preference in SamsungSettings back to checked,
 * whichever button was pressed.
 */
package com.zallaren.surelockwear.menu;

import android.content.DialogInterface;

class ResetCheckListener implements DialogInterface.OnClickListener {
    final SamsungSettings settings;

    ResetCheckListener(SamsungSettings this$0) {
        super();
        this.settings = this$0;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    	settings.enableKnoxPref.setChecked(true);
    }
}
