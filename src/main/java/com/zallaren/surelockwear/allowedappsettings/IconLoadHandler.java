/*
 * Puts an icon that arrives after its row was bound into that row's holder, scaled to the
 * adapter's iconSize. Message code 104 carries the Drawable in obj, other codes go to Handler's
 * default handling, and a failure is logged rather than thrown.
 */
package com.zallaren.surelockwear.allowedappsettings;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import com.zallaren.common.tool.FileLogger;
import com.zallaren.surelockwear.common.SureLockHelper;

class IconLoadHandler extends Handler {
	final AllowedAppsAdapter adapter;
	final ViewHolder holder;
	
	IconLoadHandler(AllowedAppsAdapter adapter, ViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 104: // icon has been loaded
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
