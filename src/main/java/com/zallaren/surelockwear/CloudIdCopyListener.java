/*
 * Dialog button handler that copies the stored cloud export ID to the clipboard and confirms with
 * a short toast. It picks the clipboard API by SDK level and reads both the context and the ID
 * from the shared ImportExportSettings.settingsProvider.
 */
package com.zallaren.surelockwear;

import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.text.ClipboardManager;
import android.widget.Toast;

import com.zallaren.common.ui.ImportExportSettings;

class CloudIdCopyListener implements DialogInterface.OnClickListener {
    final NewCloudImport activity;

    CloudIdCopyListener(NewCloudImport activity) {
        this.activity = activity;
    }

    @SuppressWarnings("deprecation")
	@Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        ClipboardManager myClipboard;
        // Above SDK 10 the service is android.content.ClipboardManager, which extends the
        // android.text class, so both branches can use the same variable.
        if (Build.VERSION.SDK_INT > 10) {
            myClipboard = (android.content.ClipboardManager) ImportExportSettings.settingsProvider.context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
        } else {
            myClipboard = (android.text.ClipboardManager) ImportExportSettings.settingsProvider.context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
        }
        
        // Below Honeycomb (SDK 11) only setText exists. From SDK 11 on, the cast works because the
        // first branch fetched the content class, and setPrimaryClip stores the ID as plain text
        // with an empty label.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            myClipboard.setText(ImportExportSettings.settingsProvider.getCloudExportId());
        } else {
            ((android.content.ClipboardManager)myClipboard).setPrimaryClip(ClipData.newPlainText("", ImportExportSettings.settingsProvider.getCloudExportId()));
        }
        
        Toast.makeText(ImportExportSettings.settingsProvider.context, "Successfully copied cloud id to clipboard!", Toast.LENGTH_SHORT).show();
    }
}
