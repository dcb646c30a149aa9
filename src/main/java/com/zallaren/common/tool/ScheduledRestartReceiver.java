/*
 * Restarts the app on a broadcast unless the settings provider marks restarts disabled or
 * deferred. restartApp shows a toast, flushes logs and sets an RTC alarm that fires the app's
 * launch intent 2000 ms from now. It then ends the process with System.exit(2).
 */
package com.zallaren.common.tool;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.zallaren.common.ui.ImportExportSettings;

public class ScheduledRestartReceiver extends BroadcastReceiver
{

	private static int restartAttempts = 0;

	private static void restartApp(Context context) {
		FileLogger.logEntry();
		try {
		    Toast.makeText(context, "Restarting in 2 seconds", Toast.LENGTH_SHORT).show();
			FileLogger.logMessage("Restarting " + context.getPackageName() + " in 2 secs");
			FileLogger.flush();

			Intent mStartActivity = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());

			PendingIntent mPendingIntent = PendingIntent.getActivity(context.getApplicationContext(), 0,
					mStartActivity, PendingIntent.FLAG_IMMUTABLE);
			AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			// The alarm must be set before exit, since nothing after System.exit runs; logExit
			// below is reached only if an exception skipped the exit.
			mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 2000, mPendingIntent);

			System.exit(2);
		} catch (Exception e) {
			FileLogger.logException(e);
		}

		FileLogger.logExit();
	}

	@Override
	public void onReceive(Context context, Intent intent){

		if (!ImportExportSettings.settingsProvider.isRestartDisabled() && !ImportExportSettings.settingsProvider.isRestartDeferred()) {
			restartApp(context);
		}
	}

}
