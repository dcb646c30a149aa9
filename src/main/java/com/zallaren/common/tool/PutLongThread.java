package com.zallaren.common.tool;

import android.content.Context;

/**
 * This is a thread that writes the given long value in the settings file of the given DeviceSettings.
 */
final class PutLongThread extends Thread {
	final DeviceSettings settings;
	final String key;
	final long value;

	PutLongThread(final DeviceSettings settings, final String key, final long value) {
		super();
		this.settings = settings;
		this.key = key;
		this.value = value;
	}

	@Override
	public void run() {
		super.run();
		settings.context.getSharedPreferences(settings.prefsFileName, Context.MODE_MULTI_PROCESS).edit().putLong(key, value).commit();
	}
}
