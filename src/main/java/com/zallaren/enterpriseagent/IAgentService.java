package com.zallaren.enterpriseagent;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;
import android.view.MotionEvent;

/**
 * Every method declares RemoteException, which callers must catch. AgentHelper and
 * RebootClickListener log it rather than pass it on.
 */
public interface IAgentService extends IInterface{
    public String getDeviceId() throws RemoteException;
    public void clearSettings() throws RemoteException;
    public String getServerUrl() throws RemoteException;
    public String getVersionName() throws RemoteException;
    public String getCloudId() throws RemoteException;
    public double getBatteryLevel() throws RemoteException;
    public Bitmap captureScreen(float x, float y, boolean isHighRes) throws RemoteException;
    public Bundle sendBundle(String command, Bundle data, Bundle reply) throws RemoteException;
    /**
     * defaultValue is an int while the result is a String, so callers must convert.
     */
    public String getParameter(int index, int defaultValue) throws RemoteException;
    public String getParameterByKey(int index, String key) throws RemoteException;
    public String getOptionValue(int flags, boolean isDefault) throws RemoteException;
    public String formatTime(long time) throws RemoteException;
    public String getPropertyValue(String key) throws RemoteException;
    /**
     * Same pairing as getParameter: the default is an int and the result is a String.
     */
    public String getPropertyWithDefault(String key, int defaultValue) throws RemoteException;
    /**
     * enrollDevice, checkLicense, activateLicense and registerClient take the same fourteen
     * parameters in the same order. Arguments bind by position, so keep any change identical
     * across all four. Note that timeout is an int while timeout2 is a String.
     */
    public String enrollDevice(String deviceId, String userName, String password, String hostName, String group, int retryCount, int timeout, boolean uid, boolean isAuthenticated, boolean forceConnect, boolean forceRun, String list, String timeout2, String phoneNumber) throws RemoteException;
    public void setMode(int mode) throws RemoteException;
    public void setCoordinates(int x, float y, float z) throws RemoteException;
    public void configureRestart(int type1, int type2, boolean enabled, int code) throws RemoteException;
    public void applyConfig(Bundle config) throws RemoteException;
    public void applyConfigWithFlags(Bundle config, int flags) throws RemoteException;
    public void injectTouchEvent(MotionEvent event) throws RemoteException;
    public void setProperty(String key, String value) throws RemoteException;
    /**
     * Takes eleven String parameters. Two swapped arguments still compile, so check the order at
     * every call.
     */
    public void applyPolicy(String hostname, String username, String password, String database, String filter, String timeout, String keystorePassword, String adminPassword, String proxyPassword, String cloudId, String flags) throws RemoteException;
    public void setEnabled(boolean enabled) throws RemoteException;
    public void setIntArray(int[] list, int code) throws RemoteException;
    public void setStringArray(String[] filterList) throws RemoteException;
    public String getStatus(String defaultValue) throws RemoteException;
    public String checkLicense(String deviceId, String userName, String password, String hostName, String group, int retryCount, int timeout, boolean uid, boolean isAuthenticated, boolean forceConnect, boolean forceRun, String list, String timeout2, String phoneNumber) throws RemoteException;
    public void setValueForKey(String key, int value) throws RemoteException;
    public void setPackageList(String[] filterList) throws RemoteException;
    public void setServiceMode(boolean mode) throws RemoteException;
    public void setStatusCode(int code) throws RemoteException;
    public void setFlag(int flag, boolean value) throws RemoteException;
    public void startService() throws RemoteException;
    public void stopService() throws RemoteException;
    public String getAppName(String stringId) throws RemoteException;
    public String activateLicense(String deviceId, String userName, String password, String hostName, String group, int retryCount, int timeout, boolean uid, boolean isAuthenticated, boolean forceConnect, boolean forceRun, String list, String timeout2, String phoneNumber) throws RemoteException;
    public void setBlockedList(String[] filterList) throws RemoteException;
    public void setAutoUpdate(boolean autoUpdate) throws RemoteException;
    public void setLevel(int level) throws RemoteException;
    /**
     * AgentHelper.showRebootDialog skips its dialog when this returns "true" in any case.
     */
    public String getSerialNumber() throws RemoteException;
    public int getIntValue(String key) throws RemoteException;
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
     * Returns a String, but the callers here ignore it and use the call only for its effect.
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
     * RebootClickListener calls this only after setRebootRequired has returned.
     */
    public void reboot() throws RemoteException;
}
