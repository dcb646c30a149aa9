/*
 * Lists the location, storage and phone permissions as preference rows, each with a description
 * summary. On every resume it disables rows whose permission is already granted and sets tap
 * handlers on them. A tap on a row whose permission is still missing sets
 * HomeScreen.inPermissionSettings to true and opens the system app details page with request code
 * 1. When a result or permission callback with that code comes back, the flag is set back to
 * false.
 */
package com.zallaren.surelockwear.menu;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.provider.Settings;

import android.support.v4.content.ContextCompat;

import com.zallaren.common.CustomPreferences.CustomPreference;
import com.zallaren.common.tool.CommonUtils;
import com.zallaren.common.ui.PreferenceActivityWithToolbar;
import com.zallaren.surelockwear.HomeScreen;
import com.zallaren.surelockwear.R;

public class PermissionList extends PreferenceActivityWithToolbar {

	private PreferenceScreen preferenceScreen;
	/**
	 * Index order matters: onResume checks storage by index 0, location by index 2 and phone by
	 * index 4, so reordering this array changes which permission gates each row.
	 */
	String[] permissionNames = new String[] {
			Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.ACCESS_FINE_LOCATION,
			Manifest.permission.ACCESS_COARSE_LOCATION,
			Manifest.permission.READ_PHONE_STATE,
	};

	@SuppressWarnings("deprecation")
	@Override
	protected synchronized void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The toolbar title and icon are set only when the package name contains "surelock"; any
		// other package keeps the default toolbar.
		if(getPackageName().contains("surelock")){
			CommonUtils.setToolbarTitle(toolbar, "Permissions", R.drawable.ic_launcher);
		} 
		addPreferencesFromResource(R.xml.permissionlist);
		// Cached for onResume, which fetches it again if it is still null.
		preferenceScreen=getPreferenceScreen();
	}

	@Override
	public synchronized void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only request code 1 clears the flag; any other code leaves
		// HomeScreen.inPermissionSettings unchanged.
		switch (requestCode) {
			case 1:
				HomeScreen.inPermissionSettings = false;
		}
	}

	@Override
	protected synchronized void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Code 1 matches the startActivityForResult calls in the row handlers, so coming back from
		// the settings page clears the flag those handlers set.
		if (requestCode == 1) {
			HomeScreen.inPermissionSettings = false;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(null == preferenceScreen) {
			preferenceScreen=getPreferenceScreen();
		}
		// The keys must match the entries in the permissionlist XML; a missing key yields null,
		// and the setSummary call below then throws NullPointerException.
		final CustomPreference locationPreference = (CustomPreference) preferenceScreen.findPreference("Location");
		final CustomPreference storagePreference = (CustomPreference) preferenceScreen.findPreference("Storage");
		final CustomPreference phonePreference = (CustomPreference) preferenceScreen.findPreference("Phone");

		locationPreference.setSummary(R.string.location_permission_desc);
		storagePreference.setSummary(R.string.storage_permission_desc);
		phonePreference.setSummary(R.string.phone_permission_desc);


		// A granted row is disabled, so its tap handler below does not fire for it.
		if (ContextCompat.checkSelfPermission(getApplicationContext(), permissionNames[2]) == PackageManager.PERMISSION_GRANTED){
			locationPreference.setEnabled(false);
		}

		if (ContextCompat.checkSelfPermission(getApplicationContext(), permissionNames[0]) == PackageManager.PERMISSION_GRANTED){
			storagePreference.setEnabled(false);
		}

		if (ContextCompat.checkSelfPermission(getApplicationContext(), permissionNames[4]) == PackageManager.PERMISSION_GRANTED){
			phonePreference.setEnabled(false);
		}

		// Listeners are set again on each resume, replacing the previous ones.
		locationPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public synchronized boolean onPreferenceClick(Preference preference) {
				// The check is repeated at tap time because the grant may have changed since
				// onResume ran.
				if (ContextCompat.checkSelfPermission(getApplicationContext(),  permissionNames[2]) != PackageManager.PERMISSION_GRANTED){
				HomeScreen.inPermissionSettings = true;
				Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null));
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivityForResult(intent, 1);

			}

				// Returning false leaves the click unconsumed by this listener.
				return false;
			}
		});

		storagePreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public synchronized boolean onPreferenceClick(Preference preference) {

				if (ContextCompat.checkSelfPermission(getApplicationContext(), permissionNames[0]) != PackageManager.PERMISSION_GRANTED) {
				HomeScreen.inPermissionSettings = true;
				Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null));
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivityForResult(intent, 1);
				}
				return false;
			}
		});

		phonePreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public synchronized boolean onPreferenceClick(Preference preference) {

				if (ContextCompat.checkSelfPermission(getApplicationContext(), permissionNames[4]) != PackageManager.PERMISSION_GRANTED) {
					HomeScreen.inPermissionSettings = true;
					Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null));
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivityForResult(intent, 1);
				}
				return false;
			}
		});
	}
}
