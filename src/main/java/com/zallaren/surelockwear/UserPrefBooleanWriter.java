package com.zallaren.surelockwear;

import android.content.Context;

/**
 * This is a thread that writes the given boolean value to the shared
 * preferences storage.
 */
final class UserPrefBooleanWriter extends Thread {
	final Context context;
	final String userName;
	final String key;
	final boolean value;

	UserPrefBooleanWriter(final Context context, final String userName, final String key,
			final boolean value) {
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
				Context.MODE_MULTI_PROCESS).edit().putBoolean(key, value)
				.commit();
	}
}
