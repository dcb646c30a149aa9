/*
 * Opens the wallpaper-position dialog from its preference unless one is already showing.
 */
package com.zallaren.surelockwear.menu;

import android.preference.Preference;

import com.zallaren.common.tool.FileLogger;

/**
 * Click on Wallpaper pref shows the wallpaper position dialog.
 */
class WallpaperPrefClick implements Preference.OnPreferenceClickListener {
    private final SurelockSettings settings;

    WallpaperPrefClick(SurelockSettings surelockSettings){
        this.settings = surelockSettings;
    }

    @Override
    public boolean onPreferenceClick(Preference paramAnonymousPreference) {
        try {
            // Shows the dialog when none has been created yet or the last one is closed, so clicks
            // while it is up don't open a second one.
            if (settings.wallpaperDialog == null) {
                settings.showWallpaperPositionDialog(paramAnonymousPreference);
            } else if (!settings.wallpaperDialog.isShowing()) {
                settings.showWallpaperPositionDialog(paramAnonymousPreference);
            }
        } catch (Exception localException) {
            // Any failure only logs a fixed message without the exception itself. False leaves the
            // click unconsumed.
            FileLogger.logMessage("Caught Excception in Opening Wallpaper position Dialog");
        }
        return false;
    }
}
