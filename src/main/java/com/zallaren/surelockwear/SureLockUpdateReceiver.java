/*
 * Restores home-screen and enterprise state after a broadcast whose data names this app's package.
 * It loads SureLockSettings when no instance exists and remembers doing so, so that instance can
 * be dropped at the end. If the static disable-other-home-screens flag is set, it moves that flag
 * into the settings instance, puts the agent into debug mode and forces the home screen; otherwise
 * it schedules ClearDefaultsActivity and may start HomeScreen. An icon-size upgrade thread starts
 * when the stored marker is not 1.
 */
package com.zallaren.surelockwear;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zallaren.common.tool.CommonUtils;
import com.zallaren.common.tool.FileLogger;
import com.zallaren.surelockwear.common.SureLockHelper;

public class SureLockUpdateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {
        boolean clearSettingsHere = false;
        FileLogger.logMessage("#Update Receiver Called...");
        boolean isIinitializedHere = false;
        // Each of these three checks ends the broadcast quietly; only an intent whose data string
        // contains this app's package name goes on.
        if (intent == null) {
            // No intent with broadcast
            return;
        }
        if (intent.getDataString() == null) {
            // No package data in intent
            return;
        }
        if (!intent.getDataString().contains(context.getPackageName())) {
            // Not our broadcast
            return;
        }
        FileLogger.logMessage("#SharedPref.sharedPref 1: " + SureLockSettings.settings);
        // isIinitializedHere records that this receiver created the settings, which later decides
        // whether they are set back to null.
        if (SureLockSettings.settings == null) {
            SureLockSettings.init(context);
            isIinitializedHere = true;
        }
        FileLogger.logMessage("#SharedPref.sharedPref 2: " + SureLockSettings.settings);
        if(!SureLockSettings.settings.isCameraAllowed()){
            CommonUtils.initLogger(SureLockSettings.settings);
            FileLogger.logMessage("#Update Receiver Called...: isAppExited() is false.");
        }
        
        if (SureLockSettings.settings != null) {
            // SAM activation is marked complete only when no migration is pending and
            // SureLockHelper.flushPendingEnterpriseState returns true.
            if (!SureLockSettings.settings.isPendingMigration() && SureLockHelper.flushPendingEnterpriseState()) {
                SureLockSettings.settings.setSamActivationCompleted(true);
            }
        }
        
        if (SureLockSettings.isDisableOtherHomeScreens()) {
            FileLogger.logMessage("#SharedPref.disableOtherHomeScreensOnUpdate() :" + SureLockSettings.isDisableOtherHomeScreens());
            // The static flag is cleared before true is copied into the settings instance, so this
            // path runs once for each time the static flag is set.
            SureLockSettings.setDisableOtherHomeScreens(false);
            SureLockSettings.settings.setDisableOtherHomeScreens(true);
            
            // A failing agent call is only logged and does not stop forceHomeScreen.
            try {
                SureLockApplication.getAgent(context).setDebugMode(true);
            } catch (Exception ex) {
                FileLogger.logException(ex);
            }

            SureLockHelper.forceHomeScreen(context);
        } else {
            FileLogger.logWarning("sending alarm dus sec pa6i");
            // ClearDefaultsActivity is launched with isImportOnUpgrade true through an RTC alarm
            // 9000 ms from now, so it does not depend on this receiver staying alive.
            Intent launchModulesActivity = new Intent(context.getApplicationContext(), ClearDefaultsActivity.class);
			launchModulesActivity.putExtra("isImportOnUpgrade", true);
			PendingIntent pendingIntent = PendingIntent.getActivity(context.getApplicationContext(), 0, launchModulesActivity, 0);
			AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			alarmManager.set(AlarmManager.RTC, System.currentTimeMillis()+9000, pendingIntent);
            if(!SureLockHelper.isSureLockDefaultHome(context) && SureLockSettings.settings.isCameraAllowed()) {
                // settings loaded only for this broadcast are released again below
            	clearSettingsHere = isIinitializedHere;
            }
            else {
            	FileLogger.logMessage("#SureLock is default HomeScreen - Chooser should not come");
            	// FLAG_ACTIVITY_NEW_TASK is required because a receiver's context is not an
            	// Activity.
            	context.startActivity(new Intent(context, HomeScreen.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }

		}
        
        // Any marker other than 1 starts VersionUpgradeRunnable on its own thread, given this
        // receiver and the context.
        if (SureLockSettings.settings.getIconSizeUpdateRequired() != 1) {
            Thread iconnewsizeupadte = new Thread(new VersionUpgradeRunnable(this, context));
            iconnewsizeupadte.start();
        }else{
            FileLogger.logMessage("Its new to new  version upgrade");
        }
        // Done last so every step above can still read the settings.
        if(clearSettingsHere){
            FileLogger.logMessage("# isInitializedHere is false...Making SharedPref NULL");
            SureLockSettings.settings = null;
        }
    }

    /**
     * Schedules HomeScreen 500 ms ahead, then ends this process; the alarm outlives the process.
     */
    final void restartApp(Context context) {
        FileLogger.logMessage("#Update Receiver ..restart() called");
        Intent launchIntent = new Intent(context.getApplicationContext(), HomeScreen.class);
        int mPendingIntentId = 0;
        PendingIntent mPendingIntent = PendingIntent.getActivity(context.getApplicationContext(), mPendingIntentId, launchIntent, 0);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + 500, mPendingIntent);
        // kill the current process. New process will be created by AlarmManager.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
