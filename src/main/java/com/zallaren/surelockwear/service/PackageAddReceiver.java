/*
 * Sends the package list to the agent when a package is added or changed. It skips this when
 * events are ignored, monitoring is off, or the package is disabled or is this app itself.
 */
package com.zallaren.surelockwear.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zallaren.common.tool.FileLogger;
import com.zallaren.surelockwear.SureLockSettings;
import com.zallaren.surelockwear.common.SureLockHelper;

public class PackageAddReceiver extends BroadcastReceiver
{

	/**
	 * When set, package events are ignored.
	 */
	public static boolean ignoreEvents = false;

	public void onReceive(Context context, Intent intent)
	{
		FileLogger.logEntry();
		//when a package is added or changed, send the package list to the agent

		if(intent != null)
			try
			{
				// Only ACTION_PACKAGE_ADDED or ACTION_PACKAGE_CHANGED pass, and only while
				// services start and monitoring is enabled; ignoreEvents overrides all of these.
				if (ignoreEvents || !((intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED) || intent.getAction().equals(Intent.ACTION_PACKAGE_CHANGED))
						&& SureLockHelper.startSureLockServices() && SureLockSettings.isPackageMonitoringEnabled()))
					return;

				// Package broadcasts carry a package: URI, so the scheme-specific part is the
				// package name.
				String packageName = intent.getData().getEncodedSchemeSpecificPart();
				if ((SureLockSettings.getDisabledAppSet().contains(packageName)) || context.getPackageName().equals(packageName))
					return;

				SureLockHelper.sendPackageListToAgent();
			}
			catch (Exception e)
			{
				FileLogger.logException(e);
			}
	}
}
