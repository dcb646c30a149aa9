/*
 * Lets the user pick one app (single-app mode) or several apps from a list of installed apps,
 * checks the choice against license limits and saves it as the current user's allowed launch
 * items. onCreate keeps the fragment instance across activity recreation and starts an
 * AppLoadTask. bindViews wires the toolbar, search view and list, and once an adapter exists,
 * refreshList checks rows from each item's pending flag. checkPermissionsThenSave leads to
 * validateSelection, which shows a numbered dialog or calls showAppMenu. saveSelection writes the
 * pending items through SureLockHelper.persistItems, using the settingsChecked and
 * bluetoothChecked flags that validateSelection leaves behind.
 */
package com.zallaren.surelockwear.quicksettings;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.PopupMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zallaren.common.tool.FileLogger;
import com.zallaren.surelockwear.HomeScreen;
import com.zallaren.surelockwear.LaunchItem;
import com.zallaren.surelockwear.R;
import com.zallaren.surelockwear.SureLockSettings;
import com.zallaren.surelockwear.DeviceSettings;
import com.zallaren.surelockwear.common.LicenseManager;
import com.zallaren.surelockwear.common.SureLockHelper;
import com.zallaren.surelockwear.menu.AllowedAppList;
import com.zallaren.surelockwear.menu.SelectAllowedApps;
import com.zallaren.surelockwear.ui.IndexBarView;
import com.zallaren.surelockwear.ui.PinnedHeaderListView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * isSingleAppMode, isRestricted, findViewById2, showFragment and the base isBackAllowed are not
 * declared here, so they are inherited through BaseQsFragment.
 */
public class QuickSettingsAppListFragment extends BaseQsFragment
{
    /**
     * Created lazily by refreshList and kept with the retained instance. bindViews treats null as
     * still loading and leaves the progress bar showing.
     */
    AppListAdapter adapter;
    PinnedHeaderListView listView;
    ProgressBar loadingView;
    SearchView searchView;
    TextView titleView, emptyView;
    /**
     * Held so onDestroy can cancel the load if the fragment goes away first.
     */
    AsyncTask<Void, Void, Void> loadTask;
    ArrayList<LaunchItem> allApps = new ArrayList<LaunchItem>();
    ArrayList<LaunchItem> selectedApps = new ArrayList<LaunchItem>();
    /**
     * Appended as a whole to the saved set at the end of saveSelection, after the per-row loop.
     */
    ArrayList<LaunchItem> extraApps = new ArrayList<LaunchItem>();
    /**
     * Adapter positions that validateSelection and saveSelection skip; the same list is handed to
     * the index bar in refreshList.
     */
    ArrayList<Integer> excludedPositions = new ArrayList<Integer>();
    String searchQuery = "";
    /**
     * Written by validateSelection and read by saveSelection. As fields they keep the value from
     * the last validateSelection pass; settingsChecked is only ever set to true there.
     */
    boolean settingsChecked = false, bluetoothChecked = false;
    /**
     * Both listeners are built once per instance and receive this fragment, so they survive view
     * rebuilds in bindViews.
     */
    PopupMenu.OnMenuItemClickListener searchListener = new SelectionMenuListener(this);
    View.OnClickListener clickListener = new NavigationClickListener(this);

