/*
 * Deletes all stored items on a background thread while a non-cancelable spinner dialog covers the
 * screen. The dialog is shown in the constructor and dismissed when the work ends.
 */
package com.zallaren.surelockwear.menu;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.zallaren.common.tool.FileLogger;
import com.zallaren.surelockwear.common.SureLockHelper;

	public class ResetProgressTask extends AsyncTask {
		/** to hold screen updation pupup */
		ProgressDialog progressDialog;

		/**
		 * Because the dialog is shown here, the task must be built where a dialog can be shown,
		 * normally the UI thread, before execute is called.
		 */
		public ResetProgressTask(Context context) {
			try {
				progressDialog = new ProgressDialog(context);
				progressDialog.setTitle("Reseting applications,shortcuts and widgets");
				progressDialog.setMessage("Please Wait.....");
				progressDialog.setIndeterminate(false);
				progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progressDialog.setCancelable(false);
				progressDialog.show();
			} catch (Exception e) {
				FileLogger.logException(e);
			}
		}

		@Override
		protected Object doInBackground(Object... params) {
			// Runs off the UI thread. Failures are logged, and the task still finishes and reaches
			// onPostExecute.
			try {
				// perform storage reset
				SureLockHelper.deleteAllItems();
			} catch (Exception e) {
				FileLogger.logException(e);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			// If the constructor failed while creating the dialog, the field is null. The
			// resulting exception is caught and logged.
			try {
				if (progressDialog.isShowing())
					progressDialog.dismiss();
			} catch (Exception e) {
				FileLogger.logException(e);
			}
		}
	}
