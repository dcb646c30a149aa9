/*
 * Bridges the enterprise agent connection to the application-wide agent reference kept by
 * SureLockApplication. A bound service is stored there, reads come back from it, a lost connection
 * clears it, and retries reconnect through it. When the remote side binds, the home screen is
 * signalled if SureLock is the default home.
 */
package com.zallaren.surelockwear.enterpriseagentclient;

import android.content.Context;

import com.zallaren.common.tool.FileLogger;
import com.zallaren.enterpriseagent.IAgentService;
import com.zallaren.enterpriseagent.client.EnterpriseAgentConnection;
import com.zallaren.surelockwear.HomeScreen;
import com.zallaren.surelockwear.SureLockApplication;
import com.zallaren.surelockwear.SureLockSettings;
import com.zallaren.surelockwear.common.SureLockHelper;

public class EnterpriseAgentHandler extends EnterpriseAgentConnection {

    @Override
    public void setService(IAgentService service) {
        SureLockApplication.setAgent(service);
    }

    @Override
    public IAgentService getService() {
        return SureLockApplication.getAgent(SureLockApplication.getAppContext());
    }

    @Override
    public void onConnectionLost() {
        SureLockApplication.resetAgent();
    }

    @Override
    public void onRemoteBound() {
        // Without a settings object and its context, the default-home check cannot run, so the
        // bind event is ignored.
        if(SureLockSettings.settings != null && SureLockSettings.settings.context != null){
            Context context = SureLockSettings.settings.context;
            boolean isDefaultHome = SureLockHelper.isSureLockDefaultHome(context);
            if ((isDefaultHome)
                    &&(HomeScreen.getInstance() != null)
                        &&(HomeScreen.getInstance().getHandler() != null)) {
                // Message 1001 reaches the home screen's handler 200 ms later, and is posted only
                // when an instance and its handler both exist.
                HomeScreen.getInstance().getHandler().sendEmptyMessageDelayed(1001,200);
            }
        }

    }

    @Override
    public void retryConnection() {
        // A failed reconnect is logged and swallowed, so this callback never throws.
        try{
            SureLockApplication.connectAgent();
        }catch(Exception ex){
            FileLogger.logException(ex);
        }
    }
}