    /**
     * Looks every view up again and reattaches listeners. It is called from onViewCreated and from
     * onConfigurationChanged after the layout is re-inflated, so no view reference from an earlier
     * layout may be reused.
     */
    void bindViews()
    {
        titleView = (TextView) findViewById2(R.id.toolbarTitle);
        if (isSingleAppMode())
        {
            titleView.setText(R.string.selectApp);
        }
        else
            titleView.setText(R.string.selectApps);

        searchView = (SearchView) findViewById2(R.id.searchViewApps);
        // The search view's listeners get this fragment so they can reach searchView, titleView
        // and the list fields.
        searchView.setOnKeyListener(new SearchBarWidthListener(this));

        if (isSingleAppMode())
        { /* hide menu button in kiosk mode */
            findViewById2(R.id.ibtMenu).setVisibility(View.GONE);
        }
        else
        {
            findViewById2(R.id.ibtMenu).setVisibility(View.VISIBLE);
            findViewById2(R.id.ibtMenu).setOnClickListener(clickListener);
        }

        // Back and next share clickListener, which must tell them apart by view.
        findViewById2(R.id.btNext).setVisibility(View.VISIBLE);
        findViewById2(R.id.ibtBack).setVisibility(View.VISIBLE);
        findViewById2(R.id.ibtBack).setOnClickListener(clickListener);
        findViewById2(R.id.btNext).setOnClickListener(clickListener);
        searchView.setOnSearchClickListener(new HideOnClickListener(this));
        searchView.setOnCloseListener(new ShowResultsListener(this));
        searchView.setOnQueryTextListener(new SearchTextListener(this));
        ((ImageView) searchView.findViewById(R.id.search_close_btn)).setOnClickListener(new ClearSearchClickListener(this));
        loadingView = (ProgressBar) findViewById2(R.id.loading_view);
        listView = (PinnedHeaderListView) findViewById2(R.id.list_view);
        emptyView = (TextView) findViewById2(R.id.empty_view);

        // Single-app mode allows only one checked row; refreshList enforces the same on the
        // pending flags.
        if (isSingleAppMode())
        {
            listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        }
        else
            listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        // The progress bar is shown first. The list or empty view replaces it only when an adapter
        // already exists, or later through these helpers.
        showSecondView(listView, loadingView, emptyView);

        // A non-null adapter means apps were loaded before this view was built, as after a
        // rotation, so the stored result is shown straight away.
        if (adapter != null)
        {
            if (adapter.getCount() == 0)
                showThirdView(listView, loadingView, emptyView);
            else
            {
                refreshList();
                showFirstView(listView, loadingView, emptyView);
            }
        }
    }

