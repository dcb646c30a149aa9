/*
 * Lets the user pick which installed launcher apps are allowed, for the folder whose id arrives in
 * the FolderID extra. A load task started in onCreate builds candidate rows from
 * LicenseChecker.pendingEntries and sets each row's pending flag from the stored allowed pages.
 * SectionBuilderTask then sorts the rows, inserts letter headers into items and records the header
 * positions in sectionStarts. initAdapter binds these shared lists to the pinned-header list,
 * copies pending into the check marks, and clicks write check marks back through the adapter.
 * saveSelection, called by the host activity, merges the checked rows into the stored pages unless
 * the trial app limit is exceeded.
 */
package com.zallaren.surelockwear.allowedappsettings;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.zallaren.surelockwear.common.SureLockUtils;
import com.zallaren.surelockwear.menu.AllowedAppList;
import com.zallaren.surelockwear.menu.AppModeDialog;
import com.zallaren.surelockwear.menu.SelectAllowedApps;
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

public class AllAppsFragment extends BaseQsFragment implements AllowedAppsHost {

    /**
     * Rows shown by the adapter: the sorted candidates, with a header row before each new first
     * letter.
     */
    ArrayList<LaunchItem> items = new ArrayList<LaunchItem>();
    /**
     * Candidate application rows not already in the shared allowed set; pending on each is that
     * row's checked state.
     */
    ArrayList<LaunchItem> installedItems = new ArrayList<LaunchItem>();
    /**
     * Stored folder entries and entries without an intent, which saveSelection adds back so that
     * saving the checked rows keeps them.
     */
    ArrayList<LaunchItem> otherItems = new ArrayList<>();
    /**
     * Indices in items that hold header rows; saveSelection skips these when counting and saving.
     */
    ArrayList<Integer> sectionStarts = new ArrayList<Integer>();
    AsyncTask<Void, Void, Void> loadTask;
    AllowedAppsAdapter adapter;
    private int folderId;

    /**
     * Computed by the load task and clamped at 0; saveSelection adds the newly checked apps to it
     * before comparing the sum with the trial limit.
     */
    private int remainingSlots = 0;

    private String filterText = "";
    /**
     * Set by saveSelection when the stored pages already contain the Settings or Bluetooth
     * package; nothing in this class resets them.
     */
    boolean settingsFound = false;
    boolean bluetoothFound = false;


    /** Provides the progressbar view */
    ProgressBar loadingView;
    /** Provides the list of application's installed on the device */
    PinnedHeaderListView listView;
    /** Shown when the list is empty */
    TextView emptyView;
    /** Dialog shown by {@link #showDialog(int)} */
    AppModeDialog optionsDialog = null;

    /**
     * After each of these three helpers, exactly one of the list, the progress bar and the empty
     * text is visible.
     */
    private void showLoading(View listView, View loadingView, View emptyView)
    {
        listView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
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

    @Override
    public void onDestroy() {
        // Cancels the load with interruption when the fragment is destroyed.
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        super.onDestroy();
    }
    /**
     * Returns the number of allowed apps, not counting Settings and Bluetooth
     * when they are only allowed through the Bluetooth manager.
     */
    public static int countAllowedApps()
    {
        // Starts from the size of the shared static set and subtracts one for the Settings entry
        // or the Bluetooth entry when its matching ...ByBT flag is set; for example, 8 entries
        // including Settings with isSettingsAllowedByBT true give 7.
        int count = AllowedAppSettingsActivity.allowedApps.size();
        for(LaunchItem allowedApp : AllowedAppSettingsActivity.allowedApps)
        {
            if((allowedApp.packageName.equals("com.android.settings") && SettingsStore.settings.isSettingsAllowedByBT()) || (allowedApp.packageName.equals("com.android.bluetooth") && SettingsStore.settings.isBlueToothPackageAllowedByBT()))
            {
                count--;
            }
        }
        return count;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.apps_fragment, container, false);
    }

