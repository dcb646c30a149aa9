/*
 * Launches home-screen entries (apps, shortcuts, folders) and asks for a password first on entries
 * that have one. launchItem is the hub: onItemClick feeds it, folders open through
 * setCurrentFolder directly or through showPasswordDialog, and other entries either start at once
 * or go to showPasswordPrompt, whose success path ends in launchIntent. Around each launch it
 * pauses TopActivityWatchdog through the shared static stopped flag and resumes it from a timed
 * thread in resetLaunchFlag. The static appContext set by the constructor is what the telephony
 * helpers use, so an AppLauncher must be constructed before they run.
 */
package com.zallaren.surelockwear;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.RemoteException;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.internal.telephony.ITelephony;
import com.zallaren.common.tool.CommonUtils;
import com.zallaren.common.tool.FileLogger;
import com.zallaren.enterpriseagent.AgentHelper;
import com.zallaren.surelockwear.common.LicenseChecker;
import com.zallaren.surelockwear.common.SureLockUtils;
import com.zallaren.surelockwear.service.SureLockService;
import com.zallaren.surelockwear.service.TopActivityWatchdog;

import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;

/**
 * This class is responsible for launching an intent, and bringing up the password prompt if necessary.
 */
public final class AppLauncher implements AdapterView.OnItemClickListener
{
	
	/**
	 * Only showPasswordPrompt's non-application branch assigns it; a still-showing instance is
	 * dismissed there before the replacement is built, so that path keeps at most one prompt open.
	 */
	static AlertDialog passwordDialog; // Static dialog, because multiple password dialogs should not be open at the same time
	/**
	 * Static, so the context from the most recently constructed AppLauncher is what
	 * isDialerDefault, isInCall, hasTelephony and endCall use, and what onItemClick hands to
	 * launchItem.
	 */
	private static Context appContext;
	/**
	 * Only endCall reads or writes it; it holds the ITelephony obtained by reflection below API
	 * 20.
	 */
	private static ITelephony telephony = null;
	 

	/**
	 * Overwrites the shared static context for every instance, not only this one.
	 */
	public AppLauncher(Context appContext)
	{
		AppLauncher.appContext = appContext;
	}
	
	/**
	 * Displays the password dialog and asks for password before opening the folder.
	 * 
	 * @param context
	 * @param folderId
	 * @param password
	 * @param localisedTitle
	 */
    public static final void showPasswordDialog(final Context context, final int folderId, final String password, final String localisedTitle)
    {
        // Asks for a folder password; on an exact, case-sensitive String.equals match the home
        // screen switches to folderId, otherwise a toast reports the mismatch and the folder stays
        // closed.
        final View view = LayoutInflater.from(context).inflate(R.layout.password, null);
        final AlertDialog dialog = new AlertDialog.Builder(context).setTitle(localisedTitle)
        .setView(view)
        .setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener()
        {
            public final void onClick(DialogInterface dialog, int whichButton)
            {
                final EditText input = (EditText)view.findViewById(R.id.password_edit);
                
                final String p = input.getText().toString();
                
                // Hides the keyboard explicitly, since the window below is set to keep it visible
                // while the dialog shows.
                SettingsStore.inputMethodManager.hideSoftInputFromWindow(input.getWindowToken(), 0);
                
                input.setText(""); // Clear password field
                // password is non-empty when reached from launchItem, which opens tagless folders
                // directly without this dialog.
                if (password.equals(p))
                {
                    FileLogger.logMessage("Password Entered.... opening application");
	                    try
	                    {	     	
	                    	// Failures while switching folders are logged and swallowed, so the
	                    	// dialog closes normally either way.
	                    	HomeScreen.setCurrentFolder( folderId );
	                    }
	                    catch (Exception e)
	                    {
	                        FileLogger.logException(e);
	                    }
                }
                else
                {
                    Toast.makeText(context, R.string.incorrect_password, Toast.LENGTH_LONG).show();
                }
            }
        }).setNegativeButton(R.string.alert_dialog_cancel, null)
        .setOnKeyListener(new OnKeyListener()
            {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
                {
                    // With the power key disabled, a power press calls
                    // SureLockUtils.closeSystemDialogs on the running service; returning false
                    // still lets the dialog process the key itself.
                    if (KeyEvent.KEYCODE_POWER == keyCode)
                    {
                        if (SettingsStore.isPowerKeyDisabled())
                        {
                            SureLockUtils.closeSystemDialogs(SureLockService.instance);
                        }
                    }
                    
                    return false;
                }
            }).create();
        
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        // Touching outside cancels without checking the password; the dismiss listener below still
        // runs.
        dialog.setCanceledOnTouchOutside(true);      
        
