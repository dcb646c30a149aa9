package com.zallaren.common.tool;

import android.content.Context;

/** Small values kept across restarts beside the settings: the last brightness applied to a window. */
public final class FlagStore {

    private FlagStore() {
    }

    /** Stores the window brightness (0..1, or -1 for the system value) that BrightnessCheck applied. */
    public static void saveBrightness(Context context, float brightness) {
        context.getSharedPreferences("SureLockSettings.xml", Context.MODE_PRIVATE).edit()
                .putFloat("LastWindowBrightness", brightness).apply();
    }
}
