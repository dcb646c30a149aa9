/*
 * Settings screen for open-network behaviour. onCreate copies each option from StoredSettings into
 * its checkbox and only then attaches the check listeners. The listeners write changes back and
 * call into this activity to enable or grey out related rows. The connect-to-open and
 * load-default-URL listeners uncheck each other, so at most one of those options stays on after a
 * change. URL and password dialogs are built here and handed to listener classes that close them.
 * forgetOpenNetworks is static and takes any Context, so it needs none of this activity's views.
 */
package com.zallaren.WiFiCenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.wearable.view.CircledImageView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallaren.common.tool.CommonUtils;
import com.zallaren.common.tool.FileLogger;
import com.zallaren.resources.Layouts;
import com.zallaren.resources.ViewIds;

import java.util.List;

public class WifiSettings extends Activity {
	 
	 
	   /**
	    * Mirrors the launch-on-connect-to-open setting; the same checkbox is also held in
	    * connectToOpenToggle.
	    */
	   CheckBox connectToOpenBox;
	   CheckBox loadDefaultUrlBox;
	   /**
	    * Found by the same view id as connectToOpenBox, so both fields refer to one checkbox; the
	    * change listener is attached through this field.
	    */
	   CheckBox connectToOpenToggle;
	   CheckBox showForgetBox;
	   CheckBox allowConnectionBox;
	   
	   
	   LinearLayout urlToOpenLayout,launchOpenNetworkLayout;
	   LinearLayout loadDefaultUrlLayout;
	   LinearLayout showForgetLayout;
	   /**
	    * urlToOpenSummary shows the stored URL and is updated by UrlOkListener when the dialog is
	    * confirmed.
	    */
	   TextView urlToOpenTitle,loadDefaultUrlTitle,urlToOpenSummary,connectToOpenTitle;
	
	   /**
	    * Builds a non-cancelable dialog prefilled with the stored URL. Only its buttons close it:
	    * UrlOkListener saves the URL and UrlDialogCancelListener does not.
	    */
	   private void showUrlDialog() {

	        final Dialog dialog = new Dialog(this);
	        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#ffffff")));
	        dialog.setContentView(Layouts.url_dialog_box);
	        dialog.setCancelable(false);

	        TextView title = (TextView) dialog.findViewById(ViewIds.dialogTitle);
	        
	        
	        EditText defaultUrlView = (EditText) dialog.findViewById(ViewIds.defaultUrl);
	        defaultUrlView.setText(StoredSettings.getUrlToOpenOnConnectivity(this));
	        Button ok = (Button) dialog.findViewById(ViewIds.ok);
	        Button cancel = (Button) dialog.findViewById(ViewIds.cancel);

	       
	        	 
	        ok.setOnClickListener(new UrlOkListener(WifiSettings.this,defaultUrlView,dialog));
	        
	        cancel.setOnClickListener(new UrlDialogCancelListener(WifiSettings.this,dialog));

	        
	        dialog.show();
	        // The input mode is set after show, so the keyboard opens together with the dialog.
	        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
	        

	    }
	   	    
	  /**
	   * Acts only when connecting to open networks is disallowed. Each scan result with no WEP or
	   * WPA marker is treated as open: its saved configuration is removed, and if the device is on
	   * that SSID, it is disconnected. Any
	   * Throwable is logged and not rethrown, so a Wi-Fi service failure never reaches the
	   * checkbox listener.
	   */
	  /** Called by the service's Wi-Fi state receiver once Wi-Fi is connected: the captive-portal check of WifiReceiver. */
	  public static void onWifiConnected(Context ctx) {
		  new WifiReceiver().onReceive(ctx, null);
	  }

