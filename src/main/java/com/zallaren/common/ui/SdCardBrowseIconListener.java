/*
 * Each time the dialog is shown, enables the browse icon (the view with id android.R.id.text1,
 * cast to ImageView) when external storage is mounted. Otherwise it disables the icon, swaps in
 * the disabled drawable and shows a long toast. Nothing happens if the dialog has no such view.
 */
package com.zallaren.common.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.Toast;

import com.zallaren.common.Drawables;
import com.zallaren.common.StringResourceIds;

// Dialog Shown listener to load/unload the browse icon.
final class SdCardBrowseIconListener implements DialogInterface.OnShowListener {
    // The dialog to which this listener is attached.
    final AlertDialog dialog;

    // Calling context
    final Context context;

    // Construct with parent instance and dialog.
    SdCardBrowseIconListener(final AlertDialog dialog, final Context context) {
        this.dialog = dialog;
        this.context = context;
    }

    @Override
    public void onShow(DialogInterface arg0) {
        ImageView mBrowseIcon = (ImageView) dialog.findViewById(android.R.id.text1);
        if (mBrowseIcon != null) {
            // Any state other than MEDIA_MOUNTED, including a read-only mount, is treated as no
            // card.
            if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                mBrowseIcon.setEnabled(false);
                mBrowseIcon.setImageResource(Drawables.browse_disabled);
                Toast.makeText(this.context.getApplicationContext(),
                		StringResourceIds.SDCardNotFound, Toast.LENGTH_LONG).show();
            } else {
                mBrowseIcon.setEnabled(true);
                mBrowseIcon.setImageResource(Drawables.browse);
            }
        }
    }
}
