/*
 * Shows the stored diagnostic log as a list under a header row and lets the user block or allow
 * the package of a tapped entry. onStart reloads the entries into the shared
 * LicenseManager.widgetItems list and binds them. onListItemClick saves the entry in static
 * fields, isBlocked consults the map that rebuildDisabledActivities derives from
 * LicenseManager.activeItems, and showConfirmDialog offers the change. setAppAllowed edits the
 * persisted item set and raises refresh flags, while updateDiagnosticEntry writes the blocked flag
 * to the log table and redraws the row; both rely on the static selection fields being set first.
 */
package com.zallaren.surelockwear.menu;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zallaren.common.tool.FileLogger;
import com.zallaren.common.tool.CommonUtils;
import com.zallaren.surelockwear.DeviceSettings;
import com.zallaren.surelockwear.DiagnosticLog;
import com.zallaren.surelockwear.HomeScreen;
import com.zallaren.surelockwear.ItemType;
import com.zallaren.surelockwear.LaunchItem;
import com.zallaren.surelockwear.R;
import com.zallaren.surelockwear.SureLockSettings;
import com.zallaren.surelockwear.WidgetInfo;
import com.zallaren.surelockwear.common.LicenseManager;
import com.zallaren.surelockwear.common.SureLockHelper;
import com.zallaren.surelockwear.service.SureLockService;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

public class DiagnosticView extends ListActivity {

	/**
	 * Static selection state: label holds the tapped entry's date and className its window title,
	 * copied by onListItemClick so updateDiagnosticEntry can rebuild the row.
	 */
	public static String label, className;
	/**
	 * List position of the tapped row, counting the header as position 0.
	 */
	public static int selectedIndex;
	/**
	 * Maps a package name to the sorted activity names of its active items; a null value stands
	 * for an item with no activity list.
	 */
	static final Map<String, SortedSet<String>> disabledActivities = Collections
	.synchronizedMap(new HashMap<String, SortedSet<String>>());

	/**
	 * Raised by setAppAllowed after any stored item changes.
	 */
	public static boolean needsRefresh = false;
	// Selected diagnostic entry and the blocked state to store for it
	public static String packageName = null;
	public static boolean blocked = false;

	/** Find app among the installed applications. */
	private LaunchItem findInstalledApp(String packageName) {
		SureLockSettings appConfig = SureLockSettings.appConfig;
		LaunchItem item = null;
		String className = "";
		// Scans every installed application; a match yields an item with an empty class name, and
		// null is returned when no installed package matches.
		List<ApplicationInfo> allApps = SureLockSettings.packageManager.getInstalledApplications(0);

		for (ApplicationInfo app : allApps) {
			if (app.packageName.equals(packageName)) {
				item = new LaunchItem(packageName, className, "");
			}
		}
		return item;
	}

	/**
	 * Sets blocked and dialogShowing before showing, so the flag is in place for
	 * updateDiagnosticEntry and further row taps are ignored until focus returns. With block true
	 * the message calls the app allowed and the button reads "Block application"; with false it
	 * reads "Allow application".
	 */
	private void showConfirmDialog(final ComponentName comp, final boolean block) {
		blocked = block;
		dialogShowing = true;
		final String pkgName = "Application: " + comp.getPackageName();
		final String action = (block ? "Block" : "Allow");
		final DialogInterface.OnClickListener listener = new DiagnosticBlockConfirmListener(this,action,comp,block); 
				
		new AlertDialog.Builder(this)
				.setTitle("Edit Allowed Applications")
				.setMessage(
						(block ? 
								pkgName + " allowed. \n\nWould you like to block it?"
								: pkgName + " blocked. \n\nWould you like to allow it?"))
				.setPositiveButton(action+" application",listener )
				.setNegativeButton("Cancel", new DiagnosticCancelListener(this)).show();
	}

