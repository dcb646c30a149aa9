package com.zallaren.strongbox;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import com.zallaren.common.tool.FileLogger;

public class ScreenOnOffService extends Service {

	BroadcastReceiver screenReceiver = null;

	private void startUnlockActivity() {
		try {
			Intent starter = new Intent(this, UnlockActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			starter.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
			startActivity(starter);
		} catch (Throwable e) {
			FileLogger.logException(e);
		}
	}

	private void handleScreenState(Intent intent) {

		if (ShutDownReceiver.shuttingDown)
			return;

		boolean screenOff = false;

		try {
			screenOff = intent.getBooleanExtra("screen_state", false);

		} catch (Throwable e) {
			FileLogger.logException(e);
		}

		if (!screenOff) {
			startUnlockActivity();
		} else {
			// Screen turned off: bring the home screen to the front
			if (android.os.Build.MANUFACTURER.contains("HUAWEI") || Build.VERSION.SDK_INT >= 21
					|| Prefs.isSpecialLockSafeMode(ScreenOnOffService.this)) {
				try {
					Intent startMain = new Intent(Intent.ACTION_MAIN);
					startMain.addCategory(Intent.CATEGORY_HOME);
					startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(startMain);

				} catch (Throwable e) {
					FileLogger.logException(e);
				}
			}
		}
	}

	private boolean isSystemApp() {
		boolean isSystemApp = false;
		ApplicationInfo appInfo = getApplicationInfo();
		if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0
				|| (appInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {
			isSystemApp = true;
		}
		return isSystemApp;
	}


	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		if (getPackageManager().isSafeMode() && !isSystemApp()) {
			stopSelf();
			return;
		}

		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);

		screenReceiver = new ScreenOnOffReceiver();
		registerReceiver(screenReceiver, filter);
	}

	@Override
	public void onDestroy() {
		Log.i("ScreenOnOff", "Service  distroy");

		if (screenReceiver != null)
			unregisterReceiver(screenReceiver);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		int startMode = super.onStartCommand(intent, flags, startId);

		if (getPackageManager().isSafeMode() && !isSystemApp()) {
			stopSelf();
		} else {
			handleScreenState(intent);
			startMode = START_STICKY;
		}

		return startMode;
	}
}
