package com.zallaren.surelockwear.menu;

import android.os.RemoteException;
import android.preference.Preference;

import com.zallaren.common.tool.FileLogger;
import com.zallaren.surelockwear.SureLockApplication;
import com.zallaren.surelockwear.SureLockSettings;

class StatusBarToggleListener implements Preference.OnPreferenceChangeListener {

	final SamsungSettings settings;

	StatusBarToggleListener(SamsungSettings this$0) {
		super();
		this.settings = this$0;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object obj) {
		Boolean newValue = (Boolean) obj;
		try {
			// The local setting follows only a successful agent call. After a RemoteException it
			// stays unchanged, and the new value is rejected.
			SureLockApplication.getAgentService(settings).applyStatusBar(newValue);
			SureLockSettings.setStatusBar(newValue);
		} catch (RemoteException remoteexception) {
			FileLogger.logException(remoteexception);
			return false;
		}
		return true;
	}
}
