package com.zallaren.common.tool;

import android.content.Context;

/**
 * This is a thread that removes the given key in the settings file of the given DeviceSettings.
 */
final class RemoveKeyThread extends Thread {
	final DeviceSettings settings;
	final String key;

	RemoveKeyThread(final DeviceSettings settings, final String key) {
		super();
		this.settings = settings;
		this.key = key;
	}

	@Override
	public void run() {
		super.run();
		settings.context.getSharedPreferences(settings.prefsFileName, Context.MODE_MULTI_PROCESS).edit().remove(key).commit();
	}
}
