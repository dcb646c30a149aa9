package com.zallaren.common.tool;

import android.content.Context;

/**
 * This is a thread that writes the given boolean value in the settings file of the given DeviceSettings.
 */
final class PutBooleanThread extends Thread {
	final DeviceSettings settings;
	final String key;
	final boolean value;

	PutBooleanThread(final DeviceSettings settings, final String key, final boolean value) {
		super();
		this.settings = settings;
		this.key = key;
		this.value = value;
	}

	@Override
	public void run() {
		super.run();
		settings.context.getSharedPreferences(settings.prefsFileName, Context.MODE_MULTI_PROCESS).edit().putBoolean(key, value).commit();
	}
}
