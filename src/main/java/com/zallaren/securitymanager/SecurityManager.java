package com.zallaren.securitymanager;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.admin.DeviceAdminReceiver;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.zallaren.common.tool.FileLogger;
import com.zallaren.resources.Layouts;
import com.zallaren.resources.StringIds;
import com.zallaren.resources.ViewIds;

/**
 * This is the base class which provide the admin privileges. It also provide
 * the lock feature
 * 
 * 
 */
public abstract class SecurityManager extends Activity {

	/**
	 * Static so the dialog listeners share one manager and component; both are set in onCreate.
	 */
	public static DevicePolicyManager devicePolicyManager = null;

	public static ComponentName adminComponent = null;

	/**
	 * Set when the activation request is sent. onResume closes the screen if the user returns
	 * without activating.
	 */
	public static boolean adminRequestPending = false;

	PowerManager.WakeLock wakeLock;

	Button backButton;

	static Class<? extends DeviceAdminReceiver> adminReceiverClass;

	/**
	 * Skips the request when admin is already active; devicePolicyManager must already be set.
	 */
	private void requestAdminActivation(Context contex) {
		if (contex != null && !devicePolicyManager.isAdminActive(adminComponent)) {
			try {
				adminRequestPending = true;
				Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
				intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, adminComponent);
				intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION,"SureLock");
				contex.startActivity(intent);
			} catch (Exception e) {
				FileLogger.logException(e);
			}
		}
	}

	// Lets the dialog listeners reach the private activation request
	static void requestAdminActivation(SecurityManager manager, Context context) {
		manager.requestAdminActivation(context);
	}

	public static void setAdminReceiverClass(Class<? extends DeviceAdminReceiver> clss) {
		adminReceiverClass = clss;
	}

	public static final boolean isAdminActive() {
		try {
			if (devicePolicyManager != null) {
				return devicePolicyManager.isAdminActive(adminComponent);
			}
		} catch (Exception e) {
		}
		return false;
	}

	public static Class<? extends DeviceAdminReceiver> getAdminReceiverClass() {
		return adminReceiverClass;
	}

	private void showActivateAdminDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(StringIds.alert_dialog_title);
		builder.setMessage(StringIds.activate_admin_message).setCancelable(false)
				.setPositiveButton("OK", new ActivateAdminOkListener(this));
		AlertDialog alert = builder.create();
		alert.show();
	}

	private void showAdminAlertDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(StringIds.alert_dialog_title);
		builder.setMessage(StringIds.admin_alert_message).setCancelable(false)
				.setPositiveButton("OK", new AdminAlertOkListener(this)).setNegativeButton("Cancel",
						new AdminAlertCancelListener(this));
		AlertDialog alert = builder.create();
		alert.show();

	}

	private void showLockAlertDialog() {
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
		builder.setTitle(StringIds.alert_dialog_title);
		builder.setMessage(StringIds.lock_alert_message).setCancelable(false)
				.setPositiveButton("OK", new LockAlertOkListener(this)).setNegativeButton("Cancel",
						new LockAlertCancelListener(this));
		AlertDialog alert = builder.create();
		alert.show();

	}

	/**
	 * On Lollipop and above, returning false shows only an info dialog whose OK closes the screen.
	 */
	public abstract boolean isAdminModeSupported();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(Layouts.startup_screen);
		
		backButton = (Button) findViewById(ViewIds.button_back);

		// setAdminReceiverClass must have been called before this activity starts.
		adminComponent = new ComponentName(getApplicationContext(), adminReceiverClass);
	
		backButton.setOnClickListener(new SecurityManagerBackListener(this));

		devicePolicyManager = (DevicePolicyManager) getSystemService(DEVICE_POLICY_SERVICE);
		// If admin is not active, show the activation prompt or the info dialog; if it is active,
		// go straight to the lock prompt.
		if (!isAdminActive()) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !isAdminModeSupported())
				showActivateAdminDialog();
			else
				showAdminAlertDialog();
		} else {
			showLockAlertDialog();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Coming back with admin granted shows the lock prompt.
		if (isAdminActive()) {
			showLockAlertDialog();
		}
		if (!isAdminActive() && adminRequestPending) {
			adminRequestPending = false;
			SecurityManager.this.finish();
		}

	}

}
