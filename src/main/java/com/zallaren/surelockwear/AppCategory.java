/*
 * Enumerates app groupings: downloaded, internet, homescreen, system, plus an ALL value.
 */
package com.zallaren.surelockwear;

public enum AppCategory
{
    DOWNLOADED_APPS,
    INTERNET_APPS,
    HOMESCREEN_APPS,
    SYSTEM_APPS,
    ALL
    ;
}
