/*
 * Click handler for declining the EULA. It records the decline and a first-EULA state of 2 in
 * settings, dismisses the dialog, clears the enterprise-app flag, exits through SureLockHelper,
 * then finishes the activity.
 */
package com.zallaren.surelockwear;

import android.view.View;

import com.zallaren.common.tool.FileLogger;
import com.zallaren.surelockwear.common.SureLockHelper;

class DeclineEulaListener implements View.OnClickListener {
	final ClearDefaultsActivity activity;

	DeclineEulaListener(ClearDefaultsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		
		FileLogger.logMessage("@alex Entering HomeScreen From decline EULA(clear)");
		System.out.print("@alex Entering HomeScreen From decline EULA(clear)");

		FileLogger.logEntry();
		SureLockSettings.setEulaDeclined(true);	
		
		SureLockSettings.setFirstEula(2);
		activity.eulaDialog.dismiss();
		ClearDefaultsActivity.enterpriseAppSelected = false;

		SureLockHelper.exitSureLock(true,activity);
		
		activity.finish();
		
		FileLogger.logExit();
	}
	
}
