/*
 * Loads app launch entries in the background and shows them as an alphabetized, multi-select list
 * with letter headers, where a row is checked when its entry matches an allowed app. onCreate
 * starts a load task that fills the shared LicenseChecker.pendingEntries cache when it is empty,
 * filters it into candidates and sets each entry's pending flag. Its onPostExecute then starts
 * SectionBuilderTask, which rebuilds items and sectionIndexes and, back on the UI thread, shows
 * either the empty view or calls setupList. The fragment is retained, so bindViews rebuilds the
 * adapter from the loaded lists when the view is recreated.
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

public class ApplicationListFragment extends BaseQsFragment implements AllowedAppsHost {

    /**
     * Flattened rows given to the adapter: one header entry per initial letter, followed by the
     * entries under it. buildSections clears and refills this list in place and never reassigns
     * it, so an adapter holding it sees each rebuild.
     */
    ArrayList<LaunchItem> items = new ArrayList<>();

    /**
     * Entries eligible for this list. The onCreate background task replaces this list on each load
     * and passes it to SectionBuilderTask as its input.
     */
    ArrayList<LaunchItem> candidates = new ArrayList<>();

    /**
     * Allowed entries that are folders or have no intent, collected during the load.
     */
    ArrayList<LaunchItem> selectedItems = new ArrayList<>();


    /**
     * Positions in items where a header entry sits; for items [A, alarm, Apps, B, browser] it
     * holds [0, 3].
     */
    ArrayList<Integer> sectionIndexes = new ArrayList<>();


    PinnedHeaderListView listView;

    AllowedAppsAdapter adapter;

    private String searchText = "";

    ProgressBar loadingView;
    TextView emptyView;

    /**
     * The onCreate load, kept so onDestroy can cancel it.
     */
    AsyncTask<Void, Void, Void> loadTask;

    boolean hasLoaded = false;
    boolean isRefreshing = false;

    /**
     * Read in the background load from the launching intent's FolderID extra, which gives 0 when
     * the key is absent, and passed to every adapter built here.
     */
    private int folderId;

    /**
     * These three helpers switch between the loading, list and empty states, leaving exactly one
     * of the three views visible.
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
        // cancel(true) may interrupt the load's background thread, and a cancelled task skips
        // onPostExecute, so the section build never starts after destroy.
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
     * Runs on every new view; it starts in the loading state and shows a result at once only when
     * a load has already finished.
     */
    void bindViews() {
        loadingView = (ProgressBar) findView(R.id.loading_view);
        listView = (PinnedHeaderListView) findView(R.id.list_view);
        emptyView = (TextView) findView(R.id.empty_view);
        // Multiple choice lets each row toggle its own checked state; the click handler in
        // setupList copies that state into the adapter.
        listView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
        showLoading(listView, loadingView, emptyView);

        // Data loaded already
        if (adapter != null) {
            // A recreated view reuses the earlier load instead of waiting for a new one, in an
            // adapter rebuilt on the new views and activity.
            adapter = new AllowedAppsAdapter(getActivity(), items, sectionIndexes, candidates, folderId, listView, loadingView, emptyView);
            // A load that produced no rows shows only the empty view; otherwise setupList
            // reattaches the adapter and rechecks the rows.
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

        // The adapter is built once per view and reused. It holds the same items and
        // sectionIndexes lists that buildSections refills in place, so later rebuilds reach it.
        if (adapter == null) {
            adapter = new AllowedAppsAdapter(getActivity(), items, sectionIndexes, candidates, folderId, listView, loadingView, emptyView);
        }
        listView.setAdapter(adapter);

        // The ListView holds the checked state, so it is restored from each entry's pending flag
        // every time the adapter is attached; every position, headers included, is set this way.
        for (int i = 0; i < adapter.getCount(); ++i) {
            LaunchItem appEntry = adapter.getAppItem(i);
            listView.setItemChecked(i, appEntry.pending);
        }

        // The header and preview views are inflated with the list as parent but not attached
        // (false), so their layout params suit the list without adding them as its children.
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View sectionRowView = inflater.inflate(
                R.layout.ap_section_row_view, listView, false);
        listView.setPinnedHeaderView(sectionRowView);

        View previewView = inflater.inflate(
                R.layout.ap_preview_view, listView, false);
        listView.setPreviewView(previewView);

        // The adapter receives scroll events, so it must implement AbsListView.OnScrollListener.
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

                // Redraws the rows so they show the new selection.
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Orders entries by toString(), ignoring case. Any argument that is not an LaunchItem fails the
     * cast.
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
         * Runs on the background thread. It clears the shared lists first so a rebuild never
         * appends to old rows, then walks the sorted entries and opens a new header whenever the
         * uppercased first character changes. Example: alarm, Apps, browser give [A, alarm, Apps,
         * B, browser] with sectionIndexes [0, 3].
         */
        protected Void buildSections(ArrayList<LaunchItem>... params) {
            items.clear();
            sectionIndexes.clear();

             ArrayList<LaunchItem> orig = params[0];

            // The size check is on candidates, while the sort and the walk use params[0];
            // onCreate's task passes candidates itself, so both are the same list.
            if (candidates.size() > 0) {
                // Sorts the input list in place, ignoring case, so entries that share a letter are
                // adjacent and each letter gets one header.
                Collections.sort(orig, new NameComparator());
                String lastStartChar = "";
                for (LaunchItem cur : orig) {
                    String curString = cur.toString();
                    // Uppercasing uses Locale.getDefault(), so header letters follow the device
                    // locale.
                    String startChar = curString.substring(0, 1).toUpperCase(Locale.getDefault());

                    // determine whether this is a new section
                    if (!lastStartChar.equals(startChar)) {
                        // A header row is LaunchItem(true, letter). Its index is recorded before
                        // it is added, so the index points at the header, not at the entry after
                        // it.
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
         * Called from onPostExecute. Nothing is shown when the fragment has no activity, and the
         * runnable also drops the result if this task was cancelled.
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
                                // An empty result still gets an adapter, so getAppsAdapter and a
                                // later bindViews find a non-null one.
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
            // Runs on the UI thread before doInBackground and shows the spinner while the sections
            // are rebuilt.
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
        // The fragment keeps its lists and adapter through activity recreation, so the load below
        // runs once per fragment and bindViews reuses its result.
        setRetainInstance(true);

        // The activity must be attached here. The context and extras are captured as finals now
        // because the background thread uses only these copies.
        final Context appContext = getActivity().getApplicationContext();
        final Bundle loadExtras = getActivity().getIntent().getExtras();

        loadTask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {

                folderId = loadExtras.getInt("FolderID");

                // LicenseChecker.pendingEntries is a shared static cache; the installed-package
                // scan runs only when the cache is empty, so later loads reuse the entries already
                // built.
                if( LicenseChecker.pendingEntries.size() == 0 )
                {
                    // Each installed package is queried for its launcher activities. One entry is
                    // added per activity, or a single entry with an empty activity name when the
                    // package has none.
                    for (PackageInfo pInfo : SettingsStore.packageManager.getInstalledPackages(0)) {
                        try {
                            Intent i = new Intent(Intent.ACTION_MAIN);
                            i.addCategory(Intent.CATEGORY_LAUNCHER);
                            i.setPackage(pInfo.packageName);
                            List<ResolveInfo> infos = SettingsStore.packageManager
                                    .queryIntentActivities(i, 0);
                            if (!CommonUtils.isEmptyCollection(infos)) {
                                for (ResolveInfo info : infos) {
                                    // Activities of this app's own package are skipped, except for
                                    // the four named ones.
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

                // A candidate must have an intent, must not be a system app or already in
                // allowedApps, and must be of type APPLICATION. Its pending flag is cleared before
                // the matching below.
                candidates =  new ArrayList<>();
                Set<LaunchItem> allowedApps = AllowedAppSettingsActivity.allowedApps;

                for (LaunchItem appEntry : LicenseChecker.pendingEntries) {
                    if (appEntry.intent != null) {
                        if (!CommonUtils.isSystemApp(appContext, appEntry.packageName)) {
                            if (!allowedApps.contains(appEntry) && appEntry.itemType == ItemType.APPLICATION) {
                                appEntry.pending = false;
                                candidates.add(appEntry);
                            }
                        }
                    }
                }

                UserPrefs.getAllowedParentIds(appContext, UserPrefs.userId);

                for (LaunchItem item : allowedApps) {
                    if (item.itemType == ItemType.FOLDER || item.intent == null) {
                        selectedItems.add(item);
                    }
                }

                // pending becomes true when any allowed entry has the same package and the same
                // activity name after trimming, so "Main" matches " Main ". A null activity name
                // on either side skips that comparison.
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

                        // The settings and Bluetooth packages are forced unchecked whenever the
                        // matching store setting reports them allowed by BT, overriding any match
                        // above.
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
                // Logs the candidate count under the tag mItems.
                String log = "mItems";
                String value = "mItems is null";
                if (candidates != null) {
                    value = candidates.size() + "";
                }
                Log.d(log, value);

                // onPostExecute runs on the UI thread, where AsyncTask.execute must be called. The
                // section build starts only after the load has finished writing candidates.
                new SectionBuilderTask().execute(candidates);
            }
        }.execute();
    }


    /**
     * Returns null until the first load finishes or a recreated view builds an adapter.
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
