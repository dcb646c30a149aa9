/*
 * Holds integer resource ids of settings as blank finals that the static block assigns once at
 * class initialization, so none is a compile-time constant: readers fetch each value from this
 * class at runtime and cannot use them as switch case labels.
 */
package com.zallaren.common;

/**
 * SettingIds class contains the resource ids of the settings XML files
 */
public final class SettingIds {
	public static final int advimpexpsettings;
	public static final int driversafetysettings;
	public static final int importexportsettings;
	public static final int keyinfo;
	public static final int logindiagnostics;
	public static final int niximportexportsettings;
	public static final int notifyonexit;
	public static final int scheduledrebootsettings;
	public static final int scheduledrestartsettings;
	public static final int screensaver_settings;
	public static final int warning_preference;

	static {
		// Values ascend in declaration order from 2131165185 to 2131165218, with gaps.
		advimpexpsettings = 2131165185;
		driversafetysettings = 2131165190;
		importexportsettings = 2131165192;
		keyinfo = 2131165193;
		logindiagnostics = 2131165194;
		niximportexportsettings = 2131165201;
		notifyonexit = 2131165202;
		scheduledrebootsettings = 2131165209;
		scheduledrestartsettings = 2131165210;
		screensaver_settings = 2131165211;
		warning_preference = 2131165218;
	}

}
