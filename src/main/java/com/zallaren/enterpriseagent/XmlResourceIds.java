/*
 * Holds fixed integer ids for XML resources, mostly settings and preference screens, so code can
 * use them as compile-time constants.
 */
package com.zallaren.enterpriseagent;

/**
 * XML resource ids kept as fixed constants.
 */
public final class XmlResourceIds {
  /**
   * The values rise with the names in alphabetical order but skip numbers, so a new id cannot be
   * inferred from its neighbours.
   */
  public static final int advimpexpsettings = 2131165185;
  public static final int device_admin = 2131165187;
  public static final int driversafetysettings = 2131165190;
  public static final int importexportsettings = 2131165192;
  public static final int keyinfo = 2131165193;
  public static final int logindiagnostics = 2131165194;
  public static final int niximportexportsettings = 2131165201;
  public static final int notifyonexit = 2131165202;
  public static final int scheduledrebootsettings = 2131165209;
  public static final int scheduledrestartsettings = 2131165210;
  public static final int screensaver_settings = 2131165211;
  public static final int settings_frm = 2131165213;
  public static final int warning_preference = 2131165218;
}
