/*
 * Builds the fragment's list of apps to pick, in the background. It fills the shared
 * LicenseManager.removedItems cache with one LaunchItem per launcher activity of each installed
 * package, or one per package when it has none. It keeps system application items that have an
 * intent and are absent from AllowedAppSettingsActivity.allowedApps. Each kept item is marked
 * pending when its package and activity match an allowed entry, then FragmentSortTask is started
 * on the UI thread.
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
import java.util.List;
import java.util.Set;

class LoadAppsTask extends AsyncTask<Void, Void, Void> {
	final AllowedAppsFragment2 fragment;
	// Taken on the UI thread, because the fragment can be detached while the load runs.
	final Context activity;
	/**
	 * The starting activity's intent extras, read for FolderID; they must be present, as getExtras
	 * returns null for an intent without extras.
	 */
	final Bundle extras;
	
	LoadAppsTask(AllowedAppsFragment2 fragment) {
		this.fragment = fragment;
		// Calls getActivity, so the task must be created while the fragment is attached, as
		// onCreate does.
		this.activity = fragment.getActivity().getApplicationContext();
		this.extras = fragment.getActivity().getIntent().getExtras();
	}
	
	protected Void loadInstalledApps(Void... params) {
		// Written on the background thread; FragmentUpdateRunnable reads it later, when it builds
		// the adapter.
		fragment.folderId = extras.getInt("FolderID");
		
		// The cache is filled only when empty, so later loads reuse the entries from an earlier
		// fill.
		if (LicenseManager.removedItems.size() == 0) {
			for (PackageInfo packageInfo : SureLockSettings.packageManager.getInstalledPackages(0)) {
				try {
					Intent intentToResolve = new Intent(Intent.ACTION_MAIN);
					intentToResolve.addCategory(Intent.CATEGORY_LAUNCHER);
					intentToResolve.setPackage(packageInfo.packageName);
					List<ResolveInfo> ris = SureLockSettings.packageManager.queryIntentActivities(intentToResolve, 0);
					if (CommonUtils.isEmptyCollection(ris)) {
						// A package with no launcher activity is stored with an empty activity
						// name.
						LicenseManager.removedItems.add(new LaunchItem(packageInfo.packageName, "", DeviceSettings.currentUser));					 
					} else {
						for (ResolveInfo resolveInfo : ris) {
							// Skip this app's own activities, except the listed settings screens
							if (packageInfo.packageName.equals(activity.getPackageName())
									&& !resolveInfo.activityInfo.name
											.equals("com.zallaren.surelock.SecurityManagerSettings")
									&& !resolveInfo.activityInfo.name.equals("com.zallaren.WiFiCenter.WiFiCenter")
									&& !resolveInfo.activityInfo.name
											.equals("com.zallaren.bluetoothmanager.BluetoothActivity")
									&& !resolveInfo.activityInfo.name
											.equals("com.zallaren.surelock.BrightnessManagerSettings")) {
								continue;
							}
							LicenseManager.removedItems.add(new LaunchItem(resolveInfo.activityInfo.applicationInfo.packageName,
									resolveInfo.activityInfo.name,  DeviceSettings.currentUser));
						}
					} 
				} catch (Exception ex) {
					// A failure on one package is logged and the loop goes on to the next.
					FileLogger.logException(ex);
				}
			}
		}
		// A new list replaces allItems rather than clearing it, so a list handed out before this
		// point no longer matches the fragment's field.
		fragment.allItems = new ArrayList<LaunchItem>();
		final Set<LaunchItem> selectedAppListTemp = AllowedAppSettingsActivity.allowedApps;
		 
		for (LaunchItem item : LicenseManager.removedItems) {
			if (item.intent != null && CommonUtils.isSystemApp(activity, item.packageName) && !selectedAppListTemp.contains(item)
					&& item.itemType == ItemType.APPLICATION) {
				// The flag is reset because cached items can carry a pending value from an earlier
				// run.
				item.pending = false;
				fragment.allItems.add(item);
			}
		}
		
		DeviceSettings.getAllowedParentIds(activity, DeviceSettings.currentUser);
		
		for (LaunchItem item : selectedAppListTemp) {
			if (item.itemType == ItemType.FOLDER || item.intent == null)  {
				fragment.selectedItems.add(item);
			}
		}

		int i = 0;
		for (LaunchItem appItem : fragment.allItems) {
			if(appItem != null) {
				appItem.pending = false;
				for (LaunchItem item : selectedAppListTemp) {
					i++;
					if (item != null) {
						// Example: an allowed entry with activity " Main " matches an item with
						// activity "Main" in the same package.
						if (item.activityName != null && appItem.activityName != null) {
							// Items are matched by package and trimmed activity name, and only when
							// both sides have an activity name.
							if (appItem.packageName.equals(item.packageName)
									&& appItem.activityName.trim().equals(item.activityName.trim()))	 {
								appItem.pending = true;
							}
						 }
					}
				}
				// block the settings app while it is locked
				// check for the package name
				if (appItem.packageName.equalsIgnoreCase("com.android.settings")) {
					// Settings and Bluetooth items are forced unselected whenever the settings
					// report them as added, overriding any match above.
					if (SureLockSettings.isSettingsAppAdded() == true) {
						appItem.pending = false;
					}
				}
				// check for the package name
				if (appItem.packageName.equalsIgnoreCase("com.android.bluetooth")) {
					if (SureLockSettings.isBluetoothAppAdded() == true) {
						appItem.pending = false;
					}
				}
			}
		}

		return null;
	}
	
	protected void publishLoadedApps(Void result) {
		if(null!= fragment.allItems)
		{
			Log.d("mItems",fragment.allItems.size()+"");
		}
		else
		{
			Log.d("mItems","mItems is null");
		}
		// Runs on the UI thread, so the sort task's onPreExecute can safely switch the views.
		new FragmentSortTask(fragment).execute(fragment.allItems);
	}
	
	@Override
	protected Void doInBackground(Void... params) {
		return loadInstalledApps(params);
	}
	
	@Override
	protected void onPostExecute(Void result) {
		publishLoadedApps(result);
	}
}
