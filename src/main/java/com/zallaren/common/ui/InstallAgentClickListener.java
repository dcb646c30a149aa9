/*
 * If the agent's apkFile fails isValidJar, starts a direct download from downloadLink; otherwise
 * opens the existing file and marks the agent finishRequested. Either way the enterprise dialog is
 * dismissed.
 */
package com.zallaren.common.ui;

import android.view.View;

class InstallAgentClickListener implements View.OnClickListener {
    private final InstallEnterpriseAgent agent;
    private final String text;

    InstallAgentClickListener(InstallEnterpriseAgent agent, String text) {
        this.agent = agent;
        this.text = text;
    }

    @Override
    public void onClick(View v) {
        if (!agent.isValidJar(agent.apkFile)) {
            agent.directDownloadClick();
            LicenseKeyInfo.downloadFile(agent,
                    agent.downloadLink, text);
        } else {
            LicenseKeyInfo.openApkFile(agent, text);
            agent.finishRequested = true;
        }
        agent.enterpriseDialog.dismiss();
    }
};
