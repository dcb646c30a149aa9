/*
 * Application class that owns the one process-wide enterprise agent and the crash-restart policy.
 * onCreate sets up the device-admin and DXU components, then connectAgent passes the shared
 * EnterpriseAgentHandler to EnterpriseAgentHandler.initService. getAgent and its aliases build the
 * agent lazily in initAgent; setAgent and resetAgent replace it. Uncaught exceptions reach
 * onAppCrash, which stores a crash report in SureLockSettings and arranges for HomeScreen to start
 * in a fresh process.
 */
package com.zallaren.surelockwear;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.zallaren.datalogic.dxucomponent.DxuUtility;
import com.zallaren.datalogic.dxucomponent.Main;
import com.zallaren.enterpriseagent.AgentHelper;
import com.zallaren.enterpriseagent.EnterpriseAgentBinder;
import com.zallaren.enterpriseagent.IAgentService;
import com.zallaren.enterpriseagent.client.ConnectionType;
import com.zallaren.common.tool.FileLogger;
import com.zallaren.exceptionhandler.ExceptionHandlerApplication;
import com.zallaren.report.CrashReportBuilder;
import com.zallaren.surelockwear.common.SureLockHelper;
import com.zallaren.surelockwear.enterpriseagentclient.EnterpriseAgentHandler;
import com.zallaren.surelockwear.service.LocationReceiver;

public class SureLockApplication extends ExceptionHandlerApplication {
	/**
	 * Falls back to the context held by SureLockSettings when the application context is not yet
	 * available; with neither, only a log line is written and no connection is attempted.
	 */
	public static void connectAgent() {
		Context context=null;
		if(getAppContext()!=null){
			context=SureLockApplication.getAppContext();
		}else if (SureLockSettings.settings!=null && SureLockSettings.settings.context!=null){
			context=SureLockSettings.settings.context;
		}
		if(context!=null){
			if(EnterpriseAgentHandler.initService(context.getApplicationContext(), getAgentHandler())){
				FileLogger.logMessage("#NixApplication establishing connection with EnterpriseAgent");
			}else{
				FileLogger.logMessage("#NixApplication failed to establish connection with EnterpriseAgent");
			}
		}else{
			FileLogger.logMessage("#NixApplication will not be connecting to EnterpriseAgent context status "+(context!=null));
		}

	}
	
	/**
	 * Binds only while no agent exists; both branches set SureLockHelper.pendingRefresh, and the
	 * status becomes LOCAL. LocationReceiver's cache is cleared on every call, even when an agent
	 * is already set.
	 */
	public static void initAgent(Context context){
		if(agent == null){
	        EnterpriseAgentBinder remoteAgent=EnterpriseAgentBinder.getInstance(context);
	        remoteAgent.bind();
	        
	        // Requires SureLockSettings.settings to be initialized. The bound binder is kept only
	        // if Knox is enabled, the device admin is supported, and the serial number and IMEI
	        // both pass AgentHelper.isTrueString; failing any check uses a new
	        // EnterpriseAgentBinder built with false.
	        if (SureLockSettings.settings.isKnoxEnabled() && AgentHelper.isTrueString(remoteAgent.getSerialNumber()) &&
	        		DeviceAdmin.isAdminSupported() && AgentHelper.isTrueString(remoteAgent.getImei())) {
                SureLockHelper.pendingRefresh = true;
	            agent = remoteAgent;
	            FileLogger.logMessage("Samsung SureLock ");
	        } else {// Non-Samsung device
                SureLockHelper.pendingRefresh = true;
	            agent = new EnterpriseAgentBinder(getAppContext(), false);
	            FileLogger.logMessage("Normal SureLock");
	        }
	        
			EnterpriseAgentHandler.setStatus(ConnectionType.LOCAL);
		}
        LocationReceiver.clearCache();
	}

    public static void setAgent(IAgentService service) {
        agent = service;
    }

    public static IAgentService getAgent(Context context) {
		return getAgent(context, false);
    }

