/*
 * Stores and reads kiosk settings by string key. Each value goes to the global SureLockSettings
 * store when the user name is null or empty, and otherwise to a private SharedPreferences file
 * named "USER" plus the user name. Single-key reads and writes go through the private
 * readString/readInt/readBoolean and putStringValue/putIntValue/putBooleanValue helpers, so the
 * routing rule and the ClassCastException fallback are shared by all keys. Many getters add policy
 * on top of the raw value: range clamps, defaults taken from the system or resources, and gates on
 * license, API level, layout mode or other settings that return a fixed value instead of the
 * stored one. Some setters also push the change outward, for example to RadioSettings or
 * WiFiCenter. Per-app settings use keys made of a prefix, a colon and the package name;
 * clearAppSettings deletes them together, while getAllSettings and restoreSettings copy a whole
 * store out and back in.
 */
package com.zallaren.surelockwear;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Looper;
import android.os.RemoteException;
import android.provider.Settings;
import android.util.TypedValue;

import com.zallaren.WiFiCenter.WiFiCenter;
import com.zallaren.common.branding.ConfigLoader;
import com.zallaren.common.tool.CommonUtils;
import com.zallaren.common.tool.FileLogger;
import com.zallaren.enterpriseagent.AgentHelper;
import com.zallaren.surelockwear.common.LicenseManager;
import com.zallaren.surelockwear.common.SureLockHelper;
import com.zallaren.surelockwear.service.MobileConnectivityReceiver;
import com.zallaren.surelockwear.service.RadioSettings;

import java.util.Map;

/**
 * Per-user settings kept in shared preferences, or in the global settings
 * when no user is given.
 */
public class DeviceSettings {

	/**
	 * Static user name that getWifiTetheringState, isSuppressSystemDialogs and
	 * isSuppressSystemDialogsOverPasswordPrompt use for their gating reads, in place of the user
	 * passed in. It starts null, and a null name selects the global store.
	 */
	public static String currentUser = null;

	

	public static final int getTextColor(Context ctx, String currentUser) {
		return readInt(ctx, currentUser, "TextColor", Color.BLACK);
	}

	/**
	 * The int is stored under the TextColor key, whatever the parameter is called, and
	 * getTextColor reads it back with Color.BLACK as the default.
	 */
	public static final void setTextColor(Context ctx, String currentUser, int screenBrightness) {
		putIntValue(ctx, currentUser, "TextColor", screenBrightness);
	}
	
	public static final int getScreenBrightness(Context ctx, String currentUser) {
		// Returns -2 when no brightness has been stored for this user or for the global store.
		return readInt(ctx, currentUser, "ScreenBrightness", -2);
	}
	
	public static final int getScreenRotation(Context ctx, String currentUser) {
		return readInt(ctx, currentUser, "ScreenRotation", 0);
	}

	public static boolean isAnalyticsScheduleExp(Context ctx,
			String currentUser) {
		// True only when both the AnalyticsScheduleExp flag and the SurelockAnalytics flag are on.
		// Turning analytics off therefore disables the schedule without clearing its own stored
		// flag.
		return readBoolean(ctx, currentUser, "AnalyticsScheduleExp",
				false) && isSurelockAnalytics(ctx, currentUser);
	}

	public static final void setAnalyticsScheduleExp(Context ctx,
			String currentUser, boolean analyticsScheduleExp) {
		putBooleanValue(ctx, currentUser, "AnalyticsScheduleExp",
				analyticsScheduleExp);
	}

	public static boolean isKeepCPUOn(Context ctx, String currentUser) {
		// The branding config has no CPU setting, so the default is true. A stored value still
		// takes precedence.
		boolean isKeepCPUOn = true;
		return readBoolean(ctx, currentUser, "KeepCPUOn", isKeepCPUOn);
	}

	public static final void setKeepCPUOn(Context ctx, String currentUser,
			boolean isKeepCPUOn) {
		putBooleanValue(ctx, currentUser, "KeepCPUOn", isKeepCPUOn);
	}

	public static int getPreventSuspendEnd(Context ctx, String currentUser) {
		// Defaults to 2200 when unset; getPreventSuspendStart defaults to 800.
		return readInt(ctx, currentUser, "PreventSuspendEnd", 2200);
	}

	public static final void setPreventSuspendEnd(Context context,
			String currentUser, int preventSuspendEnd) {
		putIntValue(context, currentUser, "PreventSuspendEnd", preventSuspendEnd);
	}

	public static final boolean isUseClassicCalculation(Context context,
			String currentUser) {
		boolean result;
		// When SureLockSettings.useDefaultLayout is set, the stored flag is ignored and false is
		// returned, even if the flag was stored as true.
		if (!SureLockSettings.useDefaultLayout)
			result = readBoolean(context, currentUser, "UseClassicCalculation",
					false);
		else
			result = false;
		return result;
	}
	
	public static int getPreventSuspendStart(Context ctx, String currentUser) {
		return readInt(ctx, currentUser, "PreventSuspendStart", 800);
	}

	public static final void setPreventSuspendStart(Context context,
			String currentUser, int preventSuspendStart) {
		putIntValue(context, currentUser, "PreventSuspendStart", preventSuspendStart);
	}

	public static boolean isSchedulePreventSuspend(Context context, String currentUser) {
		return readBoolean(context, currentUser, "SchedulePreventSuspend", false);
	}

	public static final void setSchedulePreventSuspend(Context context,
			String currentUser, boolean schedulePreventSuspend) {
		putBooleanValue(context, currentUser, "SchedulePreventSuspend",
				schedulePreventSuspend);
	}

	public static boolean isPreventSuspendOnACPower(Context ctx, String currentUser) {
		// Reading this flag has a side effect: the AC-power flag is read first and then used to
		// decide whether the schedule flag gets cleared.
		boolean preventSuspendOnACPower =readBoolean(ctx, currentUser, "PreventSuspendOnACPower", false);
		// When PreventSuspend is 1, SchedulePreventSuspend is on and the AC flag is true, the
		// schedule flag is written back as false, so the two modes are not both active after this
		// call. Example: PreventSuspend 1, schedule true, AC true gives schedule false and a
		// return of true. With PreventSuspend 0 nothing is written.
		if(getPreventSuspend(ctx, currentUser)==1 && isSchedulePreventSuspend(ctx, currentUser) && preventSuspendOnACPower){
			setSchedulePreventSuspend(ctx, currentUser, false);
		}
		// The AC flag is returned as read, whether or not the schedule flag was cleared.
		return preventSuspendOnACPower;
	}

	public static final void setPreventSuspendOnACPower(Context context,
			String currentUser, boolean preventSuspendOnACPower) {
		putBooleanValue(context, currentUser, "PreventSuspendOnACPower",
				preventSuspendOnACPower);
	}

	public static int getPreventSuspend(Context ctx, String currentUser) {
		return readInt(ctx, currentUser, "PreventSuspend", 0);
	}

	public static final void setPreventSuspend(Context context,
			String currentUser, int preventSuspend) {
		putIntValue(context, currentUser, "PreventSuspend", preventSuspend);
	}

	public static boolean isIdleTimeoutEnabled(Context ctx, String currentUser) {
		return readBoolean(ctx, currentUser, "IdleTimeoutEnabled", false);
	}

	public static final void setIdleTimeoutEnabled(Context context,
			String currentUser, boolean idleTimeoutEnabled) {
		putBooleanValue(context, currentUser, "IdleTimeoutEnabled",
				idleTimeoutEnabled);
	}

	public static boolean isAcceptShortcuts(Context ctx, String currentUser) {
		return readBoolean(ctx, currentUser, "AcceptShortcuts", false);
	}

