/*
 * Finishes the held ExitInProgress on any message, ignoring the message's what code and payload.
 */
package com.zallaren.common.ui;

import android.os.Handler;
import android.os.Message;

class ExitHandler extends Handler {

    final ExitInProgress progress;

    ExitHandler(ExitInProgress exitInProg) {
        progress = exitInProg;
    }

    @Override
    public void handleMessage(Message msg) {
        progress.finish();
    }
}
