/*
 * Handler bound to one list row's ImageView. On message 104 it scales the drawable in the message
 * against the adapter's cached default icon and shows it in that view. Exceptions from scaling or
 * setting the image are logged, and every other message goes to the base Handler.
 */
package com.zallaren.surelockwear.menu;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.zallaren.common.tool.FileLogger;
import com.zallaren.surelockwear.common.SureLockHelper;

class ImageLoadHandler2 extends Handler {
    final AllowedAppAdapter adapter;
    final ImageView imageView;

    ImageLoadHandler2(AllowedAppAdapter adapter, ImageView imageView) {
        this.adapter = adapter;
        this.imageView = imageView;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            // 104 carries a loaded drawable in message.obj
            case 104:
                try {
                    this.imageView.setImageDrawable(SureLockHelper.scaleIconOptionally((Drawable) message.obj, AllowedAppAdapter.cachedDefault));
                } catch (Exception e) {
                    FileLogger.logException(e);
                }
                break;
            default:
                super.handleMessage(message);
        }

    }
}
