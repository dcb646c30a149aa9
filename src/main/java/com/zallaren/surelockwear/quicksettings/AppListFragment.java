/*
 * Lets the user pick which launchable apps are allowed: one app with radio buttons in single-app
 * mode, or many with checkboxes otherwise, in a searchable list split into letter sections.
 * onCreate starts a background load that fills LicenseChecker.pendingEntries when it is empty,
 * copies labeled application entries into allItems and marks those found in the saved pages as
 * pending. LoadItemsTask then sorts a list, inserts header rows and publishes displayItems and
 * sectionIndices, which the adapter, pinned header and index bar read. Typing a query runs
 * AppFilter, which feeds its matches back through LoadItemsTask. Each LaunchItem's pending flag
 * holds the selection and is kept in step with the list's checked rows. Next goes through
 * onNextClicked, an optional mode dialog and validateAndProceed before openNextScreen, while
 * saveSelection writes the pending entries through SureLockUtils.savePages.
 */
package com.zallaren.surelockwear.quicksettings;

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
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.SearchView;
import android.support.v4.app.DialogFragment;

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
import com.zallaren.surelockwear.ui.IndexBarView;
import com.zallaren.surelockwear.ui.PinnedHeaderListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class AppListFragment extends BaseQsFragment {

	/**
	 * Rows the adapter shows: app entries plus one header entry per initial letter. Its contents
	 * are replaced only in LoadItemsTask.onPostExecute, on the UI thread.
	 */
	ArrayList<LaunchItem> displayItems = new ArrayList<LaunchItem>();
	/**
	 * Every labeled APPLICATION entry from the load. AppFilter searches this list, and an empty
	 * query passes it on unchanged.
	 */
	ArrayList<LaunchItem> allItems = new ArrayList<LaunchItem>();
	/**
	 * Saved folder entries and saved entries without a label, which never appear as rows.
	 * saveSelection adds them back so that saving does not drop them.
	 */
	ArrayList<LaunchItem> extraItems = new ArrayList<LaunchItem>();
	/**
	 * Positions of the header rows in displayItems, in ascending order because LoadItemsTask
	 * records each one as it appends. The view type, isEnabled, the select and invert loops and
	 * the save loops all test membership here.
	 */
	ArrayList<Integer> sectionIndices = new ArrayList<Integer>();

    ProgressBar loadingView;
    TextView emptyView, titleView;
    PinnedHeaderListView listView;

    SearchView searchView;

    AppListAdapter adapter;
    AsyncTask<Void, Void, Void> loadTask;

    /**
     * Message for dialog 48, read by ModeDialogFragment when it builds that dialog.
     */
    private String dialogMessage = "";

    /**
     * Set by validateAndProceed from the Settings and Bluetooth entries and read by saveSelection.
     * They change only when validateAndProceed's trial check branch runs, and settingsChecked is
     * assigned only when the Settings entry is pending, so that method never sets it back to
     * false.
     */
    boolean settingsChecked = false;
    boolean bluetoothChecked = false;

    /**
     * Child views of one row, stored as the row view's tag so recycled rows skip findViewById. A
     * header row fills only titleView.
     */
    static public class AppRowHolder {
        public ImageView iconView;
        public TextView titleView;
        public TextView packageView;
        public CheckBox checkBox;
		public RadioButton radioButton;
    }

    /**
     * Filter runs performFiltering on a worker thread and publishResults on the UI thread. An
     * entry matches when its label or its package name contains the query, compared in lowercase
     * with the default locale; for example "chr" matches both a "Chrome" label and a
     * "com.android.chrome" package.
     */
    public class AppFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence searchText) {
            String searchStr = searchText.toString().toLowerCase(Locale.getDefault());
            FilterResults results = new FilterResults();

            if (searchText == null || searchText.toString().length() <= 0) {
                synchronized (this) {
                    results.count = allItems.size();
                    results.values = allItems;
                }
            } else {
                ArrayList<LaunchItem> resultValues = new ArrayList<LaunchItem>();
                synchronized (this) {
                    for (LaunchItem appEntry : allItems) {
                        if (appEntry.toString().toLowerCase(Locale.getDefault()).contains(searchStr) || appEntry.packageName.toString().toLowerCase(Locale.getDefault()).contains(searchStr)) {
                            resultValues.add(appEntry);
                        }
                    }
                    results.count = resultValues.size();
                    results.values = resultValues;
                }
            }

            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence searchText, FilterResults results) {
			// The matches are not shown directly: LoadItemsTask sorts them and adds headers, so
			// filtered results keep their letter sections. The index bar is hidden while the query
			// is non-empty.
			ArrayList<LaunchItem> filtered = ((ArrayList<LaunchItem>) results.values);
			updateIndexBarVisibility(searchText.toString());
			new LoadItemsTask().execute(filtered);
        }
    }

    /**
     * Raw Comparator that orders entries by their toString text, ignoring case. LoadItemsTask
     * relies on this so that all names with the same initial sit next to each other.
     */
    public class NameComparator implements Comparator {
        public int compareNames(LaunchItem a, LaunchItem b) {
            return a.toString().compareToIgnoreCase(b.toString());
        }

        public int compare(Object a, Object b) {
            return compareNames((LaunchItem) a, (LaunchItem) b);
        }
    }

	/**
	 * Serves two row kinds: type 0 app rows and type 1 header rows, where a header is any position
	 * in sectionIndices. It also reports scrolling to the pinned header and, as ItemViewBinder,
	 * supplies the pinned header text and a per-position type.
	 */
	public class AppListAdapter extends BaseAdapter implements AbsListView.OnScrollListener, Filterable, ItemViewBinder {

        Context context;
        LayoutInflater inflater;

        final int iconSize;
        int currentSection = 0;
		int nextSection = 0;

        public AppListAdapter(Context context) {
            this.context = context;
            // Icon edge length in pixels, from SettingsStore.iconSize scaled for screen density.
            // Every icon drawn by getView is fitted to it.
            iconSize = SureLockUtils.convertSizeForDensity(this.context, SettingsStore.iconSize);
            inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public LaunchItem getAppAt(int index)
        {
            return displayItems.get(index);
        }

        void setItemSelected(int index,boolean bIsSelected)
        {
            // Changes only the entry's pending flag. Callers update the ListView's checked state
            // themselves and call notifyDataSetChanged.
            getAppAt(index).pending = bIsSelected;
        }

        @Override
        public int getCount() {
            return displayItems.size();
        }

        @Override
        public Object getItem(int index) {
            return getAppAt(index);
        }

        @Override
        public long getItemId(int index) {
            return displayItems.get(index).hashCode();
        }

        @Override
        public int getItemViewType(int position) {
            int iType = 0;
            // A linear scan of sectionIndices, repeated for each row bound.
            if( sectionIndices.contains(position))
                iType = 1;
            return iType;
        }

        @Override
        public int getViewTypeCount() {
            // Two types let the ListView hand back only a convertView inflated from the same
            // layout, so the holder fields read at 221 match the view.
            return 2;
        }

        @Override
        public View getView(int index, View convertView, ViewGroup parent) {
            final AppRowHolder rowHolder;

            int iType = getItemViewType(index);
            if (convertView == null) {
                rowHolder = new AppRowHolder();

                switch (iType)
                {
                    case 0:
                        convertView = inflater.inflate(R.layout.qs_row_view, parent, false);
                        rowHolder.titleView = (TextView)convertView.findViewById(R.id.app_name);
                        rowHolder.packageView = (TextView)convertView.findViewById(R.id.app_paackage);
                        rowHolder.iconView = (ImageView)convertView.findViewById(R.id.app_icon);
                        rowHolder.checkBox = (CheckBox)convertView.findViewById(R.id.checkSelected);
                        rowHolder.radioButton = (RadioButton)convertView.findViewById(R.id.rbSelected);
                        break;
                    case 1:
                        convertView = inflater.inflate(R.layout.qs_section_row_view, parent, false);
                        rowHolder.titleView = (TextView)convertView.findViewById(R.id.row_title);
                        break;
                }

                convertView.setTag(rowHolder);
            } else {
                rowHolder = (AppRowHolder)convertView.getTag();
            }

            final LaunchItem appEntry = displayItems.get(index);
            // For a header row this shows the header entry's text, which is its letter.
            rowHolder.titleView.setText(appEntry.toString());

            switch (iType)
            {
                case 0:
                    rowHolder.packageView.setText(appEntry.packageName);

                    Drawable icon = null;
                    // loadIcon may finish in the background. A message with what 104 then carries
                    // the Drawable, and the row's icon is replaced with it resized to iconSize,
                    // unless the row has been rebound to another entry meanwhile.
                    Handler.Callback callback = new Handler.Callback() {
                        public boolean handleMessage(Message msg) {
                            switch (msg.what) {
                                case 104: // icon loaded in the background
                                    if (rowHolder.iconView.getTag() != appEntry)
                                        break;
                                    try {
                                        Drawable icon = (Drawable)msg.obj;
                                        rowHolder.iconView.setImageDrawable(SureLockUtils.fitDrawableToSize(icon, iconSize));
                                    } catch (Exception e) {
                                        FileLogger.logException(e);
                                    }
                                    break;
                                default:
                                    return false;
                            }

                            return true;
                        }};

                    Handler handler = new Handler(callback);
                    // The tag is set to the current entry before the load starts, so a late
                    // message for an earlier binding of this recycled row fails the check in the
                    // callback and is ignored.
                    rowHolder.iconView.setTag(appEntry);

                    // Whatever Drawable this returns is shown at once, fitted to iconSize. A later
                    // message with what 104 may replace it.
                    icon = SureLockUtils.loadIconAsync(context, appEntry.getTitle(), appEntry.icon, appEntry.packageName, appEntry.activityName, handler);
                    rowHolder.iconView.setImageDrawable(SureLockUtils.fitDrawableToSize(icon, iconSize));

                    // Only the control for the current mode is updated and visible. The other one
                    // stays in the layout as INVISIBLE, so it still takes up space.
                    if(isSingleAppMode())
                        rowHolder.radioButton.setChecked(appEntry.pending);
                    else
                        rowHolder.checkBox.setChecked(appEntry.pending);

                    rowHolder.checkBox.setVisibility(isSingleAppMode() ? View.INVISIBLE : View.VISIBLE);
					rowHolder.radioButton.setVisibility(isSingleAppMode() ? View.VISIBLE : View.INVISIBLE);

                    break;
                case 1:
					break;
            }

            return convertView;
        }

        @Override
        public boolean isEnabled(int index) {
            // Header rows cannot be clicked or checked. areAllItemsEnabled returns false so that
            // the ListView asks this method for each row.
            return !sectionIndices.contains(index);
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
        {
            // Moves or retitles the pinned header as the first visible row changes.
            if (view instanceof PinnedHeaderListView) {
                ((PinnedHeaderListView)view).updatePinnedHeader(firstVisibleItem);
            }
        }

        public void onScrollStateChanged(AbsListView view, int scrollState)
        {
        }

        /**
         * Walks the headers from the last one backwards and returns the nearest header at or
         * before the position, or -1 when there is none. With sectionIndices [0, 3], position 2
         * gives 0 and position 4 gives 3.
         */
        public int getSectionPosition(int positionListView)
        {
			for (int i = sectionIndices.size() - 1; i >= 0; i--) {
				if (sectionIndices.get(i) <= positionListView)
					return sectionIndices.get(i);
			}
			return -1;
        }
        /**
         * Returns the header after the given one, or the same header when it is the last. With [0,
         * 3], 0 gives 3 and 3 gives 3. A value not in the list has index -1, so the first header
         * is returned.
         */
        public int getNextSectionPosition(int secPosition)
        {
            int iIndex = sectionIndices.indexOf(secPosition);
			if (iIndex + 1 < sectionIndices.size()) {
				return sectionIndices.get(iIndex + 1);
			}
			return sectionIndices.get(iIndex);
        }

        @Override
        public void bindView(View view, int position)
        {
            // Sets the pinned header's title to the header entry of the section that contains the
            // position. The size check keeps a stale position from reading past displayItems.
            if(position>=0)
            {
                TextView tv = (TextView)view.findViewById(R.id.row_title);
                currentSection = getSectionPosition(position);
                if(currentSection>=0 &&  displayItems!=null && displayItems.size() > currentSection )
                    tv.setText(displayItems.get(currentSection).toString());
            }
        }

        @Override
        public int getItemType(int position)
        {
            // Returns 0 for an empty list, a negative position or a header row; 2 for the last row
            // before the next header; and 1 otherwise. With [0, 3]: position 2 has current 0 and
            // next 3, and 2 == 3 - 1 gives 2; position 1 gives 1; position 4 has next 3 and gives
            // 1.
            if(getCount() == 0 || position<0 )
                return 0;
            else if( sectionIndices.indexOf(position)!=-1)
                return 0;
            else
            {
                currentSection = getSectionPosition(position);
				nextSection = getNextSectionPosition(currentSection);

                if( (nextSection!=-1) && position == (nextSection -1))
                    return 2;
                else
                    return 1;
            }
        }

        @Override
        public Filter getFilter() {
            // A new AppFilter is made on every call.
            return new AppFilter();
        }
    }

    /**
     * showLoading, showList and showEmpty each leave exactly one of the three views visible.
     */
    private void showLoading(View listView, View loadingView, View emptyView)
    {
        listView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    /**
     * Creates the adapter on first use, then copies each entry's pending flag into the ListView's
     * checked state. In single-app mode only the first pending entry stays checked: bIsChecked
     * becomes true at that entry, and every later row has pending cleared and is unchecked. For
     * example, with pending rows 2 and 5, row 2 is checked and row 5 is cleared.
     */
    private void setupListView() {

        if (adapter == null) {
            adapter = new AppListAdapter(getActivity());
        }
        listView.setAdapter(adapter);

        boolean bIsChecked = false;
        for (int index = 0; index < adapter.getCount(); index++)
        {
            LaunchItem appEntry = adapter.getAppAt(index);
            if (isSingleAppMode())
            {
                if(isSingleAppMode() && !bIsChecked)
                    bIsChecked = appEntry.pending;
                else {
                    appEntry.pending = false;
                    listView.setItemChecked(index, false);
                    continue;
                }
            }
            listView.setItemChecked(index, appEntry.pending);
        }

        LayoutInflater inflater = (LayoutInflater)getActivity().getSystemService( Context.LAYOUT_INFLATER_SERVICE );

        // The pinned header, index bar and preview views are inflated again on each call, so a
        // rebuilt list gets fresh views.
        View viewPinHeader = inflater.inflate(R.layout.qs_section_row_view, listView, false);
        listView.setPinnedHeaderView(viewPinHeader);

        IndexBarView indexBarView = (IndexBarView)inflater.inflate(R.layout.qs_index_bar_view, listView, false);
        // The index bar gets the row list and header positions so it can map a letter to a list
        // position.
        indexBarView.setData(listView, displayItems, sectionIndices);
        listView.setIndexBarView(indexBarView);

        View viewPopUp  = inflater.inflate(R.layout.qs_preview_view, listView, false);
        listView.setPreviewView(viewPopUp);

        listView.setOnScrollListener(adapter);
        listView.setOnItemClickListener(
                new ListView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {

                        // In single choice mode the ListView has already moved the check to the
                        // clicked row, so every row's checked state is copied into pending, which
                        // clears the previously chosen app. In multiple mode only the clicked row
                        // changes.
                        if (listView.getChoiceMode() == ListView.CHOICE_MODE_SINGLE) {
                            for (int index = 0; index < listView.getCount(); index++) {
                                adapter.setItemSelected(index, listView.isItemChecked(index));
                            }
                        } else {
                            boolean itemChecked = listView.isItemChecked(position);
                            adapter.setItemSelected(position, itemChecked);
                        }

                        // Redraws the rows so their checkbox or radio button shows the new pending
                        // value.
                        adapter.notifyDataSetChanged();
                    }
                }
        );
    }

    private void showList(View listView, View loadingView, View emptyView)
    {

        listView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
    }

    private void showEmpty(View listView, View loadingView, View emptyView)
    {
        listView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

	private void updateIndexBarVisibility(String query) {
		// The index bar is shown only for a null or empty query, when the list holds every app.
		listView.setIndexBarVisibility(!(query != null && query.length() > 0));
	}

    /**
     * Each load or search runs a new instance. Results stay in its own two lists until
     * onPostExecute copies them, so displayItems is never changed off the UI thread.
     */
    private class LoadItemsTask extends AsyncTask<ArrayList<LaunchItem>, Void, Void>
	{
		ArrayList<LaunchItem> loadedItems = new ArrayList<LaunchItem>();
		ArrayList<Integer> loadedSections = new ArrayList<Integer>();
		@Override
		protected void onPreExecute() {
			// Runs on the UI thread before the background work and hides the list and empty view
			// while rows are rebuilt.
			showLoading(listView, loadingView, emptyView);
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground( ArrayList<LaunchItem>...params) {

			// Builds the rows for displayItems from the given list: sorted by label ignoring case,
			// with a header entry before the first app of each uppercase initial. Example: Alarm,
			// apps, Browser gives [A, Alarm, apps, B, Browser] and sectionIndices [0, 3]. The rows
			// replace displayItems on the UI thread. When allItems is empty, displayItems ends up
			// empty and the empty view is shown.
			ArrayList<LaunchItem> cacheItems = params[0];

			// A search with no matches also leaves loadedItems empty, which shows the empty view.
			// Collections.sort reorders the passed list in place, and for an empty query that list
			// is allItems itself.
			if(allItems.size() > 0)
			{
				Collections.sort(cacheItems, new AppListFragment.NameComparator());
				String previousLetter = "";
				for (LaunchItem temp : cacheItems)
				{
					// The section key is the first character uppercased in the default locale.
					// Because the list is sorted ignoring case, entries with the same key are
					// adjacent, and a header is added only when the key changes.
					String newLetter = temp.toString().substring(0, 1).toUpperCase(Locale.getDefault());
					if(!previousLetter.equals(newLetter))
					{
						LaunchItem sectionEntry = new LaunchItem(true, newLetter);
						// The header's position is the list size before it is appended. For
						// example, with three rows already added, the new header sits at 3.
						loadedSections.add(Integer.valueOf(loadedItems.size()));
						loadedItems.add(sectionEntry);
						loadedItems.add(temp);
						previousLetter = newLetter;
					}
					else
					{
						loadedItems.add(temp);
					}
				}
			}
			
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {

            // Skips the UI update when getActivity() returns null. A cancelled task leaves the loading view
            // showing.
            if (AppListFragment.this.getActivity() != null) {
                AppListFragment.this.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A task cancelled after onPostExecute was queued does not touch the
                        // lists.
                        if (!isCancelled()) {
                            displayItems.clear();
                            displayItems.addAll(loadedItems);
                            sectionIndices.clear();
                            sectionIndices.addAll(loadedSections);
                            if (adapter != null)
                                adapter.notifyDataSetChanged();
                            // setupListView is called only when there are rows, and it resyncs the
                            // checked state with the new positions before the list is shown.
                            if (displayItems.size() > 0) {
                                setupListView();
                                showList(listView, loadingView, emptyView);
                            } else {
                                // An adapter is created even for an empty result so that a later
                                // bindViews finds it, sees a count of 0 and shows the empty view
                                // instead of staying on the loading view.
                                if (adapter == null) {
                                    adapter = new AppListAdapter(getActivity());
                                }

                                showEmpty(listView, loadingView, emptyView);
                            }
                        }
                    }
                });
            }

			super.onPostExecute(result);
		}
	}

    /**
     * In single-app mode this reloads the saved pages and counts, and asks for confirmation with
     * dialog 18 when findSingleIntent finds nothing in LicenseChecker.activeItems. In multiple
     * mode it asks when the saved preference still reports single-app mode. In both cases a
     * restricted state skips the dialog. Otherwise it validates directly.
     */
    void onNextClicked() {
        if(isSingleAppMode()){
            int appCount = ((String[]) SureLockUtils.getAllFolderNamesAndIds()[0]).length;
            SureLockUtils.loadPagesFromSettings(getActivity(), UserPrefs.userId);
            SelectAllowedApps.countApps();
            if (SureLockUtils.findSingleIntent(LicenseChecker.activeItems) == null && !isRestricted()) {
                showDialog(18);
                return;
            }
        }
        else if(UserPrefs.isSingleAppMode(getActivity(), UserPrefs.userId) && !isRestricted()){
            showDialog(18);
            return;
        }

        validateAndProceed();
    }

    void showDialog(int id)
    {
        ModeDialogFragment newFragment = createModeDialog(id);
        // Shown through the activity's support fragment manager with the tag "dialog".
        newFragment.show(getActivity().getSupportFragmentManager(), "dialog");
    }

    ModeDialogFragment createModeDialog(int id) {
        // The id travels both as an argument and as the target request code. The target fragment
        // is how the dialog reaches this page's list, message and validateAndProceed.
        ModeDialogFragment newFragment = new ModeDialogFragment();
        Bundle args = new Bundle();
        args.putInt("id", id);
        newFragment.setArguments(args);
        newFragment.setTargetFragment(this, id);

        return newFragment;
    }

    /**
     * Builds one of three dialogs by id. Because owner() resolves through the target fragment, the
     * dialog reads the page's current listView and dialogMessage each time it is created.
     */
    public static class ModeDialogFragment extends DialogFragment {

        int dialogId;
        // The list page that asked for the dialog (a shown dialog fragment must be a static class).
        AppListFragment owner() { return (AppListFragment) getTargetFragment(); }
        ListView listView;
        String dialogMessage;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // The dialog's listView and dialogMessage are copied from the owner whenever the
            // dialog is built.
            listView = owner().listView;
            dialogMessage = owner().dialogMessage;
            switch (dialogId) {
                case 18:
                    {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        // With no checked rows the dialog says the mode is disabled; otherwise the
                        // message depends on whether this page is in single-app or multiple-app
                        // mode.
                        if(listView.getCheckedItemCount() == 0){
                            builder.setTitle(R.string.single_app_mode);
                            builder.setMessage(R.string.sam_disabled);
                        }else if(owner().isSingleAppMode()){
                            builder.setTitle(R.string.single_app_mode);
                            builder.setMessage(R.string.sam_alert_msg);
                        }else{
                            builder.setTitle(R.string.mutiple_app_mode);
                            builder.setMessage(R.string.mam_alert_msg);
                        }
                        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // OK continues only when at least one row is checked. With none
                                // checked, OK and Cancel both just close the dialog.
                                if(listView.getCheckedItemCount() != 0)
                                    owner().validateAndProceed();
                            }
                        });
                        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                            }
                        });
                        // The dialog cannot be dismissed by back or outside touch, so one of the
                        // two buttons must be pressed.
                        builder.setCancelable(false);
                        return builder.create();
                    }
                case 12:
                    // Trial limit notice: the branded message has $APP_COUNT$ replaced by the
                    // trial app limit, for example "$APP_COUNT$ apps" with a limit of 5 becomes "5
                    // apps".
                    return new AlertDialog.Builder(getActivity())
                            .setTitle(ConfigLoader.getBrandedString(R.string.trial_version, getActivity()))
                            .setMessage(ConfigLoader.getBrandedString(R.string.trial_limit_msg, getActivity()).replace("$APP_COUNT$", Integer.toString(SureLockUtils.getTrialAppLimit())))
                            .setPositiveButton(R.string.ok, null).create();
                case 48:
                    return new AlertDialog.Builder(getActivity())
                            .setTitle(R.string.single_app_mode)
                            .setMessage(dialogMessage).setCancelable(false)
                            .setPositiveButton(R.string.ok, null).create();
            }
            // Any other id falls back to the default DialogFragment dialog.
            return super.onCreateDialog(savedInstanceState);
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            // onCreate runs before onCreateDialog, so dialogId is already read from the arguments
            // when the switch uses it. Without arguments it stays 0 and no case matches.
            Bundle args = getArguments();
            if (args != null) {
                dialogId = args.getInt("id");
            }
        }
    }

    /**
     * The trial limit is enforced only when the stored key verifies and the settings are not
     * activated. Then it counts pending app rows whose package isAllowedPackage rejects, and shows
     * dialog 12 when the count is above the limit; for example, with a limit of 5, six such apps
     * block the step and five pass. Any exception is logged and nothing further happens.
     */
    void validateAndProceed() {
        boolean proceed = true;

        try
        {
            int selCount = 0;
            int count = adapter.getCount();

            if (LicenseChecker.verifyStoredKey() && SettingsStore.settings.isActivated() == false)
            {
                for (int index = 0; index < count; index++)
                {
                    LaunchItem appEntry = adapter.getAppAt(index);
                    // Header rows are skipped; they are LaunchItem objects but are not apps.
                    if(sectionIndices.contains(index))
                        continue;
                    if(appEntry==null)
                        continue;

                    // A pending Settings entry sets settingsChecked. In single-app mode, or when
                    // Settings is allowed by the Bluetooth setting, it is also made visible and
                    // its hide-icon preference is cleared.
                    if (appEntry.packageName.equalsIgnoreCase("com.android.settings") && appEntry.pending) {
                        settingsChecked = appEntry.pending;
                        if (isSingleAppMode() || SettingsStore.settings.isSettingsAllowedByBT()) {
                            appEntry.hidden = false;
                            UserPrefs.setHideIconForApp(SettingsStore.settings.appContext, UserPrefs.userId, LaunchItem.buildKeyWithIndex(appEntry.packageName, appEntry.activityName, appEntry.index), false);
                        }
                    }
                    else if (appEntry.packageName.equalsIgnoreCase("com.android.bluetooth")) {
                        // Unlike Settings, the Bluetooth entry is handled whether or not it is
                        // pending: bluetoothChecked copies its pending value, and the same unhide
                        // rule applies.
                        bluetoothChecked = appEntry.pending;
                        if (isSingleAppMode() || SettingsStore.settings.isBlueToothPackageAllowedByBT()) {
                            appEntry.hidden = false;
                            UserPrefs.setHideIconForApp(SettingsStore.settings.appContext, UserPrefs.userId, LaunchItem.buildKeyWithIndex(appEntry.packageName, appEntry.activityName, appEntry.index), false);
                        }
                    }
                    if(appEntry.pending && appEntry.packageName != null)
                    {
                        if (!SureLockUtils.isAllowedPackage(appEntry.packageName)) {
                            selCount++;
                        }
                        appEntry.packageName.equalsIgnoreCase("com.zallaren.surelock.SecurityManagerSettings");
                    }
                }

                if (selCount > SureLockUtils.getTrialAppLimit())
                    proceed = false;
            }

            if (proceed == false)
            {
                showDialog(12);
            }
            else
            {
                // Counts the ListView's checked rows, not the pending flags. Single-app mode with
                // nothing checked shows dialog 48 with the disabled message instead of moving on.
                if (isSingleAppMode() && listView.getCheckedItemCount() == 0) // Single app mode validation only
                {
                    dialogMessage = getString(R.string.sam_disabled);
                    showDialog(48);
                }
                else
                {
                    openNextScreen();
                }
            }
        }
        catch(Exception e)
        {
            FileLogger.logException(e);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // The retained fragment keeps its root view, so the layout is inflated again into it and
        // bindViews reconnects every field and listener to the new views. The retained adapter and
        // lists are reused.
        ViewGroup parentGroup = (ViewGroup)getView();
        parentGroup.removeAllViewsInLayout();

        LayoutInflater inflator = LayoutInflater.from(getActivity());
        inflator.inflate(R.layout.qs_fragment_app_list, parentGroup);

        bindViews();
    }

    /**
     * Single-app mode starts from an empty set, so only the chosen app is saved. Multiple mode
     * starts from the saved pages, so entries not listed here survive; pending rows are added and
     * unchecked rows removed.
     */
    protected void saveSelection() {
        int count = adapter.getCount();

        Set<LaunchItem> entryList = isSingleAppMode() ? new HashSet<LaunchItem>() : SureLockUtils.loadPagesFromSettings(getActivity(), UserPrefs.userId);
        for (int index = 0; index < count; index++)
        {
            LaunchItem appEntry = adapter.getAppAt(index);
            if(sectionIndices.contains(index))
                continue;
            if(appEntry==null)
                continue;
            if(isSingleAppMode())
            {
                if(appEntry.pending)
                    entryList.add(appEntry);
            }
            else
            {
                if(appEntry.pending)
                {
                    entryList.add(appEntry);
                }
                // Settings stays in the list while Bluetooth Manager is allowed
                else if(!entryList.toString().contains("Bluetooth Manager") || !appEntry.toString().equalsIgnoreCase("Settings"))
                {
                    entryList.remove(appEntry);
                }
            }

            if(appEntry.activityName != null)
            {
                String activity = appEntry.activityName;
                if(activity.equalsIgnoreCase("com.zallaren.surelock.SecurityManagerSettings")) {
                }
            }

            String activity = appEntry.activityName;
            // When the Bluetooth activity entry is pending, Settings and the Bluetooth app are
            // added alongside it unless they were checked themselves, and the settings flags
            // record whether each was added this way. When it is not pending, both flags are
            // cleared.
            if (activity != null && activity.equalsIgnoreCase("com.zallaren.bluetoothmanager.BluetoothActivity")) {
                if (appEntry.pending) {
                    try {
                        if (!this.settingsChecked)
                        {
                            Intent intent = new Intent(Intent.ACTION_MAIN);
                            intent.addCategory(Intent.CATEGORY_LAUNCHER);
                            intent.setPackage("com.android.settings");
                            // Finds the launcher activities of the Settings package and builds a
                            // saved Settings entry from each matching result.
                            List<ResolveInfo> appList = SettingsStore.packageManager.queryIntentActivities(intent, 0);
                            for (ResolveInfo resolveInfo : appList) {
                                if (resolveInfo.activityInfo.applicationInfo.packageName.equals(intent.getPackage())) {
                                    SettingsStore.settings.setSettingsAppAdded(true);

                                    LaunchItem appEntrySettings = new LaunchItem(resolveInfo.activityInfo.applicationInfo.packageName, resolveInfo.activityInfo.name, UserPrefs.userId);
                                    List<String> hiddenParentArrayList = new ArrayList<>();
                                    ArrayList<String> blockedActivities = new ArrayList<String>();
                                    blockedActivities.add("bluetooth.DevicePickerActivity");
                                    blockedActivities.add("bluetooth.BluetoothPairingDialog");
                                    blockedActivities.add("bluetooth.RequestPermissionActivity");
                                    blockedActivities.add("bluetooth.RequestPermissionHelperActivity");

                                    for (String item : appEntrySettings.listActivities()) {
                                        // Below Lollipop, every Settings activity except the four
                                        // listed Bluetooth dialogs goes into the hidden set. On
                                        // Lollipop and newer the set stays empty.
                                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP && !blockedActivities.contains(item)) {
                                            hiddenParentArrayList.add(item);
                                        }
                                    }
                                    UserPrefs.setParentIdForApp(getActivity(), UserPrefs.userId, appEntrySettings.getStorageKey(), appEntrySettings.index);
                                    // The Settings entry is saved with its parent id and hidden
                                    // activities before it is added as pending to the set.
                                    appEntrySettings.saveBasic(UserPrefs.userId, "", "", "", false, true, false, false, new HashSet<String>(hiddenParentArrayList), -1);

                                    appEntrySettings.pending = true;
                                    entryList.add(appEntrySettings);
                                }
                            }
                        }
                        else
                        {
                            SettingsStore.settings.setSettingsAppAdded(false);
                        }

                        // The Bluetooth app is added only when it was not checked itself and
                        // createBluetoothApp returns an entry.
                        if (!this.bluetoothChecked && SelectAllowedApps.createBluetoothApp(getActivity()) != null) {
                            entryList.add(SelectAllowedApps.createBluetoothApp(getActivity()));
                            SettingsStore.settings.setBluetoothAppAdded(true);
                        } else {
                            SettingsStore.settings.setBluetoothAppAdded(false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                else
                {
                    SettingsStore.settings.setSettingsAppAdded(false);
                    SettingsStore.settings.setBluetoothAppAdded(false);
                }
            }
        }

        // Adds back the folders and unlabeled saved entries collected in onCreate, which never
        // appear as rows.
        if(extraItems.size() != 0) {
            entryList.addAll(this.extraItems);
        }

        SureLockUtils.savePages(UserPrefs.userId, entryList);
    }

    void openNextScreen()
    {
        // Marks the allowed list and home screen for reloading and clears
        // LicenseChecker.activeItems before moving to the next settings page.
        AllowedAppList.appsChanged = true;
        HomeScreen.reloadApps = true;
        LicenseChecker.activeItems.clear();

        showFragment(new PeripheralSettingsFragment(), R.id.fragmentContent, true);
    }


    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Retaining the instance keeps the lists, adapter and loadTask across configuration
        // changes, so the app scan runs once and onConfigurationChanged only rebinds views.
        setRetainInstance(true);

        final Context ctx = getActivity();
        loadTask = new AsyncTask< Void, Void, Void>() {

            protected Void loadApps(Void... params) {

                // LicenseChecker.pendingEntries is shared outside this page. Once it is filled it
                // is reused, and installed packages are not scanned again.
                if (LicenseChecker.pendingEntries.size() == 0) {
                    for (PackageInfo pkgInfo : SettingsStore.packageManager.getInstalledPackages(0)) {
                        try {
                            Intent intent = new Intent(Intent.ACTION_MAIN);
                            intent.addCategory(Intent.CATEGORY_LAUNCHER);
                            intent.setPackage(pkgInfo.packageName);

                            List<ResolveInfo> appList = SettingsStore.packageManager.queryIntentActivities(intent, 0);

                            // A package with no launcher activity is still recorded, with an empty
                            // activity name.
                            if(CommonUtils.isEmpty(appList))
                            {
                                LicenseChecker.pendingEntries.add(new LaunchItem(pkgInfo.packageName, "", UserPrefs.userId));

                                continue;
                            }

                            for (ResolveInfo resolveInfo : appList) {
                                // For this app's own package, every launcher activity is skipped
                                // except the four listed settings screens.
                                if ((pkgInfo.packageName.equals(ctx.getPackageName()) &&
                                        ! (resolveInfo.activityInfo.name.equals("com.zallaren.surelock.SecurityManagerSettings") ||
                                                resolveInfo.activityInfo.name.equals("com.zallaren.WiFiCenter.WiFiCenter") ||
                                                resolveInfo.activityInfo.name.equals("com.zallaren.bluetoothmanager.BluetoothActivity") ||
                                                resolveInfo.activityInfo.name.equals("com.zallaren.surelock.BrightnessManagerSettings")))) continue;

                                LicenseChecker.pendingEntries.add(new LaunchItem(resolveInfo.activityInfo.applicationInfo.packageName, resolveInfo.activityInfo.name, UserPrefs.userId));

                            }

                        } catch (Exception ex) {
                            FileLogger.logException(ex);
                        }
                    }
                }

				// Only labeled APPLICATION entries become rows, and each starts unselected.
				allItems = new ArrayList<LaunchItem>();
                for (LaunchItem item : LicenseChecker.pendingEntries) {
					if(item.label != null && item.itemType == ItemType.APPLICATION) {
                        item.pending = false;
                        allItems.add(item);
                    }
                }
				
				Set<LaunchItem> entries = SureLockUtils.loadPagesFromSettings(ctx, UserPrefs.userId);
				UserPrefs.getAllowedParentIds(ctx,UserPrefs.userId);
                // Saved folders and saved entries without a label cannot be shown as rows, so they
                // are kept in extraItems for saveSelection.
                for (LaunchItem entry : entries) {
                    if (entry.itemType == ItemType.FOLDER)
                    {
                        extraItems.add(entry);
                    }
                    else if(entry.label == null)
                    {
                        extraItems.add(entry);
                    }
                }

				// An app is preselected when its trimmed activity name equals that of any saved
				// entry. Settings and the Bluetooth package are then forced off when the Bluetooth
				// setting already allows them.
				for (LaunchItem item : allItems) {	
					if (item != null) {
                        item.pending = false;
						for (LaunchItem entry : entries) {	
							if (entry != null && entry.activityName != null && item.activityName != null) {
								if (item.activityName.trim().equals(entry.activityName.trim())) {
									item.pending = true;
								}
							}
						}
						if (item.packageName.equalsIgnoreCase("com.android.settings") && SettingsStore.settings.isSettingsAllowedByBT()) {
							item.pending = false;
						}
						else if (item.packageName.equalsIgnoreCase("com.android.bluetooth") && SettingsStore.settings.isBlueToothPackageAllowedByBT()) {
							item.pending = false;
						}
					}
				}

				return null;
			}

			protected void showLoadedItems(Void result) {
				Log.d("mItems", allItems != null ? "" + allItems.size() : "mItems is null");
				// onPostExecute runs on the UI thread. It hands allItems to LoadItemsTask, which
				// builds the first display.
				new LoadItemsTask().execute(allItems);
			}

            @Override
            protected Void doInBackground(Void... params) {
                return loadApps(params);
            }

			@Override
			protected void onPostExecute(Void result) {
				showLoadedItems(result);
			}
		}.execute();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.qs_fragment_app_list, container, false);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        bindViews();
    }

    /**
     * Runs at first view creation and again after a configuration change, looking up every view
     * afresh and reattaching listeners.
     */
    void bindViews() {
        titleView = (TextView)findViewById(R.id.toolbarTitle);
        titleView.setText(isSingleAppMode() ? R.string.selectApp : R.string.selectApps);

        searchView = (SearchView)findViewById(R.id.searchViewApps);
        searchView.setOnKeyListener(new View.OnKeyListener() {
            private boolean bFirstTime = false;

            @Override
            public boolean onKey(View view, int iKeyCode, KeyEvent event) {
                // On the first key press after each bind, the search view is widened to match its
                // parent.
                if(!bFirstTime && event.getAction() == KeyEvent.ACTION_DOWN) {
                    bFirstTime = true;

                    ViewGroup.MarginLayoutParams marginParam = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                    marginParam.width = ViewGroup.MarginLayoutParams.MATCH_PARENT;
                    searchView.setLayoutParams(marginParam);
                }
                return false;
            }
        });

        // Select all and invert are offered only in multiple mode.
        if (isSingleAppMode()) {
            findViewById(R.id.ibtMenu).setVisibility(View.GONE);
        }
        else {
            findViewById(R.id.ibtMenu).setVisibility(View.VISIBLE);
            findViewById(R.id.ibtMenu).setOnClickListener(clickListener);
        }

        findViewById(R.id.btNext).setVisibility(View.VISIBLE);
        findViewById(R.id.ibtBack).setVisibility(View.VISIBLE);

        findViewById(R.id.ibtBack).setOnClickListener(clickListener);
        findViewById(R.id.btNext).setOnClickListener(clickListener);

        searchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Each change of query text filters the full app list again.
                if(adapter!=null && s != null)
                    adapter.getFilter().filter(s);
                return false;
            }
        });

        ImageView imageView = (ImageView)searchView.findViewById(R.id.search_close_btn);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close button clears the query, collapses the search view and brings the
                // title back.
                EditText searchText = (EditText)findViewById(R.id.search_src_text);
                searchText.setText("");
                searchView.setQuery("", false);
                searchView.onActionViewCollapsed();
                titleView.setVisibility(View.VISIBLE);
            }
        });

        loadingView = (ProgressBar)findViewById(R.id.loading_view);
        listView = (PinnedHeaderListView)findViewById(R.id.list_view);
        emptyView = (TextView)findViewById(R.id.empty_view);
        // Single choice mode gives one checked row, which the click handler in setupListView
        // relies on.
        listView.setChoiceMode(isSingleAppMode() ? ListView.CHOICE_MODE_SINGLE : ListView.CHOICE_MODE_MULTIPLE);

        showLoading(listView, loadingView, emptyView);

        // With no adapter yet the first load is still running, so the loading view stays until
        // LoadItemsTask finishes. After that load the adapter shows either the empty view or the
        // rebuilt list.
        if (adapter != null)
        {
            if (adapter.getCount() == 0)
                showEmpty(listView, loadingView, emptyView);
            else
            {
                setupListView();
                showList(listView, loadingView, emptyView);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Only the app scan is cancelled here. A LoadItemsTask still running checks getActivity()
        // before touching the views.
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        super.onDestroy();
    }

    @Override
    public boolean isBackAllowed() {
        // While searchView.isIconified() is false, the search gets onActionViewCollapsed() and the title returns, and super is
        // not called.
        if (!searchView.isIconified())
        {
            searchView.onActionViewCollapsed();
            titleView.setVisibility(View.VISIBLE);
            return false;
        }

        return super.isBackAllowed();
    }

    View.OnClickListener clickListener = new View.OnClickListener() {

        public void onClick( final View view) {
            // Back goes to the activity's back handling, Menu opens select all and invert, and
            // Next starts the validation chain.
            if( view.getId() == R.id.ibtBack)
            {
                getActivity().onBackPressed();
            }
			else if (view.getId() == R.id.ibtMenu) {
                // The popup is built and shown from a Runnable posted to the button's queue,
                // anchored to the button.
                view.post(new Runnable() {
                    @Override
                    public void run() {
						PopupMenu popupMenu = new PopupMenu(getActivity(), view);
						popupMenu.getMenu().add(0, R.id.select_all, 0, R.string.selectAll).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
						popupMenu.getMenu().add(0, R.id.invert, 0, R.string.invert).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
						popupMenu.setOnMenuItemClickListener(actionModeCallback);
						popupMenu.show();
                    }
                });

            }

            else if (view.getId() == R.id.btNext)
            {
                onNextClicked();
            }
        }
    };

	PopupMenu.OnMenuItemClickListener actionModeCallback = new PopupMenu.OnMenuItemClickListener() {
		@Override
		public boolean onMenuItemClick(MenuItem item) {
			switch (item.getItemId()) {
				// These loops leave the header rows unchecked, so that the list's checked count
				// counts apps only.
				case R.id.select_all:
					for (int index = 0; index < listView.getCount(); index++) {
						if (sectionIndices.contains(index))
							continue;
						adapter.setItemSelected(index, true);
						listView.setItemChecked(index, true);
					}
					break;
				case R.id.invert:
					for (int index = 0; index < listView.getCount(); index++) {
						// Header rows always end unchecked, and app rows flip. For example,
						// pending [header, true, false] becomes [false, false, true].
						boolean itemChecked = !sectionIndices.contains(index) && !adapter.getAppAt(index).pending;
						adapter.setItemSelected(index, itemChecked);
						listView.setItemChecked(index, itemChecked);
					}
					break;
                default:
                    // Other menu ids return without redrawing the list.
                    return true;
			}

			adapter.notifyDataSetChanged();

			return true;
		}

	};
}
