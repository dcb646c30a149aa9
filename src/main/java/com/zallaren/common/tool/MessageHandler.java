/*
 * Declares a single callback that receives an Android Message to handle.
 */
package com.zallaren.common.tool;

import android.os.Message;

public interface MessageHandler {
    void handleMessage(final Message msg);
}
