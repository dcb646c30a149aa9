package com.zallaren.surelockwear;

import android.os.Handler;
import android.os.Message;

import com.zallaren.common.tool.FileLogger;

import java.lang.ref.WeakReference;

/**
 * Finishes the activity on any message, holding it only through a weak
 * reference.
 **/
class WeakFinishHandler extends Handler {
	
	private final WeakReference<SamPasswordActivity> ref;
	
	WeakFinishHandler(SamPasswordActivity act) {
		super();
		ref = new WeakReference<SamPasswordActivity>(act);
	}

	@Override
	public void handleMessage(Message msg) {
		// Null once the activity has been collected, in which case the message is dropped.
		SamPasswordActivity act = ref.get();
		if (act != null) {
			try {
				act.finish();
			} catch (Exception e) {
				FileLogger.logException(e);
			}
		}
	}
}
