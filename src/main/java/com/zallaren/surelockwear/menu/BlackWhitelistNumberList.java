/*
 * Lists phone numbers for either the blacklist or the whitelist, chosen by the isBlacklist extra.
 * onCreate reloads every BlockedNumber into LicenseChecker.allEntries and calls
 * refreshEnabledEntries; the blacklist view then shows enabledEntries and the whitelist view shows
 * disabledEntries. Tapping a row or Add opens AddEditNumber with the same isBlacklist flag, and a
 * row also passes its row id. Each window focus change rebuilds the adapter from the
 * LicenseChecker lists without reloading storage.
 */
package com.zallaren.surelockwear.menu;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.zallaren.common.tool.CommonUtils;
import com.zallaren.common.tool.FileLogger;
import com.zallaren.surelockwear.HomeScreen;
import com.zallaren.surelockwear.BlockedNumber;
import com.zallaren.surelockwear.AllowedAppsAdapter;
import com.zallaren.surelockwear.R;
import com.zallaren.surelockwear.SettingsStore;
import com.zallaren.surelockwear.common.LicenseChecker;

/**
 * Activity class for Black list and White List Number
 */
public final class BlackWhitelistNumberList extends ListActivity {

	static public boolean listChanged = false;

	private String userName = "";

	private boolean isBlacklist = false;

	private void openNumberEditor(int position) {

		// The list position indexes the adapter directly, and each item is cast to BlockedNumber.
		BlockedNumber entry = (BlockedNumber) getListAdapter().getItem(position);

		Intent i = new Intent(this, AddEditNumber.class);

		i.putExtra("isBlacklist", isBlacklist);
		i.putExtra("_id", entry.getRowId());
		startActivity(i);
	}

	/*
	 * Handles the back button click
	 */
	public final synchronized void OnBackButtonClick(View v) {
		this.onBackPressed();
	}

	/*
	 * Clears the window flags before closing
	 */
	@Override
	public final void finish() {
		CommonUtils.unregisterActivity(this);
		super.finish();
	}

	/*
	 * Opens the editor for a new number
	 */
	public final synchronized void onAddClick(View v) {
		startActivity(new Intent(this, AddEditNumber.class).putExtra(
				"isBlacklist", isBlacklist));
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (SettingsStore.settings == null || !HomeScreen.isBusy()) {
			startActivity(new Intent(this, HomeScreen.class).putExtra(
					"LaunchedManually", true));
			finish();
			return;
		}

		// The starting intent must carry extras, and isBlacklist is read from them below.
		Bundle extras = this.getIntent().getExtras();
		this.userName = extras.getString("UserName");

		CommonUtils.applyWindowFlags(this, SettingsStore.settings.isNotFirstRun(),
				SettingsStore.settings.isAboveLockScreenActive(), true);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.allnumberlist);
		this.isBlacklist = this.getIntent().getExtras().getBoolean("isBlacklist");

		TextView activityTitle = (TextView) findViewById(R.id.activity_title);
		activityTitle
				.setText(isBlacklist ? R.string.blacklistNumbersTitle
						: R.string.whitelistNumbersTitle);

		// Clearing first keeps a repeat visit from doubling the entries.
		LicenseChecker.allEntries.clear();
		LicenseChecker.allEntries.addAll(BlockedNumber.loadAll());
		LicenseChecker.refreshEnabledEntries();
		setListAdapter(new AllowedAppsAdapter(this, isBlacklist ? LicenseChecker.enabledEntries : LicenseChecker.disabledEntries));
	}
	/*
	 * Opens the editor for the number clicked in the list
	 */
	@Override
	protected final synchronized void onListItemClick(ListView l, View v,
			int position, long id) {
		try {
			// A failure while opening the editor is logged, and the base click handling still
			// runs.
			openNumberEditor(position);
		} catch (Exception e) {
			FileLogger.logException(e);
		}

		super.onListItemClick(l, v, position, id);
	}

	/*
	 * Handles action when OK button is clicked
	 */
	public final synchronized void onOkClick(View v) {
		this.finish();
	}

	/*
	 * Reloads the list whenever the window focus changes
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		// The adapter is rebuilt on every focus gain or loss, including the return from
		// AddEditNumber.
		setListAdapter(new AllowedAppsAdapter(this, isBlacklist ? LicenseChecker.enabledEntries : LicenseChecker.disabledEntries));
	}
}
