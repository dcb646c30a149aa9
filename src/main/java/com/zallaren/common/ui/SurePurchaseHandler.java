/*
 * Main handler for the purchase screen; it manages one shared progress dialog through message
 * codes. Code 1001 shows the dialog or retitles the existing one, and 1002 dismisses and clears
 * it. Code 1003 dismisses it and opens a warning alert with the message text. Any exception during
 * handling is caught and dropped.
 */
package com.zallaren.common.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

class SurePurchaseHandler extends Handler {

	final SurePurchase purchase;

	SurePurchaseHandler(SurePurchase purchase) {
		this.purchase = purchase;
	}

	@Override
	public synchronized void handleMessage(Message msg) {
		com.zallaren.common.tool.FileLogger.logEntry();
		try {
			com.zallaren.common.tool.FileLogger.logMessage("MSG" + msg.what);
			String message = null;
			switch (msg.what) {
				case 1001:
					message = (String) msg.obj;
					// A blank title leaves the dialog untouched, so a 1001 with a null obj does
					// nothing.
					if(!com.zallaren.common.tool.CommonUtils.isBlank(message)) {
						if(purchase.progressDialog != null) {
							purchase.progressDialog.setTitle(message);
						} else {
							purchase.progressDialog = ProgressDialog.show(purchase, message, "Please wait...",true);
							purchase.progressDialog.setCancelable(false);
							// ProgressDialog.show already displays the dialog; this call repeats
							// that.
							purchase.progressDialog.show();
						}
					}
					break;
					
				case 1002:
					if(purchase.progressDialog != null) {
						purchase.progressDialog.dismiss();
						purchase.progressDialog = null;
					}
					break;
					
				case 1003:
					message = (String) msg.obj;
					if(purchase.progressDialog != null) {
						purchase.progressDialog.dismiss();
					}
					
					(new AlertDialog.Builder(purchase)).setTitle("Warning!!").setMessage(message).setPositiveButton(
							android.R.string.yes,
								new SurePurchaseHandlerOkListener(this)).show();
					break;
			}
		} catch (Exception e) {
		}
	}

}