    /**
     * Loading state: only the progress bar is visible.
     */
    void showSecondView(View listView, View loadingView, View emptyView)
    {
        listView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    /**
     * Content state: only the list is visible.
     */
    void showFirstView(View listView, View loadingView, View emptyView)
    {
        listView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
    }

    /**
     * Empty state: only the empty-text view is visible.
     */
    final void showThirdView(View listView, View loadingView, View emptyView)
    {
        listView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }


    /**
     * Binds the adapter and mirrors each item's pending flag into the list's checked state, then
     * attaches the header, index bar, preview view and listeners.
     */
    final void refreshList()
    {
        if (adapter == null)
            adapter = new AppListAdapter(this, getActivity());
        listView.setAdapter(adapter);
        boolean isSelectedApp = false;
        // In single-app mode the first pending row stays checked and later pending flags are
        // cleared. For example, pending [false, true, true] gives checked [false, true, false],
        // and the third item's pending becomes false.
        for (int i = 0; i < adapter.getCount(); i++) {
            boolean itemChecked = adapter.getAppAt(i).pending;
            if (!isSingleAppMode()) {
                listView.setItemChecked(i, itemChecked);
            } else if (isSingleAppMode()&& !isSelectedApp) {
                isSelectedApp = adapter.getAppAt(i).pending;
                listView.setItemChecked(i, itemChecked);
            } else {
                adapter.getAppAt(i).pending = false;
                listView.setItemChecked(i, false);
            }
        }

        // The header, index bar and preview views are inflated fresh on each call and attached to
        // the current listView, because a configuration change replaces the list.
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View pinnedHeaderView = inflater.inflate(R.layout.qs_section_row_view,
                listView, false);
        listView.setPinnedHeaderView(pinnedHeaderView);
        IndexBarView indexBarView = (IndexBarView) inflater.inflate(
                R.layout.qs_index_bar_view, listView, false);
        // The index bar is built from allApps and excludedPositions rather than from the adapter.
        indexBarView.setData(listView, allApps,excludedPositions);
        listView.setIndexBarView(indexBarView);
        View previewView = inflater.inflate(R.layout.qs_preview_view,
                listView, false);
        listView.setPreviewView(previewView);
        // The adapter also serves as the scroll listener, which the pinned header relies on to
        // update as rows move.
        listView.setOnScrollListener(adapter);
        listView.setOnItemClickListener(new ItemCheckListener(this));
    }


    void showDialog(int id)
    {
        // Dialogs are shown under the single tag "dialog" in the activity's support fragment
        // manager.
        AlertDialogFragment fragment = createDialog(id);
        fragment.show(getActivity().getSupportFragmentManager(), "dialog");
    }

    AlertDialogFragment createDialog(int id)
    {
        // The dialog gets this fragment, and its id travels in the arguments under the key "id".
        AlertDialogFragment fragment = new AlertDialogFragment(this);
        Bundle args = new Bundle();
        args.putInt("id", id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDestroy()
    {
        if (loadTask != null)
        {
            // Passing true allows the running task's thread to be interrupted.
            loadTask.cancel(true);
        }
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle)
    {
        return inflater.inflate(R.layout.qs_fragment_app_list, container, false);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        // The existing root view is emptied and the layout is inflated into it again, so the
        // retained fragment keeps its root while bindViews rebinds the new children.
        ViewGroup parent = (ViewGroup) getView();
        parent.removeAllViewsInLayout();
        LayoutInflater.from(getActivity()).inflate(R.layout.qs_fragment_app_list, parent);
        bindViews();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        bindViews();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Keeping the instance preserves adapter, allApps and the other fields when the activity
        // is recreated, which is what lets bindViews restore the list without reloading.
        setRetainInstance(true);
        FragmentActivity activity = getActivity();
        // The task is kept in a field so onDestroy() can cancel it.
        loadTask = new AppLoadTask(this,activity).execute();
    }

    @Override
    public boolean isBackAllowed()
    {
        boolean allowBack = false;
        // A back press is consumed here unless searchView.isIconified() is true; only then does the base
        // class decide, and otherwise false is returned.
        if (!searchView.isIconified())
        {
            // Collapsing the search also brings back the toolbar title.
            searchView.onActionViewCollapsed();
            titleView.setVisibility(View.VISIBLE);
        }
        else
            allowBack = super.isBackAllowed();
        return allowBack;
    }

    void updateIndexBarVisibility(String query)
    {
        // The index bar is hidden while a non-empty query filters the list. A null or empty query
        // shows it again.
        if (query != null && query.length() > 0)
        {
            listView.setIndexBarVisibility(false);
        }
        else
        {
            listView.setIndexBarVisibility(true);
        }
    }

    /**
     * Decides whether the selection may go on to validation or must show dialog 18 instead.
     */
    void checkPermissionsThenSave()
    {
        if (isSingleAppMode()) {
            String[] separatedMenus=(String[]) SureLockHelper.getFolderPathsForMenu()[0];
            int count = separatedMenus.length - 1;
                // In single-app mode the stored items are loaded and counted first, so the
                // single-launch-intent check below reads LicenseManager.activeItems.
                SureLockHelper.loadItemsFromPrefs(getActivity(), DeviceSettings.currentUser);
                SelectAllowedApps.countApps();
                // Validation goes ahead if a single launch intent exists or the fragment is
                // restricted; otherwise dialog 18 is shown.
                if (!(SureLockHelper.getSingleLaunchIntent(LicenseManager.activeItems) == null) || isRestricted()) {
                    validateSelection();
                } else {
                    showDialog(18);
                }
        }
        else
        {
            // In multi-app mode dialog 18 appears only when the device is in single-app mode for
            // the current user and the fragment is not restricted.
            if (!DeviceSettings.isSingleAppMode(getActivity(), DeviceSettings.currentUser)
                    || isRestricted())
            {
                validateSelection();
            }
            else
                showDialog(18);
        }
    }

    /**
     * Counts the chosen apps against the trial limit, records whether Settings and Bluetooth were
     * chosen, and then opens the next screen or a dialog.
     */
    void validateSelection()
    {
        try
        {
            // Stays true unless the count below exceeds the limit, so when the license is invalid
            // or the app list is enabled no limit is applied.
            boolean maxAllowedAppLimit = true;
            int itemsCount = adapter.getCount();
            if (LicenseManager.isLicenseValid() && !SureLockSettings.isAppListEnabled())
            {
                int checkedItemsCount = 0;
                for (int i = 0; i < itemsCount; i++)
                {
                    LaunchItem launchItem = adapter.getAppAt(i);
                    // Rows in excludedPositions and null entries are neither counted nor
                    // inspected.
                    if (!excludedPositions.contains(i) && launchItem!=null) {
                        // A pending Settings entry sets settingsChecked and, when allowed, is
                        // unhidden both in memory and in the stored hide-icon flag, keyed by
                        // package, activity and index.
                        if (launchItem.packageName.equalsIgnoreCase(
                                "com.android.settings") && launchItem.pending) {
                            settingsChecked = launchItem.pending;
                            if (isSingleAppMode()
                                    || SureLockSettings.appConfig.isSettingsAppAdded()) {
                                launchItem.hidden = false;
                                DeviceSettings.setHideIcon(
                                        SureLockSettings.appConfig.context,
                                        DeviceSettings.currentUser,
                                        LaunchItem.buildKeyWithIndex(launchItem.packageName,
                                                launchItem.activityName, launchItem.index),
                                        false);
                            }
                        } else if (launchItem.packageName.equalsIgnoreCase("com.android.bluetooth")) {
                            // bluetoothChecked takes the item's pending value whether it is
                            // checked or not, unlike settingsChecked above.
                            bluetoothChecked = launchItem.pending;
                            if (isSingleAppMode()
                                    || SureLockSettings.appConfig.isBluetoothAllowed()) {
                                launchItem.hidden = false;
                                DeviceSettings.setHideIcon(
                                        SureLockSettings.appConfig.context,
                                        DeviceSettings.currentUser,
                                        LaunchItem.buildKeyWithIndex(launchItem.packageName,
                                                launchItem.activityName, launchItem.index),
                                        false);
                            }
                        }
                        // Only pending items whose package is not in the kiosk list count. For
                        // example, with a limit of 5, six such items lead to dialog 12.
                        if (launchItem.pending) {
                            if (launchItem.packageName != null) {
                                if (!SureLockHelper.isPackageInKioskList(launchItem.packageName)) {
                                    ++checkedItemsCount;
                                }
                                if (launchItem.packageName.equalsIgnoreCase(
                                        "com.zallaren.surelock.SecurityManagerSettings")) {
                                }
                            }
                        }
                    }
                }
                if (checkedItemsCount > SureLockHelper.getTrialAppLimit())
                {

                    maxAllowedAppLimit = false;
                }
            }

            if (maxAllowedAppLimit)
            {
                if (isSingleAppMode())
                {
                    // In single-app mode an empty choice shows dialog 48, after searchQuery is set
                    // to the sam_disabled text.
                    if (listView.getCheckedItemCount() == 0) {
                        searchQuery=getString(R.string.sam_disabled);
                        showDialog(48);
                    } else {
                        showAppMenu();
                    }
                }
                else
                    showAppMenu();
            }
            else
            {
                showDialog(12);
            }
        }
        catch (Exception e)
        {
            // Any failure is logged, and no dialog or next screen is shown.
            FileLogger.logException(e);
        }
    }

    /**
     * Builds the set to persist. Single-app mode starts from an empty set so only the one pending
     * item is kept; multi-app mode starts from the stored set and adds or removes items row by
     * row.
     */
    protected void saveSelection()
    {
        int length = adapter.getCount();
        Set<LaunchItem> selectedItems;
        if(isSingleAppMode()){
            selectedItems = new HashSet<>();
        }else{
            selectedItems = SureLockHelper.loadItemsFromPrefs(getActivity(), DeviceSettings.currentUser);
        }

        for (int i = 0; i < length; i++)
        {
            LaunchItem launchItem = adapter.getAppAt(i);
            if (!excludedPositions.contains(i) && launchItem!=null) {
                if(isSingleAppMode()){
                    if (launchItem.pending) {
                        selectedItems.add(launchItem);
                    }
                }else {
                    if (launchItem.pending)
                        selectedItems.add(launchItem);
                    else {
                        // Settings stays in the set while Bluetooth Manager is part of it
                        if (!selectedItems.toString().contains("Bluetooth Manager")
                                || !launchItem.toString().equalsIgnoreCase("Settings"))
                            selectedItems.remove(launchItem);
                    }
                }
                if (launchItem.activityName != null) {
                    if (launchItem.activityName.equalsIgnoreCase(
                            "com.zallaren.surelock.SecurityManagerSettings")) {
                    }
                }

                // A pending Bluetooth Manager row also pulls in Settings and Bluetooth entries,
                // unless validateSelection found them already chosen.
                if (launchItem.activityName != null) {
                    if (launchItem.activityName.equalsIgnoreCase(
                            "com.zallaren.bluetoothmanager.BluetoothActivity")) {
                        // Bluetooth Manager also brings in Settings and Bluetooth entries unless already chosen
                        if (launchItem.pending) {
                            try {
                                if (!settingsChecked) {
                                    Intent mainIntent = new Intent(Intent.ACTION_MAIN);
                                    mainIntent.addCategory(
                                            Intent.CATEGORY_LAUNCHER);
                                    mainIntent.setPackage("com.android.settings");
                                    // Launcher activities in the Settings package are resolved,
                                    // and each one whose package matches becomes a saved, pending
                                    // LaunchItem.
                                    Iterator iterator = SureLockSettings.packageManager
                                            .queryIntentActivities(
                                                    mainIntent, 0)
                                            .iterator();

                                    while (iterator.hasNext()) {
                                        ResolveInfo resolveInfo = (ResolveInfo) iterator
                                                .next();

                                        if (resolveInfo.activityInfo.applicationInfo.packageName
                                                .equals(mainIntent.getPackage())) {
                                            SureLockSettings.appConfig.setSettingsAppAdded(true);
                                            LaunchItem settingsApp = new LaunchItem(
                                                    resolveInfo.activityInfo.applicationInfo.packageName,
                                                    resolveInfo.activityInfo.name,
                                                    DeviceSettings.currentUser);
                                            // The activity list is filled only below SDK 21 and
                                            // skips the four Bluetooth activity names. From 21 on,
                                            // an empty set is passed to saveBasic.
                                            Set<String> settingsApps = new HashSet<>();

                                            String enableUsbStorageDialog = "bluetooth.DevicePickerActivity";
                                            List<String> disabledActivityNames = new ArrayList<>();
                                            disabledActivityNames.add(
                                                    enableUsbStorageDialog);

                                            String samsungBluetoothSharing = "bluetooth.BluetoothPairingDialog";
                                            disabledActivityNames
                                                    .add(samsungBluetoothSharing);

                                            String xperiaBluetoothSharing = "bluetooth.RequestPermissionActivity";
                                            disabledActivityNames
                                                    .add(xperiaBluetoothSharing);

                                            String lenovoBluetoothSharing = "bluetooth.RequestPermissionHelperActivity";
                                            disabledActivityNames
                                                    .add(lenovoBluetoothSharing);

                                            for (String activity : settingsApp.listActivities()) {
                                                if (Build.VERSION.SDK_INT < 21) {
                                                    if (!disabledActivityNames
                                                            .contains(activity)) {
                                                        settingsApps.add(activity);
                                                    }
                                                }

                                            }
                                            // The parent id and basic settings are stored before
                                            // the item is added, so the persisted entry already
                                            // has its activity list.
                                            DeviceSettings.setParentId(getActivity(),
                                                    DeviceSettings.currentUser,
                                                    settingsApp.getStorageKey(),
                                                    settingsApp.index);
                                            settingsApp.saveBasic(
                                                    DeviceSettings.currentUser,
                                                    "", "", "", false, true,
                                                    false, false, settingsApps,
                                                    -1);
                                            settingsApp.pending = true;
                                            selectedItems.add(settingsApp);
                                        }
                                    }
                                } else {
                                    // Settings was picked by the user, so it is not marked as
                                    // added on Bluetooth Manager's behalf.
                                    SureLockSettings.appConfig.setSettingsAppAdded(false);
                                }
                                // The Bluetooth entry is added only if the user did not pick
                                // Bluetooth and createBluetoothApp returns an item. The added item
                                // comes from a second call.
                                if (!bluetoothChecked && SelectAllowedApps.createBluetoothApp(getActivity()) != null) {
                                    selectedItems.add(SelectAllowedApps.createBluetoothApp(getActivity()));
                                    SureLockSettings.appConfig.setBluetoothAppAdded(true);
                                } else {
                                    SureLockSettings.appConfig.setBluetoothAppAdded(false);
                                }
                            } catch (Exception e) {
                                // A failure here leaves the flags as far as they had been set, and
                                // the loop goes on.
                                e.printStackTrace();
                            }
                        } else {
                            // An unchecked Bluetooth Manager clears both added flags.
                            SureLockSettings.appConfig.setSettingsAppAdded(false);
                            SureLockSettings.appConfig.setBluetoothAppAdded(false);
                        }
                    }
                }
            }
        }
        if(extraApps.size()!=0)
        selectedItems.addAll(extraApps);
        // The whole set is written once, after the loop and the extra apps.
        SureLockHelper.persistItems(DeviceSettings.currentUser, selectedItems);
    }

    /**
     * Marks the allowed-app list and home screen for refresh, empties LicenseManager.activeItems
     * and moves on to PeripheralSettingsFragment in the content container.
     */
    void showAppMenu() {
        AllowedAppList.appsChanged = true;
        HomeScreen.needsRefresh = true;
        LicenseManager.activeItems.clear();
        showFragment(new PeripheralSettingsFragment(), R.id.fragmentContent, true);
    }

}
