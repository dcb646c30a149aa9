/*
 * Receives icon-load results on the handler's thread and sets them on one image view, scaled to
 * iconSize. Only what 104 is handled; a failed cast or scaling error is logged and leaves the
 * image as it was. Any other message goes to the base Handler.
 */
package com.zallaren.surelockwear.menu;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.zallaren.common.tool.FileLogger;
import com.zallaren.surelockwear.common.SureLockHelper;

class ImageLoadHandler extends Handler {
    final ApplicationSettings settings;
    final ImageView imageView;
    final int iconSize;
    
    ImageLoadHandler(ApplicationSettings settings, ImageView iv, int iconSize) {
        this.settings = settings;
        imageView = iv;
        this.iconSize = iconSize;
    }
    
    @Override
    public void handleMessage(Message msg) {        
        switch (msg.what) {
            // the loaded icon arrives as a Drawable in msg.obj
            case 104:
                try{
                    imageView.setImageDrawable(SureLockHelper.scaleIconToSize((Drawable)msg.obj, iconSize));
                }catch(Exception e){
                    FileLogger.logException(e);
                }
                break;
    
            default:
                super.handleMessage(msg);
        }
    }
};
