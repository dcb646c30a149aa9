/*
 * Handler that puts a scaled icon into one app row when a message with what 104 arrives, with the
 * Drawable in obj.
 */
package com.zallaren.surelockwear.menu;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import com.zallaren.common.tool.FileLogger;
import com.zallaren.surelockwear.common.SureLockHelper;

class IconLoadHandler extends Handler {
    final AppListAdapter adapter;
    final AppRowHolder holder;
    final int iconSize;

    /**
     * The no-argument Handler constructor ties this handler to the current thread's Looper, so it
     * must be created on a thread that has one.
     */
    IconLoadHandler(AppListAdapter applistadapter, AppRowHolder approwholder, int i) {
        super();
        this.adapter = applistadapter;
        this.holder = approwholder;
        this.iconSize = i;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            default:
                super.handleMessage(message);
                return;

            case 104:
                try {
                    holder.iconView.setImageDrawable(SureLockHelper.scaleIconToSize((Drawable) message.obj, iconSize));
                    return;
                } catch (Exception exception) {
                    FileLogger.logException(exception);
                    break;
                }
        }
    }
}
