/*
 * Holds sixteen int constants whose values ascend strictly from 2131165185 to 2131165219, with
 * gaps. For example, advimpexpsettings is 2131165185 and the next field, device_admin_sample, is
 * 2131165188, so a field's position does not give its value.
 */
package com.zallaren.resources;

/**
 * Generated resource ids.
 */
public final class Ids
{
	public static final int advimpexpsettings =  2131165185;
    public static final int device_admin_sample =  2131165188;
    public static final int driversafetysettings =  2131165190;
    public static final int importexportsettings =  2131165192;
    public static final int keyinfo =  2131165193;
    public static final int logindiagnostics =  2131165194;
    public static final int main_view = 2131165195;
    public static final int niximportexportsettings =  2131165201;
    public static final int notifyonexit =  2131165202;
    public static final int paired_bluetooth_device = 2131165203;
    public static final int paired_device_settings =  2131165204;
    /**
     * scheduledrebootsettings, scheduledrestartsettings and screensaver_settings are consecutive,
     * 2131165209 to 2131165211.
     */
    public static final int scheduledrebootsettings =  2131165209;
    public static final int scheduledrestartsettings =  2131165210;
    public static final int screensaver_settings =  2131165211;
    public static final int warning_preference =  2131165218;
    public static final int wifi_settings_xml =  2131165219;
}
