package com.zallaren.strongbox;

import android.app.Activity;
import android.app.KeyguardManager;
import android.app.KeyguardManager.KeyguardLock;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import com.zallaren.common.tool.FileLogger;
import com.zallaren.resources.Layouts;

public class UnlockActivity extends Activity {

	DevicePolicyManager devicePolicyManager;
	ComponentName adminComponent;
	KeyguardManager keyguardManager;
	Handler handler;

	private KeyguardLock keyguardLock;

	private void disableKeyguard() {
		try {
			keyguardLock.disableKeyguard();
		} catch (Throwable e) {
			FileLogger.logException(e);
		}
	}

	final void applyPassword(String newPassword) {
		try {
			devicePolicyManager.resetPassword(newPassword, 0);
		} catch (Exception e) {
			FileLogger.logException(e);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		getWindow().setType(WindowManager.LayoutParams.TYPE_KEYGUARD_DIALOG);
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
						| WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);

		setContentView(Layouts.lockscreen);

		devicePolicyManager = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
		adminComponent = new ComponentName(this, "com.zallaren.surelockwear.DeviceAdmin");
		keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
		keyguardLock = keyguardManager.newKeyguardLock(KEYGUARD_SERVICE);

		handler = new UnlockHandler(this, this);
	}

	@Override
	protected void onStart() {
		super.onStart();

		disableKeyguard();

		if (!ShutDownReceiver.shuttingDown && Prefs.isAfterReboot(this)) {
			Prefs.setAfterReboot(this, false);
			Prefs.setPinSet(this, false);
			handler.sendEmptyMessageDelayed(1, 500);

		} else {
			finish();
		}
	}
}