	  public static void forgetOpenNetworks(Context ctx) {
		 try{
		    		// The stored flag is read here, so callers must store the new value before
		    		// calling, as AllowConnectionCheckListener does.
		    		if(!StoredSettings.isAllowConnectionToOpenetwork(ctx)){ 
		    			WifiManager wifiManager = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
	
				   		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
				
				   		// One configuration object is reused for every open result, and each match
				   		// overwrites its SSID; only that SSID is used in the comparison below.
				   		WifiConfiguration currentConfiguredNetwork = new WifiConfiguration();
				   		List<ScanResult> scanResults = wifiManager.getScanResults();
	
				   		if(null != scanResults) {
				   			for(ScanResult scanResult : scanResults) {
				   				String securityCapabilities = scanResult.capabilities;
	
				   				// Capabilities are upper-cased, so the tests ignore case. Example:
				   				// [ESS] counts as open and [WPA2-PSK-CCMP][ESS] does not.
				   				if( !securityCapabilities.toUpperCase().contains("WEP") && 
				   						!securityCapabilities.toUpperCase().contains("WPA") &&
				   						!securityCapabilities.toUpperCase().contains("WPA2")
				   						) {
					   					// Saved configurations keep the SSID in double quotes, so
					   					// the scanned SSID is wrapped the same way: Cafe becomes
					   					// "Cafe".
					   					currentConfiguredNetwork.SSID = "\"" +scanResult.SSID  + "\"";
					   					currentConfiguredNetwork.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
					   					// Every saved network with that quoted SSID is removed,
					   					// duplicates included. A null list from
					   					// getConfiguredNetworks throws here and is logged by the
					   					// catch below.
					   					for (WifiConfiguration saved : wifiManager.getConfiguredNetworks()) {
					   						if (currentConfiguredNetwork.SSID.equals(saved.SSID)) wifiManager.removeNetwork(saved.networkId);
					   					}
				   					  
					   					// wifiInfo was read once before the loop, so this tests
					   					// the connection as it was when the method started; the
					   					// match ignores case.
					   					if(wifiInfo != null && wifiInfo.getSSID() != null && wifiInfo.getSSID().equalsIgnoreCase("\"" + scanResult.SSID + "\"")) { 
					   						wifiManager.disconnect();
					   					}
				   				}  			  
			   				}
				   		}
		   			}
		   		}
	   		catch (Throwable ex){
	   			 FileLogger.logException(ex);   			
	   		}
	  }
	   
	  /**
	   * The flag is inverted: true turns the option off, stores false and greys the URL row, while
	   * false turns it on and restores black text. So passing the box's current state, as the View
	   * overload does, toggles the option. The check listener passes the negated new state, which
	   * keeps the stored value equal to what the user chose.
	   */
	  void onLaunchOpenNetworkClick(boolean launchEnable) {	  
	        if (launchEnable) {
	        	connectToOpenBox.setChecked(false);
	        	StoredSettings.setLaunchOnConnectToOpenNetwork(this, false);
	        	
	        	urlToOpenLayout.setEnabled(false);
	        	urlToOpenTitle.setTextColor(Color.GRAY);
	        	urlToOpenSummary.setTextColor(Color.GRAY);
	        	
	        	
	        	
	        } else {      		        		        	
	        	connectToOpenBox.setChecked(true);
	        	StoredSettings.setLaunchOnConnectToOpenNetwork(this, true);
	        	
	        	urlToOpenLayout.setEnabled(true);
	        	urlToOpenTitle.setTextColor(Color.BLACK);
	        	urlToOpenSummary.setTextColor(Color.BLACK);
	        }       
	  }
	  
	  
    /**
     * Same inverted flag as onLaunchOpenNetworkClick: true unchecks the box and stores false,
     * false checks it and stores true. The URL row's colours are not changed here.
     */
    void onLoadDefaultUrlClick(boolean loadDefaultUrlEnable) {
   
    	  
    	if (loadDefaultUrlEnable) {
        	loadDefaultUrlBox.setChecked(false);
        	StoredSettings.setLoadDefaultUrl(this, false);
        	
        	if(StoredSettings.isLaunchOnConnectToOpenNetwork(this)){
        		
        	}
        	
        } else {      		        		        	
        	loadDefaultUrlBox.setChecked(true);
        	StoredSettings.setLoadDefaultUrl(this, true);
        	

        }

    }
    /**
     * Sets the box and the stored hide-forget flag to the opposite of showFrgt, so passing the
     * current state toggles both. Because the box really changes, ShowForgetCheckListener fires
     * and stores the same value again.
     */
    private void onHideButtonClick(boolean showFrgt) {
  
      	
      		showForgetBox.setChecked(!showFrgt);
      		StoredSettings.setHideForgetButton(this, !showFrgt);
      }

