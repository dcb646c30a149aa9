package com.zallaren.enterpriseagent;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The agent app's service that the app's EnterpriseAgentConnection binds (action
 * "com.zallaren.enterpriseagent"). It hands out the agent app's own agent.
 */
public class EnterpriseAgentService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return new EnterpriseAgentServiceStub(new EnterpriseAgentBinder(getApplicationContext(), true));
    }
}
