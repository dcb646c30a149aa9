/*
 * Keeps a sticky background service that applies per-user device settings by registering broadcast
 * receivers and holding wake locks. Each start caches system service handles, makes this service
 * the target of the static handler and registers receivers for Wi-Fi, ringer, airplane mode,
 * Bluetooth, GPS, volume, USB and connectivity when the matching setting asks for them. It then
 * applies screen, rotation, system window and mobile data policies. Static methods reach the
 * running service through instance, so Bluetooth monitoring, location tracking, wake locks, screen
 * receivers and the idle timer can be changed from elsewhere, and they do nothing while no
 * instance is set. Location tracking uses a Google Play services fused client when available and
 * platform GPS updates otherwise. onDestroy undoes the registrations and clears instance last.
 */
package com.zallaren.surelockwear.service;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.zallaren.common.tool.FileLogger;
import com.zallaren.common.tool.MessageHandler;
import com.zallaren.common.tool.WeakTargetHandler;
import com.zallaren.common.tool.ScreenOverlay;
import com.zallaren.common.ui.ImportExportSettings;
import com.zallaren.surelockwear.HomeScreen;
import com.zallaren.surelockwear.SamPasswordActivity;
import com.zallaren.surelockwear.WakeupActivity;
import com.zallaren.surelockwear.SureLockSettings;
import com.zallaren.surelockwear.DeviceSettings;
import com.zallaren.surelockwear.common.ContactsObserver;
import com.zallaren.surelockwear.common.SureLockHelper;
import com.zallaren.surelockwear.idletimeout.HudOverlay;
import com.google.android.gms.location.LocationRequest;

import java.io.File;
import java.util.Timer;

