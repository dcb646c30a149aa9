/*
 * Dialog click handler for the "Do it later" button of AgentHelper.showRebootDialog. It forwards
 * the click to the supplied callback's onCancel, and with a null callback the click does nothing.
 */
package com.zallaren.enterpriseagent;

import android.content.DialogInterface;

import com.zallaren.common.policy.Callback;

final class CancelClickListener implements DialogInterface.OnClickListener {
    final Callback cancelCallback;
    CancelClickListener(Callback callback) {
        this.cancelCallback = callback;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (this.cancelCallback != null) {
            this.cancelCallback.onCancel();
        }

    }
}
