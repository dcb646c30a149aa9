/*
 * Shows the installed apps of one AppCategory, taken from the fragment arguments, as a checkable
 * list with a select-all box. When the view is created, the category is read and either its cached
 * set is shown or an AppsLoadTask is started. That task's callback shows the result and adds it to
 * the cache. If home apps are to be hidden, entries whose key matches a disabled home app's
 * package are removed before display. Select-all adds or removes the category's cached keys in
 * LicenseChecker.hiddenPackages and ticks the row views kept by AppListAdapter. Its state is
 * stored in the arguments and reapplied whenever the view is recreated.
 */
package com.zallaren.surelockwear.menu;

import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import android.support.v4.app.ListFragment;

import com.zallaren.common.tool.FileLogger;
import com.zallaren.surelockwear.AppCategory;
import com.zallaren.surelockwear.AppsLoadTask;
import com.zallaren.surelockwear.R;
import com.zallaren.surelockwear.SettingsStore;
import com.zallaren.surelockwear.SortableItem;
import com.zallaren.surelockwear.common.LicenseChecker;
import com.zallaren.surelockwear.common.SelectionListener;
import com.zallaren.surelockwear.common.SureLockUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

@SuppressWarnings("deprecation")
public class InstalledAppsFragment extends ListFragment {
    private View rootView;
    CheckBox selectAllBox;
    /**
     * One sorted, synchronized cache per category; an empty set makes loadApps start a fresh
     * background load for that category.
     */
    Set<SortableItem> internetApps = Collections.synchronizedSortedSet(new TreeSet<SortableItem>());
    Set<SortableItem> downloadedApps = Collections.synchronizedSortedSet(new TreeSet<SortableItem>());
    Set<SortableItem> homescreenApps = Collections.synchronizedSortedSet(new TreeSet<SortableItem>());
    Set<SortableItem> systemApps = Collections.synchronizedSortedSet(new TreeSet<SortableItem>());
    Set<SortableItem> allApps = Collections.synchronizedSortedSet(new TreeSet<SortableItem>());
    /**
     * Replaced on every loadApps call; it forwards a non-null loaded set to showAppList with
     * caching on.
     */
    SelectionListener loadCallback;
    /**
     * Set by restoreAppType from the arguments; the switches below read it, so it must be set
     * before they run.
     */
    AppCategory appType = null;

