package com.zallaren.common.ui;

import android.os.Handler;
import android.os.Message;

import com.zallaren.common.tool.FileLogger;

/**
 * Handler for finishing the overlay.
 */
class FinishMessageHandler extends Handler
{
    /**
     * Instance variable for DriverSafetyOverlay.
     */
    final DriverSafetyOverlay overlay;

    /**
     * Instantiates a new finish message handler.
     *
     * @param overlay_ DriverSafetyOverlay instance.
     */
    FinishMessageHandler(DriverSafetyOverlay overlay_)
    {
        overlay = overlay_;
    }

    /* (non-Javadoc)
     * @see android.os.Handler#handleMessage(android.os.Message)
     */
    @Override
    public void handleMessage(Message message)
    {
        // message 1 requests finishing the overlay
        if (message.what == 1)
        {
            try
            {
                overlay.finish();
            }
            catch (Exception e)
            {
                FileLogger.logException(e);
            }
        }
    }
}