    /**
     * With forceInit true and an agent already present, initAgent skips the binding, so the call
     * only clears LocationReceiver's cache and returns the same agent.
     */
    public static IAgentService getAgent(Context context, boolean forceInit){
    	if(agent == null || forceInit){
    		initAgent(context);
    	}
    	return agent;
    }

    // The callers reach the one agent under these names too.
    public static IAgentService getAgentService(Context context) { return getAgent(context); }
    public static IAgentService getService(Context context) { return getAgent(context); }
    public static IAgentService getRemoteService(Context context) { return getAgent(context); }
    public static IAgentService getEnterpriseAgent(Context context) { return getAgent(context); }
    public static IAgentService getInstance(Context context) { return getAgent(context); }
    public static IAgentService getInstance() { return getAgent(getAppContext()); }

	/**
	 * Replaces the agent with a local binder built with false, as initAgent's non-Knox branch
	 * does, and clears the Knox flag in settings.
	 */
	public static void resetAgent(){        
        agent=new EnterpriseAgentBinder(getAppContext(), false);
        SureLockHelper.pendingRefresh = true;
        SureLockSettings.settings.setKnoxEnabled(false);
    }

    private static EnterpriseAgentHandler agentHandler;
    /**
     * Created on first call and then reused, so connectAgent and onTerminate work with the same
     * handler instance.
     */
    public static EnterpriseAgentHandler getAgentHandler() {
        if (agentHandler == null) {
            agentHandler = new EnterpriseAgentHandler();
        }
        
        return agentHandler;
    }

	private static IAgentService agent;

	/**
	 * The alarm is held by the system, so it still fires after System.exit ends this process and
	 * starts HomeScreen about 2000 ms later in a new one.
	 */
	final void restartApp() {
        Intent mStartActivity = new Intent(getBaseContext(), HomeScreen.class);
        int mPendingIntentId = 0;
        PendingIntent mPendingIntent = PendingIntent.getActivity(getBaseContext(), mPendingIntentId, mStartActivity,
                0);
        AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 2000, mPendingIntent);
        System.exit(2);
    }

	@Override
	public void onAppCrash(Throwable throwable) {
		System.out.println("***************************");
		System.err.println("***** FATAL EXCEPTION *****");
		throwable.printStackTrace();
		System.err.println("***** FATAL EXCEPTION *****");
		System.out.println("***************************");
		// initialize sets printToConsole to true, so the report-and-restart branch runs unless
		// other code clears the flag.
		if (FileLogger.printToConsole) {
			
            FileLogger.logMessage("SureLock uncaught exception,restarting ");
            String crashReport = CrashReportBuilder.buildCrashReport(throwable, getApplicationContext());
            SureLockSettings.settings.setApplicationCrashed(crashReport);

            FileLogger.flush();
            // A wait of exactly 2000 ms restarts through restartApp, whose alarm already delays
            // 2000 ms; any other value goes to a RestartTask on a new thread.
            int waitTime = throttleCrash(SureLockSettings.settings, throwable);
            if(waitTime ==  2000)
            {
                FileLogger.logMessage("Restarting in 2secs" );
                restartApp();
            }
            else {
                Thread restartTask = new Thread(new RestartTask(this, waitTime));
                restartTask.start();
            }
		} else {
            FileLogger.logMessage("SureLock uncaught exception,exception handler not enabled killing SureLock");
            FileLogger.flush();
            Thread.setDefaultUncaughtExceptionHandler(null);
            System.exit(0);
		}
	}
	
	@Override
	public void initialize() {
		SureLockSettings.init(this);
		FileLogger.printToConsole = true;
		FileLogger.logToFile = false;
	}

	@Override
	public void onCreate() {
    	// Logging starts before super.onCreate; connectAgent runs last, after the admin and DXU
    	// components have received their context.
    	FileLogger.logEntry();
    	FileLogger.logMessage("SureLock Started");
        super.onCreate();
        DeviceAdmin.initAdminComponents(this);
        Main.init(this,new SurelockDxuComponent());
        DxuUtility.setContext(this);
				        
        connectAgent();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Releases the handler that connectAgent passed to EnterpriseAgentHandler.initService.
        EnterpriseAgentHandler.destroyService(this, agentHandler);
    }
}
