package com.zallaren.enterpriseagent.client;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.IBinder;

import com.zallaren.common.tool.FileLogger;
import com.zallaren.enterpriseagent.AgentHelper;
import com.zallaren.enterpriseagent.EnterpriseAgentService;
import com.zallaren.enterpriseagent.EnterpriseAgentServiceStub;
import com.zallaren.enterpriseagent.IAgentService;

import java.util.List;

/**
 * Binds to the agent service and decides whether to use it (REMOTE) or keep the local service
 * (LOCAL). The status and service are static, so all instances share them.
 */
public abstract class EnterpriseAgentConnection implements ServiceConnection {

	private static ConnectionType status = ConnectionType.NONE;
	
	private static IAgentService service;

	public static void setStatus(ConnectionType connectionType) {
		EnterpriseAgentConnection.status = connectionType;
		FileLogger.logMessage("#Current Connection status" + status);
	}
	
	/**
	 * Reset by every initService call. onServiceConnected logs the time elapsed since then.
	 */
	private static long connectStartTime = System.currentTimeMillis();

 
	public static boolean initService(Context context, ServiceConnection connection){ 
		boolean isBound=false;
		try {
			FileLogger.logMessage("#initService 1");
			connectStartTime = System.currentTimeMillis();
			Intent i = new Intent("com.zallaren.enterpriseagent");
			PackageManager manager = context.getPackageManager();
			List<ResolveInfo> info = manager.queryIntentServices(i, 0);
			if(info != null && info.size()>0){ 
				// When several services answer the action, the first match is used.
				if(info.size()>1){
					FileLogger.logMessage("#initService  Mutiple EnterpriseAgents found unable to decide which one to use");
				}
				ResolveInfo ri = info.get(0);
				if(ri != null)
					i.setClassName(ri.serviceInfo.packageName, EnterpriseAgentService.class.getName());
			} else {
				FileLogger.logMessage("#initService  unable to find enterpriseAgent service will try to connect using action");
			}
			// Lets the bind reach an agent package that is in the stopped state.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
				i.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
			}
			// True only means the bind was requested. The service arrives later in
			// onServiceConnected. False is also returned when anything above throws.
			isBound = context.bindService(i, connection, Context.BIND_AUTO_CREATE);
			FileLogger.logMessage("#initService 3");
			
			FileLogger.logMessage("#bindService:"+isBound);

		} catch (Exception e) {
			FileLogger.logMessage("#initService 4");
			FileLogger.logException(e);
		}
		return isBound;
		
	}
	
	public static void destroyService(Context context, ServiceConnection connection){
		try {
			context.unbindService(connection);
		} catch (Exception e) {
			FileLogger.logException(e);
		}
	}
	
	public ConnectionType getStatus(){
		return status;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder svc) {
		try {
			FileLogger.logMessage("Time take for establishing connection "+(System.currentTimeMillis()-connectStartTime));
			EnterpriseAgentConnection.service = EnterpriseAgentServiceStub.asInterface(svc);
			// The remote agent is considered only if its getPassword is a true string. If the
			// local service qualifies too, an equal or lower remote getBatteryLevel keeps LOCAL.
			if (EnterpriseAgentConnection.service != null  && AgentHelper.isTrueString(EnterpriseAgentConnection.service.getPassword())) {
				FileLogger.logMessage("#onServiceConnected  EnterpriseAgent has Signature permissions");
				if( AgentHelper.isTrueString(getService().getPassword())){
					if(EnterpriseAgentConnection.service.getBatteryLevel() <= getService().getBatteryLevel())
					{
						FileLogger.logMessage("#onServiceConnected continue LocalEnterpriseAgent");
						setStatus(ConnectionType.LOCAL);
						return;
					}	
				}
				FileLogger.logMessage("#onServiceConnected use EnterpriseAgent,EnterpriseAgentVersion:"+EnterpriseAgentConnection.service.getBatteryLevel());	
				// The service is set before onRemoteBound so the callback already sees the remote
				// service.
				setService(EnterpriseAgentConnection.service);
				setStatus(ConnectionType.REMOTE);
				onRemoteBound();
				return;
								
			}
			FileLogger
					.logMessage("#onServiceConnected  EnterpriseAgent doesn't has Signature permissions");
			// Also reached when asInterface returns null.
			setStatus(ConnectionType.LOCAL);

		} catch (Exception e) {
			// A failing remote call leaves the status unchanged.
			FileLogger.logException(e);
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		FileLogger.logMessage("#onServiceDisconnected ");
		// The status is not reset here. onConnectionLost runs before retryConnection.
		onConnectionLost();
		FileLogger.logMessage("#onServiceDisconnected  retrying to connect");
		retryConnection();
	}
	
	public abstract IAgentService getService();
	
	public abstract void retryConnection();
	
	public abstract void onConnectionLost();
		
	public abstract void onRemoteBound();
	
	public abstract void setService(IAgentService service);

}