    void bindViews() {
        loadingView = (ProgressBar) findViewById(R.id.loading_view);
        listView = (PinnedHeaderListView) findViewById(R.id.list_view);
        emptyView = (TextView) findViewById(R.id.empty_view);

        // Multiple choice keeps a check mark on each row, and initAdapter seeds those marks from
        // each row's pending flag.
        listView .setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

        // Starts in the loading state; when no adapter exists yet, SectionBuilderTask switches the
        // view to the list or the empty text later.
        showLoading(listView, loadingView, emptyView);

        // If the view is recreated after loading already finished, the loaded lists are shown in
        // an adapter rebuilt on the new views and activity. Otherwise the view stays in the
        // loading state until SectionBuilderTask shows the list.
        if (adapter != null) {
            adapter = new AllowedAppsAdapter(getActivity(), items,
                    sectionStarts, installedItems, folderId, listView,
                    loadingView, emptyView);
            if (adapter.getCount()>0)
            {
                initAdapter();
                showList(listView, loadingView, emptyView);
            }
            else
                showEmpty(listView, loadingView, emptyView);

        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews();
    }

    /**
     * Needs items to be filled first: it sets the adapter, seeds the check marks, and installs the
     * header and preview views and the scroll and click listeners.
     */
    public void initAdapter() {
        if (adapter == null) {
            // Created once per view and kept. It receives the items and sectionStarts lists,
            // which SectionBuilderTask clears and refills in place.
            adapter = new AllowedAppsAdapter(getActivity(), items,
                    sectionStarts, installedItems, folderId, listView,
                    loadingView, emptyView);
        }
        listView.setAdapter(adapter);

        // Copies each row's pending flag into the list's check state, so rows that are already
        // allowed appear checked.
        for (int i = 0; i < adapter.getCount(); ++i) {
            LaunchItem entry = adapter.getAppItem(i);

            boolean checked = entry.pending;

            listView.setItemChecked(i, checked);
        }
        LayoutInflater inflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View headerView = inflater.inflate(
                R.layout.ap_section_row_view, listView, false);
        listView.setPinnedHeaderView(headerView);
        View previewView = inflater.inflate(R.layout.ap_preview_view, listView,
                false);
        listView.setPreviewView(previewView);
        listView.setOnScrollListener(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // In single-choice mode, checking one row unchecks the previous one, so the
                // selection of every row is copied from the list; in multiple-choice mode only the
                // clicked row changes.
                if (listView.getChoiceMode() == ListView.CHOICE_MODE_SINGLE)
                    for (int i = 0; i < listView.getCount(); i++)
                        adapter.setItemSelected(i, listView.isItemChecked(i));
                else {
                    boolean checked = listView.isItemChecked(position);
                    adapter.setItemSelected(position, checked);
                }
                // Redraws the rows so their views match the new selection.
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Stores the checked apps as allowed apps and closes the screen, or shows
     * a dialog when the licensed number of apps would be exceeded.
     */
    protected void saveSelection() {
        boolean count_flag = false;
        int count = 0;
        // With no adapter, count stays 0 and both loops are skipped, so the save writes the stored
        // pages plus otherItems.
        if (adapter != null) {
            count = adapter.getCount();
        }

        // The app limit applies only when LicenseChecker.verifyStoredKey returns true; otherwise
        // the save always goes ahead.
        if (LicenseChecker.verifyStoredKey()) {
            int allowedAppCount = 0;
            for (int i = 0; i < count; i++) {
                // Counts the checked non-header rows for which SureLockUtils.isAllowedPackage
                // returns false.
                if (!sectionStarts.contains(i) && adapter.getAppItem(i).pending) {
                    if (!SureLockUtils.isAllowedPackage(adapter.getAppItem(i).packageName)) {
                        allowedAppCount++;
                    }
                }
            }
            // Example: remainingSlots 3, four such rows and a limit of 5 give 7 > 5, so nothing is
            // saved and dialog 12 is shown; with two rows the sum is 5, which is not above 5, and
            // the save goes ahead.
            if ((remainingSlots + allowedAppCount) > SureLockUtils.getTrialAppLimit()) {
                count_flag = false;
            } else {
                count_flag = true;
            }
        } else {
            count_flag = true;
        }

        if (count_flag) {

            // Starts from the stored pages of the current user and only adds to them, so
            // unchecking a row here does not remove an entry that is already stored.
            final Set<LaunchItem> selectionSet = SureLockUtils.loadPagesFromSettings(getActivity(), UserPrefs.userId);

            for (int i = 0; i < count; i++) {
                LaunchItem applicationEntry = adapter.getAppItem(i);
                // Header rows and null items are skipped.
                if (sectionStarts.contains(i) || applicationEntry == null) {
                    continue;
                }

                if (applicationEntry.pending) {
                    applicationEntry.index = folderId;
                    selectionSet.add(applicationEntry);

                    if (applicationEntry.activityName!=null && applicationEntry.activityName
                            .equalsIgnoreCase("com.zallaren.surelock.SecurityManagerSettings")) {
                    }
                }

                // The Bluetooth manager row decides whether Settings and the system Bluetooth
                // package are also stored on its behalf. The two ...AllowedByBT flags record this,
                // and countAllowedApps and the load task use them to leave those entries out of
                // the count and unchecked.
                if (applicationEntry.activityName != null && applicationEntry.activityName
                        .equalsIgnoreCase("com.zallaren.bluetoothmanager.BluetoothActivity")) {
                    // Reads the stored pages again instead of using selectionSet, so only entries
                    // saved earlier count as found.
                    Set<LaunchItem> allowedApps =  SureLockUtils.loadPagesFromSettings(getActivity(), UserPrefs.userId);
                    /** Checking if settings and bluetooth exists in allowed Apps */
                    for (LaunchItem entry : allowedApps) {
                        if (entry.packageName.equalsIgnoreCase("com.android.settings")) {
                            settingsFound = true;
                        }
                        if (entry.packageName.equalsIgnoreCase("com.android.bluetooth")) {
                            bluetoothFound = true;
                        }
                    }

                    if (applicationEntry.pending) {
                        try{
                            /** If settings Not found then find the Params **/
                            if (!settingsFound) {
                                // Queries the launcher activities of the Settings package; each
                                // one found is stored as a Settings entry marked as allowed
                                // through the Bluetooth manager.
                                Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
                                mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                                mainIntent.setPackage("com.android.settings");

                                List<ResolveInfo> pkgInfos = SettingsStore.packageManager
                                        .queryIntentActivities(mainIntent, 0);

                                for (ResolveInfo resInfo : pkgInfos) {
                                    if (resInfo.activityInfo.applicationInfo.packageName
                                            .equals(mainIntent.getPackage())) {

                                        /** Set the value of settings package in Settings **/
                                        SettingsStore.settings.setSettingsAllowedByBT(true);

                                        LaunchItem entry = new LaunchItem(
                                                resInfo.activityInfo.applicationInfo.packageName,
                                                resInfo.activityInfo.name,
                                                UserPrefs.userId);

                                        // The entry's activity list is stored without the four
                                        // Bluetooth sub-activities listed here, and saveBasic
                                        // receives that filtered set.
                                        List<String> activities = new ArrayList<>();
                                        List<String> blackListedSubActivities = new ArrayList<>();
                                        blackListedSubActivities.add("bluetooth.DevicePickerActivity");
                                        blackListedSubActivities.add("bluetooth.BluetoothPairingDialog");
                                        blackListedSubActivities.add("bluetooth.RequestPermissionActivity");
                                        blackListedSubActivities.add("bluetooth.RequestPermissionHelperActivity");
                                        for(String activity : entry.listActivities()){
                                            if(!blackListedSubActivities.contains(activity)){
                                                activities.add(activity);
                                            }
                                        }
                                        // Records the parent id for the new entry before its basic
                                        // data is saved.
                                        UserPrefs.setParentIdForApp(getActivity(),UserPrefs.userId,entry.getStorageKey(),entry.index);
                                        entry.saveBasic(UserPrefs.userId,"","", "",
                                                false, true,
                                                false, false,new HashSet<>(activities),-1);
                                        entry.pending = true;
                                        selectionSet.add(entry);
                                    }
                                }

                            } else {
                                // Settings is already stored on its own, so it is not flagged as
                                // allowed by the Bluetooth manager.
                                SettingsStore.settings.setSettingsAllowedByBT(false);
                            }

                            // Bluetooth is added only when it is not stored yet and
                            // createBluetoothApp returns an entry; the entry that gets added comes
                            // from a second call to createBluetoothApp.
                            if ( !bluetoothFound && SelectAllowedApps.createBluetoothApp(getActivity())!=null) {
                                selectionSet.add(SelectAllowedApps.createBluetoothApp(getActivity()));
                                /** Set the value of bluetooth package in Settings **/
                                SettingsStore.settings.setBlueToothPackageAllowedByBT(true);
                            } else {
                                SettingsStore.settings.setBlueToothPackageAllowedByBT(false);
                            }
                        }catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // An unchecked Bluetooth manager row clears both flags, so Settings and
                        // Bluetooth are counted again and are no longer forced unchecked in the
                        // list.
                        SettingsStore.settings.setSettingsAllowedByBT(false);
                        SettingsStore.settings.setBlueToothPackageAllowedByBT(false);
                    }
                }
            }
            if(otherItems.size()!=0){
                selectionSet.addAll(otherItems);
            }
            // Saves the merged set and closes the activity; the Next and back handlers in the host
            // activity depend on this finish.
            SureLockUtils.savePages(UserPrefs.userId, selectionSet);
            getActivity().finish();
        } else {
            showDialog(12);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is retained across configuration changes, so its lists and adapter survive
        // and bindViews can rebuild the adapter on the new views without loading again.
        setRetainInstance(true);

        // Taken here, as the fragment can be detached while the load runs.
        final Context appContext = getActivity().getApplicationContext();
        final Bundle loadExtras = getActivity().getIntent().getExtras();

        loadTask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // folderId is set here, before any rows exist, and is passed to every adapter
                // built afterwards.
                folderId = loadExtras.getInt("FolderID");


                try {
                    // The shared static set is loaded only when it is empty, so a set that is
                    // already filled gets reused.
                    if (AllowedAppSettingsActivity.allowedApps.size() == 0) {
                        AllowedAppSettingsActivity.allowedApps = SureLockUtils.loadPagesFromSettings(appContext, UserPrefs.userId);
                    }


                    Set<LaunchItem> allowedApps;

                    TreeSet<LaunchItem> pendingEntries = new TreeSet<LaunchItem>(LicenseChecker.pendingEntries);
                    // In the new multi-user mode only the children of the root folder are counted;
                    // otherwise all stored pages are.
                    if(SettingsStore.settings.isNewMultiUserMode()==true) {
                        allowedApps = SureLockUtils.getChildPages(appContext, UserPrefs.userId, AllowedAppSettingsActivity.allowedApps, AllowedAppList.rootFolderId );
                    }else{
                        allowedApps = SureLockUtils.loadPagesFromSettings(appContext, UserPrefs.userId);
                    }
                    // builtinSize is the number of names in the first array returned by
                    // getAllFolderNamesAndIds, minus one outside the new multi-user mode.
                    int builtinSize = ((String[]) SureLockUtils.getAllFolderNamesAndIds()[0]).length;

                    if (!SettingsStore.settings.isNewMultiUserMode()) {
                        --builtinSize;
                    }

                    // Total count of apps
                    int count = countAllowedApps();

                    // Available slots count.
                    remainingSlots = count - builtinSize - SureLockUtils.countMatchingPages(allowedApps);
                    // Example: count 10, builtinSize 4 and 2 matching pages give 4, while 1 - 4 -
                    // 0 gives -3, which is clamped to 0.
                    remainingSlots = (remainingSlots<0)?0:remainingSlots;
                    SureLockUtils.removeDuplicatePages(pendingEntries, allowedApps);
                } catch (Exception e) {
                    // A failure in this setup returns early without rebuilding installedItems, and
                    // onPostExecute still builds sections from it.
                    FileLogger.logException(e);
                    return null;
                }
                PackageManager pm =SettingsStore.packageManager;
                // The scan of installed packages fills the shared LicenseChecker.pendingEntries
                // only when it is empty, so later loads reuse the earlier scan.
                if (LicenseChecker.pendingEntries.size() == 0) {
                    for (PackageInfo pkg : pm.getInstalledPackages(0)) {
                        try {

                            Intent launchIntent = new Intent(
                                    Intent.ACTION_MAIN, null);

                            launchIntent
                                    .addCategory(Intent.CATEGORY_LAUNCHER);

                            launchIntent.setPackage(pkg.packageName);

                            List<ResolveInfo> list = pm.queryIntentActivities(
                                    launchIntent, 0);

                            // A package with no launcher activity still gets an entry, with an
                            // empty activity name.
                            if (CommonUtils.isEmptyCollection(list)) {
                                LaunchItem appEntry = new LaunchItem(pkg.packageName, "", UserPrefs.userId);
                                LicenseChecker.pendingEntries.add(appEntry);
                                continue;
                            }

                            for (ResolveInfo info : list) {

                                // Activities of this app itself are skipped, except the four
                                // settings screens named here.
                                if ((pkg.packageName.equals(appContext.getPackageName()))
                                        && (!info.activityInfo.name
                                        .equals("com.zallaren.surelock.SecurityManagerSettings")
                                        && !info.activityInfo.name
                                        .equals("com.zallaren.WiFiCenter.WiFiCenter")
                                        && !info.activityInfo.name
                                        .equals("com.zallaren.bluetoothmanager.BluetoothActivity") && !info.activityInfo.name
                                        .equals("com.zallaren.surelock.BrightnessManagerSettings"))) {
                                    continue;
                                }
                                LicenseChecker.pendingEntries
                                        .add(new LaunchItem(
                                                info.activityInfo.applicationInfo.packageName,
                                                info.activityInfo.name, UserPrefs.userId));
                            }

                        } catch (Exception evt) {
                            // A failure on one package is logged and the scan moves on to the next
                            // one.
                            FileLogger.logException(evt);
                        }

                    }
                }


                installedItems = new ArrayList<LaunchItem>();
                Set<LaunchItem> allowedApps = AllowedAppSettingsActivity.allowedApps;


                for (LaunchItem app_info : LicenseChecker.pendingEntries) {

                    // Only APPLICATION entries that are missing from the shared allowed set become
                    // rows, and each one starts unchecked.
                    if (!AllowedAppSettingsActivity.allowedApps.contains(app_info) && app_info.itemType == ItemType.APPLICATION) {
                        app_info.pending = false;
                        installedItems.add(app_info);
                    }

                }

                UserPrefs.getAllowedParentIds(appContext, UserPrefs.userId);
                for (LaunchItem appEntry:allowedApps){
                    if(appEntry.itemType ==ItemType.FOLDER || appEntry.intent ==null){
                        otherItems.add(appEntry);
                    }
                }
                for (LaunchItem app_info : installedItems) {

                    if (null != app_info) {
                        app_info.pending = false;
                        // A row is checked when its package and activity match an allowed entry.
                        // Settings and Bluetooth are then unchecked again if they were allowed
                        // only through the Bluetooth manager.
                        for (LaunchItem otherItem : allowedApps) {
                            if(otherItem!=null) {
                                // Activity names are compared after trimming, and a null activity
                                // name on either side never matches.
                                if (otherItem.activityName != null && (app_info.activityName != null && app_info.activityName.trim()
                                        .equals(otherItem.activityName.trim())) && app_info.packageName.equals(otherItem.packageName))
                                    app_info.pending = true;
                            }
                        }
                        if ((app_info.packageName.equalsIgnoreCase("com.android.settings")
                                && SettingsStore.settings
                                .isSettingsAllowedByBT())) {
                            app_info.pending = false;
                        }
                        if ((app_info.packageName.equalsIgnoreCase("com.android.bluetooth")
                                && SettingsStore.settings
                                .isBlueToothPackageAllowedByBT())) {
                            app_info.pending = false;
                        }
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                Log.d("mItems", installedItems != null ? (installedItems.size() + "") : "mItems is null");
                /*** Need to build Section **********/
                SectionBuilderTask sectionBuilder = new SectionBuilderTask();
                // Sections are built by a second task on the collected rows, and the view shows
                // the loading state until that task finishes.
                sectionBuilder.execute(installedItems);
            };

        }.execute();
    }

    @Override
    public AllowedAppsAdapter getAppsAdapter() {
        return adapter;
    }
    /**
     * Orders items by toString, ignoring case; the raw Comparator casts both arguments to
     * LaunchItem.
     */
    public class ItemComparator implements Comparator {
        public int compareItems(LaunchItem o1, LaunchItem o2) {
            return o1.toString().compareToIgnoreCase(o2.toString());
        }
        @Override
        public int compare(Object o1, Object o2) {
            return compareItems((LaunchItem) o1, (LaunchItem) o2);
        }
    }


    /**
     * Runs after the load. In the background it sorts the rows and rebuilds items and
     * sectionStarts; when it completes it binds the adapter and shows the list, or shows the empty
     * text when no rows were built.
     */
    public class SectionBuilderTask extends
            AsyncTask<ArrayList<LaunchItem>, Void, Void> {

        @Override
        protected void onPreExecute() {
            showLoading(listView, loadingView, emptyView);
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(ArrayList<LaunchItem>... params) {

            // Both lists are cleared even when there are no rows, so an empty load leaves no
            // earlier rows behind.
            items.clear();
            sectionStarts.clear();
            ArrayList<LaunchItem> mItems = params[0];
            // The check reads installedItems while the sort works on params[0]; the load's
            // onPostExecute passes installedItems itself, so both refer to the same list.
            if(installedItems.size()>0) {
                Collections.sort(mItems, new ItemComparator());
                String lastTitle = "";

                for (LaunchItem item : mItems) {
                    // Example: the sorted rows alarm, Apps, Bank give header A at 0, alarm at 1,
                    // Apps at 2, header B at 3 and Bank at 4, so sectionStarts is [0, 3]; the
                    // case-insensitive sort keeps alarm and Apps under one header.
                    String title = item.toString()
                            .substring(0, 1).toUpperCase(Locale.getDefault());

                    if (!lastTitle.equals(title)) {
                        LaunchItem headerEntry = new LaunchItem(true, title);
                        lastTitle = title;
                        sectionStarts.add(items.size());
                        items.add(headerEntry);
                    }

                    items.add(item);
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // getActivity() is null once the fragment is detached, and then the UI update is skipped.
            if (getActivity() != null) {


                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A cancelled task changes nothing on screen.
                        if (!isCancelled()) {
                            if (items.size()>0){
                                initAdapter();
                                showList(listView, loadingView, emptyView);
                            }
                            else
                            {
                                // With no rows, an adapter is still created so that getAppsAdapter
                                // and saveSelection have one, and then the empty text is shown.
                                if (adapter == null) {
                                    // Adaptor Construction
                                    adapter = new AllowedAppsAdapter(getActivity(), items,
                                            sectionStarts, installedItems, folderId, listView,
                                            loadingView, emptyView);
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
    @Override
    public PinnedHeaderListView getListView() {
        return listView;
    }

    /**
     * Shows the dialog with the given id.
     */
    void showDialog(int activityId) {
        createDialog(activityId).show(getActivity().getSupportFragmentManager(),
                "dialog");
    }
    /**
     * A single AppModeDialog is kept and reused; each call replaces its arguments with the given
     * id under the key "id" and points appSource at the current adapter.
     */
    AppModeDialog createDialog(int activityId) {
        if (optionsDialog == null) {
            optionsDialog = new AppModeDialog();
        }

        Bundle args = new Bundle();
        args.putInt("id", activityId);
        optionsDialog.setArguments(args);
        optionsDialog.appSource = adapter;
        return optionsDialog;
    }
}
