/*
 * Device administrator receiver plus static helpers for device policy: the activation prompt,
 * password reset, a minimum password check, camera policy, screen lock and wake. initPolicyManager
 * fills the shared SettingsStore.devicePolicyManager and adminComponent fields that the other
 * helpers read, so it has to run before them. The password and camera helpers first consult
 * isSupported, which returns false, so they return before touching the policy manager.
 * lockAndWakeIfManaged locks through the policy manager when admin rights are held, then wakes the
 * screen and brings HomeScreen forward. The receiver callbacks adjust SureLock settings state when
 * admin rights are granted or revoked, or when the password changes or fails.
 */
package com.zallaren.surelockwear;

import android.app.KeyguardManager;
import android.app.admin.DeviceAdminReceiver;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.zallaren.common.tool.CommonUtils;
import com.zallaren.common.tool.FileLogger;
import com.zallaren.enterpriseagent.AgentHelper;
import com.zallaren.securitymanager.SecurityManager;
import com.zallaren.strongbox.MainActivity;
import com.zallaren.surelockwear.common.SureLockUtils;
import com.zallaren.surelockwear.menu.SurelockSettings;

import java.lang.reflect.Method;

/**
 * Control changes above lockscreen and lock screen integration. Note, this only
 * works on devices with 2.2 or higher
 */
