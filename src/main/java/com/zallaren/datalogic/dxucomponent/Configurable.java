/*
 * The contract a host app implements: report its settings as a string for a language, apply a
 * key-to-value map, and name its app and broadcast action.
 */
package com.zallaren.datalogic.dxucomponent;

import android.content.Context;

import java.util.Map;

public interface Configurable {
	
	public abstract String getSettings (Context context, String language);
	public abstract void putSettings 	(Context context, Map<String, String> settings);
	public abstract String getAppName	();
	public abstract String getReceiverAction();
	public boolean isDefaultHomeScreen();
}
