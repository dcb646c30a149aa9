/*
 * Runs the trial sign-up request on a background thread with the listener's callback and
 * subscriber screen, plus a response callback tied to this thread.
 */
package com.zallaren.common.ui;

import android.os.Message;

import com.zallaren.common.tool.ActivationClient;
import com.zallaren.common.tool.FileLogger;

class ActivationThread2 extends Thread {

	final ActivationDialogShowListener owner;

	ActivationThread2(ActivationDialogShowListener listener) {
		this.owner = listener;
	}

	@Override
	public void run() {
		try {
			ActivationClient.trialSignUp(owner.callback, owner.detail,
					ImportExportSettings.settingsProvider,
					new ActivationResponseCallback(this));
		} catch (Exception e) {
			FileLogger.logException((e));
			// A thrown exception becomes a what-2 message carrying the exception text; a null
			// message makes the handler show activation_fail.
			owner.detail.handler.sendMessage(Message.obtain(
					owner.detail.handler, 2,
					e.getMessage()));
		}

	}
}
