/*
 * Removes one key from a per-user preferences file on a background thread, once the caller starts
 * it.
 */
package com.zallaren.surelockwear;

import android.content.Context;

/** Clears an individual KeyValPair entry from the preferences **/
final class PreferenceKeyRemover extends Thread {
	
	final Context context;
	final String userSuffix, preferenceKey;
	
	PreferenceKeyRemover(Context context, String userSuffix, String preferenceKey) {
		
		super();
		
		this.context = context;
		
		this.userSuffix = userSuffix;
		
		this.preferenceKey = preferenceKey;
		
	}
	
	@Override
	public void run() {
		
		super.run();
		
		// The file name is "USER" plus the suffix; commit() writes to disk synchronously, so
		// calling run() directly blocks the caller.
		context.getSharedPreferences("USER" + userSuffix, Context.MODE_MULTI_PROCESS).edit().remove(preferenceKey).commit();
	}

}
