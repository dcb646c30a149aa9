/*
 * Positive-button handler for an HTTP authentication prompt. It reads the user name and password
 * from the prompt's view and saves them on the WebView for the given host and realm. It then
 * answers the pending challenge with them.
 */
package com.zallaren.WiFiCenter;

import android.content.DialogInterface;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.WebView;
import android.widget.EditText;

import com.zallaren.resources.ViewIds;

final class HttpAuthOkListener implements DialogInterface.OnClickListener {
	final View view;
	final String host;
	final String realm;
	final WebView webView;
	final HttpAuthHandler handler;
	HttpAuthOkListener(View view,WebView webView,String host,String realm,HttpAuthHandler handler){
		this.view= view;
		this.webView=webView;
		this.host=host;
		this.realm=realm;
		this.handler=handler;
	}
	@Override
	public void onClick(DialogInterface dialog, int which){
	  
      // Handle the login 
      EditText usernameET = (EditText)view.findViewById(ViewIds.usr_edit);                             
      EditText passwordET = (EditText)view.findViewById(ViewIds.pwd_edit);             
      // Saving on the WebView keys the credentials by host and realm, so a later challenge with
      // the same pair can look them up.
      webView.setHttpAuthUsernamePassword( host, realm , usernameET.getText().toString(), passwordET.getText().toString() );
      // The field text is read again here, giving the same values that were just saved.
      handler.proceed(usernameET.getText().toString(), passwordET.getText().toString());
     }
}
