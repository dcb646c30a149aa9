/*
 * Remote interface, derived from IInterface, for the agent's device-management operations:
 * queries, settings, app and policy control, enrollment and reboot. Every abstract method declares
 * RemoteException, so any call can fail across the process boundary. The shown callers,
 * AgentHelper and RebootClickListener, wrap their calls in try/catch for that reason. Queries
 * mostly return String, even for yes-or-no results, and setters mostly return void. The four
 * default methods at the end add no behaviour of their own and forward to sendBundle.
 */
package com.zallaren.enterpriseagent;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;
import android.view.MotionEvent;

/**
 * Extending IInterface means an implementation must also provide asBinder(), which is inherited
 * here rather than declared.
 */
public interface IAgentService extends IInterface{
    public String getDeviceId() throws RemoteException;
    public void clearSettings() throws RemoteException;
    public String getServerUrl() throws RemoteException;
    public String getVersionName() throws RemoteException;
    public String getCloudId() throws RemoteException;
    public double getBatteryLevel() throws RemoteException;
    /**
     * Returns a whole Bitmap across the interface instead of a string or bundle.
     */
    public Bitmap captureScreen(float x, float y, boolean isHighRes) throws RemoteException;
    /**
     * Generic command channel that takes a command name plus data and reply bundles. The four
     * default methods below forward here, so a command handled in sendBundle is handled for all
     * four entry points.
     */
    public Bundle sendBundle(String command, Bundle data, Bundle reply) throws RemoteException;
    /**
     * The fallback is an int although the result is a String, so an implementation has to turn
     * defaultValue into text itself.
     */
    public String getParameter(int index, int defaultValue) throws RemoteException;
    public String getParameterByKey(int index, String key) throws RemoteException;
    public String getOptionValue(int flags, boolean isDefault) throws RemoteException;
    public String formatTime(long time) throws RemoteException;
    public String getPropertyValue(String key) throws RemoteException;
    /**
     * Takes a String key and an int default but returns a String, in the same way as getParameter.
     */
    public String getPropertyWithDefault(String key, int defaultValue) throws RemoteException;
    /**
     * Shares its 14-parameter list, in the same order and types, with checkLicense,
     * activateLicense and registerClient. Keep all four in step when the list changes, because
     * swapping two adjacent String or boolean arguments still compiles.
     */
    public String enrollDevice(String deviceId, String userName, String password, String hostName, String group, int retryCount, int timeout, boolean uid, boolean isAuthenticated, boolean forceConnect, boolean forceRun, String list, String timeout2, String phoneNumber) throws RemoteException;
    public void setMode(int mode) throws RemoteException;
    /**
     * The first coordinate is an int while the other two are floats, so callers cannot pass three
     * values of one type unchanged.
     */
    public void setCoordinates(int x, float y, float z) throws RemoteException;
    public void configureRestart(int type1, int type2, boolean enabled, int code) throws RemoteException;
    public void applyConfig(Bundle config) throws RemoteException;
    public void applyConfigWithFlags(Bundle config, int flags) throws RemoteException;
    public void injectTouchEvent(MotionEvent event) throws RemoteException;
    public void setProperty(String key, String value) throws RemoteException;
    /**
     * Eleven String parameters in a row. The compiler cannot catch arguments given in the wrong
     * order, so call sites must follow this exact sequence.
     */
    public void applyPolicy(String hostname, String username, String password, String database, String filter, String timeout, String keystorePassword, String adminPassword, String proxyPassword, String cloudId, String flags) throws RemoteException;
    public void setEnabled(boolean enabled) throws RemoteException;
    public void setIntArray(int[] list, int code) throws RemoteException;
    public void setStringArray(String[] filterList) throws RemoteException;
    public String getStatus(String defaultValue) throws RemoteException;
    /**
     * Same parameter list as enrollDevice; see the note there.
     */
    public String checkLicense(String deviceId, String userName, String password, String hostName, String group, int retryCount, int timeout, boolean uid, boolean isAuthenticated, boolean forceConnect, boolean forceRun, String list, String timeout2, String phoneNumber) throws RemoteException;
    public void setValueForKey(String key, int value) throws RemoteException;
    public void setPackageList(String[] filterList) throws RemoteException;
    public void setServiceMode(boolean mode) throws RemoteException;
    public void setStatusCode(int code) throws RemoteException;
    public void setFlag(int flag, boolean value) throws RemoteException;
    public void startService() throws RemoteException;
    public void stopService() throws RemoteException;
    public String getAppName(String stringId) throws RemoteException;
    /**
     * Same parameter list as enrollDevice; see the note there.
     */
    public String activateLicense(String deviceId, String userName, String password, String hostName, String group, int retryCount, int timeout, boolean uid, boolean isAuthenticated, boolean forceConnect, boolean forceRun, String list, String timeout2, String phoneNumber) throws RemoteException;
    public void setBlockedList(String[] filterList) throws RemoteException;
    public void setAutoUpdate(boolean autoUpdate) throws RemoteException;
    public void setLevel(int level) throws RemoteException;
    /**
     * AgentHelper.showRebootDialog treats a return of "true", in any case, as a reason to skip its
     * dialog and set the reboot state directly. A null or any other string lets the dialog appear.
     */
    public String getSerialNumber() throws RemoteException;
    /**
     * One of only three int-returning methods, with getCount and selfUpdate. Most other queries
     * here return String.
     */
    public int getIntValue(String key) throws RemoteException;
    /**
     * Same parameter list as enrollDevice; see the note there.
     */
    public String registerClient(String deviceId, String userName, String password, String hostName, String group, int retryCount, int timeout, boolean uid, boolean isAuthenticated, boolean forceConnect, boolean forceRun, String list, String timeout2, String phoneNumber) throws RemoteException;
    public String getEntries(String[] keys) throws RemoteException;
    public void setDebugMode(boolean enabled) throws RemoteException;
    public void setTimeout(int timeout) throws RemoteException;
    public String getImei() throws RemoteException;
    public String getValue(String key) throws RemoteException;
    public String getNames(String[] names) throws RemoteException;
    public void setVisible(boolean visible) throws RemoteException;
    public void setRetryCount(int count) throws RemoteException;
    public String getLastError() throws RemoteException;
    public String getHashOf(String input) throws RemoteException;
    public void setLocked(boolean locked) throws RemoteException;
    public String getStringByCode(int code) throws RemoteException;
    public String getModel() throws RemoteException;
    public String getStringOrDefault(String defaultValue) throws RemoteException;
    public void setKioskMode(boolean enabled) throws RemoteException;
    public void setPriority(int priority) throws RemoteException;
    public String getBuildInfo() throws RemoteException;
    public String getFileContent(String filename) throws RemoteException;
    public String getStatusText(boolean forceRefresh) throws RemoteException;
    public String getNetworkInfo() throws RemoteException;
    public String getPolicyValue(String policy) throws RemoteException;
    public String getEnabledState(boolean checkActive) throws RemoteException;
    public String getOsVersion() throws RemoteException;
    public String getPackageVersion(String packageName) throws RemoteException;
    public String getFlagText(boolean force) throws RemoteException;
    /**
     * Returns an int count, unlike the neighbouring String getters.
     */
    public int getCount() throws RemoteException;
    public String getSummary(boolean detailed) throws RemoteException;
    public String getDetail(boolean verbose) throws RemoteException;
    public void resetState() throws RemoteException;
    public void refresh() throws RemoteException;
    public String getMessage(boolean verbose) throws RemoteException;
    public String getHostName() throws RemoteException;
    public String getDescription(boolean isSystemUpdate) throws RemoteException;
    public String getSubscriberId() throws RemoteException;
    /**
     * Returns a String that the shown callers ignore. showRebootDialog calls it with the requested
     * state, and RebootClickListener calls it just before reboot().
     */
    public String setRebootRequired(boolean required) throws RemoteException;
    public String getTitle() throws RemoteException;
    public String getFormatted(boolean shortFormat) throws RemoteException;
    public String getLabel() throws RemoteException;
    public void setMuted(boolean muted) throws RemoteException;
    public String getUrl() throws RemoteException;
    public void setSilent(boolean silent) throws RemoteException;
    public String getToken() throws RemoteException;
    public String getSecureValue(boolean checkOnly) throws RemoteException;
    public String[] getAllKeys() throws RemoteException;
    public String getUserName() throws RemoteException;
    public String getPassword() throws RemoteException;
    public String getRegion() throws RemoteException;
    public void disconnect() throws RemoteException;
    public String getAccountName() throws RemoteException;
    public String getGroupName() throws RemoteException;
    /**
     * In the shown code this is reached only through RebootClickListener, and always after
     * setRebootRequired.
     */
    public void reboot() throws RemoteException;
    // Called by the app through SureLockApplication's accessors.
    public void applyAboveLockPolicy(boolean enabled) throws RemoteException;
    /**
     * The apply* methods from here through applyVolumePolicy take a single boolean, except
     * applyGpsState and applyMobileDataState, which take an int, and applyHardwareKeys, which
     * takes a Bundle.
     */
    public void applyAdvancedBottomBar(boolean enabled) throws RemoteException;
    public void applyAppsPolicy(boolean enabled) throws RemoteException;
    public void applyCameraPolicy(boolean enabled) throws RemoteException;
    public void applyClipboardPolicy(boolean enabled) throws RemoteException;
    public void applyGpsState(int state) throws RemoteException;
    /**
     * One of three separate Bundle-taking entry points, with setDisabledHardwareKeys and
     * setHardwareKeysDisabled. An implementation must handle each one on its own.
     */
    public void applyHardwareKeys(Bundle data) throws RemoteException;
    public void applyHomeScreens(boolean enabled) throws RemoteException;
    public void applyKeyguard(boolean enabled) throws RemoteException;
    public void applyKeyguardPolicy(boolean enabled) throws RemoteException;
    public void applyMobileDataState(int state) throws RemoteException;
    public void applyNetworkPolicy(boolean enabled) throws RemoteException;
    public void applyNfcPolicy(boolean enabled) throws RemoteException;
    public void applyOption(boolean enabled) throws RemoteException;
    public void applyOta(boolean enabled) throws RemoteException;
    public void applyProtect(boolean enabled) throws RemoteException;
    public void applyRotationPolicy(boolean enabled) throws RemoteException;
    public void applyScreenLockMode(boolean enabled) throws RemoteException;
    public void applyScreensaverPolicy(boolean enabled) throws RemoteException;
    public void applySecurityPolicy(boolean enabled) throws RemoteException;
    public void applyService(boolean enabled) throws RemoteException;
    public void applyStatusBar(boolean enabled) throws RemoteException;
    public void applyStoragePolicy(boolean enabled) throws RemoteException;
    public void applyUsbPolicy(boolean enabled) throws RemoteException;
    public void applyVolumePolicy(boolean enabled) throws RemoteException;
    public String checkHideBottomBarSupport() throws RemoteException;
    public void clearAppData(String packageName) throws RemoteException;
    public void clearDefaultForPackage(String packageName) throws RemoteException;
    public String clearNotifications() throws RemoteException;
    public void clearPreferredKeyboard() throws RemoteException;
    /**
     * disableApplication takes one package name, while disableApplications and disableApps take
     * arrays with identical signatures. The enable methods below follow the same pattern, so each
     * pair is two distinct methods to implement.
     */
    public void disableApplication(String packageName) throws RemoteException;
    public void disableApplications(String[] packageNames) throws RemoteException;
    public void disableApps(String[] packageNames) throws RemoteException;
    public void enableApplication(String packageName) throws RemoteException;
    public void enableApplications(String[] packageNames) throws RemoteException;
    public void enableApps(String[] packageNames) throws RemoteException;
    public void enableSpecialMode() throws RemoteException;
    public String getAdminToken() throws RemoteException;
    public String getAdminUser() throws RemoteException;
    public String getAgentCode() throws RemoteException;
    public String getAgentInfo() throws RemoteException;
    public String getAgentKey() throws RemoteException;
    public String getAgentPackageName() throws RemoteException;
    public String getAgentState() throws RemoteException;
    public String getAgentStatus() throws RemoteException;
    public String getAgentToken() throws RemoteException;
    public String getAirplaneModePolicy() throws RemoteException;
    public String getAirplaneToken() throws RemoteException;
    /**
     * The allowed and blocked package and process queries, and the home screen and installed
     * package queries, return String arrays rather than joined strings.
     */
    public String[] getAllowedPackages() throws RemoteException;
    public String[] getAllowedProcesses() throws RemoteException;
    public String getAppVersion() throws RemoteException;
    public String getAppsToken() throws RemoteException;
    /**
     * Returns a double like getBatteryLevel and getVersion, while getVersionName and getAppVersion
     * return String.
     */
    public double getBatteryThreshold() throws RemoteException;
    public String[] getBlockedPackages() throws RemoteException;
    public String getDeviceUuid() throws RemoteException;
    public String getEnterpriseAgent() throws RemoteException;
    public String getEnterpriseAgentInfo() throws RemoteException;
    public String getEnterpriseAgentState() throws RemoteException;
    public String getGlobalSettingsAccess() throws RemoteException;
    public String[] getHomeScreenPackages() throws RemoteException;
    public String getHomeScreensState() throws RemoteException;
    public String[] getInstalledPackages() throws RemoteException;
    public String getKey() throws RemoteException;
    public String getKillBottomBarValue() throws RemoteException;
    public String getKnoxToken() throws RemoteException;
    public String getLicenseStatus() throws RemoteException;
    public String getManufacturer() throws RemoteException;
    public String getRadioPolicy() throws RemoteException;
    public String getSdCardStatus() throws RemoteException;
    public String getSettingValue() throws RemoteException;
    public String getSystemSignedFlag() throws RemoteException;
    public double getVersion() throws RemoteException;
    public void hideApp(String packageName) throws RemoteException;
    public void hideBottomBar(boolean enabled) throws RemoteException;
    /**
     * The is* queries return String rather than boolean, so callers compare text.
     * AgentHelper.isTrueString does this for "true" in any case.
     */
    public String isAgentEnabled() throws RemoteException;
    public String isAppPolicyActive() throws RemoteException;
    public String isLicenseRevoked() throws RemoteException;
    public String isPackagePolicyActive() throws RemoteException;
    public String isRadioPolicyActive() throws RemoteException;
    public String isScreenLockActive() throws RemoteException;
    /**
     * killApp returns a String while killApplication returns void for the same package-name
     * argument. They are separate methods, and a call reaches only the one named.
     */
    public String killApp(String packageName) throws RemoteException;
    public void killApplication(String packageName) throws RemoteException;
    public String notifyLockState(boolean enabled) throws RemoteException;
    public void notifyProcessKilled(String packageName) throws RemoteException;
    public void performAction(int action, boolean enabled) throws RemoteException;
    public void preparePackage(String packageName) throws RemoteException;
    public void putGlobalSetting(String name, String value) throws RemoteException;
    public void putGlobalString(String name, String value) throws RemoteException;
    public void putString(String name, String value) throws RemoteException;
    public String query(boolean enabled) throws RemoteException;
    public void resetPolicies() throws RemoteException;
    /**
     * Returns an int result for the given package name, unlike the void-returning package methods
     * around it.
     */
    public int selfUpdate(String packageName) throws RemoteException;
    public void setAdminAppsEnabled(boolean enabled) throws RemoteException;
    public void setAgentFlag(boolean enabled) throws RemoteException;
    /**
     * Takes an int mode together with a String of radios, unlike the single-argument setters
     * around it.
     */
    public void setAirplaneMode(int mode, String radios) throws RemoteException;
    public void setAirplaneToggleDisabled(boolean enabled) throws RemoteException;
    public void setBluetoothAllowed(boolean enabled) throws RemoteException;
    public void setBluetoothState(int state) throws RemoteException;
    public void setCameraRestricted(boolean enabled) throws RemoteException;
    public void setDefaultSmsApp(int state) throws RemoteException;
    public void setDeviceAdminState(int state) throws RemoteException;
    public void setDisabledHardwareKeys(Bundle data) throws RemoteException;
    public void setFactoryResetDisabled(boolean enabled) throws RemoteException;
    public void setGpsState(int state) throws RemoteException;
    public void setHardwareKeysDisabled(Bundle data) throws RemoteException;
    /**
     * setHideBottomBar returns a String, while hideBottomBar and showBottomBar return void and
     * take the same boolean. These are three separate methods.
     */
    public String setHideBottomBar(boolean enabled) throws RemoteException;
    public void setInstallerEnabled(boolean enabled) throws RemoteException;
    public void setLockActive(boolean enabled) throws RemoteException;
    public void setManualSyncDisabled(boolean enabled) throws RemoteException;
    /**
     * setMobileDataDisabled and setMobileDataEnabled both take one boolean, as do
     * setOtherHomeScreensDisabled and setOtherHomeScreensEnabled and the two setUsageWatch
     * methods. A call reaches only the method named, so choose by name rather than by signature.
     */
    public void setMobileDataDisabled(boolean enabled) throws RemoteException;
    public void setMobileDataEnabled(boolean enabled) throws RemoteException;
    public void setMultiWindowDisabled(boolean enabled) throws RemoteException;
    public void setNetworkState(int state) throws RemoteException;
    public void setOtaDisabled(boolean enabled) throws RemoteException;
    public void setOtherHomeScreensDisabled(boolean enabled) throws RemoteException;
    public void setOtherHomeScreensEnabled(boolean enabled) throws RemoteException;
    public void setRecentAppsWiped(boolean enabled) throws RemoteException;
    public void setRoamingState(int state) throws RemoteException;
    public void setSVoiceDisabled(boolean enabled) throws RemoteException;
    public void setSafeModeEnabled(boolean enabled) throws RemoteException;
    public void setScreensaverDisabledHomeScreens(boolean enabled) throws RemoteException;
    public void setSecurityState(int state) throws RemoteException;
    public void setSideSyncEnabled(boolean enabled) throws RemoteException;
    public void setStatusBarExpansionDisabled(boolean enabled) throws RemoteException;
    public void setTetheringState(int state) throws RemoteException;
    public void setTrackingMode(int state) throws RemoteException;
    public void setUsageWatchActive(boolean enabled) throws RemoteException;
    public void setUsageWatchEnabled(boolean enabled) throws RemoteException;
    public void setUsbHostStorageDisabled(boolean enabled) throws RemoteException;
    public void setUsbRestricted(boolean enabled) throws RemoteException;
    public void setVpnAllowed(boolean enabled) throws RemoteException;
    public void setWifiState(int state) throws RemoteException;
    public void showBottomBar(boolean enabled) throws RemoteException;
    public void stopApp(String packageName) throws RemoteException;
    public void unhideApp(String packageName) throws RemoteException;
    public String v() throws RemoteException;
    public void wipeRecentApps(boolean enabled) throws RemoteException;
    /**
     * These four defaults pass the command, data and reply unchanged to sendBundle and return its
     * result. An implementation only has to override sendBundle, and overriding one of these
     * changes that entry point alone.
     */
    default Bundle invoke(String command, Bundle data, Bundle reply) throws RemoteException { return sendBundle(command, data, reply); }
    default Bundle invokeSetting(String command, Bundle data, Bundle reply) throws RemoteException { return sendBundle(command, data, reply); }
    default Bundle invokeSettingChange(String command, Bundle data, Bundle reply) throws RemoteException { return sendBundle(command, data, reply); }
    default Bundle applySetting(String command, Bundle data, Bundle reply) throws RemoteException { return sendBundle(command, data, reply); }
}
