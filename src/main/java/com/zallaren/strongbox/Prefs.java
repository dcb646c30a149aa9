package com.zallaren.strongbox;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class Prefs {
	public static void setPinSet(Context context, boolean pinSet) {
		SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(context).edit();
		edit.putBoolean("pinset", pinSet);
		edit.commit();
	}

	public static void setPassword(String password, Context context) {
		SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(context).edit();
		edit.putString("password", password);
		edit.commit();
	}

	public static void setSpecialLockSafeMode(boolean analyticsEnable, Context context) {
		SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(context).edit();
		edit.putBoolean("usespeciallocksafemode", analyticsEnable);
		edit.commit();
	}

	public static boolean isSpecialLockSafeMode(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("usespeciallocksafemode", false);
	}

	public static String getPassword(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString("password", "");
	}

	public static void setAfterReboot(Context context, boolean reboot) {
		SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(context).edit();
		edit.putBoolean("afterreboot", reboot);
		edit.commit();
	}

	public static void setAfterReboot(boolean reboot, Context context) {
		SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(context).edit();
		edit.putBoolean("afterreboot", reboot);
		edit.commit();
	}

	public static boolean isPinSet(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pinset", true);
	}

	public static boolean isAfterReboot(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("afterreboot", false);
	}
}
