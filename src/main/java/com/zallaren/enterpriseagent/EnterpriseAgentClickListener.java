package com.zallaren.enterpriseagent;

import android.content.Intent;
import android.view.View;

/**
 * The home screen's button: on the builds the agent supports it opens the agent settings, else it
 * asks to uninstall the agent (dialog 1).
 */
final class EnterpriseAgentClickListener implements View.OnClickListener {
    final EnterpriseAgent activity;

    EnterpriseAgentClickListener(EnterpriseAgent activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (EnterpriseAgentBinder.isHuaweiBuild(activity)) {
            activity.startActivity(new Intent(activity, EnterpriseAgentSettings.class));
        } else {
            activity.showDialog(1);
        }
    }
}
