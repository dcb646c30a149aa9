/*
 * Lets the user pick installed launcher apps to add to a folder of the user's saved allowed-app
 * pages. onCreate works out how many slots remain, then starts a background load. The load fills a
 * shared pending-entry cache, keeps only application entries not yet saved, and preselects those
 * whose label matches a saved page. SectionBuildTask then sorts those apps by name and inserts a
 * letter header row before each new first letter, publishing rows and header indices together into
 * items and sectionPositions. AppListAdapter renders both lists, mirrors checkbox state into each
 * item's pending flag and drives the pinned header; search text runs AppFilter over installedApps
 * and rebuilds sections from the matches. The Next button calls saveSelection, which enforces a
 * trial count limit, merges checked items and folder entries into the saved pages and finishes the
 * activity.
 */
package com.zallaren.surelockwear.allowedappsettings;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import android.support.v7.widget.SearchView;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;

import com.zallaren.common.branding.ConfigLoader;
import com.zallaren.common.tool.CommonUtils;
import com.zallaren.common.tool.FileLogger;
import com.zallaren.surelockwear.LaunchItem;
import com.zallaren.surelockwear.ItemType;
import com.zallaren.surelockwear.HomeScreen;
import com.zallaren.surelockwear.R;
import com.zallaren.surelockwear.SettingsStore;
import com.zallaren.surelockwear.UserPrefs;
import com.zallaren.surelockwear.common.LicenseChecker;
import com.zallaren.surelockwear.common.SureLockUtils;
import com.zallaren.surelockwear.helper.ItemViewBinder;
import com.zallaren.surelockwear.menu.AllowedAppList;
import com.zallaren.surelockwear.menu.SelectAllowedApps;
import com.zallaren.surelockwear.quicksettings.AppListFragment;
import com.zallaren.surelockwear.quicksettings.BaseQsFragment;
import com.zallaren.surelockwear.ui.PinnedHeaderListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;

/**
 * Fragment class for allowed list
 * 
 */
public class AllowedAppSettingsFragment extends BaseQsFragment {
	/**
	 * Folder that checked apps are assigned to; read from the launching intent's FolderID extra in
	 * onCreate and written as each saved item's index.
	 */
	private int folderId;
	/**
	 * Rows the adapter shows, letter header entries interleaved with app entries; replaced as a
	 * whole on the UI thread by SectionBuildTask.
	 */
	ArrayList<LaunchItem> items = new ArrayList<LaunchItem>();
	/**
	 * Candidate apps not yet saved as pages, the source for both section building and filtering;
	 * filtering and sorting hold the fragment's own lock while touching it.
	 */
	ArrayList<LaunchItem> installedApps = new ArrayList<LaunchItem>();
	/**
	 * Saved pages that are folders or have no intent; saveSelection adds them to the set it passes
	 * to savePages.
	 */
	ArrayList<LaunchItem> folderItems = new ArrayList<LaunchItem>();
	/**
	 * Ascending indices in items where header rows sit; getItemViewType, isEnabled and the section
	 * lookups are only correct while it matches items.
	 */
	ArrayList<Integer> sectionPositions = new ArrayList<Integer>();
	AppListFragment sortState = new AppListFragment();
	ProgressBar loadingView;
	PinnedHeaderListView listView;
	TextView emptyView;
	AsyncTask<Void, Void, Void> loadTask;
	AppListAdapter adapter;
	SearchView searchView;
	TextView titleView;
	PopupWindow popupMenu;
	/**
	 * Computed in onCreate from selectable saved apps minus folders and matching pages, clamped to
	 * zero; saveSelection adds it to the new-app count before comparing with the trial limit.
	 */
	private int remainingSlots = 0;
	/**
	 * Text for the single-app-mode dialog, read by MessageDialogFragment through the owning
	 * fragment.
	 */
	private String appModeMessage = "";

