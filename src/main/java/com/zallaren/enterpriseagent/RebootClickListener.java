/*
 * Dialog click handler for the "Reboot Now" button of AgentHelper.showRebootDialog. It records the
 * reboot state on the service, then asks the service to reboot.
 */
package com.zallaren.enterpriseagent;

import android.content.DialogInterface;
import android.os.RemoteException;

import com.zallaren.common.tool.FileLogger;

final class RebootClickListener implements DialogInterface.OnClickListener {
    final IAgentService service;
    /**
     * The state passed to showRebootDialog, applied unchanged when the button is pressed.
     */
    final boolean rawStatus;
    RebootClickListener(IAgentService service, boolean rawStatus) {
        this.service = service;
        this.rawStatus = rawStatus;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            if (this.service != null) {
                // The state is recorded before reboot so that it is set before the device goes
                // down. If setRebootRequired throws, the catch sits outside both calls, so reboot
                // is skipped.
                this.service.setRebootRequired(this.rawStatus);
                this.service.reboot();
            }
        } catch (RemoteException e) {
            FileLogger.logException(e);
        }

    }
}
