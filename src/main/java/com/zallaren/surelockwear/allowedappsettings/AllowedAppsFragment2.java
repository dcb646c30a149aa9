/*
 * Hosts the allowed-app picker in a retained fragment. onCreate starts LoadAppsTask, which fills
 * allItems and hands them to FragmentSortTask, and its FragmentUpdateRunnable then calls
 * setupAdapter on the UI thread. items, sectionPositions and allItems are the lists handed to the
 * adapter, and the list, progress bar and empty view are switched so only one of them is visible.
 * The list uses multiple-choice mode, and clicks go through FragmentItemClickListener.
 */
package com.zallaren.surelockwear.allowedappsettings;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zallaren.surelockwear.LaunchItem;
import com.zallaren.surelockwear.R;
import com.zallaren.surelockwear.quicksettings.BaseQsFragment;
import com.zallaren.surelockwear.ui.PinnedHeaderListView;

import java.util.ArrayList;

public class AllowedAppsFragment2 extends BaseQsFragment implements AllowedAppsHost {

	ArrayList<LaunchItem> items = new ArrayList<LaunchItem>();
	ArrayList<LaunchItem> allItems = new ArrayList<LaunchItem>();
	/**
	 * Filled by LoadAppsTask with allowed entries that are folders or have no intent.
	 */
	ArrayList<LaunchItem> selectedItems = new ArrayList<LaunchItem>();
	ArrayList<Integer> sectionPositions = new ArrayList<Integer>();
	
	PinnedHeaderListView listView;
	ProgressBar progressBar;
	TextView emptyView;
	
	AllowedAppsAdapter adapter;
	int folderId;

	private String searchText = "";
	boolean loadedOnce = false;
	boolean pendingReload = false;
	
	/**
	 * Kept so onDestroy can cancel a load that is still running.
	 */
	AsyncTask<Void, Void, Void> loadTask;
	
	void showSecondOnly(View view1, View view2, View view3) {
		view1.setVisibility(View.GONE);
		view2.setVisibility(View.VISIBLE);
		view3.setVisibility(View.GONE);
	}
	
	void showFirstOnly(View view1, View view2, View view3) {
		view1.setVisibility(View.VISIBLE);
		view2.setVisibility(View.GONE);
		view3.setVisibility(View.GONE);
	}
	
	final void showThirdOnly(View view1, View view2, View view3) {
		view1.setVisibility(View.GONE);
		view2.setVisibility(View.GONE);
		view3.setVisibility(View.VISIBLE);
	}
	
	@Override
	public AllowedAppsAdapter getAppsAdapter() {
		return adapter;
	}
	
	@Override
	public PinnedHeaderListView getListView() {
		return listView;
	}
	
	/**
	 * Creates the adapter once per view, then re-binds it and copies each item's pending flag into
	 * the list's check state.
	 */
	public void setupAdapter() {
		if (adapter == null)
			adapter = new AllowedAppsAdapter(getActivity(), items, sectionPositions, allItems, folderId, listView, progressBar, emptyView);

		listView.setAdapter(adapter);
		for (int i = 0, count = adapter.getCount(); i < count; i++) {
			LaunchItem app = adapter.getAppItem(i);
			listView.setItemChecked(i, app.pending);
		}
		
		// Needs an attached activity, which FragmentUpdateRunnable's callers get only while the
		// fragment is attached.
		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.ap_section_row_view, listView, false);
		listView.setPinnedHeaderView(view);

		View previewView = inflater.inflate(R.layout.ap_preview_view, listView, false);
		listView.setPreviewView(previewView);

		listView.setOnScrollListener(adapter);
		// The listener reads listView and adapter from the fragment, so both are set above before
		// clicks can arrive.
		listView.setOnItemClickListener(new FragmentItemClickListener(this));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.apps_fragment, container, false);
	}
	
	/**
	 * Looks up the three views and shows the progress bar. When an adapter already exists, it
	 * rebuilds the adapter and shows either the list or the empty view. On the first view creation
	 * adapter is still null, so the progress bar stays until FragmentUpdateRunnable runs.
	 */
	void initViews() {
		progressBar = (ProgressBar) findViewById(R.id.loading_view);
		listView = (PinnedHeaderListView) findViewById(R.id.list_view);
		emptyView = (TextView) findViewById(R.id.empty_view);
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

		showSecondOnly(listView, progressBar, emptyView);
		if (adapter != null) {
			// A new adapter is built because the retained one still holds the list, progress bar
			// and empty view of the previous view.
			adapter = new AllowedAppsAdapter(getActivity(), items, sectionPositions, allItems, folderId, listView, progressBar, emptyView);
			if (adapter.getCount() == 0) {
				showThirdOnly(listView, progressBar, emptyView);
			} else {
				setupAdapter();
				showFirstOnly(listView, progressBar, emptyView);
			}
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Retaining the instance keeps the lists, adapter and loadTask across configuration
		// changes, so onCreate, and with it the load, does not run again.
		setRetainInstance(true);
		// Load the installed apps in the background
		loadTask = new LoadAppsTask(this).execute();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initViews();
	}
	
	@Override
	public void onDestroy() {
		// cancel(true) interrupts the background load, and a cancelled AsyncTask skips
		// onPostExecute, so no sort is started.
		if (loadTask != null)
			loadTask.cancel(true);
		super.onDestroy();
	}
}
