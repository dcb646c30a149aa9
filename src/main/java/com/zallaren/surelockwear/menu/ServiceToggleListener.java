package com.zallaren.surelockwear.menu;

import android.os.RemoteException;
import android.preference.Preference;

import com.zallaren.common.tool.FileLogger;
import com.zallaren.surelockwear.SureLockApplication;
import com.zallaren.surelockwear.SureLockSettings;

class ServiceToggleListener implements Preference.OnPreferenceChangeListener {

	final SamsungSettings settings;

	ServiceToggleListener(SamsungSettings this$0) {
		super();
		this.settings = this$0;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object obj) {
		Boolean newValue = (Boolean) obj;
		try {
			// The setting is stored only after the agent call succeeds. After a RemoteException it
			// stays as it was, and the new value is rejected.
			SureLockApplication.getAgentService(settings).applyService(newValue);
			SureLockSettings.setService(newValue);
		} catch (RemoteException remoteexception) {
			FileLogger.logException(remoteexception);
			return false;
		}
		return true;
	}
}
