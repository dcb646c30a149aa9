/*
 * Copies the exported logs' cloud id, held in the parent's exportStatus, to the system clipboard
 * when a dialog button is pressed, then confirms with a toast. The clipboard service comes from
 * the context held by LicenseKeyInfo.licenseSettings, and the SDK level chooses between the legacy
 * text API and ClipData.
 */
package com.zallaren.common.ui;

import android.content.ClipData;
import android.content.DialogInterface;
import android.os.Build;
import android.text.ClipboardManager;
import android.widget.Toast;

// Click listener that copies the cloud id to the clipboard.
class CloudIdCopyListener implements DialogInterface.OnClickListener {
    // Captured parent instance.
    final ExportLogs logs;

    // Constructor.
    CloudIdCopyListener(final ExportLogs logs) {
        this.logs = logs;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ClipboardManager clipboard;
        // From API 11 the service is android.content.ClipboardManager, which takes a ClipData;
        // below 11 only the text-based android.text.ClipboardManager exists and its setText is
        // used.
        if (Build.VERSION.SDK_INT > 10) {
            clipboard = (android.content.ClipboardManager) LicenseKeyInfo.licenseSettings.context
                    .getSystemService(LicenseKeyInfo.licenseSettings.context.CLIPBOARD_SERVICE);
        } else {
            clipboard = (ClipboardManager) LicenseKeyInfo.licenseSettings.context
                    .getSystemService(LicenseKeyInfo.licenseSettings.context.CLIPBOARD_SERVICE);
        }
        if (Build.VERSION.SDK_INT < 11) {
            clipboard.setText(logs.exportStatus);
        } else {
            android.content.ClipboardManager clipboardObj = (android.content.ClipboardManager) clipboard;
            // The clip has an empty label and carries only the plain-text id.
            ClipData clip = ClipData.newPlainText("", logs.exportStatus);
            clipboardObj.setPrimaryClip(clip);
        }
        Toast.makeText(LicenseKeyInfo.licenseSettings.context, "Successfully copied cloud id to clipboard!",
                Toast.LENGTH_SHORT).show();

    }
}
