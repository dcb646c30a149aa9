package com.zallaren.surelockwear.menu;

import android.content.Context;

import com.zallaren.common.tool.FileLogger;
import com.zallaren.surelockwear.common.SureLockHelper;

import java.util.TimerTask;

/**
 * ScheduleTimeoutTask - task to check schedule after every one day.
 */

final class ScheduleTimeoutTask extends TimerTask {

	final Context context;
	final String userName;

	ScheduleTimeoutTask(Context context, String s) {
		this.context = context;
		userName = s;
	}

	/**
	 * Runs on the Timer's thread.
	 */
	public void run() {
		FileLogger.logMessage("its time for scheduleTimeoutCheck");

		// The prevent-suspend schedule is checked again only when the timeout check returns true.
		if (SureLockHelper.checkSystemTimeoutWithTag(context, userName)) {
			//re run the task on next day
			FileLogger.logMessage("Re - schedule this for the next day ");
			SureLockHelper.checkPreventSuspendSchedule(context, userName);
		}

	}
}
