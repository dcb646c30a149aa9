/*
 * Shows a non-cancelable spinner dialog as soon as the task is constructed, deletes all folders,
 * apps, shortcuts and widgets in the background, then dismisses the spinner. It has to be
 * constructed with a Context that can show dialogs, on the UI thread, and then executed.
 */
package com.zallaren.surelockwear.menu;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.zallaren.common.tool.FileLogger;
import com.zallaren.surelockwear.common.SureLockUtils;

public class ResetTask extends AsyncTask {

  ProgressDialog progressDialog;

  public ResetTask(Context context) {
    try {
      progressDialog = new ProgressDialog(context);
      progressDialog.setTitle("Reseting applications,shortcuts and widgets");
      progressDialog.setMessage("Please Wait.....");
      progressDialog.setIndeterminate(false);
      progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
      // Non-cancelable, so the user cannot dismiss it while the deletion runs.
      progressDialog.setCancelable(false);
      progressDialog.show();
    } catch (Exception e) {
      FileLogger.logException(e);
    }
  }

  @Override
  protected Object doInBackground(Object... params) {
    try {

      // A failure is logged, and onPostExecute still dismisses the spinner.
      SureLockUtils.deleteAllFoldersAppsShortcutsWidgets();
    } catch (Exception e) {
      FileLogger.logException(e);
    }
    return null;
  }


  @Override

  protected void onPostExecute(Object result) {
    try {
      // Only a dialog that is showing is dismissed. Any exception, for example when construction
      // failed and the field is null, is logged.
      if (progressDialog.isShowing()) {
        progressDialog.dismiss();
      }
    } catch (Exception e) {
      FileLogger.logException(e);
    }
  }

}
