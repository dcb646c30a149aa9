package com.zallaren.surelockwear;

import android.content.Context;

/**
 * This is a thread that writes the given string value to the shared preferences
 * storage.
 */
final class UserPrefStringWriter extends Thread {
	final Context context;
	final String userName;
	final String key;
	final String value;

	UserPrefStringWriter(final Context context, final String userName, final String key,
			final String value) {
		super();
		this.context = context;
		this.userName = userName;
		this.key = key;
		this.value = value;
	}

	@Override
	public void run() {
		super.run();
		// The preferences file is "USER" + userName, so "admin" gives "USERadmin" and null gives
		// "USERnull". commit() blocks, which is why this runs on its own thread.
		context.getSharedPreferences("USER" + userName,
				Context.MODE_MULTI_PROCESS).edit().putString(key, value)
				.commit();
	}
}
