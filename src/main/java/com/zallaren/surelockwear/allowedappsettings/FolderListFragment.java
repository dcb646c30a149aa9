/*
 * Lists launch entries that have no intent and are not yet allowed, in an alphabetized
 * multi-select list with letter headers, and checks the rows that match an allowed entry. onCreate
 * starts a background load that fills the static LicenseChecker.pendingEntries cache when it is
 * empty, builds candidates and sets each pending flag. Its onPostExecute launches
 * SectionBuilderTask, whose background step rebuilds items and sectionIndexes in place and whose
 * UI step shows either the empty view or the list through setupList. Because the fragment is
 * retained, each new view goes through bindViews, which rebuilds the adapter from the lists
 * already loaded.
 */
package com.zallaren.surelockwear.allowedappsettings;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zallaren.common.tool.CommonUtils;
import com.zallaren.common.tool.FileLogger;
import com.zallaren.surelockwear.LaunchItem;
import com.zallaren.surelockwear.ItemType;
import com.zallaren.surelockwear.R;
import com.zallaren.surelockwear.SettingsStore;
import com.zallaren.surelockwear.UserPrefs;
import com.zallaren.surelockwear.common.LicenseChecker;
import com.zallaren.surelockwear.quicksettings.BaseQsFragment;
import com.zallaren.surelockwear.ui.PinnedHeaderListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class FolderListFragment extends BaseQsFragment implements AllowedAppsHost {

    /**
     * Rows the adapter displays: each header entry is followed by the entries that start with its
     * letter. buildSections only clears and refills this list, so the adapter's reference stays
     * current.
     */
    ArrayList<LaunchItem> items = new ArrayList<>();

    /**
     * Filtered entries for this screen. The load task assigns a fresh list each run, and
     * SectionBuilderTask sorts that list in place.
     */
    ArrayList<LaunchItem> candidates = new ArrayList<>();

    /**
     * Collects allowed folders and allowed entries without an intent while the load runs.
     */
    ArrayList<LaunchItem> selectedItems = new ArrayList<>();


    /**
     * Indexes of header rows within items; for [C, clock, D, dial, docs] it is [0, 2].
     */
    ArrayList<Integer> sectionIndexes = new ArrayList<>();


    PinnedHeaderListView listView;

    AllowedAppsAdapter adapter;

    private String searchText = "";

    ProgressBar loadingView;
    TextView emptyView;

    /**
     * Held so that onDestroy can cancel the load.
     */
    AsyncTask<Void, Void, Void> loadTask;

    boolean hasLoaded = false;
    boolean isRefreshing = false;

    /**
     * Taken from the FolderID extra of the activity's intent in the background load, or 0 without
     * that key, and handed to each adapter.
     */
    private int folderId;

    /**
     * These state helpers show one of the spinner, the list or the empty text and hide the other
     * two.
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

    private void showEmpty( View listView, View loadingView, View emptyView) {
        listView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        // A cancelled load never reaches onPostExecute, so no section build is started once the
        // fragment is destroyed.
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.apps_fragment, container, false);
    }

    /**
     * Invoked from onViewCreated for every new layout. It shows the spinner first and jumps
     * straight to the result only if a load already completed.
     */
    void bindViews() {
        loadingView = (ProgressBar) findView(R.id.loading_view);
        listView = (PinnedHeaderListView) findView(R.id.list_view);
        emptyView = (TextView) findView(R.id.empty_view);
        // With multiple choice, every row keeps its own checked flag, which the click listener
        // then pushes into the adapter.
        listView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
        showLoading(listView, loadingView, emptyView);

        // Data loaded already
        if (adapter != null) {
            // Rebuilt on the new views and activity, with the same lists.
            adapter = new AllowedAppsAdapter(getActivity(), items, sectionIndexes, candidates, folderId, listView, loadingView, emptyView);
            // No rows means the empty view; any rows go through setupList to be attached and
            // checked again.
            if (adapter.getCount() == 0) {
                showEmpty(listView, loadingView, emptyView);
            }
            else {
                setupList();
                showList(listView, loadingView, emptyView);
            }
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews();
    }

    /**
     * Attaches the adapter to the list, restores the checked states and sets up
     * the pinned header, the preview and the click handling.
     */
    public void setupList() {

        // Built once per view. Later rebuilds reach it through the shared items and
        // sectionIndexes lists.
        if (adapter == null) {
            adapter = new AllowedAppsAdapter(getActivity(), items, sectionIndexes, candidates, folderId, listView, loadingView, emptyView);
        }
        listView.setAdapter(adapter);

        // Checked flags are kept by the ListView rather than the adapter, so each attach sets
        // every position, headers included, from the entry's pending value.
        for (int i = 0; i < adapter.getCount(); ++i) {
            LaunchItem appEntry = adapter.getAppItem(i);
            listView.setItemChecked(i, appEntry.pending);
        }

        // Inflating with attachToRoot false gives the header and preview layout params for the
        // list without making them its children.
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View sectionRowView = inflater.inflate(
                R.layout.ap_section_row_view, listView, false);
        listView.setPinnedHeaderView(sectionRowView);

        View previewView = inflater.inflate(
                R.layout.ap_preview_view, listView, false);
        listView.setPreviewView(previewView);

        // Passing the adapter here requires it to implement AbsListView.OnScrollListener.
        listView.setOnScrollListener(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                /// i is the position number in the list
                if (listView.getChoiceMode() == ListView.CHOICE_MODE_SINGLE) {
                    for (int itemPos = 0; itemPos < listView.getCount(); itemPos++) {
                        adapter.setItemSelected(itemPos, listView.isItemChecked(itemPos));
                    }
                } else {
                    boolean checked = listView.isItemChecked(i);
                    adapter.setItemSelected(i, checked);
                }

                // Rows are redrawn to match the updated selection.
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Compares toString() without case. Arguments must be LaunchItem or the cast throws.
     */
    public class NameComparator implements Comparator {
        public int compareNames(LaunchItem a1, LaunchItem a2) {
            return a1.toString().compareToIgnoreCase(a2.toString());
        }

        @Override
        public int compare(Object obj1, Object obj2) {
            return compareNames((LaunchItem) obj1, (LaunchItem) obj2);
        }
    }

    private class SectionBuilderTask extends AsyncTask<ArrayList<LaunchItem>, Void, Void> {

        /**
         * Background step. Both shared lists are emptied first so nothing is duplicated; then the
         * sorted input is walked, and a header is inserted each time the uppercased first
         * character differs from the previous one. Example: clock, dial, docs give [C, clock, D,
         * dial, docs].
         */
        protected Void buildSections(ArrayList<LaunchItem>... params) {
            items.clear();
            sectionIndexes.clear();

             ArrayList<LaunchItem> orig = params[0];

            // candidates is checked here, while params[0] is sorted and walked; the load task
            // passes candidates as that parameter, so both refer to one list.
            if (candidates.size() > 0) {
                // The case-insensitive sort keeps entries with the same starting letter together,
                // so each letter opens only one section.
                Collections.sort(orig, new NameComparator());
                String lastStartChar = "";
                for (LaunchItem cur : orig) {
                    String curString = cur.toString();
                    // The header letter is uppercased with the device's default locale.
                    String startChar = curString.substring(0, 1).toUpperCase(Locale.getDefault());

                    // determine whether this is a new section
                    if (!lastStartChar.equals(startChar)) {
                        // The header index is the size of items before the header is added, which
                        // is the header's own position.
                        LaunchItem fakeEntry = new LaunchItem(true, startChar);
                        sectionIndexes.add(items.size());
                        items.add(fakeEntry);
                        items.add(cur);
                        lastStartChar = startChar;
                    } else {
                        items.add(cur);
                    }
                }
            }

            return null;
        }

        /**
         * Invoked from onPostExecute. It does nothing without an activity, and inside the runnable
         * a cancelled task shows nothing.
         */
        protected void showResult(Void result) {

            // activity gone, abort
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isCancelled()) {
                            // display sectioned adapter
                            if (items.size() <= 0) {
                                // Even an empty result creates the adapter, so getAppsAdapter and
                                // a recreated view get a non-null adapter.
                                if (adapter == null) {
                                    adapter = new AllowedAppsAdapter(getActivity(), items, sectionIndexes, candidates, folderId, listView, loadingView, emptyView);
                                }
                                showEmpty(listView, loadingView, emptyView);
                            }
                            else {
                                // Build the list again
                                setupList();

                                showList(listView, loadingView, emptyView);
                            }
                        }
                        
                    }
                });
            }

        }

        @Override
        protected void onPreExecute() {
            // On the UI thread, before the background step, the spinner replaces the list during
            // the rebuild.
            showLoading(listView, loadingView, emptyView);
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(ArrayList<LaunchItem>... params) {
            buildSections(params);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            showResult(result);

            super.onPostExecute(result);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps the loaded lists across activity recreation; bindViews then
        // reuses them instead of loading again.
        setRetainInstance(true);

        // Needs an attached activity. The application context and extras are captured here for use
        // on the background thread.
        final Context appContext = getActivity().getApplicationContext();
        final Bundle loadExtras = getActivity().getIntent().getExtras();

        loadTask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {

                folderId = loadExtras.getInt("FolderID");

                // The package scan fills the static pendingEntries cache only when it is empty;
                // otherwise the existing entries are filtered again.
                if( LicenseChecker.pendingEntries.size() == 0 )
                {
                    // Every installed package is resolved against MAIN/LAUNCHER: one entry per
                    // activity found, or one entry with an empty activity name for a package
                    // without any.
                    for (PackageInfo pInfo : SettingsStore.packageManager.getInstalledPackages(0)) {
                        try {
                            Intent i = new Intent(Intent.ACTION_MAIN);
                            i.addCategory(Intent.CATEGORY_LAUNCHER);
                            i.setPackage(pInfo.packageName);
                            List<ResolveInfo> infos = SettingsStore.packageManager
                                    .queryIntentActivities(i, 0);
                            if (!CommonUtils.isEmptyCollection(infos)) {
                                for (ResolveInfo info : infos) {
                                    // From this app's own package, only the four listed activities
                                    // are kept.
                                    if (pInfo.packageName.equals(appContext.getPackageName())) {
                                        if(!info.activityInfo.name.equals("com.zallaren.surelock.SecurityManagerSettings") && !info.activityInfo.name.equals("com.zallaren.WiFiCenter.WiFiCenter") && !info.activityInfo.name.equals("com.zallaren.bluetoothmanager.BluetoothActivity") && !info.activityInfo.name.equals("com.zallaren.surelock.BrightnessManagerSettings")){
                                            continue;
                                        }
                                    }
                                    LicenseChecker.pendingEntries.add(new LaunchItem(info.activityInfo.applicationInfo.packageName, info.activityInfo.name,UserPrefs.userId));
                                }
                            } else {
                                LicenseChecker.pendingEntries.add(new LaunchItem(pInfo.packageName, "",UserPrefs.userId));
                            }
                        } catch (Exception e) {
                            FileLogger.logException(e);
                        }
                    }

                }

                candidates = new ArrayList<>();
                Set<LaunchItem> allowedApps = AllowedAppSettingsActivity.allowedApps;

                // Unlike the application list, a candidate here is any entry with a null intent
                // that is not already in allowedApps, with no system-app or item-type check.
                for (LaunchItem appEntry : LicenseChecker.pendingEntries) {
                    if (appEntry.intent == null && !allowedApps.contains(appEntry)) {
                        appEntry.pending = false;
                        candidates.add(appEntry);
                    }
                }

                UserPrefs.getAllowedParentIds(appContext, UserPrefs.userId);

                for (LaunchItem item : allowedApps) {
                    if (item.itemType == ItemType.FOLDER || item.intent == null) {
                        selectedItems.add(item);
                    }
                }

                // Each candidate starts unchecked and is checked if some allowed entry has an
                // equal package and an equal trimmed activity name. Entries with a null activity
                // name on either side are never compared.
                for (LaunchItem appEntry : candidates) {
                    if (appEntry != null) {
                        appEntry.pending = false;
                        for (LaunchItem appEntryAllowed : allowedApps) {
                            if (appEntryAllowed != null && appEntryAllowed.activityName != null && appEntry.activityName != null) {
                                if (appEntry.packageName.equals(appEntryAllowed.packageName)
                                        && appEntry.activityName.trim().equals(appEntryAllowed.activityName.trim())) {
                                    appEntry.pending = true;
                                }
                            }
                        }

                        // Even when a match was found, the settings or Bluetooth package is
                        // unchecked if the store reports it as allowed by BT.
                        if( appEntry.packageName.equalsIgnoreCase("com.android.settings") && SettingsStore.settings.isSettingsAllowedByBT())
                            appEntry.pending = false;

                        if (appEntry.packageName.equalsIgnoreCase("com.android.bluetooth") && SettingsStore.settings.isBlueToothPackageAllowedByBT())
                            appEntry.pending = false;
                    }
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                // Writes the number of candidates to the debug log under the tag mItems.
                String log = "mItems";
                String value = "mItems is null";
                if (candidates != null) {
                    value = candidates.size() + "";
                }
                Log.d(log, value);

                // The section task is started from the UI thread, as AsyncTask requires, and only
                // after candidates is fully built.
                new SectionBuilderTask().execute(candidates);
            }
        }.execute();
    }


    /**
     * Null until a load completes or a recreated view creates an adapter.
     */
    @Override
    public AllowedAppsAdapter getAppsAdapter() {
        return adapter;
    }

    @Override
    public PinnedHeaderListView getListView() {
        return listView;
    }
}
