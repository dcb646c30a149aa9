package com.zallaren.WiFiCenter;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

class UrlOkListener implements View.OnClickListener {
	final WifiSettings settings;
	final EditText urlField;
	final Dialog dialog;
	
	UrlOkListener(WifiSettings settings1,EditText defaultUrlView,Dialog dialog1){
		this.settings = settings1;
		this.urlField=defaultUrlView;
		this.dialog=dialog1;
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
		 
		        dialog.dismiss();
	}
}