	/**
	 * Clears and refills the map, skipping the "android" package in any letter case. The first
	 * item of a package stores a TreeSet copy of its activity names, or null; later items of that
	 * package merge their names into the set, but a package first stored with null stays null.
	 */
	public static void rebuildDisabledActivities() {
		disabledActivities.clear();
		for (LaunchItem item : LicenseManager.activeItems) {
			if (item.packageName.equalsIgnoreCase("android"))
				continue;

			if (disabledActivities.containsKey(item.packageName)) {
				if (item.activityNames != null
						&& disabledActivities.get(item.packageName) != null)
					disabledActivities.get(item.packageName).addAll(
							item.activityNames);
			} else {
				disabledActivities.put(item.packageName,
						item.activityNames == null ? null
								: new TreeSet<String>(item.activityNames));
			}
		}
	}

	/**
	 * With allowed true, removes the package's stored item and deletes every widget of that
	 * package. With allowed false, builds an item from the launch intent's activity, or from
	 * findInstalledApp with an empty activity, and adds it to the stored items and lockedItems.
	 * Both branches raise the refresh flags and redraw the grid, except when no item can be built,
	 * where it returns with nothing changed. Exceptions are logged, not thrown.
	 */
	final void setAppAllowed(final ComponentName comp, final boolean allowed) {
		try {
			String pkgName = comp.getPackageName();
			String activity = "";
			if (allowed) {
				// Find the app's activity and remove the item from the
				// stored items
				for (LaunchItem item : LicenseManager.activeItems) {
					// Takes the activity of the first APPLICATION item matching the package,
					// ignoring case; if none matches, the removal uses an empty activity.
					if (item.packageName.equalsIgnoreCase(pkgName)
							&& item.itemType == ItemType.APPLICATION) {
						activity = item.activityName;
						break;
					}
				}

				SureLockHelper.removeItemFromPrefs(new LaunchItem(pkgName,
						activity, ""), "");

				for (WidgetInfo winfo : WidgetInfo.getAllWidgets()) {
					if (winfo.packageName.equals(pkgName))
						winfo.delete();
				}
			} else {

				LaunchItem newItem = null;

				Intent intent = getPackageManager().getLaunchIntentForPackage(
						pkgName);

				if (intent != null) {
					activity = intent.getComponent().getClassName();
					newItem = new LaunchItem(pkgName, activity, "");
				} else {
					newItem = findInstalledApp(pkgName);
				}

				if (newItem == null)
					return;

				Set<LaunchItem> items = SureLockHelper.loadItemsFromPrefs(this,
						"");
				
				String key = LaunchItem.buildKey(pkgName, activity);
				// Resets the parent id to -1 under the key built from package and activity before
				// the item is added and persisted.
				DeviceSettings.setParentId(SureLockSettings.appConfig.context, "", key, -1);
	
				items.add(newItem);
				LicenseManager.lockedItems.add(newItem);

				SureLockHelper.persistItems("", items);
			}
			
			AllowedAppList.appsChanged = true;
			HomeScreen.needsRefresh = true;
			DiagnosticView.needsRefresh = true;
			HomeScreen.refreshGrid();
		} catch (Exception e) {
			FileLogger.logException(e);
		}
	}

	public final synchronized void OnBackButtonClick(final View theButton) {
		onBackPressed();
	}

	public void updateDiagnosticEntry() {
		// Updates every log row whose package equals the selected packageName, then replaces only
		// the tapped row in memory and rebinds the adapter.
		String whereClause = "package"
				+ "=?";
		String[] whereArgs = new String[] { packageName };
		ContentValues newValues = new ContentValues();
		newValues.put("blocked", blocked);
	
		SQLiteDatabase db = SureLockService.getDatabase().getWritableDatabase();
		db.update("diagnosticlogtable", newValues, whereClause, whereArgs);
		db.close();
		// Position 0 is the header row
		LicenseManager.widgetItems.set(selectedIndex - 1,
				new DiagnosticLog(label, packageName, className, blocked));
		setListAdapter(new DiagnosticRowAdapter(this,
				LicenseManager.widgetItems));

	}

