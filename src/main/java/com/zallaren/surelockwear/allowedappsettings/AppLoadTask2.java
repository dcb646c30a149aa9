/*
 * Gathers the launcher activities of installed packages into the shared
 * LicenseManager.removedItems cache, working off the main thread. Entries not already in
 * AllowedAppSettingsActivity.selectedApps are kept as owner.availableItems, and each one's pending
 * flag is set. The cache is scanned only while it is empty, so later loads reuse it. When the work
 * is done, onPostExecute starts FragmentSectionTask on the same list, which sorts it and adds
 * letter headers.
 */
package com.zallaren.surelockwear.allowedappsettings;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.zallaren.common.tool.CommonUtils;
import com.zallaren.common.tool.FileLogger;
import com.zallaren.surelockwear.DeviceSettings;
import com.zallaren.surelockwear.ItemType;
import com.zallaren.surelockwear.LaunchItem;
import com.zallaren.surelockwear.SureLockSettings;
import com.zallaren.surelockwear.common.LicenseManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

// task for loading installed apps
class AppLoadTask2 extends AsyncTask<Void, Void, Void> {
	AppLoadTask2(AllowedAppsFragment3 theFragment) {
		owner = theFragment;
	}
	
	protected Void doInBackground(Void... params) {
		// load the installed applications
		Context context = owner.getActivity();
		Intent intent = owner.getActivity().getIntent();
		Bundle extras = intent.getExtras();
		// The folder id comes from the hosting activity's intent; getInt gives 0 when the key is
		// absent.
		owner.folderId = extras.getInt("FolderID");

		// get a list of everything
		int flags = 0;
		// Only an empty cache triggers the package scan.
		if(LicenseManager.removedItems.size() == 0) {
			List<PackageInfo> apps = SureLockSettings.packageManager.getInstalledPackages(flags);
			Intent mainIntent;

			for (PackageInfo appInfo : apps) {
				try {

					mainIntent = new Intent(Intent.ACTION_MAIN);
					mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
					mainIntent.setPackage(appInfo.packageName);

					List<ResolveInfo> activityList = SureLockSettings.packageManager.queryIntentActivities(
							mainIntent, 0);
					// A package without a launcher activity is still cached, with an empty
					// activity name.
					if (CommonUtils.isEmptyCollection(activityList)) {
						LicenseManager.removedItems.add(new LaunchItem(appInfo.packageName, "",
								DeviceSettings.currentUser));
						continue;
					}
					Iterator<ResolveInfo> it2 = activityList.iterator();

					while (it2.hasNext()) {
						ResolveInfo info = (ResolveInfo) it2.next();
						// For this app's own package, only the four named activities are kept; its
						// other launcher entries are skipped.
						if (appInfo.packageName.equals(context.getPackageName())
								&& (!info.activityInfo.name.equals("com.zallaren.surelock.SecurityManagerSettings")
								&& (!info.activityInfo.name.equals("com.zallaren.WiFiCenter.WiFiCenter"))
								&& (!info.activityInfo.name.equals("com.zallaren.bluetoothmanager.BluetoothActivity"))
								&& !info.activityInfo.name.equals("com.zallaren.surelock.BrightnessManagerSettings")))
							continue;

						LicenseManager.removedItems.add(new LaunchItem(
								info.activityInfo.applicationInfo.packageName, info.activityInfo.name,
								DeviceSettings.currentUser));

					}
				} catch (Exception e) {
					// A failure on one package is logged and the scan moves on to the next.
					FileLogger.logException(e);
				}

			}
		}

		owner.availableItems = new ArrayList<LaunchItem>();
		Set<LaunchItem> selected = AllowedAppSettingsActivity.selectedApps;
		// Only entries without an intent count, and any already in the selected set, as judged by
		// Set.contains, are left out.
		for (LaunchItem item : LicenseManager.removedItems) {            
			if (item.intent == null) {
				if (!selected.contains(item)) {
					item.pending = false;
					owner.availableItems.add(item);
				}
			}
		}
		DeviceSettings.getAllowedParentIds(context, DeviceSettings.currentUser);
		for (LaunchItem f : selected) {
			if (f.itemType == ItemType.FOLDER || f.intent == null) {
				owner.folderItems.add(f);
			}
		}

		int j = 0;
		for (LaunchItem item : owner.availableItems) {
			if (item != null) {
				item.pending = false;
				// pending becomes true when any selected entry with an activity name has the same
				// trimmed label; for example, a selected "Maps " marks an available "Maps".
				for (LaunchItem selectedApp :selected) {
					j++;
					if (selectedApp != null && selectedApp.activityName != null && item.activityName != null) {
						if (item.label.trim().equals((selectedApp.label.trim()))) {
							item.pending = true;
						}
					}
				}
				// Settings and Bluetooth stay unchecked when the app config reports them added,
				// even if a label matched.
				if (item.packageName.equalsIgnoreCase("com.android.settings") && SureLockSettings.appConfig.isSettingsAppAdded()) {
					item.pending = false;
				}
				if (item.packageName.equalsIgnoreCase("com.android.bluetooth") && SureLockSettings.appConfig.isBluetoothAppAdded()) {
					item.pending = false;
				}
			}
		}

		return null;
	}

	/**
	 * Logs the list size, then passes availableItems to FragmentSectionTask, which sorts that same
	 * list in place.
	 */
	protected void onAppsLoaded(Void result) {
		
		if (null != owner.availableItems) {
			Log.d("mItems", Integer.toString(owner.availableItems.size()));
		} else
			Log.d("mItems", "mItems is null");
		
		new FragmentSectionTask(owner)
				.execute(new ArrayList[] { owner.availableItems });
	}

	/**
	 * Runs on the main thread once doInBackground returns, unless the task was cancelled.
	 */
	protected void onPostExecute(Void result) {
		onAppsLoaded(result);
	}
	
	final AllowedAppsFragment3 owner;
}
