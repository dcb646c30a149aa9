/*
 * Deletes one key from the "MyStoredData" shared preferences when run. StoredSettings.removeKey
 * calls run() directly rather than start(), so the commit happens synchronously on the calling
 * thread.
 */
package com.zallaren.WiFiCenter;

import android.content.Context;
import android.content.SharedPreferences;

final class RemoveKeyThread extends Thread {

	final Context context;
	final String key;

	RemoveKeyThread(Context context, String key) {
		this.context = context;
		this.key = key;
	}

	@Override
	public void run() {
		super.run();

		SharedPreferences sp = context.getSharedPreferences("MyStoredData",
				Context.MODE_MULTI_PROCESS);
		sp.edit().remove(key).commit();
	}
}
