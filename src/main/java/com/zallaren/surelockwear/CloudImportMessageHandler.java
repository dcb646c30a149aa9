/*
 * Handles the import thread's messages. Message 1 shows the server's text in dialog 788 under the
 * cloud import title, and message 2 closes the dialog given at construction.
 */
package com.zallaren.surelockwear;

import android.app.Dialog;
import android.os.Handler;
import android.os.Message;

import com.zallaren.common.tool.FileLogger;

class CloudImportMessageHandler extends Handler {
	final NewCloudImport activity;
	final Dialog dialog;

	CloudImportMessageHandler(NewCloudImport activity,Dialog dialog) {
		super();
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		switch (msg.what) {
		case 1:
			try {

				// Title and message are stored in NewCloudImport's static fields before
				// showDialog, because the dialog's show listener reads them from there.
				NewCloudImport.dialogTitle = activity.getResources().getString(R.string.importSettingsCloudLabel);
				NewCloudImport.dialogMessage = (String) msg.obj;
				activity.showDialog(788);

			} catch (Exception ex) {
				FileLogger.logException(ex);
			}
			break;
		case 2:
			try {
				// If no dialog was given, message 2 does nothing.
				if (dialog != null) {
					dialog.dismiss();
				}

			} catch (Exception ex) {
				FileLogger.logException(ex);
			}
			break;
		}

	}
}
