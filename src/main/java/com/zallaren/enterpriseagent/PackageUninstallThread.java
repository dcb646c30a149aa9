/*
 * Thread that starts the platform uninstall screen for one package. It builds a "package:" URI
 * from the package name and starts the standard delete activity with the stored context. Any
 * failure to start it is logged rather than thrown.
 */
package com.zallaren.enterpriseagent;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zallaren.common.tool.FileLogger;

final class PackageUninstallThread extends Thread {
   final String packageName;
   final Context context;
   PackageUninstallThread(String packageName, Context context) {
      this.packageName = packageName;
      this.context = context;
   }

   @Override
   public void run() {
      try {
         // The delete activity identifies its target by this "package:" URI scheme followed by the
         // package name.
         Uri uri = Uri.parse("package:" + this.packageName);
         Intent intent = new Intent("android.intent.action.DELETE", uri);
         // FLAG_ACTIVITY_NEW_TASK lets the activity start from a context that is not an Activity.
         // EXCLUDE_FROM_RECENTS keeps the uninstall screen out of the recent-apps list.
         intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
         this.context.startActivity(intent);
      } catch (Exception e) {
         // An exception such as a missing handling activity is logged here, and the thread ends
         // normally.
         FileLogger.logException(e);
      }
   }
}
