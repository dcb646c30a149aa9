/*
 * Clears the dialog's text field each time the dialog appears, so input typed before an earlier
 * dismissal does not show up again.
 */
package com.zallaren.surelockwear.menu;

import android.content.DialogInterface;
import android.widget.EditText;

class AllowedAppListShowListener implements DialogInterface.OnShowListener {
    final AllowedAppList list;
    final EditText text;

    AllowedAppListShowListener(AllowedAppList list, EditText text) {
        this.list = list;
        this.text = text;
    }

    @Override
    public void onShow(final DialogInterface dialogInterface) {
        text.setText("");
    }
}
