/*
 * Sends a refreshed push token to the activation server off the calling thread, using the global
 * settings and their context at run time.
 */
package com.zallaren.surelockwear.fcm;

import com.zallaren.surelockwear.SureLockSettings;

class RegistrationThread extends Thread {
    private final FcmInstanceService service;
    private final String token;

    RegistrationThread(FcmInstanceService service, String token) {
        this.service = service;
        this.token = token;
    }

    @Override
    public void run() {
        FcmInstanceService.registerDevice(SureLockSettings.settings, SureLockSettings.settings.context, token);
    }
}
