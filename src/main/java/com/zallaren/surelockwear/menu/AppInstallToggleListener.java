package com.zallaren.surelockwear.menu;

import android.os.Bundle;
import android.os.RemoteException;
import android.preference.Preference;

import com.zallaren.common.tool.FileLogger;
import com.zallaren.surelockwear.SureLockApplication;
import com.zallaren.surelockwear.SureLockSettings;

class AppInstallToggleListener implements Preference.OnPreferenceChangeListener {

	final SamsungSettings settings;

	AppInstallToggleListener(SamsungSettings this$0) {
		super();
		this.settings = this$0;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object obj) {
		Boolean newValue = (Boolean) obj;
		Bundle bundle = new Bundle();
		bundle.putBoolean("newValue", newValue);
		try {
			// Sent as "newValue" under "applicationInstallation". The local setting is stored only
			// if this call succeeds; a failure is logged and the change is rejected.
			SureLockApplication.getAgentService(settings).applySetting("applicationInstallation", bundle, null);
			SureLockSettings.setDisableApplicationInstallantionMode(newValue);
		} catch (RemoteException remoteexception) {
			FileLogger.logException(remoteexception);
			return false;
		}
		return true;
	}
}
