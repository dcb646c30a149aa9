/*
 * Receives a loaded icon for one launcher grid cell. A message with what 104 carries the Drawable
 * in obj, which is scaled to SureLockSettings.iconSize and shown in the ViewHolder given at
 * construction; other messages go to the base Handler.
 */
package com.zallaren.surelockwear;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import com.zallaren.common.tool.FileLogger;
import com.zallaren.surelockwear.common.SureLockHelper;

class IconLoadHandler extends Handler {
    final LauncherGridAdapter owner;
    final ViewHolder holder;

    IconLoadHandler(final LauncherGridAdapter owner2,
            final ViewHolder holder2) {
        owner = owner2;
        holder = holder2;
    }

    public void handleMessage(final Message msg) {

        switch (msg.what) {
        case 104: // loaded icon arrives in msg.obj
            try {
                holder.icon.setImageDrawable(SureLockHelper.scaleIconToSize(
                        (Drawable) msg.obj, SureLockSettings.iconSize));
                // imageCached is static on LauncherGridAdapter, so every handler writes the same
                // flag and the last 104 message decides its value; arg1 of 1 gives true, anything
                // else false.
                LauncherGridAdapter.imageCached = (msg.arg1 == 1);
            } catch (Exception e) {
                FileLogger.logException(e);
            }
            break;
        default:
            super.handleMessage(msg);
        }
    }
}