        // Show and dismiss listeners are only attached above API 7, since setOnShowListener exists
        // from API 8; older devices skip the always-on-top restore here.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) 
        {
            dialog.setOnShowListener(new DialogInterface.OnShowListener()
                {
                    public final void onShow(DialogInterface arg0)
                    {
                        // On each show the password_view label is hidden and the field emptied, so
                        // nothing typed earlier reappears.
                        TextView viewText = (TextView)dialog.findViewById(R.id.password_view);
                        viewText.setVisibility(View.GONE);				
                        ((EditText)dialog.findViewById(R.id.password_edit)).setText("");
                    }
                }); 
            dialog.setOnDismissListener(new OnDismissListener() {
            	 
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Runs for OK, Cancel and outside touches alike, handing always-on-top back to
                    // HomeScreen when it exists.
                    if (HomeScreen.getInstance() != null)
                    {
                        HomeScreen.getInstance().restoreAlwaysOnTop();
                    }
                }
            });
        }
                        
        dialog.show();
    }
	
	/**
	 * Displays the password prompt and asks for password before opening the app.
	 * 
	 * @param context The context
	 * @param intent The Intent
     * @param sendBroadcast Whether to call sendBroadcast or startActivity
	 */
    public static final void showPasswordPrompt(final Context context, final Intent intent, final String password, final String localisedTitle, final  boolean sendBroadcast, final ItemType appType)
    {
        // Applications get a separate PasswordPrompt activity started from the service instance
        // rather than context; every other type uses an in-place AlertDialog built on context.
        if(appType == ItemType.APPLICATION)
        {
	        Intent intentPasswordPrompt = new Intent(SureLockService.instance, PasswordPrompt.class);
	        // The target intent travels as an intent-scheme URI string, which keeps its action,
	        // component, flags and extras so it can be rebuilt with Intent.parseUri.
	        intentPasswordPrompt.putExtra("intent_uri",intent.toUri(Intent.URI_INTENT_SCHEME));
	        intentPasswordPrompt.putExtra("password",password);
	        intentPasswordPrompt.putExtra("localisedTitle",localisedTitle);
	        intentPasswordPrompt.putExtra("sendBroadcast",sendBroadcast);	        
	        intentPasswordPrompt.putExtra("appType",appType);	        
	        // NEW_TASK is needed because the start comes from a Service context; NO_HISTORY and
	        // EXCLUDE_FROM_RECENTS keep the prompt off the back stack and out of recents.
	        intentPasswordPrompt.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    intentPasswordPrompt.addFlags(Intent.FLAG_FROM_BACKGROUND);
            intentPasswordPrompt.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
	        
	        SureLockService.instance.startActivity(intentPasswordPrompt);
        
        }else{
        
	        final View view = LayoutInflater.from(context).inflate(R.layout.password, null);
	        
	       final EditText input = (EditText)view.findViewById(R.id.password_edit);
	       input.requestFocus();
	        
	        // Dismissing the old dialog first keeps a second tap from stacking prompts; its
	        // dismiss listener runs before the replacement exists.
	        if(passwordDialog !=null && passwordDialog.isShowing())
	        {
	        	passwordDialog.dismiss();
	        }
		        passwordDialog = new AlertDialog.Builder(context).setTitle(localisedTitle).setView(view)
		            .setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener()
		            {
		                public final void onClick(DialogInterface dialog, int whichButton)
		                {
		                    
		                    // Reads the EditText inflated above instead of looking it up again, so
		                    // the listener always sees this dialog's own field.
		                    final String p = input.getText().toString();
		                    
		                    SettingsStore.inputMethodManager.hideSoftInputFromWindow(input.getWindowToken(), 0);
		                    
		                    input.setText(""); // Clear password field
		                    // A match launches through launchIntent with the same broadcast choice
		                    // and entry type the caller gave.
		                    if (password.equals(p))
		                    {
		                    	launchIntent(context, intent, sendBroadcast, appType);			                    
		                    }
		                    else
		                    {
		                        Toast.makeText(context, R.string.incorrect_password, Toast.LENGTH_LONG).show();
		                        
		                    }
		                    // Closed explicitly in both outcomes, which also fires the dismiss
		                    // listener that restores always-on-top.
		                    passwordDialog.dismiss();
		                }
		            }).setNegativeButton(R.string.alert_dialog_cancel, null)
		            .setOnKeyListener(new OnKeyListener()
		                {
		                    @Override
		                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
		                    {
		                        if (KeyEvent.KEYCODE_POWER == keyCode)
		                        {
		                            if (SettingsStore.isPowerKeyDisabled())
		                            {
		                                SureLockUtils.closeSystemDialogs(SureLockService.instance);
		                            }
		                        }
		                        
		                        return false;
		                    }
		                }).create();	        
	        passwordDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
	        passwordDialog.setCanceledOnTouchOutside(true);
	        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1)
	        {
	        	passwordDialog.setOnShowListener(new DialogInterface.OnShowListener()
	                {
	                    public final void onShow(DialogInterface arg0)
	                    {	                    	
	                        TextView viewText = (TextView)passwordDialog.findViewById(R.id.password_view);
	                        viewText.setVisibility(View.GONE);				
	                        ((EditText)passwordDialog.findViewById(R.id.password_edit)).setText("");
	                    }
	                });         
	            passwordDialog.setOnDismissListener(new OnDismissListener() {
	            	 
	                @Override
	                public void onDismiss(DialogInterface dialog) {
	                    if (HomeScreen.getInstance() != null)
	                    {
	                        HomeScreen.getInstance().restoreAlwaysOnTop();
	                    }
	                }
	            });
	        }
            
	        passwordDialog.show();
        }
	        
    }
    
    /**
     * Launches an intent after password entering.
     * 
     * @param context The context
     * @param intent The Intent
     * @param sendBroadcast Whether to call sendBroadcast or startActivity
     * @param appType The type of the launched entry
     */
    public static final void launchIntent(Context context, Intent intent, boolean sendBroadcast, ItemType appType)
    {
        /*stop the internal AppWatchdog thread for a while; resetLaunchFlag() restarts it after a delay.*/
        TopActivityWatchdog.stopped = true;
        // The pause is time-based: resetLaunchFlag clears stopped after
        // SettingsStore.getAppCheckDelay() whether or not the launch below succeeds.
        resetLaunchFlag();
        if(appType == ItemType.APPLICATION){
        	// APPLICATION intents must carry a component, since getComponent() is dereferenced
        	// here outside the try.
        	TopActivityWatchdog.lastMessage =intent.getComponent().getPackageName();
        }
        FileLogger.logMessage("Password Entered.... opening application");
            try
            {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && HomeScreen.getInstance() != null)
                {
                    HomeScreen.getInstance().handlingInput = true;
                }

                if (intent.getComponent() != null)
                {
                    // One-shot relaunch: a package listed in LicenseChecker.packageNames is
                    // started with its task cleared, ignoring sendBroadcast, then removed so its
                    // next launch takes the normal branch.
                    if(LicenseChecker.packageNames.contains(intent.getComponent().getPackageName())){
                    	Intent relaunchIntent = new Intent(intent).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        context.startActivity(relaunchIntent);
                        LicenseChecker.packageNames.remove(intent.getComponent().getPackageName());                        
                    }
                    else{
	                    if (sendBroadcast)
	                    {
	                        context.sendBroadcast(intent);
	                    }
	                    else
	                    {
	                        context.startActivity(intent);
	                    }
                    }
                }
                else
                {
                    // Intents without a component are implicit and are delivered as they are, by
                    // broadcast or activity start.
                    if (sendBroadcast)
                    {
                        context.sendBroadcast(intent);
                    }
                    else
                    {
                        context.startActivity(intent);
                    }
                }

                // Only set when no exception was thrown; the watchdog timestamp below is refreshed
                // in both cases.
                HomeScreen.appsReloadPending = true;
            }
            catch (Exception e)
            {
                FileLogger.logException(e);
            }
        	TopActivityWatchdog.updateLastActivity();       
    }
	
	/**
	 * Launches an entry, asking for its password first if it has one.
	 * 
	 * @param context The context
	 * @param item The entry to launch
	 */
	public static void launchItem(Context context, LaunchItem item)
	{
	    if (item == null)
	    {
	        return;
	    }
	    if (item.itemType == ItemType.FOLDER)
		{
	    	// An empty tag means no password: the folder opens at once and the method returns
	    	// before the message-118 step at the end.
	    	if( CommonUtils.isNullOrEmpty( item.getTag() ) ){
	    		HomeScreen.setCurrentFolder(item.folderId);
	    		return;
	    	}
		    // The tag doubles as the password and the display name as the dialog title.
		    showPasswordDialog(context, item.folderId, item.getTag(), item.getDisplayName());
		    // Without a HomeScreen or its handler there is nothing to notify, so the trailing
		    // message is skipped.
		    if(HomeScreen.getInstance() == null || HomeScreen.getInstance().getHandler() == null){
		    	return;
		    }
		} 
		else
		{
		    if (item.intent == null)
	        {
		        return;
	        }
		    
		    /*Stop the watchdog for a while during the launch.*/
		    TopActivityWatchdog.stopped = true;
            // Paused before any branch, so even the in-call and error returns below leave the
            // watchdog resuming only after the delay.
            resetLaunchFlag();
		    
			// No tag means no password; this whole block always returns, so message 118 is only
			// posted after a password prompt.
			if( CommonUtils.isNullOrEmpty( item.getTag() ) ){

				try
	            {		
					// Listed packages take a one-shot path that starts with a cleared task and
					// then drop out of the set; the call-screen check still comes first.
					if (LicenseChecker.packageNames.contains(item.packageName))
					{
						boolean showCallIn = UserPrefs.isShowCallInScreen(context, UserPrefs.userId);
						boolean dialerDefault = isDialerDefault(item.intent);
						boolean inCall = isInCall();
						//Show the call screen if the launched app is the default dialer and a call is in progress
						if (showCallIn && dialerDefault && inCall)
						{
							// Shows the ongoing call instead of launching, and leaves the package
							// in the set for the next attempt.
							endCall();
							return;
						}
						// With analytics on, shortcuts mark a pending reload tied to their
						// package; other entries clear both fields so earlier shortcut state is
						// not carried over.
						if(UserPrefs.isSurelockAnalytics(SettingsStore.settings.context, UserPrefs.userId))
			            { 
			                if (item.itemType == ItemType.SHORTCUT)
			                {
			                    TopActivityWatchdog.pendingReload = true;		                 
			                    TopActivityWatchdog.previousPackage = item.packageName;
			                }
			                else
			                {
			                    TopActivityWatchdog.pendingReload = false;
	                            TopActivityWatchdog.previousPackage = null;
			                }
			            }
						 if (item.forceLaunch)
				            {
				                context.sendBroadcast(item.intent);
				            }
				            else
				            {
				            	TopActivityWatchdog.updateLastActivity();									                    
		          		        if(item !=null && item.intent !=null){
		          		        	TopActivityWatchdog.addRecentComponent(item.intent.getComponent());
		          		        }
								// A copy of the intent gets CLEAR_TASK, leaving item.intent's own
								// flags untouched.
								context.startActivity(new Intent(item.intent).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK));
				            }								                    
					
		                HomeScreen.appsReloadPending = true;
		                
		                LicenseChecker.packageNames.remove(item.packageName);
		                return;
					}

					// Normal path for unlisted packages: the same call-screen rule applies, but
					// afterwards control still reaches the appsReloadPending step.
					boolean showCallIn = UserPrefs.isShowCallInScreen(context, UserPrefs.userId);
					boolean dialerDefault = isDialerDefault(item.intent);
					boolean inCall = isInCall();
					//Show the call screen if the launched app is the default dialer and a call is in progress
					if (showCallIn && dialerDefault && inCall)
					{
						endCall();
					}
					else
					{
						if(UserPrefs.isSurelockAnalytics(SettingsStore.settings.context, UserPrefs.userId))
			            { 
			                if (item.itemType == ItemType.SHORTCUT)
			                {
			                    TopActivityWatchdog.pendingReload = true;		                 
			                    TopActivityWatchdog.previousPackage = item.packageName;
			                }
			                else
			                {
			                    TopActivityWatchdog.pendingReload = false;
	                            TopActivityWatchdog.previousPackage = null;
			                }
			            }
						// A restart task is killed first: killBackgroundProcesses, then, when the
						// enterprise agent is available, its killApp, whose result is only logged.
						if (item.isRestartTask())
						{
							ActivityManager activityManager = (ActivityManager) SettingsStore.settings.context.getSystemService(Context.ACTIVITY_SERVICE);
							if (activityManager != null)
							{
								activityManager.killBackgroundProcesses(item.packageName);
							}
							if (SureLockUtils.isEnterpriseAgentAvailable()
									&& AgentHelper.isTrueString(SureLockApplication.getEnterpriseAgent(context).killApp(item.packageName)))
							{
								FileLogger.logMessage("Killed app freshLaunch" + item.packageName);
							}
						}
						// forceLaunch means the intent is broadcast instead of started, skipping
						// the watchdog bookkeeping below.
						if (item.forceLaunch)
						{
							context.sendBroadcast(item.intent);
						}
						else
						{
							TopActivityWatchdog.updateLastActivity();
							TopActivityWatchdog.addRecentComponent(item.intent.getComponent());
							// Clearing data needs all of: hidden from dock, a package name that
							// after trimming is not this app's own, and the clear-data setting not
							// disabled; for example a hidden entry of this app's own package falls
							// through to the restart or plain start.
							boolean clearDataDisabled = UserPrefs.isClearDataDisabled(context, UserPrefs.userId);
							if (item.isHideFromDock() && item.packageName != null
									&& !item.packageName.trim().equals(context.getPackageName()) && !clearDataDisabled)
							{
								clearDataAndLaunch(context, item);
							}
							else if (item.isRestartTask())
							{
								// Modifies item.intent itself, not a copy, and needs context to be
								// an Activity; otherwise the ClassCastException lands in the
								// generic catch and is only logged.
								Intent intent = item.intent;
								intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
								((Activity) context).startActivity(intent);
							}
							else
							{
								Intent intent = item.intent;
								if (Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR1)
								{
									intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									context.startActivity(intent);
								}
								// setFlags replaces all earlier flags on the stored intent, so for
								// example the CLEAR_TOP and SINGLE_TOP added by onItemClick do not
								// survive this branch.
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
								context.startActivity(intent);
							}
						}
					}
	                HomeScreen.appsReloadPending = true;
	                return;
	            }
	            catch (ActivityNotFoundException e)
	            {
	                FileLogger.logException(e); 
	                // Shortcuts get one retry with their MIME type removed but data kept; if that
	                // retry also throws, it is logged and the not-found alert still appears.
	                if(item.itemType == ItemType.SHORTCUT)
	                {
	                    try
	                    {
                            // Some shortcuts do not have a resolvable type on them. Reset the type if we run into this issue.
                            if(item.intent != null && !CommonUtils.isNullOrEmpty(item.intent.getType()))
                            {
                                item.intent.setDataAndType(item.intent.getData(), null);
                                context.startActivity(item.intent);
                                return;
                            }
	                    }catch (Exception ex) {
		                        FileLogger.logException(ex);
		                    }
	                }
	                new AlertDialog.Builder(context).setMessage(R.string.activityNotFound)
	                    .setTitle(R.string.app_name)
	                    .setPositiveButton(R.string.ok, null)
	                    .create()
	                    .show();
	                return;
	            } catch(Exception e){
	            	FileLogger.logException(e);
	            	return;
	            }
	    	}
	        
	        // The tag is the password and forceLaunch picks broadcast over activity start;
	        // applications get PasswordPrompt, other types an in-place dialog.
	        showPasswordPrompt(context, item.intent, item.getTag(), item.getDisplayName(), item.forceLaunch, item.itemType);
	        if(HomeScreen.getInstance() == null || HomeScreen.getInstance().getHandler() == null){
	            return;
	        }
	    }
	    
	    // Remove-then-send keeps at most one message 118 queued on the HomeScreen handler.
	    HomeScreen.getInstance().getHandler().removeMessages(118);
	    HomeScreen.getInstance().getHandler().sendEmptyMessage(118);
	}
	
	/**
	 * Takes the first activity answering ACTION_DIAL with MATCH_DEFAULT_ONLY and compares its
	 * package, ignoring case, with the intent's component package; no match or any exception, such
	 * as a missing component, yields false.
	 */
	private static boolean isDialerDefault(Intent intent) {
		try {			
			//Resolve the default dialer
			Intent defaultDialer = new Intent(Intent.ACTION_DIAL);
			defaultDialer.addCategory(Intent.CATEGORY_DEFAULT);

			PackageManager packageManager = appContext.getPackageManager();
			List<ResolveInfo> array = packageManager.queryIntentActivities(defaultDialer,
					PackageManager.MATCH_DEFAULT_ONLY);
			Iterator<ResolveInfo> files = array.iterator();
			if (files.hasNext()) {
				ComponentInfo ci = files.next().activityInfo;
				return ci.applicationInfo.packageName
						.equalsIgnoreCase(intent.getComponent().getPackageName());
			}
		} catch (Exception exception) {
			FileLogger.logException(exception);
		}
		return false;
	}
	
	/**
	 * Clears the target's data through the enterprise agent on a background thread, then starts it
	 * on the UI thread; if the license status can't be read it counts as inactive and the intent
	 * starts at once with no clearing.
	 */
	private static void clearDataAndLaunch(final Context context , final LaunchItem item )
	{

		boolean isEnterpriseLicenseActive=false;
		try {
			isEnterpriseLicenseActive=AgentHelper.isTrueString(SureLockApplication.getEnterpriseAgent(context).getLicenseStatus());
		} catch (Exception e) {
			FileLogger.logException(e);
		}
		
		if( !isEnterpriseLicenseActive )
		{
			//Launch as simple activity
			context.startActivity(item.intent);
			return;
		}
		FileLogger.logEntry();
		new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... params) {
				try {
					// A RemoteException is only printed; the launch in onPostExecute happens
					// regardless.
					SureLockApplication.getEnterpriseAgent(context).clearAppData( item.packageName );
					FileLogger.logMessage("clearing app data " + item.packageName);
				} catch (RemoteException e) {
					e.printStackTrace();
				}

				return null;
			}

			protected void onPostExecute(Void result) {
				launchOnUiThread(result);
			}
			
			protected void launchOnUiThread(Void result) {
				// Only an Activity context can launch here; with any other context the task clears
				// data and starts nothing.
				if (context instanceof Activity) {
					((Activity) context).runOnUiThread(new Runnable() {

						@Override
						public void run() {
							if (item.isRestartTask()) {
								((Activity) context).startActivity(item.intent);
							} else {
								Intent intent = item.intent;
								// Replaces the item's flags with NEW_TASK and
								// EXCLUDE_FROM_RECENTS; the restart-task branch above starts the
								// intent unchanged.
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
												| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
								((Activity) context).startActivity(intent);
							}
						}
					});
				}

			}
		}.execute();
		// Runs as soon as the task is queued, before the data is cleared or the app started.
		FileLogger.logExit();		
	}
	
	private static boolean isInCall() {
		boolean inCall = false;
		
		if (hasTelephony())
		{
			TelephonyManager telMgr = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
			// OFFHOOK covers dialing and active calls; a ringing phone reports RINGING and counts
			// as not in a call here.
			inCall = telMgr.getCallState() == TelephonyManager.CALL_STATE_OFFHOOK;
		}
		return inCall;
	}

    private static boolean hasTelephony() {
        TelephonyManager telMgr = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
        // A phone type of NONE means no telephony, which makes isInCall return false without
        // reading the call state.
        return telMgr.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE;
    }
	
 /**
  * Brings up the in-call screen; below API 20 this goes through the hidden ITelephony API.
  */
	@SuppressWarnings("rawtypes")
	private static void endCall() {
		try {
			// Below API 20 the private getITelephony method is found on TelephonyManager's runtime
			// class, made accessible and invoked, then showCallScreen is called on the result by
			// reflection; otherwise showInCallScreen(false) asks for the call screen without the
			// dialpad. Any failure is only logged.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH) {
				TelephonyManager telMgr = (TelephonyManager) appContext
						.getSystemService(Context.TELEPHONY_SERVICE);
				Class c = Class.forName(telMgr.getClass().getName());
				Method m = c.getDeclaredMethod("getITelephony");
				m.setAccessible(true);
				telephony = (ITelephony) m.invoke(telMgr);
				ITelephony.class.getMethod("showCallScreen").invoke(telephony);
			} else {
				TelecomManager telM = (TelecomManager) appContext
						.getSystemService(Context.TELECOM_SERVICE);
				telM.showInCallScreen(false);
			}
		} catch (Exception e) {
			FileLogger.logException(e);
		}
	}
	
    private static void resetLaunchFlag()
    {
        FileLogger.logEntry();
        // Each call starts its own sleeper thread and the first to wake clears stopped; with a
        // 2000 ms delay and launches at 0 and 1500 ms, the watchdog resumes at 2000 ms, not 3500
        // ms.
        new Thread(new Runnable()
        {
            
            @Override
            public void run()
            {
                try
                {
                    Thread.sleep(SettingsStore.getAppCheckDelay());
                }
                catch (InterruptedException e)
                {
                    
                }
                
                // An interrupted sleep ends the pause early rather than skipping the reset.
                TopActivityWatchdog.stopped = false;
            }
        }).start();
        FileLogger.logExit();
    }
    
    /* Launches the clicked entry */
	@Override
	public final void onItemClick(AdapterView<?> adapterView, View v, int position, long arg3)
	{
	    // Taps are ignored entirely while touch input is disabled.
	    if(!SettingsStore.settings.isTouchInputDisabled()){
	
	        final LaunchItem item = (LaunchItem)adapterView.getItemAtPosition(position);
	        final Intent launchIntent = item.intent;
	        // A flagged relaunch, or a recent watchdog block, swaps in the package's own launch
	        // intent with CLEAR_TOP and SINGLE_TOP and clears both flags so this happens once;
	        // with no launch intent the stored one is kept.
	        if(item.relaunch||TopActivityWatchdog.blockedRecently){
	            // this is a relaunch.
	            item.relaunch = false;
	            TopActivityWatchdog.blockedRecently = false;
	            
	            Intent intent =
	                SettingsStore.settings.context.getPackageManager().getLaunchIntentForPackage(item.packageName);
	            if (intent != null)
	            {
	                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP );
	                item.intent = intent;
	            }
	        }
	        // Uses the shared static context, not the adapter view's.
	        launchItem(appContext, item);
	            
	        // Restores the original intent reference so the swap applies to this tap only.
	        item.intent = launchIntent;
	        
	    }
	}
}
