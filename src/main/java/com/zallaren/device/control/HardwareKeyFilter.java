package com.zallaren.device.control;

import android.annotation.SuppressLint;
import android.os.Looper;
import android.view.InputEvent;
import android.view.InputFilter;
import android.view.KeyEvent;

import com.zallaren.common.tool.FileLogger;

import java.util.List;

/**
 * HardwareKeyFilter disables hardware keys available in device.
 *
 */
class HardwareKeyFilter extends InputFilter {

    /**
     * Drops key events whose code is in blockedKeys. All other events go on to the next filter.
     */
    final DeviceController owner;
    final List blockedKeys;

    HardwareKeyFilter(DeviceController owner, Looper looper, List blockedKeys) {
        super(looper);
        this.owner = owner;
        this.blockedKeys = blockedKeys;
    }

    @SuppressLint("NewApi")
    @Override
    public void onInputEvent(InputEvent event, int policyFlags) {
         try {
            boolean fwd = true;
            if (event instanceof KeyEvent) {
                KeyEvent e = (KeyEvent) event;
                // Key codes are boxed to Integer, so the list must hold Integer values. Other
                // element types never match.
                if (blockedKeys.contains(Integer.valueOf(e.getKeyCode()))) {
                    fwd = false;
                }
            }
            if (fwd) {
                super.onInputEvent(event, policyFlags);
            }
        } catch (Throwable e) {
            // An event that throws before being forwarded is dropped.
            FileLogger.logMessage("disable hardware exception " + e);
        }
    }

}
