/*
 * Starts one specific activity, named by an action, a category and a component package and class,
 * as a Runnable the caller can post. run builds an explicit intent from these fields and starts it
 * through the shared SureLockSettings context; any failure is logged, not thrown.
 */
package com.zallaren.surelockwear.toolbarwebview;

import android.content.ComponentName;
import android.content.Intent;

import com.zallaren.common.tool.FileLogger;
import com.zallaren.surelockwear.SureLockSettings;

class ActivityLauncher implements Runnable {
	final String action;

	final String category;

	final String componentPackage;

	final String componentClass;

	final ToolbarJavascriptInterface owner;

	ActivityLauncher(ToolbarJavascriptInterface owner, String action,
			String category, String componentPackage, String componentClass) {
		this.owner = owner;
		this.action = action;
		this.category = category;
		this.componentPackage = componentPackage;
		this.componentClass = componentClass;
	}

	@Override
	public void run() {
		try {
			Intent startActivity = new Intent(this.action);
			startActivity.addCategory(this.category);
			startActivity.setComponent(new ComponentName(this.componentPackage,
					this.componentClass));
			// NEW_TASK lets the start succeed when the context is not an Activity.
			startActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			SureLockSettings.appConfig.context.startActivity(startActivity);
		} catch (Exception e) {
			FileLogger.logException(e);
		}
	}
}
