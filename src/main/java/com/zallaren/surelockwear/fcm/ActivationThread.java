/*
 * Activates a license from an activation code on a separate thread, so the messaging callback that
 * starts it returns at once.
 */
package com.zallaren.surelockwear.fcm;

import com.zallaren.surelockwear.SureLockSettings;
import com.zallaren.surelockwear.common.SettingsImporter;

class ActivationThread extends Thread {
    private final FcmMessageService service;
    private final String activationCode;

    ActivationThread(FcmMessageService service, String activationCode) {
        this.service = service;
        this.activationCode = activationCode;
    }

    @Override
    public void run() {
        // SureLockSettings.settings is read when the thread runs, so it must be set by then; the
        // id type comes from those stored settings.
        SettingsImporter.activateLicense(activationCode, SureLockSettings.settings.getActPrefIdType(), true);
    }
}
