/*
 * Every sound-mode broadcast ends in SureLockUtils.resetCachedSettings(). Failures are logged.
 */
package com.zallaren.surelockwear.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.zallaren.common.tool.FileLogger;
import com.zallaren.surelockwear.SettingsStore;
import com.zallaren.surelockwear.UserPrefs;
import com.zallaren.surelockwear.common.SureLockUtils;

public final class AudioStateReceiver extends BroadcastReceiver {

	@Override
	public final void onReceive(Context context, Intent intent) 
	{
		try {
			// Whichever branch runs, the call is the same. The stored sound mode is read only when
			// a cached sound mode exists.
			if(SettingsStore.hasCachedSoundMode()) {
				int lastSoundModeSureLockHasSetForAllPeripherals = UserPrefs.getSoundModeForDevice(context, "");
				if(lastSoundModeSureLockHasSetForAllPeripherals == AudioManager.RINGER_MODE_SILENT) {
					SureLockUtils.resetCachedSettings();
				} else {
					SureLockUtils.resetCachedSettings();
				}
			} else {
			SureLockUtils.resetCachedSettings();
			}
		} catch (Exception e) {
			FileLogger.logException(e);
		}
	}

}
