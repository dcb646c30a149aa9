package com.zallaren.enterpriseagent;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Confirms the agent's uninstall: an active device admin cannot be uninstalled, so it is removed
 * first, then the platform uninstall prompt opens.
 */
final class ConfirmDialogClickListener implements DialogInterface.OnClickListener {
    final EnterpriseAgentBinder agent;
    final Context context;

    ConfirmDialogClickListener(EnterpriseAgentBinder agent, Context context) {
        this.agent = agent;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (DeviceAdmin.isAdminActive2(context)) {
            DeviceAdmin.toggleAdminActive(context);
        }
        EnterpriseAgentSettings.startUninstall(context, context.getPackageName());
    }
}
