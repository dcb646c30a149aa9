/*
 * Builds a sorted set of app entries (label and package name) on a background thread while a
 * non-cancelable progress dialog is shown, then passes the set to a SelectionListener.
 * onPreExecute creates and shows the dialog on the UI thread. doInBackground hands off to
 * collectApps, which first gathers the package names of active device admins and then picks
 * entries by the AppCategory filter. onPostExecute hands off to deliverResult, which dismisses the
 * dialog and calls the listener.
 */
package com.zallaren.surelockwear;

import android.app.ProgressDialog;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.os.AsyncTask;
import android.view.Window;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.apache.commons.lang3.StringUtils;

import com.zallaren.common.tool.FileLogger;
import com.zallaren.surelockwear.common.SelectionListener;
import com.zallaren.surelockwear.common.SureLockHelper;

public class AppListLoadTask extends AsyncTask<Void, Void, Set<NamedItem>>{
	ProgressDialog progressDialog=null;
	/**
	 * Synchronized sorted set that every category adds to; it is created in the constructor, and
	 * its ordering and duplicate dropping depend on how NamedItem compares.
	 */
	Set<NamedItem> appEntries = null;
	/**
	 * Package names of active device admins, filled at the start of collectApps and used to leave
	 * those packages out of every category except HOMESCREEN_APPS.
	 */
	Set<String> adminPackages = Collections.synchronizedSortedSet(new TreeSet<String>());

	Context context;
	SelectionListener callback;
	AppCategory filter;

	public AppListLoadTask(Context context,SelectionListener callback, AppCategory filter) {
		this.context = context;
		this.callback = callback;
		this.filter = filter;

		appEntries = Collections.synchronizedSortedSet(new TreeSet<NamedItem>());		
	}