	 @Override
	 protected void onCreate(Bundle savedInstanceState) {
		 		
		
		 super.onCreate(savedInstanceState);
		 // Everything after setContentView runs inside this try, so a failure is printed and any
		 // fields not yet assigned keep their null defaults.
		 try{
			  setContentView(Layouts.wifi_settings);
			  
			  connectToOpenBox = (CheckBox) this.findViewById(ViewIds.cbConnectToOpen);
			  connectToOpenBox.setChecked(StoredSettings.isLaunchOnConnectToOpenNetwork(this));
		
			  loadDefaultUrlBox = (CheckBox) this.findViewById(ViewIds.cbLoadDefaulUrl);
			  loadDefaultUrlBox.setChecked(StoredSettings.isLoadDefaultUrl(this));
			   
			  showForgetBox = (CheckBox) this.findViewById(ViewIds.cbShowForget);
			  showForgetBox.setChecked(StoredSettings.isHideForgetButton(this));
			  
			  
			  allowConnectionBox = (CheckBox) this.findViewById(ViewIds.cbAllowConnectionToOpenNetwork);
			  allowConnectionBox.setChecked(StoredSettings.isAllowConnectionToOpenetwork(this));
		
			  
			  
		
			  urlToOpenLayout = (LinearLayout) this.findViewById(ViewIds.UrlToOpenOnConnecivityView);
			  loadDefaultUrlLayout = (LinearLayout) this.findViewById(ViewIds.onLoadDefaultUrlView);
			  launchOpenNetworkLayout = (LinearLayout) this.findViewById(ViewIds.onLaunchOpenNetworkView);
			  showForgetLayout = (LinearLayout) this.findViewById(ViewIds.onShowForgetView);
			  
			  urlToOpenTitle = (TextView) this.findViewById(ViewIds.UrlToOpenOnConnecivityTitle);
			  urlToOpenSummary = (TextView) this.findViewById(ViewIds.UrlToOpenOnConnecivitySummary);
			
			  loadDefaultUrlTitle = (TextView) this.findViewById(ViewIds.loadDefaulUrlTitle);
			  connectToOpenTitle = (TextView) this.findViewById(ViewIds.ConnectToOpenTitle);
			  
			  
			  
			  // Same id as connectToOpenBox, so this re-reads and re-sets the checkbox assigned
			  // above.
			  connectToOpenToggle = (CheckBox) this.findViewById(ViewIds.cbConnectToOpen);        
			  connectToOpenToggle.setChecked(StoredSettings.isLaunchOnConnectToOpenNetwork(this));
			  
			  
			  
			  
			  
			  urlToOpenSummary.setText(StoredSettings.getUrlToOpenOnConnectivity(this));
			  
			  
			 // Listeners are attached only after every box holds its stored value, so the
			 // setChecked calls above write nothing back and do not run forgetOpenNetworks.
			 connectToOpenToggle.setOnCheckedChangeListener(new ConnectToOpenCheckListener(WifiSettings.this));
			  showForgetBox.setOnCheckedChangeListener(new ShowForgetCheckListener(WifiSettings.this));
			  
			  allowConnectionBox.setOnCheckedChangeListener(new AllowConnectionCheckListener(WifiSettings.this));
			  
			  
			  loadDefaultUrlBox.setOnCheckedChangeListener(new  LoadDefaultUrlCheckListener(WifiSettings.this));
			  
			  // Picks the initial row states. With load-default-URL on, the URL row is greyed and
			  // the connect-to-open row stays active. With only launch-on-open on, the
			  // load-default row is active. With neither, the URL row is greyed.
			  if(StoredSettings.isLoadDefaultUrl(this)){
	        		urlToOpenLayout.setEnabled(false);
	        		urlToOpenTitle.setTextColor(Color.GRAY);
		        	urlToOpenSummary.setTextColor(Color.GRAY);
		        	
		        	connectToOpenToggle.setEnabled(true);
					 launchOpenNetworkLayout.setEnabled(true);
					 connectToOpenTitle.setTextColor(Color.BLACK);

	        	}
				else if(StoredSettings.isLaunchOnConnectToOpenNetwork(this)){
					 loadDefaultUrlBox.setEnabled(true);
					 loadDefaultUrlLayout.setEnabled(true);
					 loadDefaultUrlTitle.setTextColor(Color.BLACK);
				
				}else{
					urlToOpenLayout.setEnabled(false);
					urlToOpenTitle.setTextColor(Color.GRAY);
        			urlToOpenSummary.setTextColor(Color.GRAY);
				}
		 }catch (Exception e){
			 e.printStackTrace();
		 }
	
	}
	 
	  
	  /**
	   * Each public View overload passes the box's current state to the private handler, which
	   * treats true as turn off, so every call flips the option.
	   */
	  public void onHideButtonClick(View v) {
	    	onHideButtonClick(showForgetBox.isChecked());
	    }
	  
	  
	  
	
	  
