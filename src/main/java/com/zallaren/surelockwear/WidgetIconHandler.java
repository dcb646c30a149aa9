/*
 * Receives an icon that arrives after a widget row was built. A message with what 104 carries the
 * Drawable in obj, which is scaled to WidgetListAdapter.iconSize and set as the image of the
 * ImageView given at construction; other messages go to the base Handler, and failures such as a
 * non-Drawable obj are logged.
 */
package com.zallaren.surelockwear;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.zallaren.common.tool.FileLogger;
import com.zallaren.surelockwear.common.SureLockHelper;

class WidgetIconHandler extends Handler {
    final WidgetListAdapter adapter;

    final ImageView imageView;

    WidgetIconHandler(final WidgetListAdapter widgetListAdapter,
            final ImageView imageView2) {
        this.adapter = widgetListAdapter;
        imageView = imageView2;
    }

    public void handleMessage(final Message msg) {

        switch (msg.what) {
        case 104: // loaded icon arrives in msg.obj
            try {
                Drawable theIcon = SureLockHelper.scaleIconToSize(
                        (Drawable) msg.obj, WidgetListAdapter.iconSize);
                imageView.setImageDrawable(theIcon);
            } catch (Exception e) {
                FileLogger.logException(e);
            }
            break;
        default:
            super.handleMessage(msg);
        }
    }
}
