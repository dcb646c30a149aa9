package com.zallaren.enterpriseagent;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.provider.Settings;
import android.view.MotionEvent;

import com.zallaren.common.tool.FileLogger;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The agent that runs in the app's own process when no agent app answers, and the object the agent
 * app's service hands out. It does with public Android APIs what they allow (battery, Wi-Fi and
 * Bluetooth state, package queries, notifications, global settings when WRITE_SECURE_SETTINGS is
 * granted). What only a privileged vendor agent can do (Knox, silent install, reboot, app and
 * policy control) is refused: queries answer "false", actions throw RemoteException.
 */
public class EnterpriseAgentBinder implements IAgentService {

    private static final String TRUE = String.valueOf(true), FALSE = String.valueOf(false);

    private static EnterpriseAgentBinder instance;

    private final Context context;

    /** True for the agent app's own agent, false for the app's local fallback. */
    private final boolean agent;

    public EnterpriseAgentBinder(Context context, boolean agent) {
        this.context = context;
        this.agent = agent;
    }

    public static synchronized EnterpriseAgentBinder getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new EnterpriseAgentBinder(context.getApplicationContext(), true);
        }
        return instance;
    }

    /** There is no vendor SDK to bind to on this device: the agent keeps to public APIs. */
    public void bind() {
        FileLogger.logMessage("EnterpriseAgentBinder: no vendor SDK, public APIs only");
    }

    public static boolean isHuaweiBuild(Context context) {
        return "HUAWEI".equalsIgnoreCase(Build.MANUFACTURER);
    }

    private boolean canWriteGlobalSettings() {
        return context.checkCallingOrSelfPermission(android.Manifest.permission.WRITE_SECURE_SETTINGS) == PackageManager.PERMISSION_GRANTED;
    }

    private String versionOf(String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    private static void refuse(String call) throws RemoteException {
        throw new RemoteException(call + " needs a privileged vendor agent");
    }

    @Override public IBinder asBinder() { return null; }

    @Override public String getDeviceId() throws RemoteException { return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID); }
    @Override public void clearSettings() throws RemoteException { refuse("clearSettings"); }
    @Override public String getServerUrl() throws RemoteException { return null; }
    @Override public String getVersionName() throws RemoteException { return versionOf(context.getPackageName()); }
    @Override public String getCloudId() throws RemoteException { return null; }
    @Override
    public double getBatteryLevel() throws RemoteException {
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery == null) return -1;
        return battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) * 100.0 / battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
    }
    @Override public Bitmap captureScreen(float x, float y, boolean isHighRes) throws RemoteException { return null; }
    @Override
    public Bundle sendBundle(String command, Bundle data, Bundle reply) throws RemoteException {
        // Queries are answered "not supported"; the commands need a vendor agent.
        if (!command.startsWith("is")) refuse(command);
        Bundle result = reply != null ? reply : new Bundle();
        result.putBoolean("result", false);
        return result;
    }
    @Override public String getParameter(int index, int defaultValue) throws RemoteException { return String.valueOf(defaultValue); }
    @Override public String getParameterByKey(int index, String key) throws RemoteException { return FALSE; }
    @Override public String getOptionValue(int flags, boolean isDefault) throws RemoteException { return FALSE; }
    @Override public String formatTime(long time) throws RemoteException { return DateFormat.getDateTimeInstance().format(new Date(time)); }
    @Override public String getPropertyValue(String key) throws RemoteException { return FALSE; }
    @Override public String getPropertyWithDefault(String key, int defaultValue) throws RemoteException { return String.valueOf(defaultValue); }
    @Override public String enrollDevice(String deviceId, String userName, String password, String hostName, String group, int retryCount, int timeout, boolean uid, boolean isAuthenticated, boolean forceConnect, boolean forceRun, String list, String timeout2, String phoneNumber) throws RemoteException { return FALSE; }
    @Override public void setMode(int mode) throws RemoteException { refuse("setMode"); }
    @Override public void setCoordinates(int x, float y, float z) throws RemoteException { refuse("setCoordinates"); }
    @Override public void configureRestart(int type1, int type2, boolean enabled, int code) throws RemoteException { refuse("configureRestart"); }
    @Override public void applyConfig(Bundle config) throws RemoteException { refuse("applyConfig"); }
    @Override public void applyConfigWithFlags(Bundle config, int flags) throws RemoteException { refuse("applyConfigWithFlags"); }
    @Override public void injectTouchEvent(MotionEvent event) throws RemoteException { refuse("injectTouchEvent"); }
    @Override public void setProperty(String key, String value) throws RemoteException { refuse("setProperty"); }
    @Override public void applyPolicy(String hostname, String username, String password, String database, String filter, String timeout, String keystorePassword, String adminPassword, String proxyPassword, String cloudId, String flags) throws RemoteException { refuse("applyPolicy"); }
    @Override public void setEnabled(boolean enabled) throws RemoteException { refuse("setEnabled"); }
    @Override public void setIntArray(int[] list, int code) throws RemoteException { refuse("setIntArray"); }
    @Override public void setStringArray(String[] filterList) throws RemoteException { refuse("setStringArray"); }
    @Override public String getStatus(String defaultValue) throws RemoteException { return defaultValue; }
    @Override public String checkLicense(String deviceId, String userName, String password, String hostName, String group, int retryCount, int timeout, boolean uid, boolean isAuthenticated, boolean forceConnect, boolean forceRun, String list, String timeout2, String phoneNumber) throws RemoteException { return FALSE; }
    @Override public void setValueForKey(String key, int value) throws RemoteException { refuse("setValueForKey"); }
    @Override public void setPackageList(String[] filterList) throws RemoteException { refuse("setPackageList"); }
    @Override public void setServiceMode(boolean mode) throws RemoteException { refuse("setServiceMode"); }
    @Override public void setStatusCode(int code) throws RemoteException { refuse("setStatusCode"); }
    @Override public void setFlag(int flag, boolean value) throws RemoteException { refuse("setFlag"); }
    @Override public void startService() throws RemoteException { refuse("startService"); }
    @Override public void stopService() throws RemoteException { refuse("stopService"); }
    @Override public String getAppName(String stringId) throws RemoteException { return FALSE; }
    @Override public String activateLicense(String deviceId, String userName, String password, String hostName, String group, int retryCount, int timeout, boolean uid, boolean isAuthenticated, boolean forceConnect, boolean forceRun, String list, String timeout2, String phoneNumber) throws RemoteException { return FALSE; }
    @Override public void setBlockedList(String[] filterList) throws RemoteException { refuse("setBlockedList"); }
    @Override public void setAutoUpdate(boolean autoUpdate) throws RemoteException { refuse("setAutoUpdate"); }
    @Override public void setLevel(int level) throws RemoteException { refuse("setLevel"); }
    @Override public String getSerialNumber() { return Build.SERIAL; }
    @Override public int getIntValue(String key) throws RemoteException { return 0; }
    @Override public String registerClient(String deviceId, String userName, String password, String hostName, String group, int retryCount, int timeout, boolean uid, boolean isAuthenticated, boolean forceConnect, boolean forceRun, String list, String timeout2, String phoneNumber) throws RemoteException { return FALSE; }
    @Override public String getEntries(String[] keys) throws RemoteException { return FALSE; }
    @Override public void setDebugMode(boolean enabled) throws RemoteException { refuse("setDebugMode"); }
    @Override public void setTimeout(int timeout) throws RemoteException { refuse("setTimeout"); }
    @Override public String getImei() { return null; }
    @Override public String getValue(String key) throws RemoteException { return FALSE; }
    @Override public String getNames(String[] names) throws RemoteException { return FALSE; }
    @Override public void setVisible(boolean visible) throws RemoteException { refuse("setVisible"); }
    @Override public void setRetryCount(int count) throws RemoteException { refuse("setRetryCount"); }
    @Override public String getLastError() throws RemoteException { return null; }
    @Override public String getHashOf(String input) throws RemoteException { return null; }
    @Override public void setLocked(boolean locked) throws RemoteException { refuse("setLocked"); }
    @Override public String getStringByCode(int code) throws RemoteException { return FALSE; }
    @Override public String getModel() throws RemoteException { return Build.MODEL; }
    @Override public String getStringOrDefault(String defaultValue) throws RemoteException { return defaultValue; }
    @Override public void setKioskMode(boolean enabled) throws RemoteException { refuse("setKioskMode"); }
    @Override public void setPriority(int priority) throws RemoteException { refuse("setPriority"); }
    @Override public String getBuildInfo() throws RemoteException { return Build.DISPLAY; }
    @Override public String getFileContent(String filename) throws RemoteException { return null; }
    @Override public String getStatusText(boolean forceRefresh) throws RemoteException { return FALSE; }
    @Override
    public String getNetworkInfo() throws RemoteException {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info == null ? null : info.getTypeName();
    }
    @Override public String getPolicyValue(String policy) throws RemoteException { return FALSE; }
    @Override public String getEnabledState(boolean checkActive) throws RemoteException { return FALSE; }
    @Override public String getOsVersion() throws RemoteException { return Build.VERSION.RELEASE; }
    @Override
    public String getPackageVersion(String packageName) throws RemoteException {
        return versionOf(packageName);
    }
    @Override public String getFlagText(boolean force) throws RemoteException { return FALSE; }
    @Override public int getCount() throws RemoteException { return 0; }
    @Override public String getSummary(boolean detailed) throws RemoteException { return FALSE; }
    @Override public String getDetail(boolean verbose) throws RemoteException { return FALSE; }
    @Override public void resetState() throws RemoteException { refuse("resetState"); }
    @Override public void refresh() throws RemoteException { refuse("refresh"); }
    @Override public String getMessage(boolean verbose) throws RemoteException { return null; }
    @Override public String getHostName() throws RemoteException { return null; }
    @Override public String getDescription(boolean isSystemUpdate) throws RemoteException { return null; }
    @Override public String getSubscriberId() throws RemoteException { return null; }
    @Override public String setRebootRequired(boolean required) throws RemoteException { return FALSE; }
    @Override public String getTitle() throws RemoteException { return null; }
    @Override public String getFormatted(boolean shortFormat) throws RemoteException { return FALSE; }
    @Override public String getLabel() throws RemoteException { return null; }
    @Override public void setMuted(boolean muted) throws RemoteException { refuse("setMuted"); }
    @Override public String getUrl() throws RemoteException { return null; }
    @Override public void setSilent(boolean silent) throws RemoteException { refuse("setSilent"); }
    @Override public String getToken() throws RemoteException { return FALSE; }
    @Override public String getSecureValue(boolean checkOnly) throws RemoteException { return FALSE; }
    @Override public String[] getAllKeys() throws RemoteException { return new String[0]; }
    @Override public String getUserName() throws RemoteException { return null; }
    @Override
    public String getPassword() throws RemoteException {
        // "true" only for the agent app itself when it holds the signature permission of a vendor agent.
        return String.valueOf(agent && canWriteGlobalSettings());
    }
    @Override public String getRegion() throws RemoteException { return null; }
    @Override public void disconnect() throws RemoteException { refuse("disconnect"); }
    @Override public String getAccountName() throws RemoteException { return null; }
    @Override public String getGroupName() throws RemoteException { return null; }
    @Override public void reboot() throws RemoteException { refuse("reboot"); }
    @Override public void applyAboveLockPolicy(boolean enabled) throws RemoteException { refuse("applyAboveLockPolicy"); }
    @Override public void applyAdvancedBottomBar(boolean enabled) throws RemoteException { refuse("applyAdvancedBottomBar"); }
    @Override public void applyAppsPolicy(boolean enabled) throws RemoteException { refuse("applyAppsPolicy"); }
    @Override public void applyCameraPolicy(boolean enabled) throws RemoteException { refuse("applyCameraPolicy"); }
    @Override public void applyClipboardPolicy(boolean enabled) throws RemoteException { refuse("applyClipboardPolicy"); }
    @Override public void applyGpsState(int state) throws RemoteException { refuse("applyGpsState"); }
    @Override public void applyHardwareKeys(Bundle data) throws RemoteException { refuse("applyHardwareKeys"); }
    @Override public void applyHomeScreens(boolean enabled) throws RemoteException { refuse("applyHomeScreens"); }
    @Override public void applyKeyguard(boolean enabled) throws RemoteException { refuse("applyKeyguard"); }
    @Override public void applyKeyguardPolicy(boolean enabled) throws RemoteException { refuse("applyKeyguardPolicy"); }
    @Override public void applyMobileDataState(int state) throws RemoteException { refuse("applyMobileDataState"); }
    @Override public void applyNetworkPolicy(boolean enabled) throws RemoteException { refuse("applyNetworkPolicy"); }
    @Override public void applyNfcPolicy(boolean enabled) throws RemoteException { refuse("applyNfcPolicy"); }
    @Override public void applyOption(boolean enabled) throws RemoteException { refuse("applyOption"); }
    @Override public void applyOta(boolean enabled) throws RemoteException { refuse("applyOta"); }
    @Override public void applyProtect(boolean enabled) throws RemoteException { refuse("applyProtect"); }
    @Override public void applyRotationPolicy(boolean enabled) throws RemoteException { refuse("applyRotationPolicy"); }
    @Override public void applyScreenLockMode(boolean enabled) throws RemoteException { refuse("applyScreenLockMode"); }
    @Override public void applyScreensaverPolicy(boolean enabled) throws RemoteException { refuse("applyScreensaverPolicy"); }
    @Override public void applySecurityPolicy(boolean enabled) throws RemoteException { refuse("applySecurityPolicy"); }
    @Override public void applyService(boolean enabled) throws RemoteException { refuse("applyService"); }
    @Override public void applyStatusBar(boolean enabled) throws RemoteException { refuse("applyStatusBar"); }
    @Override public void applyStoragePolicy(boolean enabled) throws RemoteException { refuse("applyStoragePolicy"); }
    @Override public void applyUsbPolicy(boolean enabled) throws RemoteException { refuse("applyUsbPolicy"); }
    @Override public void applyVolumePolicy(boolean enabled) throws RemoteException { refuse("applyVolumePolicy"); }
    @Override public String checkHideBottomBarSupport() throws RemoteException { return FALSE; }
    @Override public void clearAppData(String packageName) throws RemoteException { refuse("clearAppData"); }
    @Override public void clearDefaultForPackage(String packageName) throws RemoteException { refuse("clearDefaultForPackage"); }
    @Override
    public String clearNotifications() throws RemoteException {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        return TRUE;
    }
    @Override public void clearPreferredKeyboard() throws RemoteException { refuse("clearPreferredKeyboard"); }
    @Override public void disableApplication(String packageName) throws RemoteException { refuse("disableApplication"); }
    @Override public void disableApplications(String[] packageNames) throws RemoteException { refuse("disableApplications"); }
    @Override public void disableApps(String[] packageNames) throws RemoteException { refuse("disableApps"); }
    @Override public void enableApplication(String packageName) throws RemoteException { refuse("enableApplication"); }
    @Override public void enableApplications(String[] packageNames) throws RemoteException { refuse("enableApplications"); }
    @Override public void enableApps(String[] packageNames) throws RemoteException { refuse("enableApps"); }
    @Override public void enableSpecialMode() throws RemoteException { refuse("enableSpecialMode"); }
    @Override public String getAdminToken() throws RemoteException { return FALSE; }
    @Override public String getAdminUser() throws RemoteException { return FALSE; }
    @Override public String getAgentCode() throws RemoteException { return FALSE; }
    @Override public String getAgentInfo() throws RemoteException { return FALSE; }
    @Override public String getAgentKey() throws RemoteException { return FALSE; }
    @Override public String getAgentPackageName() throws RemoteException { return FALSE; }
    @Override public String getAgentState() throws RemoteException { return FALSE; }
    @Override public String getAgentStatus() throws RemoteException { return FALSE; }
    @Override public String getAgentToken() throws RemoteException { return FALSE; }
    @Override public String getAirplaneModePolicy() throws RemoteException { return FALSE; }
    @Override public String getAirplaneToken() throws RemoteException { return FALSE; }
    @Override public String[] getAllowedPackages() throws RemoteException { return new String[0]; }
    @Override public String[] getAllowedProcesses() throws RemoteException { return new String[0]; }
    @Override public String getAppVersion() { return versionOf(context.getPackageName()); }
    @Override public String getAppsToken() throws RemoteException { return FALSE; }
    @Override public double getBatteryThreshold() throws RemoteException { return 0; }
    @Override public String[] getBlockedPackages() throws RemoteException { return new String[0]; }
    @Override public String getDeviceUuid() { return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID); }
    @Override public String getEnterpriseAgent() throws RemoteException { return FALSE; }
    @Override public String getEnterpriseAgentInfo() throws RemoteException { return FALSE; }
    @Override public String getEnterpriseAgentState() throws RemoteException { return FALSE; }
    @Override public String getGlobalSettingsAccess() throws RemoteException { return String.valueOf(canWriteGlobalSettings()); }
    @Override
    public String[] getHomeScreenPackages() throws RemoteException {
        List<String> names = new ArrayList<String>();
        for (ResolveInfo ri : context.getPackageManager().queryIntentActivities(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), 0))
            names.add(ri.activityInfo.packageName);
        return names.toArray(new String[0]);
    }
    @Override public String getHomeScreensState() throws RemoteException { return FALSE; }
    @Override
    public String[] getInstalledPackages() throws RemoteException {
        List<String> names = new ArrayList<String>();
        for (ApplicationInfo app : context.getPackageManager().getInstalledApplications(0)) names.add(app.packageName);
        return names.toArray(new String[0]);
    }
    @Override public String getKey() throws RemoteException { return FALSE; }
    @Override public String getKillBottomBarValue() throws RemoteException { return FALSE; }
    @Override public String getKnoxToken() throws RemoteException { return FALSE; }
    @Override public String getLicenseStatus() throws RemoteException { return FALSE; }
    @Override public String getManufacturer() throws RemoteException { return Build.MANUFACTURER; }
    @Override public String getRadioPolicy() throws RemoteException { return FALSE; }
    @Override public String getSdCardStatus() throws RemoteException { return FALSE; }
    @Override public String getSettingValue() throws RemoteException { return FALSE; }
    @Override public String getSystemSignedFlag() throws RemoteException { return String.valueOf(canWriteGlobalSettings()); }
    @Override public double getVersion() throws RemoteException { return 0; }
    @Override public void hideApp(String packageName) throws RemoteException { refuse("hideApp"); }
    @Override public void hideBottomBar(boolean enabled) throws RemoteException { refuse("hideBottomBar"); }
    @Override public String isAgentEnabled() throws RemoteException { return FALSE; }
    @Override public String isAppPolicyActive() throws RemoteException { return FALSE; }
    @Override public String isLicenseRevoked() throws RemoteException { return FALSE; }
    @Override public String isPackagePolicyActive() throws RemoteException { return FALSE; }
    @Override public String isRadioPolicyActive() throws RemoteException { return FALSE; }
    @Override public String isScreenLockActive() throws RemoteException { return FALSE; }
    @Override
    public String killApp(String packageName) throws RemoteException {
        stopApp(packageName);
        return TRUE;
    }
    @Override public void killApplication(String packageName) throws RemoteException { stopApp(packageName); }
    @Override public String notifyLockState(boolean enabled) throws RemoteException { return FALSE; }
    @Override public void notifyProcessKilled(String packageName) throws RemoteException { FileLogger.logMessage("process killed " + packageName); }
    @Override public void performAction(int action, boolean enabled) throws RemoteException { refuse("performAction"); }
    @Override public void preparePackage(String packageName) throws RemoteException { refuse("preparePackage"); }
    @Override
    public void putGlobalSetting(String name, String value) throws RemoteException {
        if (!canWriteGlobalSettings()) refuse("putGlobalSetting");
        Settings.Global.putString(context.getContentResolver(), name, value);
    }
    @Override public void putGlobalString(String name, String value) throws RemoteException { putGlobalSetting(name, value); }
    @Override public void putString(String name, String value) throws RemoteException { putGlobalSetting(name, value); }
    @Override public String query(boolean enabled) throws RemoteException { return FALSE; }
    @Override public void resetPolicies() throws RemoteException { refuse("resetPolicies"); }
    @Override public int selfUpdate(String packageName) throws RemoteException { return 0; }
    @Override public void setAdminAppsEnabled(boolean enabled) throws RemoteException { refuse("setAdminAppsEnabled"); }
    @Override public void setAgentFlag(boolean enabled) throws RemoteException { refuse("setAgentFlag"); }
    @Override public void setAirplaneMode(int mode, String radios) throws RemoteException { refuse("setAirplaneMode"); }
    @Override public void setAirplaneToggleDisabled(boolean enabled) throws RemoteException { refuse("setAirplaneToggleDisabled"); }
    @Override public void setBluetoothAllowed(boolean enabled) throws RemoteException { refuse("setBluetoothAllowed"); }
    @Override
    public void setBluetoothState(int state) throws RemoteException {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || state == 0) return;
        if (state == 1) adapter.enable(); else adapter.disable();
    }
    @Override public void setCameraRestricted(boolean enabled) throws RemoteException { refuse("setCameraRestricted"); }
    @Override public void setDefaultSmsApp(int state) throws RemoteException { refuse("setDefaultSmsApp"); }
    @Override public void setDeviceAdminState(int state) throws RemoteException { refuse("setDeviceAdminState"); }
    @Override public void setDisabledHardwareKeys(Bundle data) throws RemoteException { refuse("setDisabledHardwareKeys"); }
    @Override public void setFactoryResetDisabled(boolean enabled) throws RemoteException { refuse("setFactoryResetDisabled"); }
    @Override public void setGpsState(int state) throws RemoteException { refuse("setGpsState"); }
    @Override public void setHardwareKeysDisabled(Bundle data) throws RemoteException { refuse("setHardwareKeysDisabled"); }
    @Override public String setHideBottomBar(boolean enabled) throws RemoteException { return FALSE; }
    @Override public void setInstallerEnabled(boolean enabled) throws RemoteException { refuse("setInstallerEnabled"); }
    @Override public void setLockActive(boolean enabled) throws RemoteException { refuse("setLockActive"); }
    @Override public void setManualSyncDisabled(boolean enabled) throws RemoteException { refuse("setManualSyncDisabled"); }
    @Override public void setMobileDataDisabled(boolean enabled) throws RemoteException { refuse("setMobileDataDisabled"); }
    @Override public void setMobileDataEnabled(boolean enabled) throws RemoteException { refuse("setMobileDataEnabled"); }
    @Override public void setMultiWindowDisabled(boolean enabled) throws RemoteException { refuse("setMultiWindowDisabled"); }
    @Override public void setNetworkState(int state) throws RemoteException { refuse("setNetworkState"); }
    @Override public void setOtaDisabled(boolean enabled) throws RemoteException { refuse("setOtaDisabled"); }
    @Override public void setOtherHomeScreensDisabled(boolean enabled) throws RemoteException { refuse("setOtherHomeScreensDisabled"); }
    @Override public void setOtherHomeScreensEnabled(boolean enabled) throws RemoteException { refuse("setOtherHomeScreensEnabled"); }
    @Override public void setRecentAppsWiped(boolean enabled) throws RemoteException { refuse("setRecentAppsWiped"); }
    @Override public void setRoamingState(int state) throws RemoteException { refuse("setRoamingState"); }
    @Override public void setSVoiceDisabled(boolean enabled) throws RemoteException { refuse("setSVoiceDisabled"); }
    @Override public void setSafeModeEnabled(boolean enabled) throws RemoteException { refuse("setSafeModeEnabled"); }
    @Override public void setScreensaverDisabledHomeScreens(boolean enabled) throws RemoteException { refuse("setScreensaverDisabledHomeScreens"); }
    @Override public void setSecurityState(int state) throws RemoteException { refuse("setSecurityState"); }
    @Override public void setSideSyncEnabled(boolean enabled) throws RemoteException { refuse("setSideSyncEnabled"); }
    @Override public void setStatusBarExpansionDisabled(boolean enabled) throws RemoteException { refuse("setStatusBarExpansionDisabled"); }
    @Override public void setTetheringState(int state) throws RemoteException { refuse("setTetheringState"); }
    @Override public void setTrackingMode(int state) throws RemoteException { refuse("setTrackingMode"); }
    @Override public void setUsageWatchActive(boolean enabled) throws RemoteException { refuse("setUsageWatchActive"); }
    @Override public void setUsageWatchEnabled(boolean enabled) throws RemoteException { refuse("setUsageWatchEnabled"); }
    @Override public void setUsbHostStorageDisabled(boolean enabled) throws RemoteException { refuse("setUsbHostStorageDisabled"); }
    @Override public void setUsbRestricted(boolean enabled) throws RemoteException { refuse("setUsbRestricted"); }
    @Override public void setVpnAllowed(boolean enabled) throws RemoteException { refuse("setVpnAllowed"); }
    @Override
    public void setWifiState(int state) throws RemoteException {
        // 1 keeps the radio on, 2 keeps it off, 0 leaves it to the user.
        if (state != 0) ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(state == 1);
    }
    @Override public void showBottomBar(boolean enabled) throws RemoteException { refuse("showBottomBar"); }
    @Override public void stopApp(String packageName) throws RemoteException { ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).killBackgroundProcesses(packageName); }
    @Override public void unhideApp(String packageName) throws RemoteException { refuse("unhideApp"); }
    @Override public String v() throws RemoteException { return FALSE; }
    @Override public void wipeRecentApps(boolean enabled) throws RemoteException { refuse("wipeRecentApps"); }
}