	  public void onLaunchOpenNetworkClick(View v) {
	    	onLaunchOpenNetworkClick(connectToOpenBox.isChecked());
	    }
	  
    public void onLoadDefaultUrlClick(View v) {
    	onLoadDefaultUrlClick(loadDefaultUrlBox.isChecked());
    }
   

	 public void onUrlToOpenOnConnectivityClick(View v) {
	   	 try{
	     	 showUrlDialog();
	   	 }
	   	 catch(Exception e){
	   		e.printStackTrace(); 
	   	 }
	    }
	 
	 

	    /**
	     * Flips the box. The change fires AllowConnectionCheckListener, which stores the value
	     * and, when the box is cleared, forgets saved open networks.
	     */
	    public void onAllowConnection(View v){
	    	if(allowConnectionBox.isChecked()){
	    		allowConnectionBox.setChecked(false);
	    	}else{
	    		allowConnectionBox.setChecked(true);
	    	}
	    	
	    }
	    
	    
		/**
		 * Uses the normal back behaviour when the package name contains the given prefix.
		 * Otherwise it opens WiFiCenter and finishes, replacing this screen instead of returning
		 * to the previous one.
		 */
		public void onBackPressed() {
			if (getApplication().getPackageName().contains("com.zallaren.surevideo")){
				super.onBackPressed();
			}else{
			  final Intent intent = new Intent(this, WiFiCenter.class);
			  startActivity(intent);
			  finish();
			}
		}


		/**
		 * Leaving is held back with an alert when launch-on-open is enabled but no URL is stored;
		 * the alert's OK only closes it, so the user stays here. In every other case this behaves
		 * like back.
		 */
		public void onCancel(View v){
			if(CommonUtils.isBlank(StoredSettings.getUrlToOpenOnConnectivity(this)) && StoredSettings.isLaunchOnConnectToOpenNetwork(this)){
		      
		        final Dialog dialog = new Dialog(this);
		        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#ffffff")));
		        dialog.setContentView(Layouts.enter_url_alert);
		        dialog.setCancelable(false);
		      
		        Button ok = (Button) dialog.findViewById(ViewIds.ok);
		        
		        
		        ok.setOnClickListener(new AlertDismissListener(WifiSettings.this,dialog));
		        
		        
		        dialog.show();
			}else{
				onBackPressed();
			}
		}
		
		/**
		 * Builds a non-cancelable dialog with old, new and confirm fields.
		 * ChangePasswordOkListener checks and saves the password, and CancelPasswordListener only
		 * closes the dialog. The keyboard mode is set after show, as in showUrlDialog.
		 */
		public void onChangePasswordClick(View v){
		   
		    final Dialog dialog = new Dialog(this);
		    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#ffffff")));
		    dialog.setContentView(Layouts.change_pwd_dialog);
		    dialog.setCancelable(false);
		    
		    EditText existingPassword = (EditText) dialog.findViewById(ViewIds.editTextOPwd);
		    EditText newPassword = (EditText) dialog.findViewById(ViewIds.editTextNPwd);
		    EditText confirmPassword = (EditText) dialog.findViewById(ViewIds.editTextCPwd);
		    CircledImageView changePassword = (CircledImageView) dialog.findViewById(ViewIds.btnChangePwd);
		    CircledImageView cancelPassword = (CircledImageView) dialog.findViewById(ViewIds.btnCancelPwd);
		   
		   
		    changePassword.setOnClickListener(new ChangePasswordOkListener(WifiSettings.this,existingPassword,newPassword,confirmPassword,dialog));
		    
		    cancelPassword.setOnClickListener(new CancelPasswordListener(WifiSettings.this,dialog));
		    
		    dialog.show();
		    dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		}
		
}
