/*
 * Reconnects the application to the enterprise agent whenever the agent reports an update, logging
 * any exception instead of letting it escape the receiver.
 */
package com.zallaren.surelockwear.enterpriseagentclient;

import com.zallaren.common.tool.FileLogger;
import com.zallaren.enterpriseagent.client.EnterpriseAgentUpdateReceiver;
import com.zallaren.surelockwear.SureLockApplication;

public class SureLockEnterpriseAgentUpdate extends EnterpriseAgentUpdateReceiver {

    @Override
    public void onAgentUpdated() {
        try{
            SureLockApplication.connectAgent();
        }catch(Exception ex){
            FileLogger.logException(ex);
        }
    }
}
