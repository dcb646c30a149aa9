/*
 * Adds the web count to the common branded settings; ConfigLoader sets it to -1 when the config
 * has no such element.
 */
package com.zallaren.common.branding;

import android.graphics.Bitmap;

public class SureFoxSettings extends BaseSettings {
    public final int webCount;

    public SureFoxSettings(final String name, final Bitmap icon, final boolean trialPopup, final boolean allowPasswordChange, final String manufacturer, final int signature, final int webCount) {
        super(name, icon, trialPopup, allowPasswordChange, manufacturer, signature);
        this.webCount = webCount;
    }
}