	/**
	 * A permission whose info cannot be read is skipped, and a package that cannot be read gives
	 * an empty list, so the result is never null.
	 */
	public final Iterable<PermissionInfo> getRequestedPermissions(PackageManager pm, String packageName) {
		ArrayList<PermissionInfo> permissions = new ArrayList<PermissionInfo>();		
		try {
			PackageInfo packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS );				
			String[] requestedPermissions = packageInfo.requestedPermissions;
			if(requestedPermissions != null) {
				for (String p : requestedPermissions) {
					try {
						permissions.add(pm.getPermissionInfo(p, PackageManager.GET_META_DATA));

					} catch (Exception e) {

					}
				}
			}
		} catch (Exception e) {

		}				
		return permissions;

	}

	/**
	 * Adds installed home apps, then the apps from getNonGearsLauncherApps, to appEntries and
	 * returns that same set; a package in both lists appears once if NamedItem treats the two
	 * entries as equal.
	 */
	public Set<NamedItem> getHomescreenApps() {
		for (ApplicationInfo appInfo : SureLockHelper.getInstalledHomeApps()) {
			appEntries.add(new NamedItem(SureLockHelper.getAppLabel(appInfo.packageName),appInfo.packageName));
		}	
		for (ApplicationInfo appInfo : SureLockHelper.getNonGearsLauncherApps()) {
			appEntries.add(new NamedItem(SureLockHelper.getAppLabel(appInfo.packageName),appInfo.packageName));
		}
		return  appEntries;

	}

	/**
	 * Runs on the background thread. Any exception is logged and the entries collected so far are
	 * returned, so a failure part-way gives a partial set rather than an error.
	 */
	protected Set<NamedItem> collectApps(Void... params) {
		try{
			PackageManager pm = SureLockSettings.packageManager;		
			List<PackageInfo> allInstalledPackages = pm.getInstalledPackages(0);

			// Caches the DevicePolicyManager in the shared settings the first time it is needed.
			if (SureLockSettings.devicePolicyManager == null) {
				SureLockSettings.devicePolicyManager = (DevicePolicyManager) this.context.getSystemService(Context.DEVICE_POLICY_SERVICE);
			}
			List<ComponentName> activeAdmins = SureLockSettings.devicePolicyManager.getActiveAdmins();
			if (activeAdmins != null && !activeAdmins.isEmpty()) {			
				for (int x = 0; x < activeAdmins.size(); x++) {
					adminPackages.add(activeAdmins.get(x).getPackageName());
				}
			}

			for (PackageInfo packageInfo : allInstalledPackages) {
				// The filter is the same for every package. HOMESCREEN_APPS ignores the package
				// list and returns on the first pass, and an empty package list returns appEntries
				// unchanged.
				switch(filter) {
				case HOMESCREEN_APPS:
					return getHomescreenApps();
				case INTERNET_APPS :

					// Example: a package requesting android.permission.INTERNET passes because the
					// name contains "internet" in any case; the loop breaks after the first match,
					// so the entry is added once.
					if(!packageInfo.packageName.equalsIgnoreCase("com.zallaren.surelock") && !packageInfo.packageName.contains("com.zallaren.enterpriseagent") && !adminPackages.contains(packageInfo.packageName)){
						Iterable<PermissionInfo> permissions = getRequestedPermissions(pm, packageInfo.packageName);
						if(permissions != null) {	
							for (PermissionInfo perm : permissions ) {
								if (StringUtils.containsIgnoreCase(perm.name, "internet")) {
									appEntries.add(new NamedItem(SureLockHelper.getAppLabel(packageInfo.packageName), packageInfo.packageName));
									break;
								}
							}
						}
					}


					continue;
				case DOWNLOADED_APPS:
					// break leaves the switch and falls through to the check below, which keeps
					// only packages without FLAG_SYSTEM; every other case uses continue and skips
					// that check.
					break;
				case SYSTEM_APPS:					
					// If getApplicationInfo throws for a package, the outer catch ends the whole
					// loop and the set collected so far is returned.
					if(!packageInfo.packageName.equalsIgnoreCase("com.zallaren.surelock") && !packageInfo.packageName.contains("com.zallaren.enterpriseagent") && !adminPackages.contains(packageInfo.packageName) && (SureLockSettings.packageManager.getApplicationInfo(packageInfo.packageName, 0).flags & ApplicationInfo.FLAG_SYSTEM) != 0){
						appEntries.add(new NamedItem(SureLockHelper.getAppLabel(packageInfo.packageName),packageInfo.packageName));	

					}

					continue;
				case ALL:
					// Unlike the other cases, ALL does not exclude package names containing the
					// enterprise-agent string.
					if(!packageInfo.packageName.equalsIgnoreCase("com.zallaren.surelock") && !adminPackages.contains(packageInfo.packageName)){
						appEntries.add(new NamedItem(SureLockHelper.getAppLabel(packageInfo.packageName), packageInfo.packageName));
					}
					continue;
				default:
					continue;
				}


				if(!packageInfo.packageName.equalsIgnoreCase("com.zallaren.surelock") && !packageInfo.packageName.contains("com.zallaren.enterpriseagent") && !adminPackages.contains(packageInfo.packageName) && (SureLockSettings.packageManager.getApplicationInfo(packageInfo.packageName, 0).flags & ApplicationInfo.FLAG_SYSTEM) == 0){
					appEntries.add(new NamedItem(SureLockHelper.getAppLabel(packageInfo.packageName),packageInfo.packageName));			
				} 
			}
		}catch(Exception e){
			FileLogger.logException(e);
		}
		return  appEntries;
	}

	/**
	 * Runs on the UI thread after the background work. It relies on onPreExecute having created
	 * progressDialog, and the set it passes to the listener may be partial.
	 */
	protected void deliverResult(Set<NamedItem> result) {
		super.onPostExecute(result);
		if(progressDialog.isShowing()){
			progressDialog.dismiss();
		}
		callback.onItemsSelected(result);
	}

	@Override
	protected Set<NamedItem> doInBackground(Void... params) {
		return collectApps(params);
	}

	@Override
	protected void onPostExecute(Set<NamedItem> result) {
		deliverResult(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();		
		// Created on the UI thread before the background work. It is not cancelable, so it stays
		// up until deliverResult dismisses it.
		progressDialog = new ProgressDialog(this.context, R.style.DialogDismiss);
		progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progressDialog.setCancelable(false);
		progressDialog.setMessage("Loading Applications");
		progressDialog.show();
	}
}
