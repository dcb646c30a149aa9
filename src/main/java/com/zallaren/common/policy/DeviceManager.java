/*
 * Declares the device operations an implementation must provide: service state and status queries,
 * hardware and radio toggles, app allow and block lists, server profiles, preferences, screen
 * capture and input injection. Nearly every method takes an Android Context first, but a few
 * status queries and onTouchPoint take none. getPolicyController and getPermissionHelper hand out
 * the two companion interfaces, so callers reach policy and permission work through a
 * DeviceManager.
 */
package com.zallaren.common.policy;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

public interface DeviceManager {
    
    int getVersion();
    
    void stopService(Context context);
    
    void startService(Context context);
    
    /**
     * These status queries take no Context, unlike most of the interface, so an implementation has
     * to answer them from state it already holds.
     */
    boolean isRunning();
    
    boolean isInitialized();
    
    boolean isAvailable();

    boolean isSupported();
    
    boolean isDeviceOwner(Context context);
    
    boolean hasPackage(Context context,String packageName);
    
     List<String> getInstalledApps(Context context);
    
     boolean setStatusMessage(Context context, boolean isEnabled ,String imagePath);

    boolean setSecure(Context context, boolean status);

    boolean isSecure(Context context);

    void setMicEnabled(Context context,boolean status);

    void setCameraEnabled(Context context,boolean status);

    void applyProfile(Context context, Bundle settingsBundle);

    void applyBundleSettings(Context context, Bundle settingsBundle);

    boolean setStatusBarEnablement(Context context,boolean enabled);

    void setScreenOn(Context context, boolean status);

    void setOrientation(Context context, int orientation);

    boolean setSoundEnabled(Context context,boolean status);

    void setAirplaneMode(Context context,boolean status);

    void setWifiEnabled(Context context,boolean status);

    void setAllowedIds(final Context context, final List<Integer> str);

    void setEnabledForPackage(Context context, boolean disable, String packageName);

    void setEnabledState(Context context, boolean disabled);

    void setLocked(Context context, boolean disabled);

    /**
     * All fifteen arguments are positional: Context, five Strings, two ints, four booleans, then
     * three Strings. Neighbours share a type, so a swapped pair still compiles; check the order at
     * every call site.
     */
    boolean updateConfig(
            Context context,
            String adminPassword,
            String message,
            String imageName,
            String destinationHost,
            String user_profile,
            int timeoutInSeconds,
            int intervalInSeconds,
            boolean enableLiveDesk,
            boolean enableViewOnly,
            boolean enableDirectX,
            boolean enableAlpha,
            String comments,
            String encryptionKey,
            String encryptionIV
    );

    /**
     * Unlike injectTouchEvent, this takes a raw pointer id and coordinates with no Context or
     * MotionEvent, so callers need no Android event object to use it.
     */
    void onTouchPoint(
            int pointerId,
            float xPos,
            float yPos
    );

    void clearState(Context context);

    void setMaxCount(Context context, int maxAttempts);

    /**
     * The count travels separately from the array, so a caller can pass a buffer longer than the
     * codes it holds; keep the two consistent.
     */
    void setBlockedKeys(Context context, int[] blockedKeyCodes, int keyCodeCount);

    boolean isPermitted(Context context, String packageName);

    /**
     * Eleven String arguments of the same type come before the single boolean, so an order mistake
     * compiles silently; match each call against this list.
     */
    void configureDevice(
            Context context,
            String setupCompletedLine,
            String idSettingsCompletedLine,
            String networkConfigureCompletedLine,
            String allowUserProfile,
            String unregisteredStateMessage,
            String pendingApprovalStateMessage,
            String registrationMessageMissing,
            String applyingProfileMessage,
            String applyingProfileAutomatically,
            String welcomeMessage,
            String lockDeviceMessage,
            boolean authenticationNativeEnabled
    );

    boolean registerAccount(Context context, String userName, String hostPort, String deviceId, String identityKey);

    int getStatusCode(Context context, String packageName);

    /**
     * Three variants share the int mode key: setMode carries no payload, setModeWithValue carries
     * a String and setModeEnabled carries a boolean.
     */
    void setMode(Context context, int mode);

    void setModeWithValue(Context context, int mode, String value);

    void setModeEnabled(Context context, int mode, boolean status);

    boolean isEnabledByUser(Context context);

    PolicyController getPolicyController();

    PermissionHelper getPermissionHelper();

