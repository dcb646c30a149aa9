package com.zallaren.strongbox;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class UnlockHandler extends Handler {

	final UnlockActivity unlockActivity;
	final Activity activity;

	UnlockHandler(UnlockActivity unlockActivity, Activity activity) {
		this.unlockActivity = unlockActivity;
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		if (ShutDownReceiver.shuttingDown)
			return;

		if (msg.what == 1) {
			// reset password
			unlockActivity.applyPassword("");

			unlockActivity.handler.sendEmptyMessageDelayed(2, 500);
		}

		if (msg.what == 2) {
			// schedule a restart of MainActivity, then kill the process
			Intent mStartActivity = new Intent(activity, MainActivity.class);
			int mPendingIntentId = 0;
			PendingIntent mPendingIntent = PendingIntent.getActivity(activity, mPendingIntentId, mStartActivity,
					0);
			AlarmManager mgr = (AlarmManager) activity.getSystemService(Activity.ALARM_SERVICE);
			mgr.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 500, mPendingIntent);
			activity.finish();
			System.exit(0);
		}
	}

}