    /**
     * The category is saved as a Serializable under "APP_TYPE", the key restoreAppType reads back.
     */
    public static final InstalledAppsFragment newInstance(AppCategory type) {
        InstalledAppsFragment fragment = new InstalledAppsFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("APP_TYPE", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Shows an already cached set without adding it to the cache again.
     */
    private void showApps(Set<SortableItem> apps) {
        showAppList(apps, false);
    }
    /**
     * Picks the cached set of the current category and applies select-all to it; an unmatched
     * category does nothing.
     */
    private void selectAllForType(boolean isSelectAllChecked, boolean toUpdateHiddenPackages) {
        Set<SortableItem> apps;
        switch (appType) {
            case INTERNET_APPS:
                apps = internetApps;
                break;
            case DOWNLOADED_APPS:
                apps = downloadedApps;
                break;
            case HOMESCREEN_APPS:
                apps = homescreenApps;
                break;
            case SYSTEM_APPS:
                apps = systemApps;
                break;
            case ALL:
                apps = allApps;
                break;
            default:
                return;
        }

        onSelectAllClick(apps, isSelectAllChecked, toUpdateHiddenPackages);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.installed_apps_fragment, container, false);

        selectAllBox = rootView.findViewById(R.id.selectAll);
        selectAllBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state is kept in the arguments so onViewCreated can reapply it after the
                // view is recreated; it is then read back from there.
                getArguments().putBoolean("isSelectAllChecked", selectAllBox.isChecked());
                boolean isSelectAllChecked = getArguments().getBoolean("isSelectAllChecked", false);
                // A user click passes true, so hiddenPackages is updated as well as the
                // checkboxes.
                selectAllForType(isSelectAllChecked, true);
            }
        });

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getListView();
        // Must run before selectAllForType because it sets appType; it also shows the category or
        // starts its load.
        restoreAppType();
        // With toUpdateHiddenPackages false, only the row checkboxes are set to the saved state;
        // hiddenPackages is left as is.
        selectAllForType(getArguments().getBoolean("isSelectAllChecked", false), false);
    }

    /**
     * Filtering removes entries from the passed set itself through its iterator, so a cached set
     * given by showApps loses those entries too.
     */
    public void showAppList(Set<SortableItem> appList, boolean updateCache)
    {
        if(SettingsStore.hideHomeApps())
        {
            ArrayList<String> str = new ArrayList<String>();
            List<ApplicationInfo> homeApps =  SureLockUtils.getDisabledHomeApps();
            Iterator itrApp=  appList.iterator();
            // Counts the home apps still to match; the outer scan stops early once that many
            // entries are removed, for example after two removals when two home apps are disabled.
            int appsCount = homeApps.size();
            while(appsCount>0 && itrApp.hasNext())
            {
                SortableItem app = (SortableItem) itrApp.next();
                Iterator itrLauncher = homeApps.iterator();
                while(itrLauncher.hasNext())
                {
                    ApplicationInfo info = (ApplicationInfo) itrLauncher.next();
                    // Package names are compared ignoring case; the inner break moves on after the
                    // first match for an entry.
                    if(info.packageName.equalsIgnoreCase(app.key))
                    {
                        itrApp.remove();
                        appsCount--;
                        break;
                    }
                }
            }
        }
        // The adapter gets an array snapshot of the filtered set together with the category.
        setListAdapter(new AppListAdapter(getActivity(), appList.toArray(new SortableItem[0]),appType));

        // Only the load callback passes true, which adds the loaded entries to the current
        // category's cache so the next loadApps shows them without reloading.
        if (updateCache) {
            Set<SortableItem> apps;
            switch (appType) {
                case INTERNET_APPS:
                    apps = internetApps;
                    break;
                case DOWNLOADED_APPS:
                    apps = downloadedApps;
                    break;
                case HOMESCREEN_APPS:
                    apps = homescreenApps;
                    break;
                case SYSTEM_APPS:
                    apps = systemApps;
                    break;
                case ALL:
                    apps = allApps;
                    break;
                default:
                    return;
            }
            apps.addAll(appList);
        }
    }



    /**
     * For the given category, an empty cache starts an AppsLoadTask and returns at once, leaving
     * display to the callback; a filled cache is shown directly.
     */
    public synchronized void loadApps(AppCategory type) {
        loadCallback = new SelectionListener() {
            @Override
            public void onSelectionChanged(Set<SortableItem> selection) {
                if(selection != null){
                    showAppList(selection, true);
                }
            }
        };

        AppsLoadTask loadTask;
        Set<SortableItem> apps;

        switch (type) {
            case INTERNET_APPS:
                if (internetApps.size() == 0) {
                    loadTask = new AppsLoadTask(getActivity(), loadCallback, type);
                    loadTask.execute();
                    return;
                } else {
                    apps = internetApps;
                    break;
                }
            case DOWNLOADED_APPS:
                if (downloadedApps.size() == 0) {
                    loadTask = new AppsLoadTask(getActivity(), loadCallback, type);
                    loadTask.execute();
                    return;
                }
                else {
                    apps = downloadedApps;
                    break;
                }
            case HOMESCREEN_APPS:
                if (homescreenApps.size() == 0) {
                    loadTask = new AppsLoadTask(getActivity(), loadCallback, type);
                    loadTask.execute();
                    return;
                }
                else {
                    apps = homescreenApps;
                    break;
                }
            case SYSTEM_APPS:
                if (systemApps.size() == 0) {
                    loadTask = new AppsLoadTask(getActivity(), loadCallback, type);
                    loadTask.execute();
                    return;
                }
                else {
                    apps = systemApps;
                    break;
                }
            case ALL:
                if (allApps.size() == 0) {
                    loadTask = new AppsLoadTask(getActivity(), loadCallback, type);
                    loadTask.execute();
                    return;
                }
                else {
                    apps = allApps;
                    break;
                }
            default:
                return;
        }

        showApps(apps);
    }

    /**
     * Called from onViewCreated; reads the category saved by newInstance and loads or shows its
     * apps.
     */
    public void restoreAppType() {
        this.appType = (AppCategory) getArguments().getSerializable(
                "APP_TYPE");
        loadApps(appType);
    }

    /**
     * Adds or removes each key of the given set in hiddenPackages, then sets the checkApp box of
     * each adapter position. Each box's view comes from AppListAdapter's static list for the
     * category, and the select-all label switches between its select and unselect texts. An
     * exception stops the remaining updates and is logged.
     */
    public final synchronized void onSelectAllClick(Set<SortableItem> scrolledlist , boolean isSelectAllChecked, boolean toUpdateHiddenPackages)
    {
        try {
            if (toUpdateHiddenPackages) {
                if(isSelectAllChecked){
                    for (SortableItem obj : scrolledlist) {
                        LicenseChecker.hiddenPackages.add(obj.key);
                    }
                }
                else {
                    for (SortableItem obj : scrolledlist) {
                        LicenseChecker.hiddenPackages.remove(obj.key);
                    }
                }
            }

            if (getListAdapter() != null) {
                int count = getListAdapter().getCount();
                View v = null;

                for (int i = 0; i < count; i++) {
                    switch (appType) {
                        case INTERNET_APPS:
                            v = AppListAdapter.internetAppViews.get(i);
                            break;
                        case DOWNLOADED_APPS:
                            v = AppListAdapter.downloadedAppViews.get(i);
                            break;
                        case HOMESCREEN_APPS:
                            v = AppListAdapter.homescreenAppViews.get(i);
                            break;
                        case SYSTEM_APPS:
                            v = AppListAdapter.systemAppViews.get(i);
                            break;
                        case ALL:
                            v = AppListAdapter.allAppViews.get(i);
                            break;
                    }

                    // Positions whose row view is not stored are skipped.
                    if (v != null) {
                        if (isSelectAllChecked) {
                            selectAllBox.setText(R.string.unselectAll);
                            ((CheckBox) v.findViewById(R.id.checkApp)).setChecked(true);
                        }
                        else {
                            selectAllBox.setText(R.string.selectAll);
                            ((CheckBox) v.findViewById(R.id.checkApp)).setChecked(false);
                        }

                    }
                }
            }

        } catch (Exception ex) {
            FileLogger.logException(ex);
        }

    }
}
