/*
 * Base device-admin receiver that caches the DevicePolicyManager, admin component, PowerManager
 * and subclass instance in static fields shared by its static helpers. lockDevice locks the screen
 * only when the keyguard is not already showing and the caller asks for a lock. It fills the
 * caches on first use, then queues a wake-up 100 ms later on the subclass Handler. onEnabled and
 * onDisabled are final and route to abstract hooks, so subclasses customise behaviour only through
 * those hooks. The static instance field must point at a live subclass for the lock, wake and
 * admin-inactive paths to work.
 */
package com.zallaren.common.tool;

import android.app.KeyguardManager;
import android.app.admin.DeviceAdminReceiver;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.PowerManager;

/**
 * This class extends DeviceAdminReceiver
 */
public abstract class DeviceAdminBase extends DeviceAdminReceiver {
	/** DevicePolicyManager of Android */
	private static DevicePolicyManager devicePolicyManager = null;
	/**
	 * Filled from instance.getWho on the first lock; stays null while instance is null.
	 */
	private static ComponentName adminComponent = null;

	/** The power manager */
	static PowerManager powerManager = null;


	/** Class instance */
	static DeviceAdminBase instance = null;
	/**
	 * Locks the device
	 */
	public final static void lockDevice(Context context , boolean nativeSdkLockEnabled) {
		if (null != context) {
			// A device already at the keyguard is left alone. isKeyguardLocked returns false on
			// error, so a failed check still lets the lock go ahead.
			if (!isKeyguardLocked(context)) {
				FileLogger.logMessage("Inside IF");
				if(nativeSdkLockEnabled){
					FileLogger.logMessage("Locking Device");
					if (null == devicePolicyManager) {
						devicePolicyManager = (DevicePolicyManager) context
								.getSystemService(Context.DEVICE_POLICY_SERVICE);
					}
					if (null == adminComponent && null != instance) {
						adminComponent = instance.getWho(context);
					}
					// lockNow relies on the two caches filled just above, which is why it is
					// called only after them.
					lockNow();
					FileLogger.logMessage("Force Wakeup Device");
					wakeDevice(context);
				}

			}
		}

		FileLogger.logExit();
	}

	/**
	 * Wakes up the device
	 */
	private final static void wakeDevice(final Context context) {
		if (powerManager == null) {
			if (null != context) {
				powerManager = (PowerManager) context
						.getSystemService(Context.POWER_SERVICE);
			}
		}

		try {
			// The wake-up needs a Handler from the subclass; it is queued to run 100 ms later on
			// that Handler.
			if (null != context && null != powerManager && null != instance.getHandler()) {
				instance.getHandler()
				.postDelayed(new WakeUpRunnable(context),100);
			}

		} catch (Exception e) {
			if (e != null) {
				FileLogger.logException(e);
			}
		}
	}

	private static boolean isKeyguardLocked(final Context context) {
		boolean result = false;
		try {
			KeyguardManager keyguardManager = (KeyguardManager) context
					.getSystemService(Context.KEYGUARD_SERVICE);

			// if device is locked
			if (keyguardManager.inKeyguardRestrictedInputMode())
				result = true;
		} catch (Exception e) {
			FileLogger.logException(e);
		}

		return result;
	}

	/**
	 * Invokes 'Lock Now'
	 */
	private final static void lockNow() {
		try {
			if (devicePolicyManager.isAdminActive(adminComponent)) {
				devicePolicyManager.lockNow();
			} else{
				// When this admin is not active, no lock happens and the subclass onAdminDisable
				// hook runs instead.
				instance.onAdminDisable();
			}
		} catch (Exception e) {
			FileLogger.logException(e);
		}
	}

	private static boolean isAdminActive() {
		if (devicePolicyManager  != null){
			return devicePolicyManager.isAdminActive(adminComponent);
		}
		return false;
	}


	/**
	 * Sets the minimum password length to 4 and checks whether the active
	 * password is sufficient
	 * 
	 * @return true if the device is password protected
	 */
	private static boolean isPasswordSufficient() {
		// If devicePolicyManager has not been initialized, dont bother
		if (null == devicePolicyManager || !isAdminActive())
			return false;

		boolean bResult = false;

		try {
			// Each call sets the minimum length to 4 as a side effect before checking, so the
			// check is against that rule; any failure here removes this admin.
			devicePolicyManager.setPasswordMinimumLength(adminComponent,4);
			bResult = devicePolicyManager.isActivePasswordSufficient();
		} catch (Exception e) {
			FileLogger.logException(e);
			removeAdmin();
		}

		return bResult;
	}

	private static void removeAdmin() {
		if (devicePolicyManager != null && devicePolicyManager.isAdminActive(adminComponent)) {
			devicePolicyManager.removeActiveAdmin(adminComponent);
		}
	}

	protected abstract void onAdminDisable();
	
	protected abstract boolean shouldLockOnEnable(Context context);
	
	protected abstract void onAdminEnable();
	
	protected abstract void onDisableCleanup(final Context context);
	
	protected abstract Handler getHandler();
	
	protected abstract void onEnableCheck();

	@Override
	public final void onDisabled(final Context context, final Intent intent) {
		super.onDisabled(context, intent);

		try {
			// onAdminDisable runs before onDisableCleanup. An exception in the first skips the
			// second, and it is logged rather than rethrown.
			onAdminDisable();
			onDisableCleanup(context);
		} catch (Exception e) {
			FileLogger.logException(e);
		}
	}

	@Override
	public final void onEnabled(final Context context, final Intent intent) {
		super.onEnabled(context, intent);

		try {
			if(shouldLockOnEnable(context)){
				// devicePolicyManager is set only in lockDevice, so if no lock has run yet,
				// isPasswordSufficient returns false and onAdminEnable is called.
				if (isPasswordSufficient() == false) {
					onAdminEnable();
				}
			}

		} catch (Exception e) {
			FileLogger.logException(e);
		}
	}

	@Override
	public void onPasswordChanged(Context context, Intent intent) {
		super.onPasswordChanged(context, intent);
	}	

}
