/*
 * Receives the sign-up outcome, closes the activation dialog, then shows the signup dialog. The
 * text depends on message.what: what 1 and what 2 use message.obj when it is a non-blank String,
 * and what 3 always shows signup_successfull.
 */
package com.zallaren.common.ui;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import com.zallaren.common.StringResourceIds;
import com.zallaren.common.tool.CommonUtils;
import com.zallaren.common.tool.FileLogger;

class ActivationResultHandler extends Handler {
	final ActivationDialogShowListener owner;
	final DialogInterface dialog;
	ActivationResultHandler(ActivationDialogShowListener listener, DialogInterface dialog) {
this.owner = listener;
		this.dialog = dialog;
	}
	@Override
	public void handleMessage(Message message) {
		// A failed dismiss is only logged, so the result dialog is still shown.
		try {
			dialog.dismiss();
		} catch (Exception e) {
			FileLogger.logException((e));
		}

		// Any other what value only closes the dialog and shows nothing.
		switch (message.what) {
		case 1:
			try {
				// A null or blank obj falls back to the fixed thank-you text.
				String vendorName = message.obj != null
						&& !CommonUtils.isBlank(((String) message.obj))? 
								(String) message.obj : "Thank you for Activating SureLock Trial Version";
				owner.detail.showSignupDialog(vendorName);
			} catch (Exception e) {
				// Any exception here, such as obj not being a String, is shown to the user as its
				// class name and message.
				owner.detail.showSignupDialog(e.getClass().getCanonicalName()
						+ ": " + e.getMessage());
			}
			break;
		case 2:
			owner.detail
					.showSignupDialog(message.obj != null
							&& !CommonUtils.isBlank((String) message.obj)? 
									(String) message.obj : owner.detail.getResources().getString(
											StringResourceIds.activation_fail));
			break;
		case 3:
			owner.detail.showSignupDialog(owner.detail.getResources().getString(
					StringResourceIds.signup_successfull));

			break;
		}
	}
}
