/*
 * Fragment that lists apps for the user to allow and stores the chosen ones. It is retained across
 * activity recreation. onCreate starts one AppLoadTask, and initViews shows the loading state and
 * binds the list if an adapter already exists. Row taps go to an AppSelectionListener.
 * saveSelections checks the trial app limit when the license check passes, merges pending items
 * into the current user's stored set, may add Settings and Bluetooth entries, persists the set and
 * finishes the activity. confirmSelection runs a similar limit check but only raises refresh
 * flags. Both methods show dialog 12 when the limit is exceeded.
 */
package com.zallaren.surelockwear.allowedappsettings;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.wearable.view.CircledImageView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zallaren.common.tool.FileLogger;
import com.zallaren.surelockwear.DeviceSettings;
import com.zallaren.surelockwear.HomeScreen;
import com.zallaren.surelockwear.LaunchItem;
import com.zallaren.surelockwear.R;
import com.zallaren.surelockwear.SureLockSettings;
import com.zallaren.surelockwear.common.LicenseManager;
import com.zallaren.surelockwear.common.SureLockHelper;
import com.zallaren.surelockwear.menu.AllowedAppList;
import com.zallaren.surelockwear.menu.SelectAllowedApps;
import com.zallaren.surelockwear.quicksettings.BaseQsFragment;
import com.zallaren.surelockwear.ui.PinnedHeaderListView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AllowedAppsFragment extends BaseQsFragment implements AllowedAppsHost {
    /**
     * Written into item.index of every pending item saved, and passed to the adapter.
     */
    int folderId;

    AsyncTask<Void, Void, Void> loadTask;

    ArrayList<LaunchItem> items = new ArrayList<LaunchItem>();
    ArrayList<LaunchItem> allItems = new ArrayList<LaunchItem>();
    /**
     * Appended unchanged to the stored set on save, when it is non-empty.
     */
    ArrayList<LaunchItem> extraItems = new ArrayList<LaunchItem>();

    /**
     * Adapter positions skipped both when counting against the limit and when saving.
     */
    ArrayList<Integer> excludedPositions = new ArrayList<Integer>();
    AllowedAppsAdapter adapter;
    PinnedHeaderListView listView;
    ProgressBar progressBar;
    TextView emptyView;
    FrameLayout singleButtonLayout;
    FrameLayout doubleButtonLayout;
    CircledImageView acceptDoubleButton;
    CircledImageView declineDoubleButton;
    CircledImageView acceptSingleButton;
    TextView dialogTitle;
    TextView dialogMessage;
    /**
     * Added to the requested count in saveSelections only. confirmSelection compares without it.
     */
    int baseAppCount = 0;
    String filterText = "";

    /**
     * Set by saveSelections and confirmSelection. Nothing in this class resets it to false, so
     * once true it stays true for the fragment's lifetime.
     */
    boolean settingsSelected = false;

    boolean bluetoothSelected = false;

    /*
     * @desc : Count allowed App
     * @return : int
     */
    public static int countSelectableApps() {
        // Starts from the total and subtracts each entry that was auto-added. Example: 5 selected
        // apps, one of them com.android.settings with isSettingsAppAdded true, gives 4.
        int count = AllowedAppSettingsActivity.selectedApps.size();

        for (LaunchItem item : AllowedAppSettingsActivity.selectedApps) {
            if (item.packageName.equals("com.android.settings")) {
                if (SureLockSettings.appConfig.isSettingsAppAdded()) {
                    count--;
                }
            }
            if (item.packageName.equals("com.android.bluetooth")) {
                if (SureLockSettings.appConfig.isBluetoothAppAdded()) {
                    count--;
                }
            }
        }

        return count;
    }


    /*
     * @desc : Binds button from properties dialog to view.
     * @return : void
     */
    private void bindDialogViews(Dialog myDialog) {

        // Looks up the dialog's button layouts, buttons, title and message, and forces the title
        // visible. An exception is printed and leaves the remaining fields unassigned.
        try {

            singleButtonLayout = (FrameLayout) myDialog.findViewById(R.id.singlebtnlayout);
            acceptSingleButton = (CircledImageView) myDialog.findViewById(R.id.accept_eula_single);

            dialogTitle = (TextView) myDialog.findViewById(R.id.dialog_title);
            dialogTitle.setVisibility(View.VISIBLE);
            dialogMessage = (TextView) myDialog.findViewById(R.id.dialog_message);
            doubleButtonLayout = (FrameLayout) myDialog.findViewById(R.id.doublebtnlayout);
            declineDoubleButton = (CircledImageView) myDialog.findViewById(R.id.decline_eula_double);
            acceptDoubleButton = (CircledImageView) myDialog.findViewById((R.id.accept_eula_double));

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /*
     * @desc : Shows loading view if required.
     * @return : void
     */
    private void showLoading(View listView, View loadingView, View emptyView) {
        // Each show* helper leaves exactly one of list, progress bar and empty view visible.
        listView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    /*
     * @desc : Shows listView if required.
     * @return : void
     */
    private void showListOnly(View listView, View loadingView, View emptyView) {
        listView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
    }

    /*
     * @desc : Shows emptyView if required.
     * @return : void
     */
    final void showEmpty(final View listView, final View loadingView, final View emptyView) {
        listView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public AllowedAppsAdapter getAppsAdapter() {
        return adapter;
    }

    @Override
    public PinnedHeaderListView getListView() {
        return listView;
    }

    public void bindAdapter() {
        // The adapter is built once and then reused. After the view is recreated, it still holds
        // the list, progress and empty views given at its construction.
        if (adapter == null) {
            adapter = new AllowedAppsAdapter(getActivity(), items, excludedPositions, allItems, folderId, listView, progressBar, emptyView);

        }
        listView.setAdapter(adapter);

        int count = adapter.getCount();

        // The check marks are restored from each row's pending (selected) flag.
        for (int i = 0; i < count; i++) {
            LaunchItem item = (LaunchItem) adapter.getAppItem(i);
            listView.setItemChecked(i, item.pending);
        }

        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflated with listView as parent only for layout parameters and not attached, because
        // PinnedHeaderListView draws them itself.
        View headerView = (View) inflater.inflate(R.layout.ap_section_row_view, listView, false);
        listView.setPinnedHeaderView(headerView);

        View previewView = (View) inflater.inflate(R.layout.ap_preview_view, listView, false);
        listView.setPreviewView(previewView);

        // The adapter also receives scroll events from the list.
        listView.setOnScrollListener(adapter);
        listView.setOnItemClickListener(new AppSelectionListener(this));
    }

    protected void saveSelections() {
        // With a null adapter, count stays 0. Both loops are then skipped and, if the selection is
        // valid, only extraItems are added before persisting.
        int count = 0;
        boolean validSelection = true;

        if (adapter != null) {
            count = adapter.getCount();
        }

        if (LicenseManager.isLicenseValid()) {
            int requestedCheckedCount = 0;

            for (int i = 0; i < count; i++) {
                LaunchItem item = (LaunchItem) adapter.getAppItem(i);
                if (!excludedPositions.contains(i) && item != null && item.pending) {
                    if (!SureLockHelper.isPackageInKioskList(item.packageName))
                        requestedCheckedCount++;
                }
            }

            // Example: a trial limit of 3, baseAppCount 1 and 3 pending non-kiosk apps gives 4 >
            // 3, so the selection is rejected and dialog 12 is shown. Apps already in the kiosk
            // list do not count.
            validSelection = (requestedCheckedCount + baseAppCount) > SureLockHelper.getTrialAppLimit() ? false : true;
        }

        if (validSelection) {

            // The stored set is extended, not rebuilt. Non-pending rows are not removed from it
            // here.
            Set<LaunchItem> launchItems = SureLockHelper.loadItemsFromPrefs(getActivity(), DeviceSettings.currentUser);

            for (int i = 0; i < count; i++) {

                LaunchItem item = (LaunchItem) adapter.getAppItem(i);

                if (!excludedPositions.contains(i) && item != null) {

                    if (item.pending) {
                        item.index = folderId;

                        launchItems.add(item);
                    }

                    if (item.activityName != null && item.activityName.equalsIgnoreCase("com.zallaren.surelock.SecurityManagerSettings")) {
                    }

                    // The Bluetooth manager row drives the companion Settings and Bluetooth
                    // entries whether it is pending or not.
                    if (item.activityName != null && item.activityName.equalsIgnoreCase("com.zallaren.bluetoothmanager.BluetoothActivity")) {

                        // Reads the stored set afresh, so it reflects what was saved before this
                        // call, not the launchItems being built.
                        for (LaunchItem itm : SureLockHelper.loadItemsFromPrefs(getActivity(), DeviceSettings.currentUser)) {

                            if (itm.packageName.equalsIgnoreCase("com.android.settings")) {
                                settingsSelected = true;
                            }
                            if (itm.packageName.equalsIgnoreCase("com.android.bluetooth")) {
                                bluetoothSelected = true;
                            }
                        }

                        if (item.pending) {
                            try {
                                // Settings is added only if it is not already stored. Each
                                // launcher activity of com.android.settings becomes a LaunchItem
                                // whose allowed activities exclude the four Bluetooth ones listed.
                                if (!settingsSelected) {
                                    Intent intent = new Intent(Intent.ACTION_MAIN);
                                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                                    intent.setPackage("com.android.settings");

                                    List<ResolveInfo> infos = SureLockSettings.packageManager.queryIntentActivities(intent, 0);

                                    for (ResolveInfo info : infos) {
                                        if (info.activityInfo.applicationInfo.packageName.equals(intent.getPackage())) {
                                            SureLockSettings.appConfig.setSettingsAppAdded(true);
                                            LaunchItem launchItem = new LaunchItem(info.activityInfo.applicationInfo.packageName, info.activityInfo.name, DeviceSettings.currentUser);
                                            List<String> activities = new ArrayList<String>();
                                            List<String> blockedActivity = new ArrayList<String>();
                                            blockedActivity.add("bluetooth.DevicePickerActivity");
                                            blockedActivity.add("bluetooth.BluetoothPairingDialog");
                                            blockedActivity.add("bluetooth.RequestPermissionActivity");
                                            blockedActivity.add("bluetooth.RequestPermissionHelperActivity");
                                            for (String action : launchItem.listActivities()) {

                                                if (blockedActivity.contains(action))
                                                    continue;
                                                activities.add(action);
                                            }

                                            DeviceSettings.setParentId(getActivity(), DeviceSettings.currentUser, launchItem.getStorageKey(), launchItem.index);

                                            launchItem.saveBasic(DeviceSettings.currentUser, "", "", "", false, true, false, false, new HashSet<String>(activities), -1);
                                            launchItem.pending = true;
                                            launchItems.add(launchItem);
                                        }
                                    }
                                } else {
                                    // Settings was already stored, so the flag is cleared and
                                    // countSelectableApps will not discount it.
                                    SureLockSettings.appConfig.setSettingsAppAdded(false);
                                }
                                // createBluetoothAppEntry is called once for the null check and
                                // again for the item that is added.
                                if (!bluetoothSelected && SelectAllowedApps.createBluetoothAppEntry(getActivity()) != null) {
                                    launchItems.add(SelectAllowedApps.createBluetoothAppEntry(getActivity()));
                                    SureLockSettings.appConfig.setBluetoothAppAdded(true);
                                } else {
                                    SureLockSettings.appConfig.setBluetoothAppAdded(false);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // With the Bluetooth manager unticked, neither companion entry is
                            // marked as auto-added.
                            SureLockSettings.appConfig.setSettingsAppAdded(false);
                            SureLockSettings.appConfig.setBluetoothAppAdded(false);
                        }
                    }

                }

            }


            if (extraItems.size() != 0)
                launchItems.addAll(extraItems);


            // The set is persisted only after extraItems are merged. Finishing the activity ends
            // the screen.
            SureLockHelper.persistItems(DeviceSettings.currentUser, launchItems);

            getActivity().finish();
        } else {
            showDialogById(12);
        }
    }

    void finishAndRefresh() {
        // Only raises refresh flags and clears LicenseManager.activeItems. It neither persists
        // anything nor finishes the activity.
        AllowedAppList.listNeedsRefresh = true;
        HomeScreen.needsRefresh = true;
        LicenseManager.activeItems.clear();
    }

    void confirmSelection() {
        // A null adapter throws here, and the exception is logged without showing any dialog.
        try {
            boolean validSelection = true;
            int count = adapter.getCount();

            if (LicenseManager.isLicenseValid()) {
                // The limit is checked only when the license check passes and custom layout is
                // off.
                if (!SureLockSettings.isCustomLayoutEnabled()) {

                    int requestedCheckedCount = 0;

                    for (int i = 0; i < count; i++) {

                        LaunchItem item = (LaunchItem) adapter.getAppItem(i);
                        if (excludedPositions.contains(i) || item == null) {
                            continue;
                        }

                        // Settings updates its flag only when pending, while the Bluetooth row
                        // sets bluetoothSelected to its pending value either way. An auto-added
                        // entry has its icon unhidden under its index-based key.
                        if (item.packageName.equalsIgnoreCase("com.android.settings") && item.pending) {
                            settingsSelected = item.pending;
                            if (SureLockSettings.appConfig.isSettingsAppAdded()) {
                                item.hidden = false;
                                DeviceSettings.setHideIcon(SureLockSettings.appConfig.context, DeviceSettings.currentUser, LaunchItem.buildKeyWithIndex(item.packageName, item.activityName, item.index), false);
                            }
                        } else if (item.packageName.equalsIgnoreCase("com.android.bluetooth")) {
                            bluetoothSelected = item.pending;
                            if (SureLockSettings.appConfig.isBluetoothAppAdded()) {
                                item.hidden = false;
                                DeviceSettings.setHideIcon(SureLockSettings.appConfig.context, DeviceSettings.currentUser, LaunchItem.buildKeyWithIndex(item.packageName, item.activityName, item.index), false);
                            }
                        }

                        if (item.pending) {
                            if (item.packageName != null) {
                                if (!SureLockHelper.isPackageInKioskList(item.packageName))
                                    requestedCheckedCount++;

                                if (item.packageName.equalsIgnoreCase("com.zallaren.surelock.SecurityManagerSettings")) {
                                }
                            }
                        }
                    }

                    // Example: with a limit of 3, four pending non-kiosk apps give 4 > 3 and show
                    // dialog 12.
                    validSelection = requestedCheckedCount > SureLockHelper.getTrialAppLimit() ? false : true;

                }
            }

            if (validSelection) {
                finishAndRefresh();
            } else {
                showDialogById(12);
            }
        } catch (Exception e) {
            FileLogger.logException(e);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Only inflates the layout. The views are looked up later in initViews, called from
        // onViewCreated.
        View view = inflater.inflate(R.layout.apps_fragment, container, false);
        return view;
    }

    void initViews() {

        progressBar = (ProgressBar) findViewById2(R.id.loading_view);
        listView = (PinnedHeaderListView) findViewById2(R.id.list_view);
        emptyView = (TextView) findViewById2(R.id.empty_view);

        // Multiple-choice mode lets setItemChecked keep several rows ticked.
        listView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
        showLoading(listView, progressBar, emptyView);


        // With no adapter yet, the loading view stays visible.
        if (adapter != null) {
            if (adapter.getCount() == 0) {
                showEmpty(listView, progressBar, emptyView);
            } else {
                bindAdapter();
                showListOnly(listView, progressBar, emptyView);
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps this instance, with its adapter, item lists and loadTask, across activity
        // recreation. onCreate and the load therefore run once, while onCreateView and
        // onViewCreated run again.
        setRetainInstance(true);

        // The task is kept so onDestroy() can cancel it.
        loadTask = new AppLoadTask(this).execute();

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        initViews();

    }

    void showDialogById(int id) {
        // Shown through the activity's support fragment manager under the tag "dialog".
        AppModeDialogFragment appModeDialogFragment = createDialogFragment(id);
        appModeDialogFragment.show(getActivity().getSupportFragmentManager(), "dialog");
    }

    AppModeDialogFragment createDialogFragment(int id) {
        AppModeDialogFragment dialog = new AppModeDialogFragment();
        // The id travels both as the "id" argument and as the target request code, so the dialog
        // can identify which message it shows and call back into this fragment.
        Bundle b = new Bundle();
        b.putInt("id", id);
        dialog.setArguments(b);
        dialog.setTargetFragment(this, id);
        return dialog;
    }

    @Override
    public void onDestroy() {
        // Because the instance is retained, this runs only when the fragment is really destroyed,
        // not on a configuration change. cancel(true) may interrupt a running load.
        if (loadTask != null)
            loadTask.cancel(true);

        super.onDestroy();
    }
}
