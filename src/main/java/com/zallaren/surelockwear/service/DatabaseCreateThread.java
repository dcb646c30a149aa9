/*
 * Builds the shared DatabaseHelper in SureLockService.backgroundWorker, then opens and closes a
 * writable database once so any create or upgrade work runs on this thread.
 */
package com.zallaren.surelockwear.service;

import android.database.sqlite.SQLiteDatabase;

class DatabaseCreateThread extends Thread {
	final SureLockService service;

	DatabaseCreateThread(SureLockService service) {
		this.service = service;
	}

	@Override
	public void run() {
		SureLockService.backgroundWorker = new DatabaseHelper(service);
		SQLiteDatabase db = SureLockService.backgroundWorker.getWritableDatabase();
		db.close();
	}
}