	public static final void setAcceptShortcuts(Context context,
			String currentUser, boolean acceptShortcuts) {
		putBooleanValue(context, currentUser, "AcceptShortcuts", acceptShortcuts);
	}

	public static boolean isRemoveShortcuts(Context ctx, String currentUser) {
		return readBoolean(ctx, currentUser, "removeShortcuts", false);
	}

	public static final void setRemoveShortcuts(Context context,
			String currentUser, boolean removeShortcuts) {
		putBooleanValue(context, currentUser, "removeShortcuts", removeShortcuts);
	}

	public static final int getLoudSpeakerStatus(Context ctx, String currentUser) {
		return readInt(ctx, currentUser, "loudSpeakerStatus", 0);
	}

	public static final void setLoudSpeakerStatus(Context context,
			String currentUser, int loudSpeakerStatus) {
		putIntValue(context, currentUser, "loudSpeakerStatus", loudSpeakerStatus);
	}

	public static final int getBluetoothState(Context ctx, String currentUser) {
		return readInt(ctx, currentUser, "BluetoothState", 0);
	}

	/**
	 * The state is stored first and RadioSettings.setAirplaneModeRadios is called after it, so
	 * every Bluetooth change also runs the airplane-mode radio handling. setWifiState and
	 * setMobileData follow the same order.
	 */
	public static final void setBluetoothState(Context context, String currentUser, int bluetooth) {
		putIntValue(context, currentUser, "BluetoothState", bluetooth);
		RadioSettings.setAirplaneModeRadios(context);
	}

	public static final int getWifiState(Context ctx, String currentUser) {
		return readInt(ctx, currentUser,"WifiState", 0);
	}

	public static final void setWifiState(Context context,
			String currentUser, int wifiState) {
		// WiFiCenter.toggleEnabled becomes true only for state 0, and any other value sets it
		// false. The flag is set before the state is stored.
		if (wifiState == 0)
			WiFiCenter.toggleEnabled = true;
		else
			WiFiCenter.toggleEnabled = false;
		putIntValue(context, currentUser, "WifiState", wifiState);
		RadioSettings.setAirplaneModeRadios(context);
	}

	public static final int getGpsState(Context ctx, String currentUser) {
		return readInt(ctx, currentUser, "GpsState", 0);
	}

	public static final void setGpsState(Context context,
			String currentUser, int gpsState) {
		putIntValue(context, currentUser,"GpsState", gpsState);
		SureLockHelper.onGpsStateChanged();
	}

	public static final int getAirplaneMode(Context ctx, String currentUser) {
		return readInt(ctx, currentUser, "AirplaneMode", 0);
	}

	public static final void setAirplaneMode(Context context,
			String currentUser, int airplaneMode) {
		putIntValue(context, currentUser, "AirplaneMode", airplaneMode);
	}



	public static final int getWifiTetheringState(Context ctx,
			String currentUser) {
		// The stored tethering value is read first, defaulting to 0.
		int wifiTether = readInt(ctx, currentUser, "wifiTetheringState", 0);
		// Tethering is reported as 0 when both Wi-Fi and tethering are 1; otherwise the stored
		// value is returned. Example: tether 1 and Wi-Fi 1 give 0, tether 1 and Wi-Fi 0 give 1,
		// tether 2 gives 2. The Wi-Fi state comes from SureLockSettings.instance.context and the
		// static currentUser, not from the arguments.
		return getWifiState(SureLockSettings.instance.context,
				DeviceSettings.currentUser) == 1 && wifiTether == 1 ? 0
				: wifiTether;
	}

	public static final void setWifiTetheringState(Context context,
			String currentUser, int wifiTethering) {
		// This is the inverse of setWifiState: tethering 1 sets WiFiCenter.toggleEnabled false,
		// and any other value sets it true. Both setters write the same flag, so the later call
		// decides its value.
		if (wifiTethering == 1)
			WiFiCenter.toggleEnabled = false;
		else
			WiFiCenter.toggleEnabled = true;
		putIntValue(context, currentUser, "wifiTetheringState", wifiTethering);
	}

	public static final boolean isSuppressSystemWindows(Context ctx,
			String currentUser) {
		// Defaults to true, so system windows are suppressed unless false has been stored.
		return readBoolean(ctx, currentUser, "SuppressSystemWindows", true);
	}

	
	public static final boolean isSuppressSystemDialogsOverPasswordPrompt(
			Context ctx, String currentUser) {
		// Returns true whenever system dialogs are not suppressed. Only when they are suppressed
		// is the stored SuppressSystemDialogsOverPasswordPrompt flag returned, defaulting to
		// false. The gate is read for the static currentUser.
		return !isSuppressSystemDialogs(ctx, DeviceSettings.currentUser) ? true : readBoolean(ctx,
				currentUser, "SuppressSystemDialogsOverPasswordPrompt", false);
	}

	public static final boolean isSuppressSystemDialogs(Context ctx,
			String currentUser) {
		// Forms a chain of three settings: with SuppressSystemWindows off this returns false
		// whatever SuppressSystemDialogs holds. The gate is read for the static currentUser, and
		// the dialog flag is read for the user passed in.
		return isSuppressSystemWindows(ctx, DeviceSettings.currentUser) ? readBoolean(ctx,
				currentUser, "SuppressSystemDialogs", false) : false;
	}

	public static final void setSuppressSystemDialogs(Context context,
			String currentUser, boolean suppressSystemDialogs) {
		putBooleanValue(context, currentUser, "SuppressSystemDialogs",
				suppressSystemDialogs);
	}

	public static final int getLandscape(Context ctx, String currentUser,String packageName) {
		// Per-app orientation value keyed "Landscape:" plus the package name, -1 when unset;
		// getPortrait uses the "Portrait:" prefix in the same way.
		return readInt(ctx, currentUser, "Landscape:" + packageName, -1);
	}

	public static final void setLandscape(Context context,
			String currentUser, String packageName, int landscapeValue) {
		putIntValue(context, currentUser, "Landscape:" + packageName, landscapeValue);
	}

	public static final int getPortrait(Context ctx, String currentUser, String packageName) {
		return readInt(ctx, currentUser, "Portrait:" + packageName, -1);
	}

	public static final void setPortrait(Context context, String currentUser, String packageName, int portraitValue) {
		putIntValue(context, currentUser, "Portrait:" + packageName, portraitValue);
	}

	public static final int getRawTitleBarSize(Context context,
			String currentUser) {
		// Unlike getTitleBarSize, this returns the stored value with no clamp and no density-based
		// default, giving -1 when nothing is stored.
		return readInt(context, currentUser, "TitleBarSize", -1);
	}

