package com.zallaren.strongbox;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
* @desc BroadCast Receiver for ScreenOff/ScreenON - starts Screen Off/On
*       Service and passes boolean for screen status
* 
*/
public class ScreenOnOffReceiver extends BroadcastReceiver {

	private boolean screenOff;

	@Override
	public void onReceive(Context context, Intent intent) {

		if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
			screenOff = true;
		} else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
			screenOff = false;
			if (android.os.Build.MANUFACTURER.contains("HUAWEI") || Build.VERSION.SDK_INT >= 21
					|| Prefs.isSpecialLockSafeMode(context)) {
				Prefs.setAfterReboot(true, context);
			}
		}

		Intent serviceIntent = new Intent(context, ScreenOnOffService.class);
		serviceIntent.putExtra("screen_state", screenOff);
		context.startService(serviceIntent);
	}
}