	private TextWatcher searchTextWatcher = new TextWatcher() {
		@Override
		public void afterTextChanged(Editable editable) {
			String query = editable.toString();
			if (adapter != null && query != null) {
				adapter.getFilter().filter(query);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}
	};

	/**
	 * Builds one of three alert dialogs chosen by the id argument; it looks up the owning fragment
	 * by tag each time it needs it instead of holding a reference.
	 */
	public static class MessageDialogFragment extends DialogFragment {
		int dialogId;

		/**
		 * Returns null when no fragment carries this class's simple name as tag or the tagged
		 * fragment is of another type; callers then skip the action or show an empty message.
		 */
		private AllowedAppSettingsFragment findOwner() {
			Fragment f = getFragmentManager().findFragmentByTag(
					AllowedAppSettingsFragment.class.getSimpleName());
			return f instanceof AllowedAppSettingsFragment ? (AllowedAppSettingsFragment) f : null;
		}

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			// dialogId stays 0 when no arguments were set, which matches no case and falls through
			// to the base dialog.
			switch (this.dialogId) {
			case DLG_TRIAL_LIMIT:
				String title = ConfigLoader.getBrandedString(
						R.string.trial_version, getActivity());
				String message = ConfigLoader.getBrandedString(
						R.string.trial_limit_msg, getActivity());
				message = message.replace("$APP_COUNT$",
						Integer.toString(SureLockUtils.getTrialAppLimit()));
				return new AlertDialog.Builder(getActivity())
						.setTitle(title)
						.setMessage(message)
						.setPositiveButton(R.string.ok, null).create();
			case DLG_CONFIRM_LAUNCH_APPS:
				AlertDialog.Builder alert = new AlertDialog.Builder(
						getActivity());
				alert.setTitle(R.string.mutiple_app_mode);
				alert.setMessage(R.string.mam_alert_msg);
				alert.setPositiveButton(R.string.ok,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								// OK runs confirmSelection on the owner, which checks the trial
								// limit and either resets the app list or shows the trial-limit
								// dialog.
								AllowedAppSettingsFragment owner = findOwner();
								if (owner != null) {
									owner.confirmSelection();
								}
							}
						});
				alert.setNegativeButton(R.string.cancel,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
							}
						});
				// Not cancelable, so the dialog closes only through OK or Cancel.
				alert.setCancelable(false);
				return alert.create();
			case DLG_SINGLE_APP_MODE:
				AlertDialog.Builder a = new AlertDialog.Builder(getActivity());
				// When the owner cannot be found the message is empty instead of failing.
				AllowedAppSettingsFragment modeOwner = findOwner();
				a.setTitle(R.string.single_app_mode).setMessage(
						modeOwner != null ? modeOwner.appModeMessage : "")
						.setCancelable(false)
						.setPositiveButton(R.string.ok, null);
				return a.create();
			default:
				return super.onCreateDialog(savedInstanceState);
			}
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// onCreate runs before onCreateDialog, so dialogId is already set from the arguments
			// that createDialog stored.
			Bundle bundle = getArguments();
			if (bundle != null) {
				this.dialogId = bundle.getInt("id");
			}
		}
	}

	/**
	 * Returns the number of saved pages for the current user, not counting the settings app when
	 * it is allowed via BT or the bluetooth app when that is allowed. Example: 10 saved pages
	 * including com.android.settings with isSettingsAllowedByBT true gives 9.
	 */
	public static int countSelectableApps()
	{
		   int filterSettingsAndBluetoothApp = 0;
		   int totalAppsCount =SureLockUtils.loadPagesFromSettings(SettingsStore.settings.context,UserPrefs.userId).size();
		   Set<LaunchItem> savedPages = SureLockUtils.loadPagesFromSettings(SettingsStore.settings.context, UserPrefs.userId);
		   for (LaunchItem page: savedPages) {
			   if((page.packageName.equals( "com.android.settings") && SettingsStore.settings.isSettingsAllowedByBT()) || (page.packageName.equals("com.android.bluetooth") && SettingsStore.settings.isBlueToothPackageAllowedByBT()))
				   filterSettingsAndBluetoothApp++;
           }
		   return totalAppsCount - filterSettingsAndBluetoothApp;
	}
	
	/**
	 * Creates the adapter once and rebinds it to the current listView, which initViews may have
	 * just replaced after a configuration change. It copies each item's pending flag into the
	 * ListView's checked state so both agree after a rebuild, then installs the pinned header,
	 * preview view, scroll listener and click handling.
	 */
	private void setupListAdapter() {
		if (adapter == null) {
			adapter = new AppListAdapter(getActivity());
		}

		listView.setAdapter(adapter);

		for (int i = 0; i < adapter.getCount(); i++) {
			LaunchItem item = adapter.getItemAt(i);
			listView.setItemChecked(i, item.pending);
		}

		LayoutInflater inflater = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// The pinned header reuses the section row layout, so bindView finds the same row_title
		// view in it.
		View pinnedHeaderView = inflater.inflate(
				R.layout.ap_section_row_view, listView, false);
		listView.setPinnedHeaderView(pinnedHeaderView);

		View previewView = inflater
				.inflate(R.layout.ap_preview_view, listView, false);
		listView.setPreviewView(previewView);

		// The adapter doubles as scroll listener so it can move the pinned header on each scroll.
		listView.setOnScrollListener(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// In single-choice mode a click unchecks the previously checked row, so every row
				// is resynced; in multiple mode only the clicked row changes.
				if (listView.getChoiceMode() == ListView.CHOICE_MODE_SINGLE) {
					for (int i = 0; i < listView.getCount(); i++) {
						// Intentionally update adapter's check state, not the
						// ListView's
						adapter.setAppChecked(i, listView.isItemChecked(i));
					}
				} else {
					boolean checkItem = listView.isItemChecked(position);
					// Intentionally update adapter's check state, not the
					// ListView's
					adapter.setAppChecked(position, checkItem);
				}

				// Redraws so each row's checkbox reflects the new pending flag.
				adapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * These three helpers each leave exactly one of the list, progress and empty views visible.
	 */
	private void showLoading(View listView, View loadingView, View emptyView) {
		listView.setVisibility(View.GONE);
		loadingView.setVisibility(View.VISIBLE);
		emptyView.setVisibility(View.GONE);
	}

	private void showList(View listView, View loadingView, View emptyView) {
		listView.setVisibility(View.VISIBLE);
		loadingView.setVisibility(View.GONE);
		emptyView.setVisibility(View.GONE);
	}

	private void showEmpty(View listView, View loadingView, View emptyView) {
		listView.setVisibility(View.GONE);
		loadingView.setVisibility(View.GONE);
		emptyView.setVisibility(View.VISIBLE);
	}

	/**
	 * Orders items by display text ignoring case, the same text header letters are taken from, so
	 * items sharing a first letter end up next to each other.
	 */
	public class AppNameComparator implements Comparator<LaunchItem> {
		public int compareByName(LaunchItem sf, LaunchItem ss) {
			return sf.toString().compareToIgnoreCase(ss.toString());
		}

		@Override
		public int compare(LaunchItem object1, LaunchItem object2) {
			return compareByName(object1, object2);
		}
	}

	/**
	 * Caches a row's child views; header rows fill only nameView.
	 */
	public static class ViewHolder {
		public TextView nameView;
		public TextView packageView;
		public ImageView iconView;
		public CheckBox checkBox;
	}

	/**
	 * Class is responsible for displaying the list view
	 */
	public class AppListAdapter extends BaseAdapter implements
			AbsListView.OnScrollListener, Filterable, ItemViewBinder {
		Context context;
		LayoutInflater inflater;
		/**
		 * Icon edge length in pixels, converted from the stored icon size for screen density;
		 * icons are scaled to it both on first bind and when they arrive later.
		 */
		final int iconSize;
		/**
		 * Scratch values for the last computed header index and the header after it, overwritten
		 * by getItemType and bindView.
		 */
		int currentSection = 0;
		int nextSection = 0;
		/**
		 * Created lazily by getFilter and reused for every query.
		 */
		AppFilter filter;

		/**
		 * Constructor
		 * 
		 * @param c
		 */
		public AppListAdapter(Context c) {
			context = c;
			iconSize = SureLockUtils.convertSizeForDensity(
					context, SettingsStore.iconSize);
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		/**
		 * Returns appentity at the particular position
		 * 
		 * @param position
		 *            current position of item
		 * @return return the LaunchItem
		 */
		public LaunchItem getItemAt(int position) {
			// Reads the shared items list directly, so positions include header rows.
			return items.get(position);
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return getItemAt(position);
		}

		@Override
		public long getItemId(int position) {
			return items.get(position).hashCode();
		}

		/**
		 * Type 1 is a header row and 0 an app row; getViewTypeCount returns 2 to match.
		 */
		@Override
		public int getItemViewType(int position) {
			// check if the position is a header
			return (sectionPositions.contains(position) ? 1 : 0);
		}

		/**
		 * Returns the apps view appropriate for the data
		 * 
		 * @param position
		 *            position of current list item
		 * @param convertView
		 *            current appentry
		 * @param parent
		 *            parent view
		 * @return current view
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// The list recycles views per view type, so a recycled view always has the type of
			// this position and its cached holder fits.
			int type = getItemViewType(position);
			if (convertView == null) {
				holder = new ViewHolder();
				switch (type) {
				case 0:
					// Normal View
					convertView = inflater.inflate(R.layout.ap_row_view,
							parent, false);
					holder.nameView = (TextView) convertView
							.findViewById(R.id.app_name);
					holder.packageView = (TextView) convertView
							.findViewById(R.id.app_paackage);
					holder.iconView = (ImageView) convertView
							.findViewById(R.id.app_icon);
					holder.checkBox = (CheckBox) convertView
							.findViewById(R.id.checkSelected);
					break;
				case 1:
					// Section Header
					convertView = inflater.inflate(
							R.layout.ap_section_row_view, parent, false);
					holder.nameView = (TextView) convertView
							.findViewById(R.id.row_title);
					break;
				}
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			LaunchItem app = items.get(position);
			holder.nameView.setText(app.toString());

			if (type == 0) {
				holder.packageView.setText(app.packageName);
				final ViewHolder handlerHolder = holder;
				final LaunchItem boundApp = app;
				// Tags the icon view with the item so the async callback can tell whether this
				// view was recycled for another app before the icon arrived.
				holder.iconView.setTag(app);
				// Shows whatever loadIconAsync returns now, scaled to iconSize; when the icon is
				// ready later, the handler receives a message carrying the drawable in obj and
				// replaces it.
				holder.iconView.setImageDrawable(SureLockUtils
						.fitDrawableToSize(SureLockUtils.loadIconAsync(context,
								app.getTitle(), app.icon, app.packageName,
								app.activityName, new Handler() {
									@Override
									public void handleMessage(Message msg) {
										switch (msg.what) {
										// icon loaded
										case 104: {
											// Drops the result if the view now shows a different
											// item; this compares references, not equality.
											if (handlerHolder.iconView.getTag() != boundApp) {
												break;
											}
											// A failure while scaling or setting the drawable is
											// logged and the previous icon stays.
											try {
												handlerHolder.iconView
														.setImageDrawable(SureLockUtils
																.fitDrawableToSize(
																		(Drawable) msg.obj,
																		iconSize));
											} catch (Exception e) {
												FileLogger.logException(e);
											}
											break;
										}
										default:
											super
													.handleMessage(msg);
										}
									}
								}), iconSize));

				// The checkbox follows the item's pending flag, which setAppChecked updates, not
				// the ListView's own checked state.
				holder.checkBox.setChecked(app.pending);
				holder.checkBox.setVisibility(View.VISIBLE);
			}

			return convertView;
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		/**
		 * Returning false makes the list ask isEnabled for each row, so header rows can be neither
		 * clicked nor checked.
		 */
		@Override
		public boolean areAllItemsEnabled() {
			return false;
		}

		@Override
		public boolean isEnabled(int position) {
			// A section header will be disabled
			return !sectionPositions.contains(position);
		}

		/**
		 * Sets the checkbox status
		 * 
		 * @param index
		 *            curent index of the check box
		 * @param checked
		 *            : value to be set
		 */
		void setAppChecked(int index, boolean checked) {
			LaunchItem app = getItemAt(index);
			app.pending = checked;
			// Checking records folderId as the parent under the app's key built with folderId;
			// unchecking only clears pending.
			if (checked) {
				String key = LaunchItem.buildKeyWithIndex(app.packageName,
						app.activityName, folderId);
				UserPrefs.setParentIdForApp(SettingsStore.settings.context,
						UserPrefs.userId, key, folderId);
			}
		}

		/**
		 * Moves the pinned header to match the first visible row on every scroll.
		 */
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			if (view instanceof PinnedHeaderListView) {
				((PinnedHeaderListView) view).updatePinnedHeader(firstVisibleItem);
			}
		}

		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}

		/**
		 * Fills the pinned header with the text of the header row for the given position's
		 * section. Example: with headers at 0 and 5, position 7 gives section start 5 and shows
		 * items[5].
		 */
		@Override
		public void bindView(View headerView, int position) {
			if (position >= 0) {
				TextView title = ((TextView) headerView
						.findViewById(R.id.row_title));
				this.currentSection = getSectionStart(position);
				// getSectionStart returns -1 when no header precedes the position, so the header
				// text is then left as it was.
				if (currentSection >= 0
						&& items != null
						&& items.size() > currentSection) {
					title.setText(items.get(currentSection).toString());
				}
			}
		}

		/**
		 * Tells the pinned header list how to draw its header: 0 hidden, 1 visible, 2 pushed up by
		 * the next section. Example: headers at 0 and 5, position 4 gives start 0 and next 5, and
		 * 4 equals 5 minus 1 so it returns 2; position 3 returns 1.
		 */
		@Override
		public int getItemType(int position) {
			if (getCount() == 0 || position < 0) {
				// header hidden
				return 0;
			}

			if (sectionPositions
					.indexOf(Integer.valueOf(position)) != -1) {
				// header hidden
				return 0;
			}

			// The header should get pushed up if the top item shown
			// is the last item in a section for a particular letter.
			currentSection = getSectionStart(position);
			nextSection = getSectionEnd(currentSection);

			// In the last section getSectionEnd returns the section's own start, which a
			// non-header position always exceeds, so the header stays visible.
			if (nextSection != -1) {
				if (position == (nextSection - 1)) {
					// header pushed up
					return 2;
				} else {
					// header visible
					return 1;
				}
			}

			// header visible
			return 1;
		}

		/**
		 * Walks the ascending header indices and keeps the last one not greater than the given
		 * position, giving the header at or before it, or -1 if none. Example: headers [0, 3, 9]
		 * and position 5 give 3.
		 */
		public int getSectionStart(int section) {

			int startIndex = -1;
			for (int headerIndex : sectionPositions) {
				if (headerIndex <= section) {
					startIndex = headerIndex;
				}
			}
			return startIndex;
		}

		/**
		 * Returns the header index after startIndex, or startIndex's own entry when it is the last
		 * header. Example: headers [0, 3, 9]: 3 gives 9 and 9 gives 9. A value not in the list has
		 * index -1, so it gives the first header.
		 */
		public int getSectionEnd(int startIndex) {
			int sectionIndex = sectionPositions.indexOf(startIndex);

			return ((sectionIndex + 1) < sectionPositions.size()) ? sectionPositions
					.get(sectionIndex + 1) : sectionPositions.get(sectionIndex);
		}

		@Override
		public Filter getFilter() {
			if (filter == null) {
				filter = new AppFilter();
			}
			return filter;
		}

	}

	/**
	 * Matches installedApps against the query on the filter's worker thread and passes the matches
	 * to SectionBuildTask, so each new query rebuilds headers for the filtered rows.
	 */
	public class AppFilter extends Filter {
		@Override
		protected FilterResults performFiltering(CharSequence charSequence) {
			// The query, each label and each package name are lowercased with the default locale
			// and tested for a substring. Example: query Cam matches the label Camera and any
			// package containing cam.
			String prefixString = charSequence.toString().toLowerCase(
					Locale.getDefault());

			FilterResults results = new FilterResults();
			if (charSequence != null && charSequence.toString().length() > 0) {
				ArrayList<LaunchItem> filterList = new ArrayList<LaunchItem>();
				// Holds the fragment's lock while reading installedApps, the same lock
				// buildItemList takes while sorting.
				synchronized (AllowedAppSettingsFragment.this) {
					for (LaunchItem s : installedApps) {
						if (s.toString().toLowerCase(Locale.getDefault())
								.contains(prefixString)
								|| s.packageName.toString()
										.toLowerCase(Locale.getDefault())
										.contains(prefixString))
							filterList.add(s);
					}
					results.count = filterList.size();
					results.values = filterList;
				}

			} else {
				// An empty query returns installedApps itself, not a copy, so SectionBuildTask
				// then sorts that shared list in place.
				synchronized (AllowedAppSettingsFragment.this) {
					results.count = installedApps.size();
					results.values = installedApps;
				}
			}
			return results;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults(CharSequence constraint,
				FilterResults results) {
			ArrayList<LaunchItem> filterList = (ArrayList<LaunchItem>) results.values;
			// Runs on the UI thread; hides the index bar and starts a section rebuild from the
			// matches.
			hideIndexBar(constraint.toString());
			new SectionBuildTask().execute(filterList);
		}

		
	}

	private void hideIndexBar(String constraint) {
			listView.setIndexBarVisibility(false);
	}

	/**
	 * Builds rows and header indices into private lists in the background, then swaps both into
	 * items and sectionPositions together in one UI-thread step.
	 */
	private class SectionBuildTask extends
			AsyncTask<ArrayList<LaunchItem>, Void, Void> {
		private final ArrayList<LaunchItem> builtItems = new ArrayList<LaunchItem>();
		private final ArrayList<Integer> builtPositions = new ArrayList<Integer>();

		protected void onPreExecute() {
			// Shows the progress view until the rebuild is published.
			showLoading(listView, loadingView, emptyView);
			super.onPreExecute();
		}

		protected Void buildItemList(ArrayList<LaunchItem>... data) {
			// The rows and header indices are built together, because header indices are only
			// meaningful against the same rows.
			ArrayList<LaunchItem> appList = data[0];
			// Rows are built only when installedApps has entries; otherwise the published list is
			// empty and the empty view appears.
			if (installedApps.size() > 0) {
				synchronized (AllowedAppSettingsFragment.this) {
					Collections.sort(appList, new AppNameComparator());
				}
				String currentHeader = "";

				// Example: sorted labels Alpha, apple, Bravo give rows [A, Alpha, apple, B, Bravo]
				// with header positions [0, 3].
				for (LaunchItem entry : appList) {
					// Takes the first character, so every label must be non-empty; uppercasing
					// with the default locale puts a and A under one header.
					String name = entry.toString().substring(0, 1)
							.toUpperCase(Locale.getDefault());

					if (!currentHeader.equals(name)) {
						LaunchItem header = new LaunchItem(true, name);
						// The header's index is the row count before the header is added.
						builtPositions.add(builtItems.size());
						builtItems.add(header);
						builtItems.add(entry);
						currentHeader = name;
					} else {
						builtItems.add(entry);
					}
				}
			}
			return null;
		}

		protected void showResults(Void result) {
			// Publishing is skipped when the fragment is no longer attached to an activity.
			if (getActivity() != null)
				getActivity().runOnUiThread(new Runnable() {
					public void run() {
						// A cancelled task leaves the current rows untouched.
						if (!isCancelled()) {
							items.clear();
							items.addAll(builtItems);
							sectionPositions.clear();
							sectionPositions.addAll(builtPositions);
							// With no rows the adapter is still created and notified so it reports
							// zero and the empty view shows; otherwise the adapter is rebound and
							// check states resynced.
							if (items.size() <= 0) {
								if (adapter == null)
								{
									adapter = new AppListAdapter(
											getActivity());
								}
								adapter.notifyDataSetChanged();
								showEmpty(listView, loadingView,
										emptyView);
							} else {
								setupListAdapter();
								showList(listView, loadingView, emptyView);
							}
						}
					}
				});

			super.onPostExecute(result);
		}

		@Override
		protected Void doInBackground(ArrayList<LaunchItem>... data) {
			return buildItemList(data);
		}

		@Override
		protected void onPostExecute(Void result) {
			showResults(result);
		}
	}

	@Override
	public void onDestroyView() {
		// A cancelled load does not run its onPostExecute, so it starts no section build after the
		// view is gone.
		if (loadTask != null)
			loadTask.cancel(true);
		super.onDestroyView();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Only inflates; views are looked up in initViews, called from onViewCreated.
		View root = inflater.inflate(R.layout.allowed_fragment_app_list,
				container, false);
		return root;
	}

	/**
	 * Looks up and wires every view. It runs again after a configuration change re-inflates the
	 * layout, so all listeners are set afresh and the list is refilled from the existing adapter.
	 */
	void initViews() {
		titleView = (TextView) findView(R.id.toolbarTitle);
		titleView.setText(R.string.selectApps);
		searchView = (SearchView) findView(R.id.searchViewApps);
		searchView.setOnKeyListener(new View.OnKeyListener() {
			// Widens the search view to its parent's width once, on the first key-down seen by
			// this listener.
			private boolean handled = false;

			public boolean onKey(View arg0, int keyCode, KeyEvent eventCode) {
				if (!handled && eventCode.getAction() == KeyEvent.ACTION_DOWN) {
					handled = true;
					ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) arg0
							.getLayoutParams();
					marginLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
					searchView.setLayoutParams(marginLayoutParams);
				}
				// Returns false so the key still reaches the search view.
				return false;
			}
		});
		findView(R.id.ibtMenu).setVisibility(View.VISIBLE);
		findView(R.id.ibtMenu).setOnClickListener(menuClickListener);
		findView(R.id.btNext).setVisibility(View.VISIBLE);
		findView(R.id.btNext).setOnClickListener(menuClickListener);
		// The title hides while the search field is open and shows again when it closes.
		searchView.setOnSearchClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				titleView.setVisibility(View.INVISIBLE);
			}
		});
		searchView.setOnCloseListener(new SearchView.OnCloseListener() {
			@Override
			public boolean onClose() {
				titleView.setVisibility(View.VISIBLE);
				return false;
			}
		});
		// Each query change re-filters through the adapter's filter; nothing happens before the
		// adapter exists.
		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextChange(final String query) {
				if (adapter != null && query != null) {
					adapter.getFilter().filter(query);
				}
				return false;
			}
			@Override
			public boolean onQueryTextSubmit(String query) {
				return false;
			}
		});
		ImageView closeCrossMark = (ImageView) searchView
				.findViewById(R.id.search_close_btn);
		// This listener replaces the default close behaviour: it clears both the edit text and the
		// query, collapses the search view and restores the title.
		closeCrossMark.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				EditText searchEditText = (EditText) findView(R.id.search_src_text);
				searchEditText.setText("");
				searchView.setQuery("", false);
				searchView.onActionViewCollapsed();
				titleView.setVisibility(View.VISIBLE);
			}
		});
		loadingView = (ProgressBar) findView(R.id.loading_view);
		listView = (PinnedHeaderListView) findView(R.id.list_view);
		emptyView = (TextView) findView(R.id.empty_view);
		// Multiple choice lets each click toggle one row; the click handler in setupListAdapter
		// copies that state into the adapter.
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		// Starts in the loading state; when the adapter already exists, as after a configuration
		// change, the list or empty view is shown at once instead of waiting for a load.
		showLoading(listView, loadingView, emptyView);
		if (adapter != null) {
			if (adapter.getCount() == 0) {
				showEmpty(listView, loadingView, emptyView);
			} else {
				setupListAdapter();
				showList(listView, loadingView, emptyView);
			}
		}
	}

	/**
	 * Handles the overflow button, the Next button and the popup's select-all and invert entries;
	 * the popup entries share this listener, which is attached to them each time the popup opens.
	 */
	View.OnClickListener menuClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.ibtMenu) {
				// Posted so the popup is built after the click completes; a new popup is created
				// on each open and kept in popupMenu for dismissal.
				v.post(new Runnable() {
					@Override
					public void run() {
						popupMenu = new PopupWindow(getActivity());
						View content = ((LayoutInflater) getContext()
								.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
								.inflate(R.layout.custom_pop_menu, null);
						popupMenu.setFocusable(true);
						popupMenu
								.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
						popupMenu
								.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
						popupMenu.setContentView(content);
						popupMenu.showAsDropDown(v);
						TextView selectAll = (TextView) content
								.findViewById(R.id.select_all);
						TextView invert = (TextView) content.findViewById(R.id.invert);
						selectAll.setOnClickListener(menuClickListener);
						invert.setOnClickListener(menuClickListener);
					}
				});
			} else if (v.getId() == R.id.btNext) {
			
				// Looks up the fragment tagged with this class's simple name and saves through it
				// when found; on success saveSelection finishes the activity.
				Fragment f = findFragmentByTag(AllowedAppSettingsFragment.class
						.getSimpleName());
				if (f != null && f instanceof AllowedAppSettingsFragment) {
					AllowedAppSettingsFragment fragment = (AllowedAppSettingsFragment) f;
					fragment.saveSelection();
				}
				// Marks the allowed list and home screen for reload after the save attempt.
				AllowedAppList.appsChanged = true;
				HomeScreen.reloadApps = true;
			}
			// Next and the overflow button reach the final else and return, so only select-all and
			// invert get to the redraw and popup dismissal.
			if (v.getId() == R.id.select_all) {
				for (int i = 0; i < listView.getCount(); i++) {
					adapter.setAppChecked(i, true);
					listView.setItemChecked(i, true);
				}
			} else if (v.getId() == R.id.invert) {
				// Invert flips each row's pending flag and keeps the ListView check in step; both
				// loops visit every position, header rows included.
				for (int i = 0; i < listView.getCount(); i++) {
					LaunchItem item = adapter.getItemAt(i);
					boolean checked = !item.pending;
					adapter.setAppChecked(i, checked);
					listView.setItemChecked(i, checked);
				}
			} else {
				return;
			}
			// Redraws checkboxes from pending, then closes the popup holding these entries.
			adapter.notifyDataSetChanged();
			popupMenu.dismiss();
			return;
		}
	};

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initViews();
	}
	
	/**
	 * Set by confirmSelection from the settings and bluetooth rows and by saveSelection from the
	 * saved pages; when true, saveSelection does not add that app again.
	 */
	boolean settingsAppChecked = false;
	boolean bluetoothAppChecked = false;
	
	/**
	 * When verifyStoredKey returns true and the device is not in restricted mode, counts checked
	 * rows outside the allowed-package list and compares that with the trial limit; within it the
	 * app list is reset, otherwise the trial-limit dialog shows. It also records whether settings
	 * and bluetooth rows are checked and unhides their icons when allowed via BT. Exceptions are
	 * logged.
	 */
	void confirmSelection() {
		try {
			boolean canSave = true;
			int count = adapter.getCount();
			if (LicenseChecker.verifyStoredKey()) {
				if (SettingsStore.isRestrictedMode()) {
					canSave = true;
				} else {
					int newCount = 0;
					for (int i = 0; i < count; i++) {
						LaunchItem item = adapter.getItemAt(i);
						if (!sectionPositions
								.contains(i) && item != null ) {
							if (item.packageName
									.equalsIgnoreCase("com.android.settings") && item.pending) {
								// The settings row is considered only when checked; the bluetooth
								// branch below records its flag whether checked or not.
								settingsAppChecked = item.pending;
								if (SettingsStore.settings
										.isSettingsAllowedByBT()) {
									item.hidden = false;
									String key = LaunchItem
											.buildKeyWithIndex(
													item.packageName,
													item.activityName, item.index);
									// Stores the icon as not hidden under a key built from the
									// item's index.
									UserPrefs.setHideIconForApp(
											SettingsStore.settings.context,
											UserPrefs.userId, key, false);
								}
							} else if (item.packageName
									.equalsIgnoreCase("com.android.bluetooth")) {
								bluetoothAppChecked = item.pending;
								if (SettingsStore.settings
										.isBlueToothPackageAllowedByBT()) {
									item.hidden = false;
									String key = LaunchItem
											.buildKeyWithIndex(
													item.packageName,
													item.activityName, item.index);
									UserPrefs.setHideIconForApp(
											SettingsStore.settings.context,
											UserPrefs.userId, key, false);
								}
							}
	
							if (item.pending && item.packageName != null) {
								if (!SureLockUtils
										.isAllowedPackage(item.packageName)) {
									newCount++;
								}

								if (item.packageName
										.equalsIgnoreCase("com.zallaren.surelock.SecurityManagerSettings")) {
	
								}
							}
						}
	
					}
					// Example: with a trial limit of 5, six checked apps outside the allowed list
					// block the save.
					if (newCount > SureLockUtils
							.getTrialAppLimit()) {
						canSave = false;
					}
				}
			}
			if (canSave) {
				resetAppList();
			} else {
				showDialog(DLG_TRIAL_LIMIT);
			}
		} catch (Exception e) {
			FileLogger.logException(e);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Makes the window fullscreen; the cast requires the host activity to be
		// AllowedAppSettingsActivity.
		setHasOptionsMenu(true);
		Context context = getActivity();
		((AllowedAppSettingsActivity)context).getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// The launching intent must carry extras; getInt gives 0 when only the FolderID key is
		// absent.
		folderId = getActivity().getIntent().getExtras().getInt("FolderID");
		try
		{
		// Copies the shared pending entries into a sorted set that removeDuplicatePages works on.
		TreeSet<LaunchItem> appSet = new TreeSet<LaunchItem>(LicenseChecker.pendingEntries);
		
		Set<LaunchItem> appEntryList;
		// In new multi-user mode only pages under the root folder count; otherwise all saved pages
		// do.
		if (SettingsStore.settings.isNewMultiUserMode()) {
			appEntryList = SureLockUtils.getChildPages(context,
					UserPrefs.userId,
					SureLockUtils.loadPagesFromSettings(context, UserPrefs.userId),
					AllowedAppList.rootFolderId);
		} else {
			appEntryList = SureLockUtils.loadPagesFromSettings(context, UserPrefs.userId);
		}
		// Element 0 of getAllFolderNamesAndIds is the folder name array; outside new multi-user
		// mode one name is not counted.
		String[] folderNames = (String[]) SureLockUtils
				.getAllFolderNamesAndIds()[0];
		int totalFolders = folderNames.length;
		if (!SettingsStore.settings.isNewMultiUserMode()) {
			totalFolders -= 1;
		}
		// Example: 12 selectable apps, 3 counted folders and 4 matching pages give 5 remaining
		// slots; a negative result is clamped to 0.
		remainingSlots = countSelectableApps()
				- totalFolders
				- SureLockUtils.countMatchingPages(appEntryList);
		if(remainingSlots < 0)
		{
			remainingSlots = 0;
		}
		SureLockUtils.removeDuplicatePages(appSet,
				appEntryList);
		
		}
		catch(Exception e)
		{
			// Any failure here returns before the load starts, leaving the list in its loading
			// state.
			FileLogger.logException(e);
			return;
		}
		
		
		// A raw AsyncTask whose doInBackground and onPostExecute delegate to loadAppItems and
		// finishLoad.
		loadTask = new AsyncTask() {
			protected Void loadAppItems(Void... params) {
			

				// Fills the shared pendingEntries cache only when it is empty, so later openings
				// reuse it. Each installed package adds one entry per launcher activity, or a
				// package-only entry when it has none; this app's own activities are skipped
				// except the four named ones.
				if (LicenseChecker.pendingEntries.size() == 0) {
					List<PackageInfo> packages = SettingsStore.packageManager
							.getInstalledPackages(0);
					for (PackageInfo pack : packages) {
						try {
							Intent intent = new Intent(Intent.ACTION_MAIN);
							intent.addCategory(Intent.CATEGORY_LAUNCHER);
							intent.setPackage(pack.packageName);
							List<ResolveInfo> ris = SettingsStore.packageManager
									.queryIntentActivities(intent, 0);
							if (CommonUtils.isEmpty(ris)) {
								LicenseChecker.pendingEntries
										.add(new LaunchItem(pack.packageName, "",
												UserPrefs.userId));
							} else {
								for (ResolveInfo ri : ris) {
									if ((pack.packageName.equals(
											context.getPackageName()))
											&& (!ri.activityInfo.name
													.equals("com.zallaren.surelock.SecurityManagerSettings"))
											&& (!ri.activityInfo.name
													.equals("com.zallaren.WiFiCenter.WiFiCenter"))
											&& (!ri.activityInfo.name
													.equals("com.zallaren.bluetoothmanager.BluetoothActivity"))
											&& (!ri.activityInfo.name
													.equals("com.zallaren.surelock.BrightnessManagerSettings"))) {
										continue;
									}
	
									LicenseChecker.pendingEntries
											.add(new LaunchItem(
													ri.activityInfo.applicationInfo.packageName,
													ri.activityInfo.name,
													UserPrefs.userId));
								}
							}
						} catch (Exception ex) {
							FileLogger.logException(ex);
						}
					}
				}
				// Collect the installed applications that are not saved yet
				installedApps = new ArrayList<LaunchItem>();
				Set<LaunchItem> savedPages = SureLockUtils
						.loadPagesFromSettings(context, UserPrefs.userId);
				// Keeps only application entries not already saved for the user, each reset to
				// unchecked.
				for (LaunchItem entry : LicenseChecker.pendingEntries) {
					if (!savedPages.contains(entry)
							&& entry.itemType == ItemType.APPLICATION) {
						entry.pending = false;
						installedApps.add(entry);
					}
				}
	
				Set<LaunchItem> savedPages1 = SureLockUtils
						.loadPagesFromSettings(context, UserPrefs.userId);
				UserPrefs.getAllowedParentIds(context, UserPrefs.userId);
				// Collects saved folders and intent-less pages into folderItems for saveSelection
				// to add back.
				for (LaunchItem page : savedPages1) {
					if (page.itemType == ItemType.FOLDER) {
						folderItems.add(page);
					} else if (page.intent == null) {
						folderItems.add(page);
					}
				}
	
				// Preselects an app when its trimmed label equals that of any saved page, provided
				// both have activity names, then unchecks settings or bluetooth when those are
				// allowed via BT. Example: a saved label with spaces around Camera preselects an
				// app labelled Camera.
				for (LaunchItem app : installedApps) {
					if (app != null) {
						app.pending = false;
						for (LaunchItem item : savedPages1) {
							if (item != null && item.activityName != null
									&& app.activityName != null) {
								if (app.label.trim().equals(item.label.trim())) {
									app.pending = true;
								}
							}
						}
						if (app.packageName
								.equalsIgnoreCase("com.android.settings")) {
							if (SettingsStore.settings.isSettingsAllowedByBT()) {
								app.pending = false;
	
							}
						}
						if (app.packageName
								.equalsIgnoreCase("com.android.bluetooth")) {
							if (SettingsStore.settings
									.isBlueToothPackageAllowedByBT()) {
								app.pending = false;
	
							}
						}

					}
				}
				return null;
			}

			
			protected void finishLoad(Void data) {
				Log.d("mItems", installedApps != null ? ""
						+ installedApps.size() : "mItems is null");
				// Runs on the UI thread and starts the section build from the loaded apps.
				new SectionBuildTask().execute(installedApps);
			}
			
			@Override
			protected Object doInBackground(Object[] arg0) {
				return loadAppItems((Void[])arg0);
			}
			
			@Override
			protected void onPostExecute(Object result) {
				finishLoad((Void)result);
			}
			
			
		}.execute(new Void[0]);
	}
	

	@Override
	public boolean isBackAllowed() {
		// Back first closes an open search and restores the title, consuming the press; only with
		// the search closed does the base class decide.
		if (!searchView.isIconified()) {
			searchView.onActionViewCollapsed();
			titleView.setVisibility(View.VISIBLE);
			return false;
		}
		return super.isBackAllowed();
	}

	/**
	 * Saves the selected pages
	 * 
	 */
	protected void saveSelection() {

		// When verifyStoredKey returns true, counts checked rows outside the allowed-package list
		// and refuses the save if that count plus remainingSlots exceeds the trial limit. Example:
		// limit 5, remainingSlots 2 and four new checked apps give 6, so the trial dialog shows.
		boolean canSave = true;
		int count = adapter.getCount();
    	if (LicenseChecker.verifyStoredKey()) {
			int newCount = 0;
			for (int i = 0; i < count; i++) {
				if (adapter.getItemAt(i).pending &&
					!SureLockUtils.isAllowedPackage(adapter.getItemAt(i).packageName) ) {
					newCount++;
				}
			}
			if (newCount + remainingSlots > SureLockUtils.getTrialAppLimit()) {
				canSave = false;
			}
    	}
		if (canSave) {
			// Starts from the saved pages and adds each checked row with its index set to
			// folderId; unchecked rows are not removed here.
			Set<LaunchItem> updatedEntries = SureLockUtils
					.loadPagesFromSettings(getActivity(), UserPrefs.userId);
			for (int i = 0; i < count; i++) {
				LaunchItem item = adapter.getItemAt(i);
				if (!sectionPositions.contains(i) && item != null) {
					if (item.pending) {
						item.index = folderId;
						updatedEntries.add(item);
					}
					if (item.activityName != null
							&& item.activityName
									.equalsIgnoreCase("com.zallaren.surelock.SecurityManagerSettings")) {

					}

					// For the bluetooth manager row, the flags are set if settings or bluetooth
					// packages are already saved; if the row is checked, the settings launcher and
					// a bluetooth app are added unless already present, otherwise both added flags
					// are cleared.
					if (item.activityName != null
							&& item.activityName
									.equalsIgnoreCase("com.zallaren.bluetoothmanager.BluetoothActivity")) {
						for (LaunchItem app : SureLockUtils
								.loadPagesFromSettings(getActivity(), UserPrefs.userId)) {
							if (app.packageName
									.equalsIgnoreCase("com.android.settings")) {
								settingsAppChecked = true;
							}

							if (app.packageName
									.equalsIgnoreCase("com.android.bluetooth")) {
								bluetoothAppChecked = true;
							}

						}

						if (item.pending) {
							try {
								if (!settingsAppChecked) {
									Intent intent = new Intent(
											Intent.ACTION_MAIN);
									intent.addCategory(Intent.CATEGORY_LAUNCHER);
									intent.setPackage("com.android.settings");
									List<ResolveInfo> ris = SettingsStore.packageManager
											.queryIntentActivities(intent, 0);
									// Each settings launcher activity found is added, saved with
									// its activities minus the four bluetooth dialog ones.
									for (ResolveInfo ri : ris) {
										if (ri.activityInfo.applicationInfo.packageName
												.equals(intent.getPackage())) {
											SettingsStore.settings.setSettingsAppAdded(true);
											LaunchItem settingsApp = new LaunchItem(
													ri.activityInfo.applicationInfo.packageName,
													ri.activityInfo.name, UserPrefs.userId);
											List<String> enabledActivities = new ArrayList<String>();
											List<String> unwantedActivities = new ArrayList<String>();
											unwantedActivities.add("bluetooth.DevicePickerActivity");
											unwantedActivities.add("bluetooth.BluetoothPairingDialog");
											unwantedActivities.add("bluetooth.RequestPermissionActivity");
											unwantedActivities.add("bluetooth.RequestPermissionHelperActivity");

											for (String activityName : settingsApp.listActivities()) {
												if (!unwantedActivities.contains(activityName)) {
													enabledActivities.add(activityName);
												}
											}
											UserPrefs.setParentIdForApp(
													getActivity(),
													UserPrefs.userId, settingsApp
															.getStorageKey(),
													settingsApp.folderId);
											settingsApp.saveBasic(
													UserPrefs.userId, "", "", "",
													false, true, false, false,
													new HashSet<String>(enabledActivities), -1);
											settingsApp.pending = true;
											updatedEntries.add(settingsApp);
										}
									}
								} else {
									SettingsStore.settings.setSettingsAppAdded(false);
								}

								// createBluetoothApp is called twice, once to test for null and
								// once to get the item that is added.
								if (!bluetoothAppChecked && SelectAllowedApps.createBluetoothApp(getActivity()) != null) {
									updatedEntries.add(SelectAllowedApps.createBluetoothApp(getActivity()));
									SettingsStore.settings.setBluetoothAppAdded(true);
								} else {
									SettingsStore.settings.setBluetoothAppAdded(false);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
								SettingsStore.settings.setSettingsAppAdded(false);
								SettingsStore.settings.setBluetoothAppAdded(false);
						}
					}
				}
			}

			if (folderItems.size() != 0) {
				updatedEntries.addAll(folderItems);
			}

			// Writes the merged set for the user and closes the activity.
			SureLockUtils.savePages(UserPrefs.userId, updatedEntries);
			getActivity().finish();
		} else {
			showDialog(AllowedAppSettingsFragment.DLG_TRIAL_LIMIT);
		}
	}

	/**
	 * Shows the dialog under the tag dialog; MessageDialogFragment finds this fragment again by
	 * its class-name tag.
	 */
	void showDialog(int dialogId) {
		MessageDialogFragment fragment = createDialog(dialogId);
		fragment.show(getActivity().getSupportFragmentManager(), "dialog");
	}

	MessageDialogFragment createDialog(int dialogId) {
		MessageDialogFragment fragment = new MessageDialogFragment();
		Bundle arguments = new Bundle();
		arguments.putInt("id", dialogId);
		fragment.setArguments(arguments);
		return fragment;
	}

	/**
	 * Flags the allowed list and home screen for reload and clears the shared activeItems.
	 */
	void resetAppList() {
		AllowedAppList.appsChanged = true;
		HomeScreen.reloadApps = true;
		LicenseChecker.activeItems.clear();
	}

	/**
	 * Re-inflates the layout into the existing root and rewires views; the adapter and rows
	 * survive, so initViews shows them without reloading.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		ViewGroup container = (ViewGroup) getView();
		container.removeAllViewsInLayout();
		LayoutInflater vi = LayoutInflater.from(getActivity());
		vi.inflate(R.layout.allowed_fragment_app_list, container);
		initViews();
	}


	/**
	 * Ids passed to MessageDialogFragment through its id argument.
	 */
	static final int DLG_TRIAL_LIMIT = 12;
	static final int DLG_CONFIRM_LAUNCH_APPS = 18;
	static final int DLG_SINGLE_APP_MODE = 48;
}
