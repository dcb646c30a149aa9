/*
 * Dialog button handler that applies the choice to disable other home screens, first in
 * SureLockSettings and then through the agent service.
 */
package com.zallaren.surelockwear.menu;

import android.content.DialogInterface;
import android.os.RemoteException;

import com.zallaren.common.tool.FileLogger;
import com.zallaren.surelockwear.HomeScreen;
import com.zallaren.surelockwear.SureLockApplication;
import com.zallaren.surelockwear.SureLockSettings;

class ConfirmChangeListener implements android.content.DialogInterface.OnClickListener {

	final SamsungSettings settings;
	final boolean enabled;

	ConfirmChangeListener(SamsungSettings this$0, boolean enabled) {
		super();
		this.settings = this$0;
		this.enabled = enabled;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Stored before the agent call, so a RemoteException, which is only logged, leaves the
		// local value changed even though the agent may not have applied it.
		SureLockSettings.instance.setDisableOtherHomeScreens(enabled);
		try {
			SureLockApplication.getAgentService(settings).applyHomeScreens(enabled);
		} catch (RemoteException remoteexception) {
			FileLogger.logException(remoteexception);
		}

		if (HomeScreen.getInstance() != null && HomeScreen.getInstance().getHandler() != null) {
		}
	}
}
