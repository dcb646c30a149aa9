/*
 * Writes one string under a key into the "MyStoredData" shared preferences when run.
 * StoredSettings.saveString creates one of these per write and calls run() directly, so the commit
 * happens on the caller's thread.
 */
package com.zallaren.WiFiCenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

final class StringSaveThread extends Thread {

	final Context context;
	final String key;
	final String value;

	StringSaveThread(Context context, String key, String value) {
		this.context = context;
		this.key = key;
		this.value = value;
	}

	@Override
	public void run() {
		super.run();

		SharedPreferences sp = context.getSharedPreferences("MyStoredData",
				Context.MODE_MULTI_PROCESS);
		Editor editor = sp.edit().putString(key, value);
		editor.commit();
	}
}