public final class DeviceAdmin extends DeviceAdminReceiver {
    static {
        // Runs once when the class is loaded, registering this receiver class with SecurityManager
        // before any helper here is used.
        SecurityManager.setAdminReceiverClass ( DeviceAdmin.class );
    }
    /**
     * Request device administrator access. A prompt will be displayed, if not activated
     * previously.
     * 
     * @param context Parent activity context
     */
    public final static void requestAdminActivation ( Context context ) {
        // Returns without prompting when there is no context or admin rights are already held. It
        // reads SettingsStore.devicePolicyManager directly, so initPolicyManager must have run
        // first.
        if ( context == null || SettingsStore.devicePolicyManager.isAdminActive ( SettingsStore.adminComponent ) ) {
            return;
        }
        try {
            // Opens the system prompt that asks the user to grant admin rights to adminComponent,
            // with "SureLock" as the explanation text; a failure to start it is only logged.
            final Intent intent = new Intent ( android.app.admin.DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN );
            intent.putExtra ( android.app.admin.DevicePolicyManager.EXTRA_DEVICE_ADMIN, SettingsStore.adminComponent );
            intent.putExtra ( android.app.admin.DevicePolicyManager.EXTRA_ADD_EXPLANATION, "SureLock" );
            context.startActivity ( intent );
        } catch ( Exception e ) {
            FileLogger.logException ( e );
        }
    }
    /**
     * resets password, may be used when a security password is on.
     * 
     * @param password new password
     */
    public final static void setPassword ( final String password ) {
        // isSupported returns false, so this returns here and no password is set.
        if ( SettingsStore.devicePolicyManager == null || !DeviceAdmin.isSupported() ) {
            return;
        }
        try {
            // Flag 0 passes no reset options to resetPassword; exceptions go to handleAdminError
            // rather than to the log.
            SettingsStore.devicePolicyManager.resetPassword ( password, 0 );
        } catch ( Exception e ) {
            handleAdminError ();
        }
    }
    /**
     * Disable the camera as per security policy.
     * 
     * @param disabled true to disable camera, false to enable
     */
    public final static void enforceCameraPolicy ( final boolean disabled ) {
        // Camera policy calls exist from API 14, so older devices return early, as does a policy
        // manager that has not been initialised.
        if ( SettingsStore.devicePolicyManager == null || android.os.Build.VERSION.SDK_INT < 14 ) {
            return;
        }
        if ( !DeviceAdmin.isSupported() ) {
            return;
        }
        try {
            // Reads the current camera state first and writes only when it differs, so a call with
            // the state already in force changes nothing.
            if ( SettingsStore.devicePolicyManager.getCameraDisabled ( SettingsStore.adminComponent ) != disabled ) {
                SettingsStore.devicePolicyManager.setCameraDisabled ( SettingsStore.adminComponent, disabled );
            }
        } catch ( Exception e ) {
            FileLogger.logException ( e );
        }
    }
    /**
     * @return whether the device administrator features are supported; currently always false
     */
    public final static boolean isSupported() {
        return false;
    }
    /**
     * Initialises policy manager structure needed for locking the device.
     * 
     * @param context context to use
     */
    public final static void initPolicyManager ( final Context context ) {
        // API level 8 is the first with DevicePolicyManager. Each field is filled only while null,
        // so repeated calls keep the first service and component.
        if ( android.os.Build.VERSION.SDK_INT > 7 && SettingsStore.devicePolicyManager == null ) {
            SettingsStore.devicePolicyManager = (DevicePolicyManager) context.getSystemService ( Context.DEVICE_POLICY_SERVICE );
        }
        if ( android.os.Build.VERSION.SDK_INT > 7 && SettingsStore.adminComponent == null ) {
            // The component names this receiver class; it is the admin identity that every policy
            // call in this class passes.
            SettingsStore.adminComponent = new ComponentName ( context, DeviceAdmin.class );
        }
    }
    /**
     * Requires a minimum password length of 4 and checks whether the active
     * password meets the policy.
     * 
     * @return true when the active password is sufficient.
     */
    public final static boolean checkPasswordSufficient () {
        // Returns false, meaning insufficient, whenever the manager is missing or isSupported is
        // false; with the current isSupported, that is every call.
        if ( SettingsStore.devicePolicyManager == null || !DeviceAdmin.isSupported() ) {
            return false;
        }
        boolean answer = false;
        try {
            // Applies the 4-character minimum as policy before asking, so
            // isActivePasswordSufficient judges the current password against that length; any
            // failure also yields false.
            SettingsStore.devicePolicyManager.setPasswordMinimumLength ( SettingsStore.adminComponent, 4 );
            answer = SettingsStore.devicePolicyManager.isActivePasswordSufficient ();
        } catch ( Exception e ) {
            handleAdminError ();
            answer = false;
        }
        return answer;
    }
    /**
     * Device administrator specific security exception handler
     */
    public static final void handleAdminError () {
    }
    /**
     * @param context unused
     * @return true if device is locked, false otherwise
     */
    private final static boolean isKeyguardLocked ( final Context context ) {
        try {
            // Uses the application context from SettingsStore rather than the parameter. Any
            // failure, including missing settings, is logged and reported as not locked.
            final KeyguardManager keyguardManager = (KeyguardManager) SettingsStore.settings.appContext.getSystemService ( Context.KEYGUARD_SERVICE );
            if ( keyguardManager.inKeyguardRestrictedInputMode () ) {
                return true;
            }
        } catch ( Exception e ) {
            FileLogger.logException ( e );
        }
        return false;
        
    }
    /**
     * Wakes the device and brings HomeScreen to the front when needed.
     */
    public final static synchronized void wakeDevice () {
        FileLogger.logMessage ( "force device Wakeup" );
        // Does nothing unless the settings and the shared PowerManager are both present.
        if ( SettingsStore.settings != null && SettingsStore.powerManager != null ) {
            try {
                // Calls userActivity(long, boolean) by reflection with the current uptime to
                // register user activity. If the method is absent or fails, the error is logged
                // and the wake lock path still runs.
                Method method = SettingsStore.powerManager.getClass ().getDeclaredMethod ( "userActivity", new Class[] { long.class, boolean.class} );
                method.invoke ( SettingsStore.powerManager, new Object[] { android.os.SystemClock.uptimeMillis () , false } );
            } catch ( Throwable e ) {
                FileLogger.logException ( e );
            }
            // ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is acquired, and
            // ON_AFTER_RELEASE keeps it on for a while after the release in the finally block
            // below.
            PowerManager.WakeLock wakeLock = SettingsStore.powerManager.newWakeLock ( PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP  | PowerManager.ON_AFTER_RELEASE, "SureLock" );
            wakeLock.acquire ();
            try {
                // On API 19 and later, when HomeScreen has no instance or is flagged as handling
                // input, only that flag is cleared and no activity is started. Otherwise, for
                // example on API 18, HomeScreen is always launched.
                if ( android.os.Build.VERSION.SDK_INT >= 19 && ( HomeScreen.getInstance () == null ||  HomeScreen.getInstance ().handlingInput  ) ) {
                    if ( HomeScreen.getInstance () != null ) {
                        HomeScreen.getInstance ().handlingInput = false;
                    }
                } else {
                    // NEW_TASK is required to start an activity from the application context; the
                    // launch carries LaunchedManually set to true.
                    SettingsStore.settings.appContext.startActivity ( new Intent ( SettingsStore.settings.appContext, HomeScreen.class ).setFlags ( Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT ).putExtra ( "LaunchedManually", true ) );
                }
            } catch ( Exception e ) {
                FileLogger.logException ( e );
            } finally {
                // Release runs even if the launch throws, so the wake lock is not left held after
                // this method returns.
                if ( wakeLock != null && wakeLock.isHeld () ) {
                    wakeLock.release ();
                }
            }
        }
        
    }
    /**
     * Locks and then wakes the device when the enterprise agent is active and
     * SureLock runs above the lock screen.
     */
    public final static void lockAndWakeIfManaged () {
        try {
            // Acts only when the agent service reports a status string treated as true and
            // SureLock is set to run above the lock screen. Only RemoteException from the service
            // call is caught, so other exceptions propagate to the caller.
            if ( SettingsStore.settings != null && AgentHelper.isTrueString ( SureLockApplication.getService ( SettingsStore.settings.appContext ).getAgentStatus () ) ) {
                if ( SettingsStore.settings.isAboveLockScreen () ) {
                    // Locking comes first, so the wake that follows turns the screen back on after
                    // lockNow has switched it off.
                    lockDeviceNow ();
                    wakeDevice ();
                }
            }
        } catch ( android.os.RemoteException e ) {
            FileLogger.logException ( e );
        }
    }
    /**
     * Lock device if possible.
     */
    private static void lockDeviceNow () {
        try {
            // Skips locking when the keyguard is already shown.
            if ( !isKeyguardLocked ( SettingsStore.settings.appContext ) ) {
                if ( SettingsStore.devicePolicyManager.isAdminActive ( SettingsStore.adminComponent ) ) {
                    SettingsStore.devicePolicyManager.lockNow ();
                } else {
                    // Without admin rights lockNow cannot be called, so the above-lock-screen
                    // setting is switched off for the current user instead.
                    UserPrefs.setAboveLockScreen ( SettingsStore.settings.appContext, UserPrefs.userId, false );
                }
            }
        } catch ( Exception e ) {
            FileLogger.logException ( e );
        }
    }
    
