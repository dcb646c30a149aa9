/*
 * Writes one boolean under a key into the "MyStoredData" shared preferences when run.
 * StoredSettings.saveBoolean creates one of these per write and calls run() directly, so the
 * commit happens on the caller's thread.
 */
package com.zallaren.WiFiCenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

final class BooleanSaveThread extends Thread {

	final Context context;
	final String key;
	final boolean value;

	BooleanSaveThread(Context context, String key, boolean value) {
		this.context = context;
		this.key = key;
		this.value = value;
	}

	@Override
	public void run() {
		super.run();
		SharedPreferences sp = context.getSharedPreferences("MyStoredData",
				Context.MODE_MULTI_PROCESS);
		Editor editor = sp.edit();
		editor = editor.putBoolean(key, value);
		editor.commit();
	}
}
