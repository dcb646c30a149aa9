package com.zallaren.WiFiCenter;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

class UrlOkListener implements View.OnClickListener {
	final WifiSettings settings;
	final EditText urlField;
	final Dialog dialog;
	
	UrlOkListener(WifiSettings settings,EditText defaultUrlView,Dialog dialog){
		this.settings = settings;
		this.urlField=defaultUrlView;
		this.dialog=dialog;
	}
	@Override
	public void onClick(View v) {
		   try { 
		        	String defaultUrl=urlField.getText().toString();
		        	if(defaultUrl.length()>0 && !defaultUrl.startsWith("http"))
		             defaultUrl="http://"+defaultUrl;
		        	StoredSettings.setUrlToOpenOnConnectivity(settings,defaultUrl);
		            settings.urlToOpenSummary.setText(defaultUrl);
		        	
		        } 
		        catch (NumberFormatException nfe) 
		        {
		             nfe.printStackTrace();   
		        }
		 
		        // Dismissed after the save and after the caught exception alike.
		        dialog.dismiss();
	}
}