	public static final int getTitleBarSize(final Context context,
			String currentUser) {
		// When unset, the default is 48 dp converted to pixels with the current display metrics,
		// for example 96 at density 2.0.
		int size = readInt(context, currentUser, "TitleBarSize", (int) TypedValue
				.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, context
						.getResources().getDisplayMetrics()));
		// Any value outside 4..1000 is replaced by 50, a fixed pixel count that is not scaled by
		// density. Example: a stored 3 gives 50, a stored 1000 stays 1000, and a stored 1001 gives
		// 50.
		return size < 4 || size > 1000 ? 50 : size;
	}

	public static final void setTitleBarSize(final Context context,
			String currentUser, int titleBarSize) {
		putIntValue(context, currentUser, "TitleBarSize", titleBarSize);
	}

	public static final int getTitleBarColor(Context ctx, String currentUser) {
		return readInt(ctx, currentUser, "TitleBarColor", Color.BLACK);
	}

	public static final void setTitleBarColor(final Context context,
			String currentUser, int titleBarColor) {
		putIntValue(context, currentUser, "TitleBarColor", titleBarColor);
	}

	public static final int getTitleFontSize(final Context context,
			String currentUser) {
		int size = readInt(context, currentUser, "TitleFontSize", 12);
		// Values outside 3..50 fall back to 12. Example: 2 gives 12, 50 stays 50, 51 gives 12.
		return size < 3 || size > 50 ? 12 : size;
	}

	public static final void setTitleFontSize(final Context context,
			String currentUser, int titleFontSize) {
		putIntValue(context, currentUser, "TitleFontSize", titleFontSize);
	}

	public static final int getTitleFontFamily(final Context context,
			String currentUser) {
		// Returns 3 when no font family has been stored.
		return readInt(context, currentUser, "TitleFontFamily", 3);
	}

	public static final void setTitleFontFamily(final Context context,
			String currentUser, int titleFontFamily) {
		putIntValue(context, currentUser, "TitleFontFamily", titleFontFamily);
	}

	public static final int getTitleTextStyle(final Context context,
			String currentUser) {
		return readInt(context, currentUser, "TitleTextStyle", Typeface.NORMAL);
	}

	public static final void setTitleTextStyle(final Context context,
			String currentUser, int titleTextStyle) {
		putIntValue(context, currentUser, "TitleTextStyle", titleTextStyle);
	}

	public static final int getTitleTextAlignment(final Context context,
			String currentUser) {
		return readInt(context, currentUser, "TitleTextAlignment", 0);
	}

	public static final void setTitleTextAlignment(final Context context,
			String currentUser, int titleTextAlignment) {
		putIntValue(context, currentUser, "TitleTextAlignment", titleTextAlignment);
	}

	public static final int getTitleTextColor(Context ctx, String currentUser) {
		return readInt(ctx, currentUser, "TitleTextColor", Color.WHITE);
	}

	public static final void setTitleTextColor(Context context,
			String currentUser, int titleTextColor) {
		putIntValue(context, currentUser, "TitleTextColor", titleTextColor);
	}

	public static final String getTitleFor(Context ctx, String currentUser,
			String packageName) {
		// The per-app title is keyed "Title:" plus the package name and is an empty string when
		// unset; getTitle holds the separate global title.
		return readString(ctx, currentUser, "Title:" + packageName, "");
	}

	public static final void setTitleFor(Context context,
			String currentUser, String packageName, String title) {
		putStringValue(context, currentUser, "Title:" + packageName, title);
	}

	public static final String getTitle(Context ctx, String currentUser) {
		// The title used when none is stored is the literal "Example Kiosk".
		return readString(ctx, currentUser, "Title", "Example Kiosk");
	}

	public static final void setTitle(Context context, String currentUser,
			String title) {
		putStringValue(context, currentUser, "Title", title);
	}

	public static final boolean isEnableCustomTitleBar(Context ctx,
			String currentUser) {
		return readBoolean(ctx, currentUser, "EnableCustomTitleBar", false);
	}

	public static final void setEnableCustomTitleBar(Context context,
			String currentUser, boolean enableCustomTitleBar) {
		putBooleanValue(context, currentUser, "EnableCustomTitleBar",
				enableCustomTitleBar);
	}

	public static final boolean isEnableHttpURL(Context ctx, String currentUser) {
		return readBoolean(ctx, currentUser, "EnableHttpURL", false);
	}


	
	public static final String getWallpaperAlignmentName(Context ctx,
			String currentUser) {
		return readString(ctx, currentUser, "WallpaperAlignmentName", "");
	}

	public static final void setWallpaperAlignmentName(Context context,
			String currentUser, String wallpaperAlignmentName) {
		putStringValue(context, currentUser, "WallpaperAlignmentName",
				wallpaperAlignmentName);
	}

	public static final int getWallpaperAlignment(Context ctx,
			String currentUser) {
		return readInt(ctx, currentUser, "WallpaperAlignment", 0);
	}

	public static final void setWallpaperAlignment(Context context,
			String currentUser, int wallpaperAlignment) {
		putIntValue(context, currentUser, "WallpaperAlignment", wallpaperAlignment);
	}

	public static boolean isSystemWallpaper(Context ctx, String currentUser) {
		// Always false at or below HONEYCOMB; the stored flag is consulted only on later releases.
		return Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB ? readBoolean(ctx, currentUser, "systemWallpaper", false) : false;
	}

	public static final void setSystemWallpaper(Context context, String currentUser, boolean systemWallpaper) {
		putBooleanValue(context, currentUser, "systemWallpaper", systemWallpaper);
	}
	
	public static final int getHomeIconSizeClamped(Context ctx, String currentUser) {
		int size = readInt(ctx, currentUser, "HomeIconSize", 1);
		// Only values above 10 are replaced by 1, so zero or negative stored values pass through
		// unchanged. Example: 11 gives 1, 10 stays 10, -1 stays -1.
		return size <= 10 ? size : 1;
	}

	public static final int getHomeIconSize(Context ctx, String currentUser,
			int defaultPosition) {
		int size = readInt(ctx, currentUser, "HomeIconSize", defaultPosition);
		// Uses the same clamp, but the caller supplies the default, and the clamp also applies to
		// it. Example: with nothing stored and 12 as the default, the method returns 1.
		return size > 10 ? 1 : size;
	}

	public static final void setHomeIconSize(Context context,
			String currentUser, int homeIconSize) {
		putIntValue(context, currentUser, "HomeIconSize", homeIconSize);
	}

	public static final int getIconPadding(Context ctx, String currentUser) {
		
		// This first read is used only for the range check.
		int padding = readInt(ctx, currentUser, "IconPadding", 3);
		
		// Returns 3 when the stored padding is outside 1..50 or when
		// SureLockSettings.useDefaultLayout is set. Otherwise the same key is read a second time
		// and returned. Example: 0 gives 3, 51 gives 3, 20 gives 20.
		return (padding < 1 || padding > 50 || SureLockSettings.useDefaultLayout) ? 3 : readInt(ctx, currentUser, "IconPadding", 3);
	}

	public static final void setIconPadding(Context context,
			String currentUser, int iconPadding) {
		putIntValue(context, currentUser, "IconPadding", iconPadding);
	}

	
	public static final int getHomeFontSize(Context ctx, String currentUser) {
		int size = readInt(ctx, currentUser, "HomeFontSize", 0);
		// Values above 4 become 0, and negative values pass through. Example: 5 gives 0, 4 stays
		// 4.
		return size <= 4 ? size : 0;
	}

	public static final void setHomeFontSize(Context context,
			String currentUser, int homeFontSize) {
		putIntValue(context, currentUser, "HomeFontSize", homeFontSize);
	}

	public static final boolean isStartup(Context ctx, String currentUser, String packageName) {
		// When SureLockSettings.instance reports startup as disabled, every per-app Startup flag
		// reads as false without its stored value being touched.
		return SureLockSettings.instance.isStartupDisabled() ? false : readBoolean(ctx, currentUser,
				"Startup:" + packageName, false);
	}

	public static final void setStartup(Context context, String currentUser,
			String packageName, boolean startup) {
		putBooleanValue(context, currentUser, "Startup:" + packageName,
				startup);
	}

	public static final String getPasswordFor(Context ctx, String currentUser,
			String packageName) {
		// The per-app password is stored as given. setPassword, by contrast, stores a SHA-512 hex
		// digest.
		return readString(ctx, currentUser, "Password:" + packageName, "");
	}

	public static final void setPasswordFor(Context context,
			String currentUser, String packageName, String password) {
		putStringValue(context, currentUser, "Password:" + packageName, password);
	}

	public static final String getPath(Context ctx, String currentUser,
			String packageName) {
		return readString(ctx, currentUser,"Path:" + packageName,"");
	}

	public static final void setPath(Context context, String currentUser,
			String packageName, String path) {
		putStringValue(context, currentUser, "Path:" + packageName, path);
	}

	public static final String getWindows(Context ctx, String currentUser,
			String packageName) {
		return readString(ctx, currentUser, "Windows:" + packageName, "");
	}

	public static final void setWindows(Context context,
			String currentUser, String packageName, String windows) {
		putStringValue(context, currentUser, "Windows:" + packageName, windows);
	}

	public static final boolean isHideIcon(Context ctx, String currentUser,
			String displayPackageName) {
		return readBoolean(ctx, currentUser, "HideIcon:" + displayPackageName, false);
	}

	public static final void setHideIcon(Context context,
			String currentUser, String displayPackageName, boolean hideIcon) {
		putBooleanValue(context, currentUser, "HideIcon:" + displayPackageName, hideIcon);
	}

	public static final boolean isFreshLaunch(Context ctx, String currentUser,
			String displayPackageName) {
		return readBoolean(ctx, currentUser, "FreshLaunch:" + displayPackageName, false);
	}

	public static final void setFreshLaunch(Context context,
			String currentUser, String displayPackageName, boolean freshLaunch) {
		putBooleanValue(context, currentUser, "FreshLaunch:" + displayPackageName,
				freshLaunch);
	}

	public static final boolean isClearAppData(Context ctx, String currentUser,
			String displayPackageName) {
		return readBoolean(ctx, currentUser, "ClearAppData:" + displayPackageName, false);
	}

	public static final void setClearAppData(Context context,
			String currentUser, String displayPackageName, boolean clearAppData) {
		putBooleanValue(context, currentUser, "ClearAppData:" + displayPackageName,
				clearAppData);
	}

	public static final int getParentId(Context ctx, String currentUser,
			String packageName) {
		// The per-app parent id is -1 when unset.
		return readInt(ctx, currentUser,"ParentID:" + packageName , -1);
	}

	public static final void setParentId(Context context,
			String currentUser, String packageName, int parentId) {
		putIntValue(context, currentUser,"ParentID:" + packageName , parentId);
	}

	public static final String getAllowedParentIds(Context ctx,
			String currentUser) {
		// Lists such as allowed parent ids, class names and package ids are each kept as a single
		// string whose format is up to the callers.
		return readString(ctx, currentUser, "AllowedParentIds", "");
	}

	public static final void setAllowedParentIds(Context context,
			String currentUser, String allowedParentIds) {
		putStringValue(context, currentUser, "AllowedParentIds", allowedParentIds);
	}

	public static final String getAllowedClassNames(Context ctx,
			String currentUser) {
		return readString(ctx, currentUser, "AllowedClassNames", "");
	}

	public static final void setAllowedClassNames(Context context,
			String currentUser, String allowedClassNames) {
		putStringValue(context, currentUser, "AllowedClassNames", allowedClassNames);
	}

	public static final String getAllowedPackageIds(Context ctx,
			String currentUser) {
		// The default from SureLockHelper.getAllowedPackageIds is computed on every call, because
		// Java evaluates the argument even when a stored value exists.
		return readString(ctx, currentUser, "AllowedPackageIds",
				SureLockHelper. getAllowedPackageIds());
	}

	public static final void setAllowedPackageIds(Context context,
			String currentUser, String allowedPackageIds) {
		putStringValue(context, currentUser, "AllowedPackageIds", allowedPackageIds);
	}

	public static final int getIdleTime(Context ctx, String currentUser,
			String packageName) {
		// Falls back to the user's IdleTimeout, which in turn falls back to the system screen-off
		// timeout. Example: with no per-app or IdleTimeout value and a system timeout of 30000,
		// the result is 30000. getIdleTimeout runs even when a per-app value is stored.
		return readInt(ctx, currentUser, "IdleTime:" + packageName , (getIdleTimeout(ctx, currentUser)));
	}

	public static final void setIdleTime(Context context,
			String currentUser, String packageName, int idleTime) {
		// Values below 10000 are raised to 10000. For example, 5000 is stored as 10000, while
		// 15000 is stored unchanged. Reads apply no clamp, so a value written another way, such as
		// through restoreSettings, can be lower.
		idleTime = (idleTime < 10000) ? 10000 : idleTime;
		putIntValue(context, currentUser,"IdleTime:" + packageName , idleTime);
	}

	public static int getIdleTimeout(Context ctx, String currentUser) {
		// 60000 ms is used only when the system SCREEN_OFF_TIMEOUT setting is not found; that
		// exception is logged and not rethrown.
		int timeout = 60 * 1000;

		try {
			timeout = android.provider.Settings.System.getInt(ctx
					.getContentResolver(),
					android.provider.Settings.System.SCREEN_OFF_TIMEOUT);
		} catch (Settings.SettingNotFoundException e) {
			FileLogger.logException(e);
		}
		// A stored IdleTimeout takes precedence over the system value.
		return readInt(ctx, currentUser, "IdleTimeout", timeout);
	}
	
	public static int getSystemIdleTimeout(Context ctx, String currentUser) {
		// Same lookup as getIdleTimeout, but under the separate SystemIdleTimeout key, so the two
		// timeouts can differ while sharing the system default.
		int timeout = 60 * 1000;

		try {
			timeout = android.provider.Settings.System.getInt(ctx
					.getContentResolver(),
					android.provider.Settings.System.SCREEN_OFF_TIMEOUT);
		} catch (Settings.SettingNotFoundException e) {
			FileLogger.logException(e);
		}
		return readInt(ctx, currentUser, "SystemIdleTimeout", timeout);
	}

	public static final void setSystemIdleTimeout(Context context, String currentUser,
			int timeout) {
		// Values below 10000 are raised to 10000 before being stored, as in setIdleTime.
		timeout = (timeout < 10000) ? 10000 : timeout;
		putIntValue(context, currentUser, "SystemIdleTimeout", timeout);
	}

	public static final void setIdleTimeout(Context context, String currentUser,
			int timeout) {
		// Values below 10000 are raised to 10000; for example, 0 is stored as 10000.
		timeout = (timeout < 10000) ? 10000 : timeout;
		putIntValue(context, currentUser, "IdleTimeout", timeout);
	}

	public static final int getMobileData(Context ctx, String currentUser) {
		int mobileDataState = readInt(ctx, currentUser, "MobileData", 0);
		return mobileDataState;
	}

	public static final void setMobileData(Context context,
			String currentUser, int mobileDataState) {
		// The value is stored first, then the airplane-mode radio handling runs, then
		// MobileConnectivityReceiver.applyMobileDataPolicy.
		putIntValue(context, currentUser, "MobileData", mobileDataState);
		RadioSettings.setAirplaneModeRadios(context);
		MobileConnectivityReceiver.applyMobileDataPolicy(context);
	}

	public static final void setRunOnce(Context context, String currentUser,
			int runOnce) {
		putIntValue(context, currentUser, "runOnce", runOnce);
	}

	public static final int getRunOnce(Context ctx, String currentUser) {
		return readInt(ctx, currentUser, "runOnce", 0);
	}

	public static final String getLandscapeWallpaperPathFor(Context ctx,
			String currentUser, String packageName) {
		// Lookup order is LandscapeWallpaperPath:package, then WallpaperPath:package, then "". The
		// inner read always runs because it is evaluated as the default argument.
		return readString(ctx, currentUser, "LandscapeWallpaperPath:" + packageName,
				readString(ctx, currentUser,"WallpaperPath:" + packageName, ""));
	}

	/**
	 * Overloads setLandscapeWallpaperPath: this four-argument form writes the per-app key, and the
	 * three-argument form below writes the global one.
	 */
	public static final void setLandscapeWallpaperPath(Context context,
			String currentUser, String packageName, String pathName) {
		putStringValue(context, currentUser, "LandscapeWallpaperPath:" + packageName,
				pathName);
	}

	public static final String getLandscapeWallpaperPath(Context ctx,
			String currentUser) {
		// Falls back from the landscape path to the common WallpaperPath and then to "".
		// getPortraitWallpaperPath follows the same order with the portrait key.
		return readString(ctx, currentUser, "LandscapeWallpaperPath",
				readString(ctx, currentUser, "WallpaperPath", ""));
	}

	public static final void setLandscapeWallpaperPath(Context context,
			String currentUser, String pathName) {
		putStringValue(context, currentUser, "LandscapeWallpaperPath", pathName);
	}

	public static final String getPortraitWallpaperPathFor(Context ctx,
			String currentUser, String packageName) {
		// Same fallback as the landscape variant: the per-app portrait path, then the per-app
		// WallpaperPath, then "".
		return readString(ctx, currentUser, "PortraitWallpaperPath:" + packageName,readString(
				ctx,currentUser, "WallpaperPath:" + packageName, ""));
	}

	public static final void setPortraitWallpaperPath(Context context, String currentUser, 
			String packageName, String pathName) {
		putStringValue(context, currentUser, "PortraitWallpaperPath:" + packageName,
				pathName);
	}

	public static final String getPortraitWallpaperPath(Context ctx,
			String currentUser) {
		return readString(ctx, currentUser, "PortraitWallpaperPath",
				readString(ctx, currentUser, "WallpaperPath", ""));
	}

	public static final void setPortraitWallpaperPath(Context context,
			String currentUser, String pathName) {
		putStringValue(context, currentUser, "PortraitWallpaperPath", pathName);
	}

	public static final String getWallpaperPathFor(Context ctx,
			String currentUser, String packageName) {
		// The per-app base path that both orientation-specific per-app getters fall back to.
		return readString(ctx, currentUser, "WallpaperPath:" + packageName, "");
	}

	public static final String getWallpaperPath(Context ctx, String currentUser) {
		return readString(ctx, currentUser, "WallpaperPath", "");
	}

	public static final void setWallpaperPath(Context context, String currentUser, String path) {
		putStringValue(context, currentUser, "WallpaperPath", path);
	}

	public static final int getRowLandscape(Context ctx, String currentUser) {
		// Returns 0 whenever SureLockSettings.isAutoGrid() is true, which is also the default when
		// nothing is stored. The three getters below follow the same rule.
		return !SureLockSettings.isAutoGrid() ? readInt(ctx, currentUser, "rowLandscape", 0) : 0;
	}

	public static final int getColumnLandscape(Context ctx, String currentUser) {
		return !SureLockSettings.isAutoGrid() ? readInt(ctx, currentUser,"columnLandscape", 0) : 0;
	}

	public static final int getRowPortrait(Context ctx, String currentUser) {
		return !SureLockSettings.isAutoGrid() ? readInt(ctx, currentUser,"rowPortrait", 0) : 0;
	}

	public static final int getColumnPortrait(Context ctx, String currentUser) {
		return !SureLockSettings.isAutoGrid() ? readInt(ctx, currentUser,"columnPortrait", 0) : 0;
	}

	public static final String getPassword(Context ctx,String currentUser) {
		// Results are always SHA-512 hex digests, never plain text.
		String password = null;
		// With a valid license and either no global config loaded or allowPasswordChange false,
		// any stored password is ignored and the fixed default digest is returned. In every other
		// case the stored digest is returned, or the same default digest when none is stored.
		if (LicenseManager.isLicenseValid()&& (!SureLockHelper.isGlobalConfigLoaded() 
				|| !ConfigLoader.getSettings().config.allowPasswordChange)) {
			password = CommonUtils.sha512Hex("0000");
		} else {
			password = readString(ctx, currentUser,"Password", CommonUtils.sha512Hex("0000"));
		}
		return password;
	}

	public static final void setPassword(Context context, String currentUser,
			String password) {
		// The SHA-512 hex digest of the given text is stored, so callers have to hash user input
		// before comparing it with getPassword.
		putStringValue(context, currentUser, "Password", CommonUtils.sha512Hex(password));
	}

	public static final boolean isWhitelistNewContacts(Context ctx, String currentUser) {
		// The stored flag is returned only while LicenseManager.isLicenseValid() is false; with a
		// valid license the result is false. The call and SMS getters below use the same gate.
		return !LicenseManager.isLicenseValid() ? readBoolean(ctx, currentUser,
				"whitelistNewContacts", false) : false;
	}

	public static final boolean isShowCallInScreen(Context ctx, String currentUser) {
		return !LicenseManager.isLicenseValid() ? readBoolean(ctx, currentUser,
				"showCallInScreen", false) : false;
	}

	public static final void setShowCallInScreen(Context context,
			String currentUser, boolean showCallInScreen) {
		putBooleanValue(context, currentUser, "showCallInScreen",
				showCallInScreen);
	}

	public static final boolean isBlockIncomingCalls(Context ctx,
			String currentUser) {
		return !LicenseManager.isLicenseValid() ? readBoolean(ctx, currentUser,
				"blockIncomingCalls", false) : false;
	}

	public static final void setBlockIncomingCalls(Context context,
			String currentUser, boolean blockOutgoingCalls) {
		// The parameter is named blockOutgoingCalls, but the value is stored under
		// blockIncomingCalls, the key that isBlockIncomingCalls reads.
		putBooleanValue(context, currentUser, "blockIncomingCalls",
				blockOutgoingCalls);
	}

	public static final boolean isBlockOutgoingCalls(Context ctx,
			String currentUser) {
		return !LicenseManager.isLicenseValid() ? readBoolean(ctx, currentUser,
				"blockOutgoingCalls", false) : false;
	}

	public static final void setBlockOutgoingCalls(Context context,
			String currentUser, boolean blockOutgoingCalls) {
		putBooleanValue(context, currentUser, "blockOutgoingCalls",
				blockOutgoingCalls);
	}

	public static final boolean isBlockIncomingSms(Context ctx,
			String currentUser) {
		return !LicenseManager.isLicenseValid() ? readBoolean(ctx, currentUser,
				"blockIncomingSMS", false) : false;
	}

	public static final void setBlockIncomingSms(Context context,
			String currentUser, boolean blockOutgoingSms) {
		// The parameter is named blockOutgoingSms, but the value is stored under blockIncomingSMS,
		// the key that isBlockIncomingSms reads.
		putBooleanValue(context, currentUser, "blockIncomingSMS",
				blockOutgoingSms);
	}

	public static final boolean isBlockOutgoingSms(Context ctx,
			String currentUser) {
		// Also requires SureLockSettings.instance.hasSmsPermission(); without it the result is
		// false regardless of the license or the stored flag. The two MMS getters below use the
		// same two conditions.
		return !LicenseManager.isLicenseValid()&& SureLockSettings.instance.hasSmsPermission() ? readBoolean(ctx,
				currentUser, "blockOutgoingSMS", false) : false;
	}

	public static final boolean isBlockIncomingMms(Context ctx,
			String currentUser) {
		return !LicenseManager.isLicenseValid() && SureLockSettings.instance.hasSmsPermission() ? readBoolean(ctx,
				currentUser, "blockIncomingMMS", false) : false;
	}

	public static final boolean isBlockOutgoingMms(Context ctx,
			String currentUser) {
		return !LicenseManager.isLicenseValid()&& SureLockSettings.instance.hasSmsPermission() ? readBoolean(ctx,
				currentUser, "blockOutgoingMMS", false) : false;
	}

	public static final boolean isDisableStatusBar(Context ctx,
			String currentUser) {
		// Defaults to true, so the status bar is disabled unless false has been stored.
		return readBoolean(ctx, currentUser, "DisableStatusBar", true);
	}

	public static final boolean isWatchDog(Context ctx, String currentUser) {
		// Defaults to true when unset.
		return readBoolean(ctx, currentUser, "WatchDog", true);
	}

	
	/**
	 * When SureLockHelper.isSdpCalculationDefault() holds and the key is absent from the selected
	 * store, true is written and returned. Presence is checked with
	 * SureLockSettings.instance.contains for the global store and with the user's preferences
	 * otherwise. Once the key exists, the stored value governs, so a later
	 * setUseSDPCalculation(false) sticks.
	 */
	public static final boolean isUseSDPCalculation(Context context,
			String currentUser) {
		
		// Turn the setting on by default while it has not been stored yet.
		if (SureLockHelper.isSdpCalculationDefault() && (CommonUtils.isNullOrEmpty(currentUser)
				? !SureLockSettings.instance.contains("UseSDPCalculation")
				: !context.getSharedPreferences("USER" + currentUser,
						Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS).contains("UseSDPCalculation"))) {
			// True is returned directly instead of reading the key back after the write.
			putBooleanValue(context, currentUser, "UseSDPCalculation", true);
			return true;
		}
		
		return readBoolean(context, currentUser, "UseSDPCalculation", false);
	}

	public static final void setUseSDPCalculation(Context context,
			String currentUser, boolean useSDPCalculation) {
		putBooleanValue(context, currentUser, "UseSDPCalculation",
				useSDPCalculation);
	}
	
	public static final boolean isRedirectOnBlockedApp(Context context, String currentUser) {
		return readBoolean(context, currentUser, "RedirectOnBlockedApp", false);
	}

	public static final int getSingleAppDelay(Context context, String currentUser) {
		// Defaults to 500 when unset. The key is spelled SingleAPPDelay, and the getter and setter
		// must use the same spelling.
		return readInt(context, currentUser, "SingleAPPDelay", 500);
	}
	
	public static final void setSingleAppDelay(Context context,
			String currentUser, int delay) {
		putIntValue(context, currentUser, "SingleAPPDelay", delay);
	}
	
	public static final boolean isRestartAppOnLoop(Context context, String currentUser) {
		// Defaults to true when unset.
		return readBoolean(context, currentUser, "RestartAppOnLoop", true);
	}
	
	public static final boolean isSingleAppMode(Context context,
			String currentUser) {
		return readBoolean(context, currentUser, "singleAppMode", false);
	}
	
	public static final void setSingleAppMode(Context context,
			String currentUser, boolean singleAppMode) {
		// HomeScreen.singleAppModeActive is cleared before the flag is stored, whether single-app
		// mode is being turned on or off.
		HomeScreen.singleAppModeActive = false;
		putBooleanValue(context, currentUser, "singleAppMode", singleAppMode);
	}
	
	// Surelockwear Analytics
	public static final void setSurelockAnalytics(Context context,
			String currentUser, boolean surelockAnalytics) {
		putBooleanValue(context, currentUser, "SurelockAnalytics",
				surelockAnalytics);
	}
	
	public static boolean isSurelockAnalytics(Context ctx, String currentUser) {
		// This flag gates isAnalyticsScheduleExp and, through it, isAnalyticsClearAfterExp and
		// isAnalyticsScheduleExpToMail.
		return readBoolean(ctx, currentUser, "SurelockAnalytics", false);

	}

	public static final int getCameraState(Context ctx, String currentUser) {
		// Returns 0 below API 14 or when DeviceAdmin.isAdminSupported() is false, whatever value
		// is stored.
		return Build.VERSION.SDK_INT >= 14 && DeviceAdmin.isAdminSupported() ? readInt(
				ctx, currentUser, "CameraState", 0) : 0;
	}

	public static final void setCameraState(Context context,
			String currentUser, int cameraState) {
		putIntValue(context, currentUser, "CameraState", cameraState);
	}

	public static final boolean isDisableSingleAppTapsAfterTimeout(Context context, String currentUser) {
		return readBoolean(context, currentUser, "DisableSingleAppTapsAfterTimeout", false);
	}

	public static boolean isEnableSoftKeyboard(Context ctx,
			String currentUser) {
		return readBoolean(ctx, currentUser, "EnableSoftKeyboard", false);
	}

	public static final boolean isEnableGradient(Context ctx,
			String currentUser) {
		return readBoolean(ctx, currentUser, "EnableGradient", false);
	}

	public static final void setUseAdvanceHideBottomBar(Context context,
			String currentUser, boolean showMsgOnHiddenApp) {
		putBooleanValue(context, currentUser, "UseAdvanceHideBottomBar",
				showMsgOnHiddenApp);
	}

	public static boolean isUseAdvanceHideBottomBar(Context ctx,
			String currentUser) {
		
		boolean isAgentEnable = false;
		try {
			// Asks the agent service for its state string, which AgentHelper.isTrueString turns
			// into a boolean.
			isAgentEnable = AgentHelper
					.isTrueString(SureLockApplication.getAgentService(ctx).getAgentState());
		} catch (RemoteException e) {
			FileLogger.logException(e);
		}
		// Returns false below HONEYCOMB, when neither SureLockHelper.flushPendingEnterpriseState()
		// nor the agent state is true, or when KillBottomBar is on. Only otherwise is the stored
		// flag returned. The two bottom-bar modes therefore never both read as true.
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB
				|| !(SureLockHelper.flushPendingEnterpriseState() || isAgentEnable) || isKillBottomBar(ctx, currentUser) ? false
				: (readBoolean(ctx, currentUser, "UseAdvanceHideBottomBar", false));
	}

	public static final void setAdvanceHideBottomBarTimeOut(Context context,String currentUser,
			int time) {
		putIntValue(context, currentUser, "AdvanceHideBottomBarTimeOut", time);
	}

	public static final boolean isKillUnallowedApps(Context ctx,
			String currentUser) {
		return readBoolean(ctx, currentUser, "KillUnallowedApps", false);
	}

	public static final void setKillBottomBar(Context context,
			String currentUser, boolean killSystemBottomBar) {
		putBooleanValue(context, currentUser, "KillBottomBar",
				killSystemBottomBar);

	}

	public static boolean isKillBottomBar(Context ctx, String currentUser) {
		// The stored KillBottomBar flag is returned only on HONEYCOMB or later and when
		// SureLockHelper.flushPendingEnterpriseState() is true; otherwise the result is false.
		return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && SureLockHelper.flushPendingEnterpriseState()) ? readBoolean(
				ctx, currentUser, "KillBottomBar", false) : false;
	}

	public static final boolean isAboveLockScreen(Context ctx,String currentUser) {

		// Returns false on API 22 or later, on a restricted device below HONEYCOMB, or when either
		// bottom-bar mode is active. Only otherwise is the stored AboveLockScreen flag returned.
		return ((SureLockSettings.isRestrictedDevice() && Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
				|| Build.VERSION.SDK_INT >= 22 || isKillBottomBar(ctx, currentUser) || isUseAdvanceHideBottomBar(
					ctx,currentUser)) ? false : (readBoolean(ctx, currentUser, "AboveLockScreen", false));
	}

	public static final void setAboveLockScreen(Context context, String currentUser, boolean supressMsgs) {
		// The parameter named supressMsgs is stored under the AboveLockScreen key.
		putBooleanValue(context, currentUser, "AboveLockScreen", supressMsgs);
	}

	public static final void setEnableGradient(Context context,
			String currentUser, boolean enableGradient) {
		putBooleanValue(context, currentUser, "EnableGradient", enableGradient);
	}


	public static final String getAnalyticsFileStoragePath(Context ctx, String currentUser) {
		// "noPathSpecified" is returned when no storage path is set, so callers can compare
		// against that literal rather than an empty string.
		return readString(ctx, currentUser, "AnalyticsFileStoragePath", "noPathSpecified");
	}

	public static final void setAnalyticsFileStoragePath(Context context,
			String currentUser, String storagePath) {
		putStringValue(context, currentUser, "AnalyticsFileStoragePath", storagePath);
	}

	public static boolean isAnalyticsClearAfterExp(Context ctx, String currentUser) {
		// True only when AnalyticsClearAfterExp, AnalyticsScheduleExp and SurelockAnalytics are
		// all on. For example, with SurelockAnalytics off this returns false even if the other two
		// are stored true.
		return readBoolean(ctx, currentUser, "AnalyticsClearAfterExp", false) && isAnalyticsScheduleExp(ctx, currentUser);
	}

	public static final void setAnalyticsClearAfterExp(Context context,String currentUser,
			boolean analyticsClearAfterExp) {
		putBooleanValue(context, currentUser, "AnalyticsClearAfterExp", analyticsClearAfterExp);
	}

	public static int getAnalyticsExportAt(Context ctx, String currentUser) {
		// Defaults to 2200 when unset.
		return readInt(ctx, currentUser, "AnalyticsExportAt", 2200);
	}

	public static final void setAnalyticsExportAt(Context context,String currentUser,
			int analyticsExportAt) {
		putIntValue(context, currentUser, "AnalyticsExportAt", analyticsExportAt);
	}

	public static boolean isAnalyticsScheduleExpToMail(Context ctx, String currentUser) {
		// Uses the same three-level chain as isAnalyticsClearAfterExp, ending at
		// SurelockAnalytics.
		return readBoolean(ctx, currentUser, "AnalyticsScheduleExpToMail", false) && isAnalyticsScheduleExp(ctx, currentUser);
	}

	public static final void setAnalyticsScheduleExpToMail(Context context,String currentUser,
			boolean analyticsScheduleExpToMail) {
		putBooleanValue(context, currentUser, "AnalyticsScheduleExpToMail",
				analyticsScheduleExpToMail);
	}

	public static final void setRecepientEmailAddress(Context context,String currentUser
			, String recepientEmailAddress) {
		putStringValue(context, currentUser, "RecepientEmailAddress",
				recepientEmailAddress);
	}

	public static final String getRecepientEmailAddress(Context ctx,String currentUser) {
		return readString(ctx, currentUser, "RecepientEmailAddress", "");
	}
	
	public static final boolean isEnableUsageAccessWarning(Context ctx,String currentUser) {
		// Defaults to true, so the warning stays enabled until false is stored.
		return readBoolean(ctx, currentUser, "enableUsageAccessWarning", true);
	}

	public static final void setEnableUsageAccessWarning(Context context,String currentUser
			, boolean enableUsageAccessWarning) {
		putBooleanValue(context, currentUser, "enableUsageAccessWarning",
				enableUsageAccessWarning);
	}
	
	public static final String getUsageAccessMessage(Context ctx,String currentUser) {
		// The default comes from the EUAPDefaultMessage string resource, resolved on every call,
		// so it follows the current locale's resources.
		return readString(ctx, currentUser, "usageAccessMessage", ctx.getResources().getString(R.string.EUAPDefaultMessage));
	}

	public static final void setUsageAccessMessage(Context context,String currentUser,
			String usageAccessMessage) {
		putStringValue(context, currentUser, "usageAccessMessage",
				usageAccessMessage);
	}
	
	public static final String getResetPassword(Context ctx,String currentUser) {
		// Returns null when unset, so callers must handle a null result.
		return readString(ctx, currentUser, "ResetPassword", null);
	}

	public static final void setResetPassword(Context context,String currentUser,
			String resetPassword) {
		putStringValue(context, currentUser, "ResetPassword", resetPassword);
	}
	
	public static boolean isRelocateIcons(Context ctx,String currentUser) {
		return readBoolean(ctx, currentUser, "RelocateIcons", false);
	}
	
	public static final int getSoundMode(Context context,String currentUser) {
		return readInt(context, currentUser, "SoundMode", 0);
	}

	/**
	 * Puts the effective sound mode on the device ringer: 1 silent, 2 vibrate, otherwise normal.
	 */
	public static final void setSoundModeForDevice(Context context, String currentUser) {
		// Uses the effective mode rather than the raw one, so on newer releases a stored vibrate
		// mode becomes silent when SureLockHelper.hasVibrator2() is false. Mode 0, mode 3 on older
		// releases, and any other unlisted value all map to RINGER_MODE_NORMAL.
		int mode = getEffectiveSoundMode(context, currentUser);
		((android.media.AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(mode == 1 ? android.media.AudioManager.RINGER_MODE_SILENT
				: mode == 2 ? android.media.AudioManager.RINGER_MODE_VIBRATE : android.media.AudioManager.RINGER_MODE_NORMAL);
	}

	public static final int getEffectiveSoundMode(Context context, String currentUser) {
		int mode = readInt(context, currentUser, "SoundMode", 0);
		// On newer releases modes 2 and 3 resolve to 2, or to 1 when the ringer mode cannot be changed
		if ((mode == 3 || mode == 2) && Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
			return SureLockHelper.hasVibrator2() ? 2 : 1;
		}
		// On LOLLIPOP or older, mode 3 is returned unchanged. Modes 0 and 1 pass through on every
		// release.
		return mode;
	}
	
	public static final void setSoundMode(Context context,String currentUser
			,int mode) {
		// On releases above LOLLIPOP, mode 3 is stored as 0; for example, setSoundMode(..., 3)
		// later reads back as 0. Mode 2 is kept as given.
		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP && mode == 3) {
			mode = 0;
		}
		putIntValue(context, currentUser, "SoundMode", mode);
	}

	private static void putStringValue(Context ctx, String currentUser,
			String key, String value) {
		// A null or empty user name writes to the global SureLockSettings store; any other name
		// writes to the "USER" plus name preferences file.
		if (CommonUtils.isNullOrEmpty(currentUser)) {
			SureLockSettings.instance.put(key, value);
		} else {
			// On a thread that has a Looper, the write is handed to a UserPrefStringWriter through
			// start(). Otherwise commit() writes synchronously before this method returns.
			if(Looper.myLooper() != null){
				new UserPrefStringWriter(ctx, currentUser, key, value).start();
			}else{
				ctx.getSharedPreferences("USER" + currentUser,
				Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS).edit()
				.putString(key, value).commit();
			}
		}
	}
	private static void putIntValue(Context ctx, String currentUser,
			String key, int value) {
		// Same routing as putStringValue, using UserPrefIntWriter on Looper threads and putInt
		// with commit() elsewhere.
		if (CommonUtils.isNullOrEmpty(currentUser)) {
			SureLockSettings.instance.put(key, value);
		} else {
			if(Looper.myLooper() != null){
				new UserPrefIntWriter(ctx, currentUser, key, value).start();
			}else{
				ctx.getSharedPreferences("USER" + currentUser,
				Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS).edit()
				.putInt(key, value).commit();
			}
			
		}
	}

	private static void putBooleanValue(Context ctx, String currentUser,
			String key, boolean value) {
		// Same routing as putStringValue, using UserPrefBooleanWriter on Looper threads and
		// putBoolean with commit() elsewhere.
		if (CommonUtils.isNullOrEmpty(currentUser)) {
			SureLockSettings.instance.put(key, value);
		} else {		
			if(Looper.myLooper() != null){
				new UserPrefBooleanWriter(ctx, currentUser, key, value).start();
			}else{
				ctx.getSharedPreferences("USER" + currentUser,
				Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS).edit()
				.putBoolean(key, value).commit();
			}	
		}
	}

	private static void removePreference(Context ctx, String currentUser, String key) {
		// Removes the key from whichever store the user name selects, using PreferenceKeyRemover
		// on Looper threads and a synchronous commit() elsewhere.
		if (CommonUtils.isNullOrEmpty(currentUser)) {
			SureLockSettings.instance.remove(key);
		} else {
			if(Looper.myLooper() != null){
				new PreferenceKeyRemover(ctx, currentUser, key).start();
			}else{
				ctx.getSharedPreferences("USER" + currentUser,
				Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS).edit()
				.remove(key).commit();
			}
		
		}
	}

	private static String readString(Context ctx, String currentUser,
			String key, String defaultValue) {
		if (CommonUtils.isNullOrEmpty(currentUser)) {
			// The global branch has no ClassCastException handling in this method.
			return SureLockSettings.instance.get(key, defaultValue);
		} else {
			try {
				return ctx.getSharedPreferences("USER" + currentUser,
						Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS)
						.getString(key, defaultValue);
			} catch (ClassCastException e) {
				FileLogger.logException(e);
			}
			return defaultValue;
		}

	}

	private static int readInt(Context ctx, String currentUser, String key,
			int defaultValue) {
		if (CommonUtils.isNullOrEmpty(currentUser)) {
			return SureLockSettings.instance.get(key, defaultValue);
		} else {
			try {
				return ctx.getSharedPreferences("USER" + currentUser,
						Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS)
						.getInt(key, defaultValue);
			} catch (ClassCastException e) {
				FileLogger.logException(e);
			}
			return defaultValue;
		}

	}

	private static boolean readBoolean(Context ctx, String currentUser,
			String key, boolean defaultValue) {
		if (CommonUtils.isNullOrEmpty(currentUser)) {
			return SureLockSettings.instance.get(key, defaultValue);
		} else {
			try {
				return ctx.getSharedPreferences("USER" + currentUser,
						Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS)
						.getBoolean(key, defaultValue);
			} catch (ClassCastException e) {
				FileLogger.logException(e);
			}
			return defaultValue;
		}
	}

	public static final void clearAppSettings(Context ctx, String currentUser, String packageName) {
		// Deletes every per-app key for this package from the store that the user name selects, so
		// a later getter returns its default.
		removePreference(ctx, currentUser,"Title:" + packageName);
		removePreference(ctx, currentUser,"Path:" + packageName);
		removePreference(ctx, currentUser,"Password:" + packageName);
		removePreference(ctx, currentUser,"Startup:" + packageName);
		removePreference(ctx, currentUser,"HideIcon:" + packageName);
		removePreference(ctx, currentUser,"WallpaperPath:" + packageName);
		removePreference(ctx, currentUser,"LandscapeWallpaperPath:" + packageName);
		removePreference(ctx, currentUser,"PortraitWallpaperPath:" + packageName);
		removePreference(ctx, currentUser,"FreshLaunch:" + packageName);
		removePreference(ctx, currentUser,"ClearAppData:" + packageName);
		removePreference(ctx, currentUser,"Windows:" + packageName);
		removePreference(ctx, currentUser,"Portrait:" + packageName);
		removePreference(ctx, currentUser,"Landscape:" + packageName);
		removePreference(ctx, currentUser,"ParentID:" + packageName);
		// For a name containing "::", the Windows key of the part before "::" is removed as well;
		// for example, "com.example.app::Main" also removes "Windows:com.example.app". A null
		// packageName reaches contains and throws a NullPointerException.
		if (packageName.contains("::")) {
			removePreference(
				ctx, currentUser, "Windows:"
							+ packageName.substring(0,
									packageName.indexOf("::")));	
		} else {
			removePreference(ctx, currentUser,"Windows:" + packageName);
		}
	}

	private static void clearSettings(Context ctx, String currentUser) {

		// Wipes an entire store: the global one through SureLockSettings.instance.clear(true), or
		// the user's preferences file.
		if (CommonUtils.isNullOrEmpty(currentUser)) {
			SureLockSettings.instance.clear(true);
		} else {
			if(Looper.myLooper() != null){
				new PreferencesClearer(ctx, currentUser).start();
			}else{
				ctx.getSharedPreferences("USER" + currentUser,
				Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS).edit()
				.clear().commit();
			}
		}
	}

	public static void restoreSettings(Context ctx, String currentUser,
			Map<String, ?> map) {

		if (CommonUtils.isNullOrEmpty(currentUser)) {
			// The global map is passed to SureLockSettings.instance.putAll as it stands, with none
			// of the per-type conversion used for users.
			SureLockSettings.instance.putAll(map);
		} else {
			// The user's file is cleared and committed synchronously first, so keys absent from
			// the map do not survive the restore, even on a Looper thread.
			ctx.getSharedPreferences("USER" + currentUser,
					Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS).edit()
					.clear().commit();

			for (String key : map.keySet()) {

				Object value = map.get(key);

				// Each entry is written through the typed put helper, so on a Looper thread the
				// writes go through the writer objects instead of a direct commit.
				if (value instanceof String) {
					putStringValue(ctx, currentUser, key, (String) value);
				} else if (value instanceof Boolean) {
					putBooleanValue(ctx, currentUser, key, ((Boolean) value));
				} else if (value instanceof Integer) {
					putIntValue(ctx, currentUser, key, (Integer) value);
				} else if (value instanceof Long) {
					// A Long is narrowed to an int, keeping only the low 32 bits; for example,
					// 4294967297L is stored as 1 and later read back by readInt.
					putIntValue(ctx, currentUser, key, ((Long) value)
							.intValue());
				} else {
					// Any other value type, such as Float or a string set, is logged as a warning
					// and left out of the restored store.
					FileLogger
							.logWarning("Unknown Datatype: "
									+ value.getClass().getCanonicalName());
				}

			}

		}

	}

	public static Map<String, ?> getAllSettings(Context ctx, String currentUser) {

		Map<String, ?> map;
		if (CommonUtils.isNullOrEmpty(currentUser)) {
			// The global branch returns whatever SureLockSettings.instance.getAll(true) yields,
			// and none of the removals below apply to it.
			map = SureLockSettings.instance.getAll(true);
		} else {
			map = ctx.getSharedPreferences(
					"USER" + currentUser,
					Context.MODE_PRIVATE
							| Context.MODE_MULTI_PROCESS).getAll();
			// For a user, activation, identity, build, import-tracking and wallpaper-dimension
			// keys are dropped from the returned map. Removing a key that is not present has no
			// effect.
			map.remove("ActivationName");
			map.remove("ActivationCode");
			map.remove("ID");
			map.remove("BuildVersion");
			map.remove("GUID");
			map.remove("fcmToken");
			map.remove("FirstRun");
			map.remove("FirstLatestImport");
			map.remove("FailedImportVersion");
			map.remove("LastReboot");
			map.remove("AutoImportCheckSum");
			map.remove("WallpaperHeight");
			map.remove("WallpaperWidth");
			map.remove("AutoImportFile");
			map.remove("AutoImport");
			map.remove("AutoImportTime");
			map.remove("isAppSettingsLaunchedFirstTime");
		}

		return map;
	}

	
}
