/*
 * Drives a checkable app list grouped by first letter. onCreate retains the instance and starts
 * AppLoadTask2, which fills availableItems and hands them to FragmentSectionTask. That task
 * rebuilds items and sectionIndexes, then posts FragmentResultRunnable, which either calls
 * setupListView or shows the empty text. initViews runs on every view creation, and because the
 * instance is retained it can find an adapter from an earlier load and rebind it at once. The
 * three show methods switch between the loading, list and empty views, each leaving exactly one
 * visible.
 */
package com.zallaren.surelockwear.allowedappsettings;

import android.app.Activity;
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

/**
 * Shows the installed apps in a sectioned list with check boxes.
 */
public class AllowedAppsFragment3 extends BaseQsFragment implements AllowedAppsHost {

	@Override
	public AllowedAppsAdapter getAppsAdapter() {
		return adapter;
	}

	@Override
	public PinnedHeaderListView getListView() {
		return listView;
	}

	/**
	 * Creates the adapter once per list view, binds it, and restores each row's check mark from its pending
	 * flag. listView must already be set by initViews.
	 */
	public void setupListView() {
		// A retained fragment keeps its adapter while its views are rebuilt, so a new adapter is
		// made when the fresh list view does not hold the old one; the new adapter also receives
		// the current list, loading and empty views.
		if (adapter == null || listView.getAdapter() != adapter)
			adapter = new AllowedAppsAdapter(getActivity(), items, sectionIndexes, availableItems, folderId, listView, loadingView,
					emptyView);
		listView.setAdapter(adapter);
		// Check marks live in the list view, so each row's check is rebuilt from its item's
		// pending flag, which AppLoadTask2 set from the selected apps.
		for (int i = 0; i < adapter.getCount(); i++) {
			LaunchItem x = adapter.getAppItem(i);
			listView.setItemChecked(i, x.pending);
		}
		LayoutInflater inflater = (LayoutInflater) getActivity()
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		// Both layouts are inflated without attaching, because the list view itself shows them as
		// the pinned section header and the preview.
		View view = inflater.inflate(R.layout.ap_section_row_view, listView, false);

		listView.setPinnedHeaderView(view);

		view = inflater.inflate(R.layout.ap_preview_view, listView, false);
		listView.setPreviewView(view);
		listView.setOnScrollListener(adapter);
		listView.setOnItemClickListener(new FragmentItemClickListener2(this));
	}

	@Override
	public View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container,
			android.os.Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.apps_fragment, container, false);
		return view;
	}

	/**
	 * Each of these three helpers shows one of the list, loading or empty views and hides the
	 * other two.
	 */
	void showLoading(View listView, View loadingView, View emptyView) {
		listView.setVisibility(View.GONE);
		loadingView.setVisibility(View.VISIBLE);
		emptyView.setVisibility(View.GONE);
	}

	void showListOnly(View listView, View loadingView, View emptyView) {
		listView.setVisibility(View.VISIBLE);
		loadingView.setVisibility(View.GONE);
		emptyView.setVisibility(View.GONE);
	}

	final void showEmpty(View listView, View loadingView, View emptyView) {
		listView.setVisibility(View.GONE);
		loadingView.setVisibility(View.GONE);
		emptyView.setVisibility(View.VISIBLE);
	}

	void initViews() {
		loadingView = (ProgressBar) findViewById2(R.id.loading_view);
		listView = (PinnedHeaderListView) findViewById2(R.id.list_view);
		emptyView = (TextView) findViewById2(R.id.empty_view);
		// Multiple choice makes FragmentItemClickListener2 sync only the tapped row.
		listView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);

		showLoading(listView, loadingView, emptyView);

		// adapter is non-null only once a load has finished in this retained instance, so a
		// recreated view skips the loading state; otherwise the running tasks switch the views
		// later.
		if (null != adapter) {
			if (adapter.getCount() == 0)
				showEmpty(listView, loadingView, emptyView);
			else {
				setupListView();
				showListOnly(listView, loadingView, emptyView);

			}
		}
	}

	@Override
	public void onCreate(Bundle state) {
		super.onCreate(state);
		// onCreate is not repeated on configuration changes, so the load is not restarted and the
		// adapter and lists carry over.
		setRetainInstance(true);
		// Started before any view exists; the loaded data reaches the views through
		// FragmentSectionTask.
		loadTask = new AppLoadTask2(this).execute();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstance) {
		super.onViewCreated(view, savedInstance);
		initViews();

	}

	@Override
	public void onDestroy() {
		if (null != loadTask) {
			// A cancelled load task gets onCancelled instead of onPostExecute, so no
			// FragmentSectionTask is started for a destroyed fragment.
			loadTask.cancel(true);
		}
		super.onDestroy();
	}

	AllowedAppsAdapter adapter;
	PinnedHeaderListView listView;
	TextView emptyView;
	ProgressBar loadingView;
	AsyncTask<Void, Void, Void> loadTask;
	int folderId;
	/**
	 * items is the display list, with a header item before each new first letter; sectionIndexes
	 * holds the positions of those headers in items.
	 */
	ArrayList<LaunchItem> items = new ArrayList<LaunchItem>();
	/**
	 * availableItems holds apps not yet selected; folderItems collects selected entries that are
	 * folders or have no intent.
	 */
	ArrayList<LaunchItem> availableItems = new ArrayList<LaunchItem>();
	ArrayList<LaunchItem> folderItems = new ArrayList<LaunchItem>();
	ArrayList<Integer> sectionIndexes = new ArrayList<Integer>();
	private String filter = "";
	boolean loaded = false;
	boolean ready = false;

}