	/**
	 * Returns true only when the package maps to a non-null set containing neither the full class
	 * name nor the name with the "package." prefix removed. Example: package com.a, class
	 * com.a.Main, set {Main} gives false; set {Other} gives true; an absent package or a null set
	 * gives false.
	 */
	public boolean isBlocked(final ComponentName comp) {
		String packageName = comp.getPackageName();
		String activityName = comp.getClassName();
		boolean all = false;
		if (disabledActivities.containsKey(packageName)) {
			Set<String> activities = disabledActivities.get(packageName);
			all = false;
			all = all
					|| (activities != null && !(activities
							.contains(activityName) || activities
							.contains(activityName.replace(packageName + ".",
									""))));
		}
		return all;
	}

	boolean dialogShowing = false;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The screen opens only when settings are loaded and the lock is active; otherwise it
		// starts HomeScreen with LaunchedManually set and finishes.
		if (SureLockSettings.appConfig != null && HomeScreen.isLockActive()) {

			CommonUtils.configureWindow(this, SureLockSettings.appConfig.isKioskModeEnabled(),
					SureLockSettings.appConfig.isLoginRequired(),
					true);
			// requestWindowFeature has to come before setContentView, or Android throws.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.diagnostic_log_view_toolbar_layout);
			setTitle(R.string.diagnostic_log_view);

			dialogShowing = false;
			rebuildDisabledActivities();
			LayoutInflater theInflator = LayoutInflater.from(this);

			// The header reuses the row layout with the edit icon hidden; it takes position 0, so
			// data rows are offset by one.
			View header = theInflator.inflate(
					R.layout.diagnostic_view_row, null);
			TextView tvPkgName = (TextView) header.findViewById(R.id.diagnosticDate);
			TextView tvVersion = (TextView) header
					.findViewById(R.id.diagnosticPackage);
			ImageView ivEdit = (ImageView) header.findViewById(R.id.edit);
			TextView tvAllowed = (TextView) header
					.findViewById(R.id.diagnosticAllowed);
			ivEdit.setVisibility(View.GONE);

			tvAllowed.setText(R.string.diagnostic_view_state);

			getListView().addHeaderView(header);

		} else {
			Intent intent = new Intent(this, HomeScreen.class);
			intent.putExtra("LaunchedManually", true);

			startActivity(intent);
			finish();
		}
	}

	protected void onListItemClick(ListView l, View v, int position, long id) {

		// The header was added without a data item, so a tap on it yields null and is ignored.
		DiagnosticLog selection = (DiagnosticLog) l.getAdapter().getItem(position);
		if (selection != null) {
			packageName = selection.packageName;
			className = selection.windowTitle;
			this.label = selection.date;
			this.selectedIndex = position;
			final ComponentName comp = new ComponentName(
					selection.packageName, selection.windowTitle);
			// dialogShowing blocks a second dialog until window focus comes back; in restricted
			// mode the selection is still stored but no dialog opens.
			if (comp != null && !dialogShowing) {
				// No action in restricted mode
				if (SureLockSettings.appConfig.isRestrictedMode()) {
				} else {
					showConfirmDialog(comp, isBlocked(comp));
				}
			}
			super.onListItemClick(l, v, position, id);

		}
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Rebuilt on every start from DiagnosticLog.loadAll in reversed order; this shared static
		// list is also edited by updateDiagnosticEntry.
		LicenseManager.widgetItems.clear();

		LicenseManager.widgetItems.addAll(DiagnosticLog.loadAll());

		Collections.reverse(LicenseManager.widgetItems);


		setListAdapter(new DiagnosticRowAdapter(this,
				LicenseManager.widgetItems));
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Focus returning after the dialog closes re-enables row taps.
		if(hasFocus) {
			dialogShowing = false;
		}
	}
	
	
	
	
}
