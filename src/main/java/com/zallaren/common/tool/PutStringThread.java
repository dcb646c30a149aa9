package com.zallaren.common.tool;

import android.content.Context;

/**
 * This is a thread that writes the given string value in the settings file of the given DeviceSettings.
 */
final class PutStringThread extends Thread {
	final DeviceSettings settings;
	final String key;
	final String value;

	PutStringThread(final DeviceSettings settings, final String key, final String value) {
		super();
		this.settings = settings;
		this.key = key;
		this.value = value;
	}

	@Override
	public void run() {
		super.run();
		settings.context.getSharedPreferences(settings.prefsFileName, Context.MODE_MULTI_PROCESS).edit().putString(key, value).commit();
	}
}
