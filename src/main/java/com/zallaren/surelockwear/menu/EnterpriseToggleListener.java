/*
 * Preference change handler for the home screens switch. When the agent already reports the new
 * state, the value is applied directly; otherwise it goes to
 * SamsungSettings.confirmDisableHomeScreens. A RemoteException is logged and the change is
 * rejected.
 */
package com.zallaren.surelockwear.menu;

import android.os.RemoteException;
import android.preference.Preference;

import com.zallaren.common.tool.FileLogger;
import com.zallaren.enterpriseagent.AgentHelper;
import com.zallaren.surelockwear.SureLockApplication;

class EnterpriseToggleListener implements Preference.OnPreferenceChangeListener {

	final SamsungSettings settings;

	EnterpriseToggleListener(SamsungSettings this$0) {
		super();
		this.settings = this$0;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		try {
			if (AgentHelper.isTrueString(SureLockApplication.getAgentService(settings)
					.getHomeScreensState()) == (Boolean) newValue)
				SureLockApplication.getAgentService(settings).applyHomeScreens((Boolean) newValue);
			else {
				settings.confirmDisableHomeScreens((Boolean) newValue);
			}
		} catch (RemoteException remoteexception) {
			FileLogger.logException(remoteexception);
			return false;
		}
		// True lets the preference keep the new value, even while confirmDisableHomeScreens may
		// still be waiting for an answer.
		return true;
	}

}
