/*
 * Handles shortcut-install broadcasts by reading the shortcut intent, name, icon and SureLock
 * extras into a ShortcutDetails and saving it when allowed. Shortcuts flagged IsCreatedBySurelock
 * are saved directly. Other shortcuts must pass canAddShortcut, which checks the pending-launch
 * state, the shortcut count limit and the accept-shortcuts setting. Each successful save marks the
 * home screen and the shortcut manager for refresh.
 */
package com.zallaren.surelockwear.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.widget.Toast;

import com.zallaren.common.tool.CommonUtils;
import com.zallaren.common.tool.FileLogger;
import com.zallaren.common.ui.ImportExportSettings;
import com.zallaren.surelockwear.HomeScreen;
import com.zallaren.surelockwear.R;
import com.zallaren.surelockwear.ShortcutDetails;
import com.zallaren.surelockwear.SureLockSettings;
import com.zallaren.surelockwear.DeviceSettings;
import com.zallaren.surelockwear.common.LicenseManager;
import com.zallaren.surelockwear.common.SureLockHelper;
import com.zallaren.surelockwear.menu.ManageShortcuts;

import java.util.List;

/**
 * Install shortcut receiver.
 *
 */
public class InstallShortcutReceiver extends BroadcastReceiver {
	
	/**
	 * Saves the shortcut and notifies when it was created.
	 */
	private void notifyShortcutCreated(ShortcutDetails details, Context context) {
          
        // Nothing happens when save() returns false. The count checked here includes the shortcut
        // just saved, so with a limit of 5 the toast shows for the fifth shortcut but not the
        // sixth when the license check is true.
        if(details.save()) {
	            HomeScreen.needsRefresh = true;
	            ManageShortcuts.refreshPending = true;
	            if(LicenseManager.isLicenseValid()) {
	    			if(ShortcutDetails.countShortcuts() <= SureLockHelper.getTrialAppLimit())
	    				Toast.makeText(context,"SureLock: Shortcut Created",Toast.LENGTH_LONG).show();
	    		}else {
	    			Toast.makeText(context,"SureLock: Shortcut Created",Toast.LENGTH_LONG).show();
	    		}
        }
    }
	
	/**
	 * Verifies whether a shortcut can be created.
	 */
    private boolean canAddShortcut(Context context){
    	
    	try {
    		// Returns false while a home screen launch is pending, and also when any step throws.
    		if(!HomeScreen.isPendingLaunch()) {
	    			boolean allowExecution = false;
	    			if(LicenseManager.isLicenseValid())
	    			{
	    				// With a limit of 5, four saved shortcuts allow a new one and five refuse
	    				// it, and the warning below then puts 5 in place of $SHORTCUT_COUNT$.
	    				allowExecution = ShortcutDetails.countShortcuts() < SureLockHelper.getTrialAppLimit();
	    				
	    				
	    			}
	    			else{
	    				allowExecution = true;
	    			}
	    			
	    			if(!allowExecution){
	    				Toast warning = Toast.makeText(context, 
	    						com.zallaren.common.branding.ConfigLoader.getBrandedString(R.string.shortcutTrialLimitWarning,context).replace("$SHORTCUT_COUNT$", Integer.toString(SureLockHelper.getTrialAppLimit())),
	    						Toast.LENGTH_LONG);
	    				warning.show();
	    			}
	    			// The warning comes before the current user's accept-shortcuts setting is
	    			// checked, and both conditions must hold to return true.
	    			return (allowExecution && DeviceSettings.isAcceptShortcuts(context,DeviceSettings.currentUser));
    		}
    		
    	} catch (Exception e) {
    		FileLogger.logException(e);
    	}
    	
    	return false;

    }


       
   
    @Override
    public void onReceive(Context context, Intent data) {
		FileLogger.logEntry();

		try {
			if (data != null && data.getExtras() != null) {
				// Shortcuts are dropped while a driver safety apply runs with drive safety enabled
				// and a non-blank profile in the imported settings.
				if (DriverSafetyLocationReceiver.isApplyInProgress()
						&& (ImportExportSettings.settingsProvider != null
								&& ImportExportSettings.settingsProvider.isDriveSafetyEnabled())
						&& !CommonUtils.isBlank(ImportExportSettings.settingsProvider.getDriverSafetyProfileSettings())) {
					FileLogger.logMessage(
							"#InstallShortcutReceiver ignore adding shortcut since import is driver safety import is in progress");
					FileLogger.flush();
					return;
				}
				
				Bundle bundle = data.getExtras();
	    		if (bundle != null)    		 
	    		{
	    			// Loads the settings when the receiver runs before SureLock's configuration
	    			// exists, since the code below reads appConfig.
	    			if (SureLockSettings.appConfig == null || SureLockSettings.appConfig.context == null) {
	    				SureLockSettings.init(context);
	    			}

	    			Parcelable icon = ShortcutDetails.getExtraIcon(bundle);
                    ShortcutDetails details = new ShortcutDetails((Intent) bundle.get(Intent.EXTRA_SHORTCUT_INTENT), icon, (String) bundle.get(Intent.EXTRA_SHORTCUT_NAME), true, false, "", bundle.getBoolean("runatstartup"), bundle.getBoolean("sendBroadcast"), SureLockSettings.getShortcutId(), false);
                    // Every broadcast that gets this far takes a shortcut id and moves the stored
                    // counter forward, whether or not the shortcut is saved.
                    SureLockSettings.setShortcutId(SureLockSettings.getShortcutId() + 1);
	    			details.isBySl = bundle.getBoolean("IsCreatedBySurelock");
	    			details.restart = bundle.getBoolean("Restart");
	    			details.hideIcon= bundle.getBoolean("hideIcon");
	    			details.parentId = bundle.getInt("folderID", -1);
	    			details.setIconPath(bundle.getString("iconPath"));
	    			details.shortcutPassword = bundle.getString("shortcutPassword");
                    details.sendBroadcast = bundle.getBoolean("sendBroadcast");
	    			
					if (canAddShortcut(context) && !details.isBySl)
					{
						// The same details object is saved once for each root folder, and only
						// parentId changes between saves.
						if(SureLockSettings.appConfig.isAddToAllFolders()) {
							List<Integer> folderIds=SureLockHelper.getRootFolderIds();
							for(int folderId : folderIds){		
								details.parentId = folderId;
								notifyShortcutCreated(details, context);
							}
						}
						else
							notifyShortcutCreated(details, context);
					}
					else if(details.isBySl)
					{
						notifyShortcutCreated(details, context);
					}
	    		}
			}
		} catch (Exception e) {
			FileLogger.logException(e);
		} finally {
			FileLogger.logExit();
		}
		
	}
}
