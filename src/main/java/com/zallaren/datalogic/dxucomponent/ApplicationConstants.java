/*
 * Holds shared string constants: the keys of the enum lists (values ending in "_Enum"), pairs of
 * settings-group IDs and display labels, storage paths, and toast message templates. Apart from
 * the first four, none are final, so they are assignable at runtime.
 */
package com.zallaren.datalogic.dxucomponent;

public class ApplicationConstants {

	/**
	 * Values often differ in case or wording from the field names, so compare against the value,
	 * exactly.
	 */
	public static final String HardwareAccelerationEnum = "HardwareAcceleration_Enum";
	public static final String ScheduledCleanUpTypeEnum = "ScheduledCleanUpType_Enum";
	public static final String ScreenOrientationEnum = "ScreenOrientation_Enum";
	public static final String UploadselectorEnum = "Uploadselector_Enum";
	public static String UploadContentSelectorEnum = "UploadContentSelector_Enum";
	
	public static String ActionOnIdelTimeOutEnum = "ActionOnIdelTimeOut_Enum";
	public static String ScheduledRestartAppTypeEnum = "ScheduledRestartAppType_Enum";
	/**
	 * Its value "surefoxpreventsuspend_Enum" is distinct from Preventsuspend_Enum's
	 * "preventsuspend_Enum", so the two keys cannot be swapped.
	 */
	public static String SureFoxPreventsuspend_Enum = "surefoxpreventsuspend_Enum";	
	public static String ToolbarTopState_Enum = "toolbarTopState_Enum";
	public static String Mode_Enum = "mode_Enum";
	/**
	 * The value "actPrefIdType_Enum" does not follow the field name; the same applies to
	 * SureFox_ActivationPreferenceId_Enum.
	 */
	public static String ActivationPreferenceId_Enum = "actPrefIdType_Enum";
	public static String SureFox_Mode_Enum = "surefox_mode_Enum";
	public static String SureFox_ActivationPreferenceId_Enum = "surefox_actPrefIdType_Enum";	
	public static String BrowserEngine_Enum = "BrowserEngine_Enum";
	
	/**
	 * Each settings group below has a compact ID for lookup paired with a human-readable label for
	 * display.
	 */
	public static String ScheduledRestartLabel = "Scheduled App Restart Settings";
	public static String ScheduledRestartID = "ScheduledAppRestartSettings";
	
	//Analytics
	public static String SurefoxanalyticsID = "surefoxanalyticssettings";
	/**
	 * This label uses "SureFox" while the SureLock pair below uses "Surelock", so labels are not
	 * case-consistent.
	 */
	public static String SurefoxanalyticsLabel = "SureFox Analytics Settings";
	
	//Samsung Knox
	public static String SamsungKnoxSettingsLabel = "Samsung Knox Settings";
	public static String SamsungKnoxSettingsID = "samsungknoxsettings";
	
	//Prevent Suspend Settings
	public static String PreventSuspendID = "PreventSuspendSettings";
	public static String PreventSuspendLabel = "Prevent Suspend Settings";
	
	//Timeout Settings
	public static String TimeoutsettingID = "timeoutsetting";
	public static String TimeoutsettingLabel = "Timeout Settings";
	
	//Phone Settings
	public static String PhoneSettingsID = "phonesetting";
	public static String PhoneSettingsLabel = "Phone Settings";
	
		
	//Scheduled Reboot Settings
	public static String ScheduledRebootSettingID = "ScheduledRebootSettings";
	public static String ScheduledRebootSettingLabel = "Scheduled Reboot Settings";
	
	//Title Bar Settings
	public static String TitleBarID = "titlebarSettings";
	public static String TitleBarLabel = "Titlebar Settings";
	
	//Power Saving Settings
	public static String PowerSavingsettingsID = "PowerSavingsettings";
	public static String PowerSavingsettingsLabel = "Power Saving Settings";
	
	//SureLock Analytics
    public static String surelockanalyticsID = "surelockanalyticssettings";
    public static String surelockanalyticsLabel = "Surelock Analytics Settings";
	
    //Application
    public static String CameraModeEnum = "cameramode_Enum";
    public static String NormalModeEnum = "normalmode_Enum";
    public static String SoundModeEnum = "soundmode_Enum";
    
    //widget
    public static String WallpaperPossitionEnum = "wallpaperpossition_Enum";
    public static String IconsizeEnum = "iconsize_Enum";
    public static String TextcolorEnum = "textcolor_Enum";
    public static String FontcolorEnum = "fontcolor_Enum";
    public static String onPressOfHomeButtonGoTo_Enum = "onPressOfHomeButtonGoTo_Enum";
    public static String SureLockHomeScreenOrientation_Enum = "SureLockHomeScreenOrientation_Enum";
    public static String Preventsuspend_Enum = "preventsuspend_Enum";
    public static String TextAlignment_Enum = "TextAlignment_Enum";
    public static String TextStyle_Enum = "TextStyle_Enum";
    public static String TextFamily_Enum = "TextFamily_Enum";
    
    //SureFox
    public static String WidgetIsAppEnum = "WidgetIsApp_Enum";
    
    //SureLock    
    //applicationRestrictions
    public static String BrightnessEnum = "Brightness_Enum";
    public static String onUnallowedApplicationGoToEnum = "onUnallowedApplicationGoTo_Enum";
	
	
    /**
     * A fixed absolute path, not looked up from the device at runtime.
     */
    public static String SdcardPath = "/storage/sdcard0";
    /**
     * Built once when the class initializes, giving "/storage/sdcard0/surefoxdownloads"; changing
     * SdcardPath later does not update it.
     */
    public static String DownloadPath = SdcardPath + "/surefoxdownloads";
    public static String CachePath = "/data/data/com.zallaren.surefox/cache";
    /**
     * The %App% token is plain text in this template, so the code that shows it must replace it.
     */
    public static String CustomToastMsgForApps = "SureFox blocked : %App%";
    /**
     * Likewise, %Url% is kept literally until a caller substitutes it.
     */
    public static String CustomToastMsg = "Access Denied for %Url%";
    
}
