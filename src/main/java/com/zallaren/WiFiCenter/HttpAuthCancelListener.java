/*
 * Negative-button handler for an HTTP authentication prompt: it cancels the pending WebView auth
 * request instead of supplying credentials.
 */
package com.zallaren.WiFiCenter;

import android.content.DialogInterface;
import android.webkit.HttpAuthHandler;

final class HttpAuthCancelListener implements DialogInterface.OnClickListener {
	 final HttpAuthHandler handler; 
	 HttpAuthCancelListener(HttpAuthHandler authHandler){
		 this.handler = authHandler;
	 }
	 @Override
	public void onClick(DialogInterface dialog, int which) {
		 handler.cancel();
	 }
}
