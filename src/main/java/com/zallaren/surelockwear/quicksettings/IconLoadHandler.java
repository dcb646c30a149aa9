/*
 * Receives late icon results for one list row. A message whose what is 104 carries a Drawable,
 * which is scaled to the adapter's icon size and set on that row's image view. Any failure at that
 * step, such as an object of the wrong type, is logged rather than thrown.
 */
package com.zallaren.surelockwear.quicksettings;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import com.zallaren.common.tool.FileLogger;
import com.zallaren.surelockwear.common.SureLockHelper;

class IconLoadHandler extends Handler {

    final AppListAdapter adapter;
    final AppRowHolder holder;

    IconLoadHandler(AppListAdapter adapter, AppRowHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 104:
                try {
                    holder.iconView.setImageDrawable(SureLockHelper.scaleIconToSize((Drawable) msg.obj, adapter.iconSize));
                } catch (Exception e) {
                    FileLogger.logException(e);
                }
                break;
            default:
                super.handleMessage(msg);
                break;
        }
    }
}
