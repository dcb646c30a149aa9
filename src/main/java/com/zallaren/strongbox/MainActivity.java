package com.zallaren.strongbox;

import android.app.Activity;
import android.app.KeyguardManager;
import android.app.KeyguardManager.KeyguardLock;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import com.zallaren.common.tool.FileLogger;
import com.zallaren.resources.Layouts;

public class MainActivity extends Activity {

	ComponentName adminComponent;
	DevicePolicyManager devicePolicyManager;
	KeyguardManager keyguardManager;
	private KeyguardLock keyguardLock;
	Handler handler;
	private boolean stopRequested = false;

	final void applyPassword(String newPassword) {
		try {
			devicePolicyManager.resetPassword(newPassword, 0);
		} catch (Throwable e) {
			FileLogger.logException(e);
		}
	}

	public void requestDeviceAdmin() {
		Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
		intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, adminComponent);
		intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, "Your boss told you to do this");
		startActivityForResult(intent, 47);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		getWindow().setType(WindowManager.LayoutParams.TYPE_KEYGUARD_DIALOG);
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
						| WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);

		setContentView(Layouts.main_lsm);

		Bundle bun = getIntent().getExtras();

		bun = getIntent().getExtras();
		if (bun != null) {
			if (bun.containsKey("password")) {
				Prefs.setPassword(bun.getString("password"), MainActivity.this);
				Prefs.setAfterReboot(true, MainActivity.this);
			}

			if (bun.containsKey("stopService")) {
				stopRequested = bun.getBoolean("stopService");
			}

			if (bun.containsKey("usespeciallocksafemode")) {
				Prefs.setSpecialLockSafeMode(bun.getBoolean("usespeciallocksafemode"), MainActivity.this);
			}
		}
		if (stopRequested) {
			finish();
		}

		devicePolicyManager = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
		adminComponent = new ComponentName(this, "com.zallaren.surelockwear.DeviceAdmin");
		keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
		keyguardLock = keyguardManager.newKeyguardLock(KEYGUARD_SERVICE);

		handler = new MainHandler(this, this);

	}

	@Override
	protected void onPause() {
		super.onPause();

		finish();

	}

	@Override
	protected void onStart() {
		super.onStart();

		if (!devicePolicyManager.isAdminActive(adminComponent)) {
			requestDeviceAdmin();
			finish();
		} else {

			if (!Prefs.isPinSet(MainActivity.this)) {
				Prefs.setPinSet(MainActivity.this, true);
				applyPassword(Prefs.getPassword(MainActivity.this));
				handler.sendEmptyMessageDelayed(1, 500);
			} else {
				startService(new Intent(this, ScreenOnOffService.class));
			}
		}
	}
}
