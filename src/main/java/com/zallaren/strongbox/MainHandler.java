package com.zallaren.strongbox;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class MainHandler extends Handler {

	final MainActivity mainActivity;
	final Activity activity;

	MainHandler(MainActivity mainActivity, Activity activity) {
		this.mainActivity = mainActivity;
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		if (ShutDownReceiver.shuttingDown)
			return;

		if (msg.what == 2) {
			// reset password
			mainActivity.applyPassword("");
			mainActivity.handler.sendEmptyMessageDelayed(3, 500);
		} else if (msg.what == 1) {
			Intent serviceIntent = new Intent(mainActivity, ScreenOnOffService.class);
			activity.startService(serviceIntent);
		} else if (msg.what == 3) {
			// schedule a restart of MainActivity, then kill the process
			Intent mStartActivity = new Intent(activity, MainActivity.class);
			int mPendingIntentId = 0;
			PendingIntent mPendingIntent = PendingIntent.getActivity(activity, mPendingIntentId, mStartActivity,
					0);
			AlarmManager mgr = (AlarmManager) activity.getSystemService(Activity.ALARM_SERVICE);
			mgr.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 500, mPendingIntent);
			System.exit(0);
		}
	}

}