public final class SureLockService
extends Service
implements MessageHandler {

    /**
     * Messages posted here reach handleMessage only after onStartCommand sets this service as the
     * target. The codes handled there are 107, 108, 2116 and 2117.
     */
    public static final WeakTargetHandler<SureLockService> handler = new WeakTargetHandler<SureLockService>();

	private static ActivityManager activityManager = null;

	private static PowerManager powerManager = null;

	private static AudioManager audioManager = null;

	private static AudioManager secondaryAudioManager = null;

	private static TelephonyManager telephonyManager = null;

	private static WifiManager wifiManager = null;

	private static NotificationManager notificationManager = null;

	private static BluetoothAdapter bluetoothAdapter = null;

	/**
	 * Set in onStartCommand and cleared at the end of onDestroy. The static helpers test it for
	 * null, so they do nothing while the service is not running.
	 */
	public static SureLockService instance = null;

	public static Intent startIntent = null;

	public static SureLockService getInstance() {
		return instance;
	}

	public static boolean isRunning() {
		return instance != null;
	}

	HomeLaunchReceiver usbStateReceiver;
	/**
	 * onStartCommand starts a DatabaseCreateThread whenever this is still null.
	 */
	static DatabaseHelper backgroundWorker = null;

	private AlwaysOnTop alwaysOnTopReceiver = null;

	private WifiStateReceiver wifiStateReceiver = null;

	private AudioStateReceiver ringerModeReceiver = null;

	private FlightStateReceiver airplaneModeReceiver = null;

	private BluetoothStateReceiver bluetoothStateReceiver = null;

	private LocationReceiver locationReceiver = null;

	/**
	 * Serves both location paths: connectGoogleApiClient uses it as the fused client's callbacks,
	 * and requestLocationUpdates2 registers it with the platform GPS provider.
	 */
	private DriverSafetyLocationReceiver locationListener = null;

	private com.google.android.gms.common.api.GoogleApiClient googleApiClient = null;
	
	private ApplicationChangedReceiver applicationChangedReceiver = null;
	
	private ScreenOffReceiver screenOffReceiver = null;
	
	private ScreenOnReceiver screenOnReceiver = null;
	
	private VolumeStateReceiver volumeStateReceiver = null;

	/**
	 * Written by TopActivityAccessibilityService each time a window change resolves to a real
	 * activity.
	 */
	public static ComponentName lastActivity = null;
	
	private PowerManager.WakeLock wakeLock = null;
	
	private WifiConnectivityReceiver wifiConnectivityReceiver = null;

	private static Timer timer = null;
	
	@Override
	public final IBinder onBind(final Intent intent)
	{
		return null;
	}

	/**
	 * Every register and unregister pair follows one rule: register creates the receiver only
	 * while its field is null, and unregister sets the field back to null. A repeated call is
	 * therefore a no-op, and unregisterReceiver is never called twice for the same object.
	 */
	private final void unregisterRingerModeReceiver()
	{
		if (ringerModeReceiver != null)
		{
			synchronized (ringerModeReceiver)
			{
				unregisterReceiver(ringerModeReceiver);
				ringerModeReceiver = null;
			}
		}
	}

	/**
	 * SureLockHelper.applyAirplaneMode runs only when the receiver was newly created here. A
	 * second call while already registered skips it.
	 */
	private final void registerAirplaneModeReceiver()
	{
		if (airplaneModeReceiver == null)
		{
			final IntentFilter filter = new IntentFilter("android.intent.action.AIRPLANE_MODE");

			airplaneModeReceiver = new FlightStateReceiver();

			synchronized (airplaneModeReceiver)
			{
				registerReceiver(airplaneModeReceiver, filter);
			}

			SureLockHelper.applyAirplaneMode(this);
		}
	}

	private final void unregisterAirplaneModeReceiver()
	{
		if (airplaneModeReceiver != null)
		{
			synchronized (airplaneModeReceiver)
			{
				unregisterReceiver(airplaneModeReceiver);
				airplaneModeReceiver = null;
			}
		}
	}

	/**
	 * Runs SureLockHelper.checkBluetoothState once right after a new registration.
	 */
	private final void registerBluetoothStateReceiver() {
	    if (bluetoothStateReceiver == null) {
	        final IntentFilter filter = new IntentFilter(
	                BluetoothAdapter.ACTION_STATE_CHANGED);

	        bluetoothStateReceiver = new BluetoothStateReceiver();

	        synchronized (bluetoothStateReceiver) {
	            registerReceiver(bluetoothStateReceiver, filter);
	        }

	        SureLockHelper.checkBluetoothState();
	    }
	}

	private final void unregisterBluetoothStateReceiver()
	{
		if (bluetoothStateReceiver != null)
		{
			synchronized (bluetoothStateReceiver) {
			    unregisterReceiver(bluetoothStateReceiver);
			    bluetoothStateReceiver = null;
			}
		}
	}

	/**
	 * Registration only adds the providers-changed broadcast. GPS updates are requested later,
	 * when handleMessage processes the 2117 message with true. Removing pending 2117 messages
	 * first means only the latest on/off request is acted on. For example, a register immediately
	 * followed by an unregister leaves just the false message.
	 */
	private final void registerLocationReceiver() {
	    if (LocationReceiver.isLocationAvailable()) {
	        if (locationReceiver == null) {
	            locationReceiver = new LocationReceiver();
	            try {
	                registerReceiver(locationReceiver, new IntentFilter("android.location.PROVIDERS_CHANGED"));
	                if (handler != null) {
	                    final Message msg = new Message();
	                    msg.what = 2117;
	                    msg.obj = true;
	                    handler.removeMessages(msg.what);
	                    handler.sendMessage(msg);
	                }
	            } catch (final Throwable t) {
	                FileLogger.logException(t);
	            }
	        }
	    } else {
	        FileLogger.logWarning("GPS monitering cannot be enabled on this device!!");
	    }
	}

	/**
	 * A permission check result of 0 is PackageManager.PERMISSION_GRANTED. Either fine or coarse
	 * location is enough, and without both the call does nothing.
	 */
	private final void removeLocationUpdates() {
	    try {
	        if (locationListener != null && (android.support.v4.app.ActivityCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") == 0
	                || android.support.v4.app.ActivityCompat.checkSelfPermission(this, "android.permission.ACCESS_COARSE_LOCATION") == 0)) {
	            ((LocationManager) getSystemService(LOCATION_SERVICE)).removeUpdates(locationListener);
	        }
	    } catch (Throwable t) {
	        FileLogger.logException(t);
	    }
	}

	/**
	 * Fused updates are removed only while the client is connected, but disconnect is attempted
	 * either way. The finally block drops the client even if one of these calls throws.
	 */
	private final void disconnectGoogleApiClient() {
	    try {
	        if (googleApiClient != null) {
	            if (googleApiClient.isConnected()) {
	                com.google.android.gms.location.LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, locationListener);
	            }
	            googleApiClient.disconnect();
	        }
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
	    finally {
	        googleApiClient = null;
	    }
	}

	/**
	 * Order matters: the fused client and the platform updates both still reference
	 * locationListener, so it is cleared only after both are detached.
	 */
	private final void stopLocationTracking() {
	    disconnectGoogleApiClient();
	    removeLocationUpdates();
	    locationListener = null;
	}

	/**
	 * The receiver field is not cleared here. handleMessage clears it when it handles the false
	 * 2117 message and a location permission is held.
	 */
	private final void unregisterLocationReceiver() {
	    if (locationReceiver != null) {
	        try {
	            unregisterReceiver(locationReceiver);
	            if (handler != null) {
	                final Message msg = new Message();
	                msg.what = 2117;
	                msg.obj = false;
	                handler.removeMessages(msg.what);
	                handler.sendMessage(msg);
	            }
	        } catch (final Throwable t) {
	            FileLogger.logException(t);
	        }
	    }
	}
	
	private final void registerScreenReceivers()
	{
		registerScreenOffReceiver();
		registerScreenOnReceiver();
	}

	private final void unregisterScreenReceivers()
	{
		unregisterScreenOffReceiver();
		unregisterScreenOnReceiver();
	}

	/**
	 * Screen-off and screen-on registration each re-run checkSystemTimeoutWithTag for the current
	 * user, but only when the receiver was newly created.
	 */
	private final void registerScreenOffReceiver()
	{
		if (screenOffReceiver == null)
		{

	          FileLogger.logMessage("Prevent Suspend : inside registerScreenOffReceiver");

			screenOffReceiver = new ScreenOffReceiver();

			registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
			
			SureLockHelper.checkSystemTimeoutWithTag(this, DeviceSettings.currentUser);
		}
	}
	
	private final void registerScreenOnReceiver()
	{
		if (screenOnReceiver == null)
		{

	          FileLogger.logMessage("Prevent Suspend : inside registerScreenOnReceiver");

			screenOnReceiver = new ScreenOnReceiver();

			registerReceiver(screenOnReceiver, new IntentFilter(Intent.ACTION_SCREEN_ON));
			
			SureLockHelper.checkSystemTimeoutWithTag(this, DeviceSettings.currentUser);
		}
	}

	private final void unregisterScreenOnReceiver()
	{
		if (screenOnReceiver != null)
		{
			synchronized (screenOnReceiver)
			{
				unregisterReceiver(screenOnReceiver);
				screenOnReceiver = null;
			}
		}
	}

	private final void unregisterScreenOffReceiver()
	{
		if (screenOffReceiver != null)
		{
			synchronized (screenOffReceiver)
			{
				unregisterReceiver(screenOffReceiver);
				screenOffReceiver = null;
			}
		}
	}
	
	/**
	 * Builds a new DatabaseHelper on every call, using the running service as context or else the
	 * settings context. It returns null when neither exists, so callers must check.
	 * getDatabaseHelper and getDbHelper return the same result.
	 */
	public static DatabaseHelper getDatabase() {
		DatabaseHelper db=null;
	    if (instance != null) {
	        db= new DatabaseHelper(SureLockService.instance);
	    } else if (SureLockSettings.appConfig != null && SureLockSettings.appConfig.context != null) {
	        db= new DatabaseHelper(SureLockSettings.appConfig.context);
	    } else {
	        FileLogger.logMessage("#SureLock Sql returning null...");
	    }
	    return db;
	}
	
	public static DatabaseHelper getDatabaseHelper() {
		return getDatabase();
	}

	public static DatabaseHelper getDbHelper() {
		return getDatabase();
	}

	/**
	 * Registers the Bluetooth state receiver while a Bluetooth state is set and drops it otherwise,
	 * as onStartCommand does. No effect while the service is not running.
	 */
	public static void setBluetoothEnabled(boolean enabled) {
		if (instance != null) {
			if (enabled) {
				instance.registerBluetoothStateReceiver();
			} else {
				instance.unregisterBluetoothStateReceiver();
			}
		}
	}

	public static void onBluetoothStateChanged(boolean enabled) {
		setBluetoothEnabled(enabled);
	}

	/**
	 * Removing pending 2116 messages first keeps only the newest timeout. A value of -1 makes
	 * handleMessage read the stored idle timeout instead, which is what resetIdleTimeout relies
	 * on.
	 */
	public final static void sendIdleTimeout(long timeout)
	{
		if (SureLockService.handler != null)
		{
			final Message msg = new Message();
			msg.what = 2116;
			msg.obj = timeout;
			SureLockService.handler.removeMessages(2116);
			SureLockService.handler.sendMessage(msg);
		}
	}

    /**
     * Releases only a lock that is still held, so passing null or an already released lock is
     * harmless. A failed release is logged, not thrown.
     */
    private synchronized void releaseWakeLock(PowerManager.WakeLock wakeLock) {

        FileLogger.logEntry();

        if (wakeLock != null && wakeLock.isHeld()) {
            try {
                wakeLock.release();
            } catch (final Exception e) {
                FileLogger.logException(e);
            }
        }

        FileLogger.logExit();
    }
    
    public final static void setLocationTrackingEnabled(boolean enabled) {
    	setLocationTracking(enabled, false);
    }
    
    /**
     * true starts or refreshes tracking, where forceReload rebuilds it even if a listener already
     * exists. false stops both location paths. Exceptions are logged.
     */
    public final static void setLocationTracking(boolean enabled, boolean forceReload) {
        try {
            if (SureLockService.instance != null) {
                if (enabled) {
                	SureLockService.instance.refreshLocation(forceReload);
                } else {
                	SureLockService.instance.stopLocationTracking();
                }
            }
        } catch (final Exception e) {
            FileLogger.logException(e);
        }
    }
    
    /**
     * Any earlier timer is cancelled first, so only one TrialCheckTask schedule runs. The first
     * run is after 600000 ms (10 minutes), then every 300000 ms (5 minutes).
     */
    public static void startIdleTimer() {
    	if(timer != null) {
    		timer.cancel();
    	}
    	timer = new Timer();

    	timer.schedule(new TrialCheckTask(), 600000L, 300000L);
    }

    /**
     * true takes a full wake lock that also wakes the screen. false downgrades to a partial lock
     * when the keep-CPU-on setting is set, and otherwise releases the current lock.
     */
    public final static void changeWakeLock(boolean enable) {
        FileLogger.logMessage("changeWakeLock ENABLE: " + enable);

        if (SureLockService.instance != null) {
            if (enable) {
            	SureLockService.instance.wakeUpAndAcquireWakeLock();
            } else if (DeviceSettings.isKeepCPUOn(SureLockService.instance, DeviceSettings.currentUser)) {
            	SureLockService.instance.acquirePartialWakeLock();
            } else {
            	SureLockService.instance.releaseWakeLock(SureLockService.instance.wakeLock);
            }
        }
    }
    
    public static void stopIdleTimer() {
    	if(timer != null) {
    		timer.cancel();
    		timer = null;
    	}
    }
    
    /**
     * Work is done only when there is no listener yet or forceReload is set.
     * connectGoogleApiClient is tried first, and platform GPS updates are requested only when it
     * returns false. For example, an existing listener with forceReload false changes nothing.
     */
    private final void refreshLocation(boolean forceReload) {
        try {
            if ((locationListener == null || forceReload)
                    && !connectGoogleApiClient()) {
                requestLocationUpdates2();
            }
        } catch (final Throwable t) {
            FileLogger.logException(t);
        }
    }
    
    /**
     * Returns true only when the MAINSETTINGSBACKUP entry under the app's data directory exists
     * and is a directory. Any exception, including a null settings provider, yields false.
     */
    public static boolean hasSettingsBackup()
	{
		boolean hasBackup = false;
		try
		{
			File fileLocation = new File(Environment.getDataDirectory()
					.getPath()
					+ "//data//"
					+ ImportExportSettings.settingsProvider.context.getPackageName(),
					"MAINSETTINGSBACKUP");
			if (fileLocation.exists() && fileLocation.isDirectory())
			{
				hasBackup = true;
			}
		}
		catch (Exception e)
		{
		}

		return hasBackup;
	}
    
    public final static void preventSuspend() {
        if (SureLockService.instance != null) {
        	SureLockService.instance.registerScreenReceivers();
        }
    }
    
    public final static void resetIdleTimeout() {
    	sendIdleTimeout(-1L);
    }

    public final static PowerManager getPowerManager() {
        return powerManager;
    }

    public final static AudioManager getAudioManager() {
        return audioManager;
    }

    public final static AudioManager getSecondaryAudioManager() {
        return SureLockService.secondaryAudioManager;
    }

    /**
     * Falls back to the settings context when onStartCommand has not filled the cached handle yet.
     */
    public final static WifiManager getWifiManager() {
        if (wifiManager == null) {
            wifiManager = (WifiManager) SureLockSettings.appConfig.context
                    .getSystemService(Context.WIFI_SERVICE);
        }

        return wifiManager;
    }

    public final static BluetoothAdapter getBluetoothAdapter() {
        if (bluetoothAdapter == null) {

            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        }

        return bluetoothAdapter;
    }

    public final static TelephonyManager getTelephonyManager() {
        return telephonyManager;
    }
    
    /**
     * The new full wake lock is acquired before the old one is released in finally, so there is no
     * moment without a lock. The old lock is released even when creating the new one throws. When
     * the screen is off, WakeupActivity is also started from the background as a new task.
     */
    private synchronized void wakeUpAndAcquireWakeLock() {

        FileLogger.logEntry();

        if (powerManager == null) {
            powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        }

        final PowerManager.WakeLock oldWakeLock = wakeLock;

        try {
            final boolean screenOn = getPowerManager().isScreenOn();
            FileLogger.logMessage("Is Screen On: " + screenOn);

            if (!screenOn) {
                FileLogger.logMessage("Screen is off... Waking up the device...");
                startActivity(new Intent(this, WakeupActivity.class)
                        .addFlags(Intent.FLAG_FROM_BACKGROUND
                        | Intent.FLAG_ACTIVITY_NEW_TASK));
            } else {
                FileLogger.logMessage("Screen is NOT off...");
            }

            wakeLock = powerManager
                    .newWakeLock(PowerManager.FULL_WAKE_LOCK
                            | PowerManager.ACQUIRE_CAUSES_WAKEUP
                            | PowerManager.ON_AFTER_RELEASE
                            , getPackageName());
            wakeLock.acquire();

        } catch (final Exception e) {
            FileLogger.logException(e);
        } finally {
            releaseWakeLock(oldWakeLock);
        }

        FileLogger.logExit();
    }
    
    /**
     * Same swap as wakeUpAndAcquireWakeLock but with a partial lock: the new lock is held before
     * the previous one, full or partial, is released.
     */
    private synchronized void acquirePartialWakeLock() {

        FileLogger.logEntry();

        if (powerManager == null) {
            powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        }

        final PowerManager.WakeLock oldWakeLock = wakeLock;

        try {
            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                    getPackageName());
            wakeLock.acquire();
        } catch (final Exception e) {
            FileLogger.logException(e);
        } finally {
            releaseWakeLock(oldWakeLock);
        }

        FileLogger.logExit();
    }

    private final void unregisterWifiStateReceiver()
	{
		if (wifiStateReceiver != null)
		{
			synchronized (wifiStateReceiver)
			{
				unregisterReceiver(wifiStateReceiver);
				wifiStateReceiver = null;
			}
		}
	}

    /**
     * After a new registration, VolumeStateReceiver.applyVolumeLimits applies the configured
     * limits once.
     */
    private final void registerVolumeStateReceiver()
    {
        if (volumeStateReceiver == null)
        {
            final IntentFilter filter = new IntentFilter("android.media.VOLUME_CHANGED_ACTION");

            volumeStateReceiver = new VolumeStateReceiver();

            synchronized (volumeStateReceiver)
            {
                registerReceiver(volumeStateReceiver, filter);
            }

            VolumeStateReceiver.applyVolumeLimits(this);
        }
    }

    private final void unregisterVolumeStateReceiver()
    {
        if (volumeStateReceiver != null)
        {
            synchronized (volumeStateReceiver)
            {
                unregisterReceiver(volumeStateReceiver);
                volumeStateReceiver = null;
            }
        }
    }
	
	/**
	 * After a new registration, the preferences cache is cleared through
	 * SureLockHelper.clearPrefsCache.
	 */
	private final void registerRingerModeReceiver()
	{
		if (ringerModeReceiver == null)
		{
			final IntentFilter filter = new IntentFilter("android.media.RINGER_MODE_CHANGED");

			ringerModeReceiver = new AudioStateReceiver();

			synchronized (ringerModeReceiver)
			{
				registerReceiver(ringerModeReceiver, filter);
			}

			SureLockHelper.clearPrefsCache();
		}
	}


	@Override
	public void handleMessage(final Message msg)
	{
		switch (msg.what)
		{
			case 107 :
			{
				if (SureLockSettings.isShowToastEnabled())
				{
					// msg.obj must be a CharSequence and msg.arg1 is used as the toast duration.
					// Toasts appear only while the toast setting is on.
					Toast.makeText(this, (CharSequence) msg.obj, msg.arg1).show();
				}
				break;
			}
			case 2117 :
			{
				try
				{
					//Do this only when we have a GPS receiver.
					if (locationReceiver != null)
					{
						// msg.obj carries the on/off flag set by registerLocationReceiver or
						// unregisterLocationReceiver. A null or non-Boolean obj throws and is only
						// logged.
						if ((Boolean) msg.obj)
						{
							if (android.support.v4.app.ActivityCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") == 0
									|| android.support.v4.app.ActivityCompat.checkSelfPermission(this, "android.permission.ACCESS_COARSE_LOCATION") == 0)
							{
							    LocationManager locationmanager = (LocationManager)getSystemService(LOCATION_SERVICE);

							    // Both the minimum time and the minimum distance are
							    // Integer.MAX_VALUE: 2147483647 ms, about 24.8 days, and
							    // 2147483647 metres.
							    locationmanager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
										(long) Integer.MAX_VALUE, (float) Integer.MAX_VALUE, locationReceiver);
							}
						}
						else
						{
							if (android.support.v4.app.ActivityCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") == 0
									|| android.support.v4.app.ActivityCompat.checkSelfPermission(this, "android.permission.ACCESS_COARSE_LOCATION") == 0)
							{
								LocationManager locationmanager = (LocationManager)getSystemService(LOCATION_SERVICE);

								locationmanager.removeUpdates(locationReceiver);
								locationReceiver = null;
							}
						}
					}
				}
				catch (final Exception ex)
				{
					FileLogger.logException(ex);
				}
				break;
			}
			case 108 :
			{
				if (SureLockSettings.isShowToastEnabled())
				{
					Toast.makeText(this, (CharSequence) msg.obj, msg.arg1).show();
				}

				break;
			}
			case 2116 :
			{
				// Starts at -1, meaning use the stored setting. It stays -1 when obj is null or
				// when the cast to Long fails.
				long idletimeout=-1;
				try{
					if(msg!=null&&msg.obj!=null){
						idletimeout =(Long) msg.obj;
					}
				}catch(Exception e){
					FileLogger.logException(e);
				}
				// The overlay is enabled when the prevent-suspend mode is 2 or the idle timeout is
				// on. For example, a message carrying 30000 shows 30000, while -1 shows
				// DeviceSettings.getIdleTimeout.
				HudOverlay.updateOverlay(
						SureLockSettings.appConfig.context, DeviceSettings
								.getPreventSuspend(SureLockSettings.appConfig.context, DeviceSettings.currentUser) == 2
								|| DeviceSettings.isIdleTimeoutEnabled(SureLockSettings.appConfig.context, DeviceSettings.currentUser),
								 (idletimeout!=-1)?idletimeout:DeviceSettings.getIdleTimeout(SureLockSettings.appConfig.context, DeviceSettings.currentUser));
				break;
			}
			default :
			{
				break;
			}
		}
	}

    @Override
    public void onConfigurationChanged(final Configuration config) {

        super.onConfigurationChanged(config);

        // Runs only when a hardware keyboard becomes visible, and passes the soft-keyboard setting
        // to SureLockHelper.setHardwareKeyboard.
        if (config.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO) {
            SureLockHelper.setHardwareKeyboard(SureLockService.instance,
                    DeviceSettings.isEnableSoftKeyboard(SureLockService.instance, DeviceSettings.currentUser));
        }
    }

	/**
	 * A listener created here for a null argument is not stored in locationListener. Interval,
	 * fastest interval and maximum wait all use the driver safety interval, with zero minimum
	 * displacement. Without a client it only logs. On the first start of a new instance
	 * googleApiClient is still null, so onStartCommand's call takes that path.
	 */
	protected final void requestGoogleLocationUpdates(com.google.android.gms.location.LocationListener _locationListener) {

	    LocationRequest mLcationRequest;
	    try {

	        if (_locationListener == null) {
	            _locationListener = new DriverSafetyLocationReceiver();
	        }

	        if (googleApiClient != null) {
	            mLcationRequest = new LocationRequest();
	            mLcationRequest.setInterval((long) DriverSafetyLocationReceiver.getDriverSafetyInterval());
	            mLcationRequest.setFastestInterval(DriverSafetyLocationReceiver.getDriverSafetyInterval());
	            mLcationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
	            mLcationRequest.setMaxWaitTime((long) DriverSafetyLocationReceiver.getDriverSafetyInterval());
	            mLcationRequest.setSmallestDisplacement(0f);
	            if (android.support.v4.app.ActivityCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") == 0
	                    || android.support.v4.app.ActivityCompat.checkSelfPermission(this, "android.permission.ACCESS_COARSE_LOCATION") == 0) {
	                com.google.android.gms.location.LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, mLcationRequest, _locationListener);
	            }
	        } else {
	            FileLogger.logMessage("#requestGoogleLocationUpdates googleApiClient is null something went wrong ");
	        }
	    } catch (Throwable t) {
	        FileLogger.logException(t);
	    }
	}

	/**
	 * Any exception stops the remaining teardown at that step, but super.onDestroy still runs.
	 * instance is cleared last, so the static helpers keep working while receivers are being
	 * removed.
	 */
	@Override public final void onDestroy()
	{

		try
		{
			if (AlwaysOnTop.watchDog != null)
			{
				AlwaysOnTop.watchDog.running = false;
			}

			if (alwaysOnTopReceiver != null)
			{
				unregisterReceiver(alwaysOnTopReceiver);
				alwaysOnTopReceiver = null;
			}
			
			if (applicationChangedReceiver != null)
			{
				unregisterReceiver(applicationChangedReceiver);
				applicationChangedReceiver = null;
			}
			
			ContactsObserver.unregister();

			unregisterWifiStateReceiver();

			unregisterRingerModeReceiver();

			unregisterAirplaneModeReceiver();

			unregisterBluetoothStateReceiver();

			unregisterLocationReceiver();
			
			unregisterVolumeStateReceiver();

			stopLocationTracking();
			
			releaseWakeLock(wakeLock);
			
			unregisterScreenReceivers();
			
			unregisterWifiConnectivityReceiver();
			  
			unregisterUsbReceiver();
			
			stopIdleTimer();
			
			SureLockHelper.setHardwareKeyboard(instance, false);
			
			startIntent = null;
			instance = null;
		}
		catch (final Exception ex)
		{
			FileLogger.logException(ex);
		}

		super.onDestroy();
	}

	/**
	 * The system can call this many times for one instance. The null-guarded register methods keep
	 * repeat calls from registering twice, but startIdleTimer restarts its schedule each time.
	 * START_STICKY asks the system to recreate the service after it is killed.
	 */
	@Override public final int onStartCommand(final Intent intent, final int flags, final int startId)
	{
		super.onStartCommand(intent, flags, startId);


		try
		{
			FileLogger.logEntry();

			if (SureLockSettings.appConfig == null)
			{
				SureLockSettings.init(this);
			}

			// Set before any receiver is registered, because registration side effects and the
			// static helpers read instance.
			instance = this;

			activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);

			powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);

			audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

			telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

			wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);

			bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

			notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

			secondaryAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
			
			handler.setTarget(this);
			
			IntentFilter filter = new IntentFilter();
            filter.addAction("com.zallaren.surelock.alwaysontop");
            filter.addAction("com.zallaren.surelock.stoppolling");
			if (alwaysOnTopReceiver == null)
			{
				alwaysOnTopReceiver = new AlwaysOnTop();
				registerReceiver(alwaysOnTopReceiver, filter);
			}
			
			filter = new IntentFilter();
			filter.addAction(Intent.ACTION_PACKAGE_ADDED);
			filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
			filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
			filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
			filter.addDataScheme("package");
			if (applicationChangedReceiver == null)
			{
				applicationChangedReceiver = new ApplicationChangedReceiver();
				registerReceiver(applicationChangedReceiver, filter);
			}

			if(DeviceSettings.isWhitelistNewContacts(this, DeviceSettings.currentUser)) {
				ContactsObserver.register();
			}
			
            // A receiver is registered for each setting with a non-zero value. Going back to zero
            // on a later start does not unregister the ones already registered here.
            if(DeviceSettings.getWifiState(this, DeviceSettings.currentUser) != 0 
            		|| DeviceSettings.getWifiTetheringState(this, DeviceSettings.currentUser) != 0) {
				registerWifiStateReceiver();
			}

			if (DeviceSettings.getEffectiveSoundMode(this, DeviceSettings.currentUser) != 0)
			{
				registerRingerModeReceiver();
			}


			if (DeviceSettings.getAirplaneMode(this, DeviceSettings.currentUser) != 0)
			{
				registerAirplaneModeReceiver();
			}

			if (DeviceSettings.getBluetoothState(this, DeviceSettings.currentUser) != 0)
			{
				registerBluetoothStateReceiver();
			}


			if (DeviceSettings.getGpsState(this, DeviceSettings.currentUser) != 0)
			{
				registerLocationReceiver();
			}
			

            if (SureLockSettings.isEnableVolumeSettings()) {
                registerVolumeStateReceiver();
            }

            // The fused request runs before setLocationTracking builds a client, so it only logs
            // when no client exists yet.
            requestGoogleLocationUpdates(locationListener);
            // Driver safety follows the location of the device while it is enabled.
            setLocationTracking(ImportExportSettings.settingsProvider.isDriveSafetyEnabled(), false);
            
            if (backgroundWorker == null) {
                (new DatabaseCreateThread(this)).start();
            }
            
            SureLockHelper.checkSystemTimeoutWithTag(this, DeviceSettings.currentUser);
            
            if(DeviceSettings.isWatchDog(this, DeviceSettings.currentUser)) {
            	SureLockHelper.setBrightness(this, DeviceSettings.getScreenBrightness(this, DeviceSettings.currentUser), true);
            }
            
            ScreenOverlay.setVisible(this, DeviceSettings.isDisableStatusBar(this, DeviceSettings.currentUser));
            
            if(DeviceSettings.isSuppressSystemWindows(this, DeviceSettings.currentUser)) {
            	SureLockHelper.suppressSystemWindows(this);
            }
            
            if(DeviceSettings.isSuppressSystemDialogs(this, DeviceSettings.currentUser) && !SamPasswordActivity.passwordActivityVisible ) {
            	SureLockHelper.closeSystemDialogs(this);
            }
            
            // 1 turns auto rotation on and 2 turns it off. Any other value leaves rotation
            // unchanged.
            int orientationLock = DeviceSettings.getScreenRotation(this, DeviceSettings.currentUser);
            if(orientationLock == 1) {
            	SureLockHelper.setAutoRotation(this, true);
            } else if(orientationLock == 2) {
            	SureLockHelper.setAutoRotation(this, false);
            }
            
            MobileConnectivityReceiver.applyMobileDataPolicy();
            
            HomeScreen.sendStartupMessages();
            
            startIdleTimer();
            registerUsbReceiver();
            
            registerWifiConnectivityReceiver();
            
		}
		catch (final Exception ex)
		{
			FileLogger.logException(ex);
		}

		return START_STICKY;
	}
	
    public final void registerWifiConnectivityReceiver() {
        // All three conditions must hold: Wi-Fi hardware available, connectivity monitoring
        // enabled and no receiver registered yet. Note that appConfig is dereferenced without a
        // null check.
        if (WifiStateReceiver.isWifiAvailable() && SureLockSettings.appConfig.isConnectivityMonitoringEnabled() && wifiConnectivityReceiver == null) {
            final IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);

            wifiConnectivityReceiver = new WifiConnectivityReceiver();
            registerReceiver(wifiConnectivityReceiver, filter);
        }
    }

    public final void unregisterWifiConnectivityReceiver() {
        if (wifiConnectivityReceiver != null) {

            unregisterReceiver(wifiConnectivityReceiver);

            wifiConnectivityReceiver = null;
        }

    }

    
    /**
     * Listens for both Wi-Fi and Wi-Fi hotspot state changes. SureLockHelper.refreshConnectivity
     * runs only after a new registration.
     */
    public final void registerWifiStateReceiver()
	{
		if (wifiStateReceiver == null)
		{
			final IntentFilter filter = new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION);
			filter.addAction("android.net.wifi.WIFI_AP_STATE_CHANGED");

			wifiStateReceiver = new WifiStateReceiver();
			
			synchronized (wifiStateReceiver)
			{
				registerReceiver(wifiStateReceiver, filter);
			}

			SureLockHelper.refreshConnectivity();
		}
	}
    
    /**
     * Returns true only when GooglePlayServicesUtil.isGooglePlayServicesAvailable returns 0 and building the client
     * does not throw. Otherwise refreshLocation falls back to platform GPS updates.
     */
    public final boolean connectGoogleApiClient() {
        boolean isGPSAvailable = false;
        try {
            if (com.google.android.gms.common.GooglePlayServicesUtil.isGooglePlayServicesAvailable(instance) == 0) {
                
                // Any previous client and its updates are torn down first, so only one client and
                // listener exist at a time.
                disconnectGoogleApiClient();
                
                locationListener = new DriverSafetyLocationReceiver();

                googleApiClient = new com.google.android.gms.common.api.GoogleApiClient.Builder(instance.getApplicationContext())
                        .addConnectionCallbacks(locationListener)
                        .addOnConnectionFailedListener(locationListener)
                        .addApi(com.google.android.gms.location.LocationServices.API).build();
                googleApiClient.connect();
                // connect() is asynchronous, so true means a connection was started, not that it
                // succeeded.
                isGPSAvailable = true;
            }
        } catch (Throwable t) {
            FileLogger.logException(t);
        }

        return isGPSAvailable;
    }


    public final void requestLocationUpdates2() {
        LocationManager locationmanager;
        removeLocationUpdates();
        locationListener = null;
        // This check always passes, because the line above just cleared the field. Each call
        // therefore registers a fresh listener.
        if (locationListener == null) {
            locationListener = new DriverSafetyLocationReceiver();
        }

        if (android.support.v4.app.ActivityCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") == 0
                || android.support.v4.app.ActivityCompat.checkSelfPermission(this, "android.permission.ACCESS_COARSE_LOCATION") == 0) {
            locationmanager = (LocationManager) getSystemService(LOCATION_SERVICE);
            // Uses the driver safety interval as the minimum time and 0 as the minimum distance.
            // Nothing is requested without a location permission.
            locationmanager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
                    DriverSafetyLocationReceiver.getDriverSafetyInterval(), 0, locationListener);
        }
    }
	
	
	 /*
        This method is used to register the USB Receiver
    */
    public void registerUsbReceiver() {

        // When the setting is off or settings are not loaded, this unregisters instead. A repeat
        // call therefore matches the receiver to the current setting.
        if (SureLockSettings.appConfig != null && SureLockSettings.isUsbStateHome()) {
            if ( usbStateReceiver == null) {
                IntentFilter filter = new IntentFilter();
                filter.addAction("android.hardware.usb.action.USB_STATE");
                usbStateReceiver=new HomeLaunchReceiver(this);
                registerReceiver(usbStateReceiver, filter);

            }
        } else {
            unregisterUsbReceiver();
        }
    }

    /*
        This method is used to unregister the USB receiver
    */
    public void unregisterUsbReceiver() {
        if ( usbStateReceiver != null) {
            unregisterReceiver( usbStateReceiver);
            usbStateReceiver = null;
        }
    }
}