    /**
     * updateProfile, saveProfile and applyProfileWithId take the same fifteen arguments in the
     * same order, and applyProfileWithId adds an int profileId last. Keep the three lists in step
     * when adding a field. The two server ports are ints, while proxyPort is a String.
     */
    boolean updateProfile(
            Context context,
            String profileName,
            String serverIp,
            String mdmServerAddress,
            String destinationHost,
            String user,
            int serverPort,
            int httpServerPort,
            boolean useHttps,
            boolean enableCertificatePinning,
            boolean enableTwoWayAuthentication,
            boolean enableProxy,
            String proxyAddress,
            String proxyPort,
            String proxyAuthentication
    );

    boolean saveProfile(
            Context context,
            String profileName,
            String serverIp,
            String mdmServerAddress,
            String destinationHost,
            String user,
            int serverPort,
            int httpServerPort,
            boolean useHttps,
            boolean enableCertificatePinning,
            boolean enableTwoWayAuthentication,
            boolean enableProxy,
            String proxyAddress,
            String proxyPort,
            String proxyAuthentication
    );

    /**
     * Same list as updateProfile and saveProfile, plus the trailing profileId.
     */
    boolean applyProfileWithId(
            Context context,
            String profileName,
            String serverIp,
            String mdmServerAddress,
            String destinationHost,
            String user,
            int serverPort,
            int httpServerPort,
            boolean useHttps,
            boolean enableCertificatePinning,
            boolean enableTwoWayAuthentication,
            boolean enableProxy,
            String proxyAddress,
            String proxyPort,
            String proxyAuthentication,
            int profileId
    );

    /**
     * Allowed apps come in four shapes: a whole ArrayList here, String arrays to add or remove in
     * setAppList and removeAppList, and one package name in removeAllowedApp. The parameter is the
     * concrete ArrayList type, so a plain List has to be copied into one first.
     */
    boolean setAllowedApps(Context context, ArrayList<String> buildAppPackageList);

    boolean setAppList(Context context, String[] resp);

    boolean removeAppList(Context context, String[] resp);

    boolean removeAllowedApp(Context context, String appToRemove);

    /**
     * setPreferenceString and setPreferenceFlag key by an int while setPreferenceInt keys by a
     * String, so the two kinds of key are not interchangeable.
     */
    boolean setPreferenceString(Context context, int preference, String value);

    boolean setPreferenceFlag(Context context, int preference, boolean value);

    boolean setPreferenceInt(Context context, String key, int value);

    void reboot(Context context);

    boolean isWifiEnabled(Context context);

    boolean setBluetoothEnabled(Context context, boolean b);

    boolean isGpsEnabled(Context context);

    boolean setGpsEnabled(Context context, boolean b);

    boolean isMobileDataEnabled(Context context);

    boolean setMobileData(Context context, boolean b);

    boolean isRooted(Context context);

    boolean setNfcEnabled(Context context, boolean b);

    boolean isUsbEnabled(Context context);

    boolean setUsbEnabled(Context context, boolean status);

    boolean isHotspotEnabled(Context context);

     boolean setHotspotEnabled(Context context, boolean b);

    boolean isAppAllowed(Context context, String packagename);

    /**
     * Argument order is reversed here compared with the rest of the interface: the app name comes
     * first and the Context second.
     */
    boolean hasApp(String appName, Context context);

    boolean setTimeoutMillis(Context context, long durationInMillis);

    boolean checkSettings(Context context,Bundle currentSettings);

    boolean setScreenLock(Context context, boolean b);

    boolean isBootCompleted();

    boolean isDisabled(Context context);

    void setMessage(Context context,String displayMessage);

    boolean isStatusBarEnabled(Context context);

    void setStatusBar(Context context, boolean isEnabled);

    void setActivated(Context context, boolean isActive);

    boolean isActive();

    boolean isPackageBlocked(Context context, String packageName);

    void setLevel(Context context, int level);

    void setPolicyValue(Context context, int value);

    void injectTouchEvent(Context context, MotionEvent event);

    void setDisplayMode(Context context, int screenWidth, int screenHeight, boolean enableHighQuality, int targetFrameRate);

    void setVolumeLevel(Context context, int level);

    boolean isAllowed(Context context);

    boolean isPackageAllowed(Context context, String packageName);

    /**
     * Width and height have separate float factors, so the aspect ratio is kept only when the two
     * are equal.
     */
    Bitmap captureScreen(Context context, float widthScale, float heightScale, boolean captureFullScreen);

    boolean checkPermissionGivenToVPN(Context context, Bundle bundle);

}
