package com.zallaren.enterpriseagent.client;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zallaren.common.tool.FileLogger;

/**
 * Calls onAgentUpdated when a package whose name contains the agent id is newly added or replaced.
 */
public abstract class EnterpriseAgentUpdateReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		try {

			if (intent.getData().getEncodedSchemeSpecificPart()
					.contains("com.zallaren.enterpriseagent")) {
				// PACKAGE_ADDED with EXTRA_REPLACING is skipped so that an update is reported
				// once, through PACKAGE_REPLACED.
				if ((intent.getAction().equals("android.intent.action.PACKAGE_ADDED") && 
						!intent.getBooleanExtra(Intent.EXTRA_REPLACING, false))||
					intent.getAction().equals("android.intent.action.PACKAGE_REPLACED") )
				{
					onAgentUpdated();

				}
			}

		} catch (Throwable e) {
			FileLogger.logException(e);
		}

	}

	public abstract void onAgentUpdated();
}
