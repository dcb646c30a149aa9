/*
 * Runnable started by AgentHelper.checkSignature on a fresh thread. It passes the signature hash
 * and a HashCheckCallback to ActivationClient.downloadEnterpriseAgent.
 */
package com.zallaren.enterpriseagent;

import com.zallaren.common.tool.ActivationClient;

final class HashCheckRunnable implements Runnable {
    final int signatureHash;
    HashCheckRunnable(int signatureHash) {
        this.signatureHash = signatureHash;
    }

    @Override
    public void run() {
        // This runs on the worker thread, so any blocking inside the client stays off the thread
        // that called checkSignature.
        ActivationClient.downloadEnterpriseAgent(this.signatureHash, new HashCheckCallback(this));
    }
}
