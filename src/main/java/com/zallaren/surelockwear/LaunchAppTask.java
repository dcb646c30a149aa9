/*
 * Prepares a package through the application agent on a background thread, then starts the item's
 * intent on the main thread in onPostExecute. doInBackground and onPostExecute only delegate to
 * runInBackground and launchApp.
 */
package com.zallaren.surelockwear;

import android.content.Intent;
import android.os.AsyncTask;

class LaunchAppTask extends AsyncTask<Void,Void,Void>{
    final LaunchAppRunnable runner;
    final LaunchItem app;

    LaunchAppTask(LaunchAppRunnable runner, LaunchItem app) {
        this.runner = runner;
        this.app = app;

    }


    protected Void runInBackground(Void... params) {

        try {
            // A failure is only printed, and launchApp still starts the intent.
            SureLockApplication.getAgent(HomeScreen.instance).preparePackage(app.packageName);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    protected void launchApp(Void res) {

        {

            Intent applicationgIntent = new Intent(app.intent);
            // setFlags replaces the flags copied from the item's intent; NEW_TASK is required
            // because the start goes through the application context.
            applicationgIntent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
            if (SureLockSettings.shouldUseNewTask()) {
                applicationgIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }
             HomeScreen.instance.getApplicationContext().startActivity(applicationgIntent);
        }

    }

    @Override
    protected Void doInBackground(Void... params) {
        return runInBackground(params);
    }
    @Override
    protected void onPostExecute(Void result) {
        launchApp(result);
    }
}
