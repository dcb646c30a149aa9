/*
 * Handler that receives a loaded icon drawable for the wallpaper settings fragment and shows it,
 * together with the stored icon label when one is set.
 */
package com.zallaren.surelockwear.quicksettings;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import com.zallaren.common.tool.FileLogger;

class ImageLoadHandler extends Handler {

    final WallpaperSettingsFragment owner;

    ImageLoadHandler(WallpaperSettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what)
        {

            // Only message code 104 is handled here, and every other code goes to the base
            // Handler. A null obj leaves the current icon unchanged, and any failure while
            // updating the views is logged instead of being thrown.
            case 104:
            {
                try {
                    if ((msg != null) && (msg.obj != null))
                    {
                        owner.iconDrawable = (Drawable) msg.obj;
                        owner.iconImage.setImageDrawable(owner.iconDrawable);

                        if (owner.iconLabel != null)
                            owner.iconNameView.setText(owner.iconLabel);

                    }
                }
                catch (Exception e)
                {
                    FileLogger.logException(e);
                }
            }
            break;
            default:
                super.handleMessage(msg);
                break;
        }

    }
}
