/*
 * Shows a window set up by CommonUtils.configureWindow, makes itself the owner of a shared static
 * WeakHandler, and runs ApplySettingsTask on the thread-pool executor. Any message delivered to
 * that handler finishes the activity.
 */
package com.zallaren.surelockwear;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;

import com.zallaren.common.tool.CommonUtils;
import com.zallaren.common.tool.MessageListener;
import com.zallaren.common.tool.WeakHandler;
import com.zallaren.surelockwear.common.ApplySettingsTask;

public class ApplySettingsActivity extends Activity implements
		MessageListener {

	/**
	 * Static so other code can post to it through getHandler; setOwner in onCreate binds it to the
	 * current instance.
	 */
	public static WeakHandler<ApplySettingsActivity> handlerHolder = new WeakHandler<ApplySettingsActivity>();
	public static Handler getHandler(){
		return handlerHolder;
	}
	@Override
	public void handleMessage(Message msg) {
		finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		CommonUtils.configureWindow(this, false, true, false);
		WindowManager.LayoutParams params = getWindow().getAttributes();
		getWindow().setAttributes(params);
		handlerHolder.setOwner(this);

		(new ApplySettingsTask(this)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

}