    @Override
    public final void onDisabled ( final Context context, final Intent intent ) {
        super.onDisabled ( context, intent );
        try {
            // When SureLock is set to disable safe mode, losing admin rights first kills the
            // safe-mode processes.
            if ( SettingsStore.isDisableSafeMode () ) {
                SureLockUtils.killSafeModeProcesses ( context );
            }
            // onEnabled reads this flag before it shows the password warning.
            SurelockSettings.sActive = false;
            if ( SettingsStore.settings != null && SettingsStore.settings.appContext != null ) {
                SureLockUtils.syncEnterpriseState ( context );
                // Running above the lock screen relies on admin locking, so the setting is turned
                // off once admin rights are gone.
                if ( SettingsStore.settings.isAboveLockScreen () ) {
                    UserPrefs.setAboveLockScreen ( context, UserPrefs.userId, false );
                }
            }
        } catch ( Exception e ) {
            FileLogger.logException ( e );
        }
    }
    @Override
    public final void onEnabled ( final Context context, final Intent intent ) {
        super.onEnabled ( context, intent );
        try {
            // Looks up the open SurelockSettings activity in the shared registry. It is null when
            // that screen is not registered, and the password dialog below is then skipped.
            Context surelockSettings = (Context) CommonUtils.getActivityRegistry().get(SurelockSettings.class.getName());
            // The warning is shown only while safe-mode disabling is configured and
            // SurelockSettings is flagged active; it receives the registry entry, which may be
            // null.
            if ( SettingsStore.isDisableSafeMode () ) {
                if ( SurelockSettings.sActive ) {
                    SurelockSettings.showPasswordWarning ( surelockSettings );
                }
            }
            if ( SettingsStore.settings != null && SettingsStore.settings.isAboveLockScreen () ) {
                if ( surelockSettings != null ) {
                    // Because checkPasswordSufficient returns false while isSupported is false,
                    // dialog 20 is shown every time SureLock runs above the lock screen and the
                    // settings screen is open.
                    if ( !DeviceAdmin.checkPasswordSufficient () ) {
                        ( (SurelockSettings) surelockSettings ).showDialog ( 20 );
                    }
                }
            }
        } catch ( Exception e ) {
            FileLogger.logException ( e );
        }
    }
    @Override
    public void onPasswordChanged ( final Context context, final Intent intent ) {
        super.onPasswordChanged ( context, intent );
        try {
            if ( SettingsStore.settings != null && SettingsStore.settings.isAboveLockScreen () ) {
                Context surelockSettings = (Context) CommonUtils.getActivityRegistry().get(SurelockSettings.class.getName());
                if ( surelockSettings != null ) {
                    // The result is discarded. The call matters only for setting the minimum
                    // length, which happens only when isSupported is true.
                    DeviceAdmin.checkPasswordSufficient ();
                }
            }
        } catch ( Exception e ) {
            FileLogger.logException ( e );
        }
    }
    @Override
    public void onPasswordFailed ( final Context context, final Intent intent ) {
        super.onPasswordFailed ( context, intent );
        try {
            if ( SettingsStore.isDisableSafeMode () ) {
                // Needs isSupported to be true and a non-empty safe-mode password. It then
                // launches MainActivity as a new task, carrying the password and the special-lock
                // flag.
                if ( DeviceAdmin.isSupported() && !CommonUtils.isEmpty ( SettingsStore.getSafeModePassword () ) ) {
                    context.startActivity ( new Intent ( SettingsStore.settings.appContext, MainActivity.class ).setFlags ( Intent.FLAG_ACTIVITY_NEW_TASK ).putExtra ( "password", SettingsStore.getSafeModePassword () ).putExtra ( "usespeciallocksafemode", SettingsStore.isUseSpecialLockSafeMode () ) );
                }
            }
        } catch ( Exception e ) {
            FileLogger.logException ( e );
        }
    }
    
    /** Names other callers use for the members above. */
    public static boolean isAdminSupported() { return isSupported(); }
    public static void initAdminComponents(final Context context) { initPolicyManager(context); }
    public static void ignoreError() { handleAdminError(); }
    public static void resetPassword(final String password) { setPassword(password); }
    public static void forceWakeup() { wakeDevice(); }
    public static void setCameraDisabled(final boolean disabled) { enforceCameraPolicy(disabled); }
    /**
     * Same as lockAndWakeIfManaged: it locks and wakes only when the agent is active and SureLock
     * is above the lock screen.
     */
    public static void wakeIfEnterpriseLocked() { lockAndWakeIfManaged(); }
    public static boolean isAdminActive() {
        // Unlike requestAdminActivation, this checks both shared fields for null first, so it
        // returns false rather than failing when initPolicyManager has not yet run.
        return SettingsStore.devicePolicyManager != null && SettingsStore.adminComponent != null
                && SettingsStore.devicePolicyManager.isAdminActive(SettingsStore.adminComponent);
    }
}
