/*
 * A retained tab that lists apps not yet on the allowed list, with pinned headers and multi-select
 * check marks. onCreate starts AppsFragmentLoadTask, which fills the lists on this fragment. When
 * the view is built, it either waits on the spinner or, if an adapter already exists, shows the
 * list or empty view at once. setupAdapter wires up the adapter, header, preview and click
 * handling, and onDestroy cancels the load.
 */
package com.zallaren.surelockwear.allowedappsettings;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zallaren.surelockwear.LaunchItem;
import com.zallaren.surelockwear.R;
import com.zallaren.surelockwear.quicksettings.BaseQsFragment;
import com.zallaren.surelockwear.ui.PinnedHeaderListView;

import java.util.ArrayList;

public class AppsFragment extends BaseQsFragment implements AllowedAppsHost {
    PinnedHeaderListView listView;
    AllowedAppsAdapter adapter;
    ProgressBar progressBar;
    TextView emptyView;
    /**
     * Candidate apps filled by the load task; their pending flags drive the row check marks.
     */
    ArrayList<LaunchItem> items = new ArrayList<LaunchItem>();
    ArrayList<LaunchItem> folderItems = new ArrayList<LaunchItem>();
    ArrayList<LaunchItem> apps = new ArrayList<LaunchItem>();
    ArrayList<Integer> sectionPositions = new ArrayList<Integer>();
    /**
     * Read from the launching intent by the load task and passed on to the adapter.
     */
    int folderId;
    AsyncTask<Void, Void, Void> loadApps;
    private String text = "";
    boolean loaded = false;
    boolean dirty = false;


    @Override
    public AllowedAppsAdapter getAppsAdapter() {
        return adapter;
    }

    @Override
    public PinnedHeaderListView getListView() {
        return listView;
    }

    private void showLoading(View listView, View progressBar, View emptyView) {
        listView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    private void showListOnly(View listView, View progressBar, View emptyView) {
        listView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
    }

    final void showEmpty(View listView, View progressBar, View emptyView) {
        listView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    public void setupAdapter() {
        if (adapter == null)
            adapter = new AllowedAppsAdapter(getActivity(), apps, sectionPositions, items, folderId, listView, progressBar, emptyView);
        listView.setAdapter(adapter);
        // Each row's check mark is restored from its item's pending flag, so pending items appear
        // selected.
        for (int i = 0; i < adapter.getCount(); i++) {
            LaunchItem item = adapter.getAppItem(i);
            listView.setItemChecked(i, item.pending);
        }

        // The header and preview views are inflated with the list as parent for layout parameters
        // but are not attached to it; the list is handed them separately.
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);


        View header = inflater.inflate(R.layout.ap_section_row_view, listView, false);
        listView.setPinnedHeaderView(header);

        View previewView = inflater.inflate(R.layout.ap_preview_view, listView, false);
        listView.setPreviewView(previewView);

        // The adapter also serves as the scroll listener.
        listView.setOnScrollListener(adapter);
        listView.setOnItemClickListener(new ItemCheckListener(this));
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.apps_fragment, container, false);
    }

    void initViews() {
        progressBar = (ProgressBar) findViewById2(R.id.loading_view);
        listView = (PinnedHeaderListView) findViewById2(R.id.list_view);
        emptyView = (TextView) findViewById2(R.id.empty_view);
        // Multiple choice lets the list keep a check mark per row, which setupAdapter sets from
        // the pending flags.
        listView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
        showLoading(listView, progressBar, emptyView);
        // An adapter kept from an earlier view lets the list or empty view be shown right away;
        // otherwise the spinner stays until loading finishes.
        if (adapter != null) {
            if (adapter.getCount() == 0) {
                showEmpty(listView, progressBar, emptyView);
            } else {
                setupAdapter();
                showListOnly(listView, progressBar, emptyView);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps the lists and adapter across configuration changes, and
        // onCreate is not called again for a retained fragment, so the load is not restarted.
        setRetainInstance(true);

        // The task handle is kept so that onDestroy() can cancel it.
        loadApps = new AppsFragmentLoadTask(this).execute();
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    @Override
    public void onDestroy() {
        if (loadApps != null)
            loadApps.cancel(true);
        super.onDestroy();
    }
}
