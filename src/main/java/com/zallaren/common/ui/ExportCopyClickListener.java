/*
 * Copies the cloud export ID from the shared settings provider to the clipboard on click. It then
 * shows a confirmation toast and dismisses the static ExportCloudSettings.cloudDialog.
 */
package com.zallaren.common.ui;

import android.content.ClipData;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

class ExportCopyClickListener implements View.OnClickListener {

    final ExportCloudSettings settings;

    ExportCopyClickListener(ExportCloudSettings exportCloudSettings) {
        settings = exportCloudSettings;
    }

    @Override
    public void onClick(View v) {
        android.text.ClipboardManager clipmgr;
        // The content ClipboardManager added in API 11 extends the text one, so one variable
        // covers both; the two version checks split devices at the same point.
        if (Build.VERSION.SDK_INT > 10) {
            clipmgr = (android.content.ClipboardManager) ImportExportSettings.settingsProvider.context.getSystemService(Context.CLIPBOARD_SERVICE);
        } else {
            clipmgr = (android.text.ClipboardManager) ImportExportSettings.settingsProvider.context.getSystemService(Context.CLIPBOARD_SERVICE);
        }

        if (Build.VERSION.SDK_INT < 11) {
            clipmgr.setText(ImportExportSettings.settingsProvider.getCloudExportId());
        } else {
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) clipmgr;
            ClipData clip = ClipData.newPlainText("", ImportExportSettings.settingsProvider.getCloudExportId());
            clipboard.setPrimaryClip(clip);
        }
        Toast.makeText(ImportExportSettings.settingsProvider.context, "Successfully copied cloud id to clipboard!", Toast.LENGTH_SHORT).show();
        // The dialog is reached through the static field, not through the stored settings
        // reference.
        ExportCloudSettings.cloudDialog.dismiss();
    }
}
