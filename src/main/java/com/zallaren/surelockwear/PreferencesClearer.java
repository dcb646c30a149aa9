/*
 * Empties a per-user preferences file on a background thread, once the caller starts it.
 */
package com.zallaren.surelockwear;

import android.content.Context;

/** Clears all the KeyValPair entries stored in the prefs **/
final class PreferencesClearer extends Thread {
	
	final Context context;
	final String userSuffix;
	
	PreferencesClearer(Context context, String userSuffix) {
		
		super();
		
		this.context = context;
		
		this.userSuffix = userSuffix;
		
	}
	
	@Override
	public void run() {
		
		super.run();
		
		// Targets the same "USER"-plus-suffix file as PreferenceKeyRemover, but clears every key
		// in it.
		context.getSharedPreferences("USER" + userSuffix, Context.MODE_MULTI_PROCESS).edit().clear().commit();
	}

}
