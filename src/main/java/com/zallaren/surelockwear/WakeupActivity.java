/*
 * Short-lived activity that wakes the device, shows over the keyguard, may force the home screen
 * on start, and finishes itself one second after its window gains focus. The delay runs through a
 * static WeakTargetHandler whose target is set in onCreate. handleMessage calls finish, which
 * unregisters the activity before finishing.
 */
package com.zallaren.surelockwear;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.Window;
import android.view.WindowManager;

import com.zallaren.common.tool.CommonUtils;
import com.zallaren.common.tool.FileLogger;
import com.zallaren.common.tool.MessageHandler;
import com.zallaren.common.tool.WeakTargetHandler;
import com.zallaren.surelockwear.common.SureLockHelper;

public class WakeupActivity extends Activity implements MessageHandler{
	/**
	 * One handler is shared by all instances; setTarget in onCreate points it at the newest
	 * activity, which receives the delayed message.
	 */
	private final static WeakTargetHandler<WakeupActivity> handler = new WeakTargetHandler<>();
	@Override
	public void handleMessage(Message msg) {
		try {
			finish();
		}catch(Exception e){
			FileLogger.logException(e);
		}
	}

	@Override
	public void finish() {
		// unregister activity
		CommonUtils.unregisterActivity(this);
		FileLogger.logMessage("finishing WakeupActivity");
		super.finish();
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// register activity
		CommonUtils.registerActivity(this);

		handler.setTarget(this);

		// show over the lock screen, wake the device and keep the screen on
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD 
						| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED 
						| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON 
						| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	@Override
	protected void onStart() {
		super.onStart();
		
		// A prevent-suspend value of 2, or an enabled idle timeout, forces the home screen and
		// refreshes its grid; any other setting leaves the screen as it is.
		if(DeviceSettings.getPreventSuspend(this,"")==2)
		{
			SureLockHelper.forceHomeScreen(this);			
			HomeScreen.notifyGridChanged();
		}
		else if(DeviceSettings.isIdleTimeoutEnabled(this,""))
		{
			SureLockHelper.forceHomeScreen(this);			
			HomeScreen.notifyGridChanged();
		}
	}



	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// once the window has focus, finish it after one second
		if (hasFocus)
		{
			handler.sendEmptyMessageDelayed(0,1000);
		}
	}
}
