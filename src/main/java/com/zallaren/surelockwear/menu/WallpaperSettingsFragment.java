/*
 * Shows the wallpaper preferences from XML and registers them with the toolbar activity's search
 * index under the wallpaper editing screen's class name.
 */
package com.zallaren.surelockwear.menu;

import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;

import com.zallaren.common.ui.PreferenceActivityWithToolbar;
import com.zallaren.surelockwear.R;

public class WallpaperSettingsFragment extends PreferenceFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Exceptions, such as a missing shared activity instance, are printed and swallowed, so
        // the screen opens without being indexed.
        try {
            addPreferencesFromResource(R.xml.wallpaperpreference);
            //Indexing Wallpaper Settings Fragment
            PreferenceScreen preferenceScreen = getPreferenceScreen();
            PreferenceActivityWithToolbar.instance.indexPreferences(preferenceScreen,"com.zallaren.surelockwear.menu.EditWallpaperSettings");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
