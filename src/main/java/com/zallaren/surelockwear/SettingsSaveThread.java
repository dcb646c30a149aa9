/*
 * Imports the given settings XML through SettingsImporter on its own thread, passing true as the
 * second argument, so the caller is not blocked.
 */
package com.zallaren.surelockwear;

import com.zallaren.surelockwear.common.SettingsImporter;

class SettingsSaveThread extends Thread {
	final SurelockDxuComponent owner;
	final String settings;

	SettingsSaveThread(SurelockDxuComponent owner, String settings) {
		this.owner = owner;
		this.settings = settings;
	}

	@Override
	public void run() {
		SettingsImporter.importSettings(settings, true);
	}
}
