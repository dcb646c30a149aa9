package com.zallaren.common.about;

import com.zallaren.common.branding.ConfigLoader;
import com.zallaren.common.branding.SettingsHolder;

/** The about text of a branded build: the licence name of the loaded product config, or null when none is loaded. */
public class AboutInfo {

    public static String getAboutText() {
        SettingsHolder holder = ConfigLoader.getSettings();
        return holder != null && holder.sureLock != null ? holder.sureLock.name : null;
    }
}
