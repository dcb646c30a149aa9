/*
 * Backs a pinned-header list of launch items grouped under one-letter section rows, and keeps each
 * item's pending flag, which marks it as chosen. items holds the rows on display with the section
 * headers mixed in, sectionPositions holds the row indexes of those headers, and allItems is the
 * unsectioned source that AppsFilter searches. SortAppsTask rebuilds items and sectionPositions in
 * place, then UpdateAdapterRunnable calls setupListView on the UI thread. Row views are reused
 * through ViewHolder tags, and icons that arrive later come in through IconLoadHandler.
 */
package com.zallaren.surelockwear.allowedappsettings;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zallaren.surelockwear.DeviceSettings;
import com.zallaren.surelockwear.LaunchItem;
import com.zallaren.surelockwear.R;
import com.zallaren.surelockwear.SureLockSettings;
import com.zallaren.surelockwear.common.SureLockHelper;
import com.zallaren.surelockwear.helper.ItemViewBinder;
import com.zallaren.surelockwear.ui.PinnedHeaderListView;

import java.util.ArrayList;

public class AllowedAppsAdapter extends BaseAdapter implements OnScrollListener, Filterable, ItemViewBinder {
	
	/**
	 * Scratch values that bindView and getItemType overwrite; despite the names, they hold header
	 * row positions, not indexes into sectionPositions.
	 */
	int currentSection = 0;
	int nextSection = 0;
	
	/**
	 * These initial lists are replaced by the constructor's arguments, so the adapter shares its
	 * lists with whoever built them and sees the sort tasks' in-place clears and adds.
	 */
	ArrayList<LaunchItem> items = new ArrayList<LaunchItem>();
	ArrayList<Integer> sectionPositions = new ArrayList<Integer>();
	ArrayList<LaunchItem> allItems = new ArrayList<LaunchItem>();
	PinnedHeaderListView listView;
	ProgressBar progressBar;
	TextView emptyView;
	/**
	 * Set to this in the constructor, so the null branches in setupListView and
	 * UpdateAdapterRunnable only run if this field is cleared later.
	 */
	public AllowedAppsAdapter adapter;
	Activity activity;
	LayoutInflater inflater;
	int folderId;
	
	/**
	 * Icon edge length, converted once by convertDensitySize from the settings' iconSize, so both
	 * getView and IconLoadHandler scale icons to the same size.
	 */
	final int iconSize;
	
	public AllowedAppsAdapter(Activity activity, ArrayList<LaunchItem> items, ArrayList<Integer> sectionPositions,
			ArrayList<LaunchItem> allItems2, int folderId, PinnedHeaderListView listView, ProgressBar progressBar, TextView emptyView) {
		this.listView = listView;
		this.progressBar = progressBar;
		this.emptyView = emptyView;
		adapter = this;
		allItems = allItems2;
		this.items = items;
		this.sectionPositions = sectionPositions;
		this.folderId = folderId;
		this.activity = activity;
		iconSize = SureLockHelper.convertDensitySize(this.activity, SureLockSettings.iconSize);
		
		inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	/**
	 * Binds the adapter to the list and copies every row's pending flag into the list's check
	 * state. It then installs the pinned header and preview views, takes the list's scroll events
	 * and sends clicks to AdapterItemClickListener.
	 */
	final void setupListView() {
		if (adapter == null)
			adapter = new AllowedAppsAdapter(activity, items, sectionPositions, allItems, folderId, listView, progressBar, emptyView);

		listView.setAdapter(adapter);
		for (int i = 0, count = adapter.getCount(); i < count; i++) {
			LaunchItem app = adapter.getAppItem(i);
			listView.setItemChecked(i, app.pending);
		}
		
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.ap_section_row_view, listView, false);
		listView.setPinnedHeaderView(view);

		View previewView = inflater.inflate(R.layout.ap_preview_view, listView, false);
		listView.setPreviewView(previewView);

		listView.setOnScrollListener(adapter);
		listView.setOnItemClickListener(new AdapterItemClickListener(this));
	}
	
	/**
	 * Callers pass the list, progress bar and empty view in that order, so "second" means loading
	 * and "third" means empty.
	 */
	final void showSecondOnly(View view1, View view2, View view3) {
		view1.setVisibility(View.GONE);
		view2.setVisibility(View.VISIBLE);
		view3.setVisibility(View.GONE);
	}
	
	final void showFirstOnly(View view1, View view2, View view3) {
		view1.setVisibility(View.VISIBLE);
		view2.setVisibility(View.GONE);
		view3.setVisibility(View.GONE);
	}
	
	final void showThirdOnly(View view1, View view2, View view3) {
		view1.setVisibility(View.GONE);
		view2.setVisibility(View.GONE);
		view3.setVisibility(View.VISIBLE);
	}
	
	public LaunchItem getAppItem(int position) {
		return items.get(position);
	}

	/**
	 * Unlike toggleItem, this sets the flag to the given value; the folder parent id is written
	 * only when selecting, and deselecting removes nothing.
	 */
	void setItemSelected(int position, boolean pending) {
		LaunchItem appItem = getAppItem(position);
		appItem.pending = pending;
		if (pending) {
			String key = LaunchItem.buildKeyWithIndex(appItem.packageName, appItem.activityName, folderId);
			DeviceSettings.setParentId(SureLockSettings.instance.context, DeviceSettings.currentUser, key, folderId);
		}
	}
	
	@Override
	public void bindView(View view, int position) {
		// A negative position leaves the pinned header's title unchanged.
		if (position >= 0) {
			TextView titleView = (TextView) view.findViewById(R.id.row_title);
			// When no header comes at or before the row, the result is -1 and the title is left as
			// it was.
			currentSection = getSectionIndex(position);
			if (currentSection >= 0 && items != null && items.size() > currentSection) {
				titleView.setText(items.get(currentSection).toString());
			}
		}
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public int getItemType(int position) {
		// 0 = no header (empty list, invalid position or section row)
		// 2 = last row before the next section
		// 1 = any other row
		
		if (getCount() == 0 || position < 0 || sectionPositions.indexOf(position) != -1) {
			return 0;
		}

		// Example with headers at 0 and 4: row 3 has section 0, the next header is 4, and 3 == 4 -
		// 1 gives 2, while row 1 gives 1.
		currentSection = getSectionIndex(position);
		nextSection = currentSection >= 0 ? getNextSectionPosition(currentSection) : -1;
		
		// Rows in the last section always give 1, because getNextSectionPosition returns their own
		// header, which lies above them.
		if (nextSection != -1 && position == (nextSection - 1)) {
			return 2;
		}
		return 1;
	}
	
	/**
	 * Flips pending whatever the argument is; the argument only decides whether the folder parent
	 * id is stored. Example: an item with pending false, clicked while the list reports it
	 * checked, becomes true, and its key is stored under folderId.
	 */
	void toggleItem(int position, boolean pending) {
		LaunchItem appItem = getAppItem(position);
		appItem.pending = !appItem.pending;
		if (pending) {
			String key = LaunchItem.buildKeyWithIndex(appItem.packageName, appItem.activityName, folderId);
			DeviceSettings.setParentId(SureLockSettings.instance.context, DeviceSettings.currentUser, key, folderId);
		}
	}
	
	/**
	 * Returns the position of the header row of the section that holds the given row, or -1
	 * when no header row comes at or before it.
	 */
	public int getSectionIndex(final int position) {
		int section = -1;
		// Takes the largest header position not above the row, so the order of sectionPositions
		// does not matter; for headers [0, 4, 9], row 6 gives 4.
		for (int sectionPosition : sectionPositions) {
			if (sectionPosition <= position && sectionPosition > section)
				section = sectionPosition;
		}
		return section;
	}
	
	/**
	 * Finds the header by value and returns the row position of the next header, or the same
	 * header when it is last. For headers [0, 4, 9], 0 gives 4 and 9 gives 9. getItemType calls it
	 * only after ruling out -1.
	 */
	public int getNextSectionPosition(final int section) {
		int currentIndex = sectionPositions.indexOf(section);
		int nextSection = 0;
		if ((currentIndex + 1) < sectionPositions.size()) {
			nextSection = sectionPositions.get(currentIndex+1);
		} else {
			nextSection = sectionPositions.get(currentIndex);
		}
		return nextSection;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Filter getFilter() {
		return new AppsFilter(this);
	}

	@Override
	public Object getItem(int position) {
		return getAppItem(position);
	}

	@Override
	public long getItemId(int position) {
		return items.get(position).hashCode();
	}

	@Override
	public int getItemViewType(int position) {
		// 0 = appitem
		// 1 = section
		return (sectionPositions.contains(position)) ? 1 : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// getViewTypeCount returns 2, so the list only passes back a recycled view of the same
		// type, and the holder's fields match the inflated layout.
		int viewType = getItemViewType(position);
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			switch (viewType) {
			case 0: // setup appitem view
				convertView = inflater.inflate(R.layout.ap_row_view, parent, false);
				viewHolder.titleView = (TextView) convertView.findViewById(R.id.app_name);
				viewHolder.packageView = (TextView) convertView.findViewById(R.id.app_paackage);
				viewHolder.iconView = (ImageView) convertView.findViewById(R.id.app_icon);
				viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.checkSelected);
				break;
			case 1:	// setup section view
				convertView = inflater.inflate(R.layout.ap_section_row_view, parent, false);
				viewHolder.titleView = (TextView) convertView.findViewById(R.id.row_title);
				break;
			}
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();	
		}

		LaunchItem item = items.get(position);
		// Both row types show the item's toString as their title.
		viewHolder.titleView.setText(item.toString());
		
		if (viewType == 0) {
			viewHolder.packageView.setText(item.packageName);
			// The handler holds this row's holder, so an icon that arrives later lands in this
			// row's views and is scaled to iconSize like the immediate one.
			Drawable drawable = SureLockHelper.loadIconOrAnimation(activity, item.getRawTitle(), item.icon, item.packageName, item.activityName, new IconLoadHandler(this, viewHolder));
			drawable = SureLockHelper.scaleIconToSize(drawable, iconSize);
			viewHolder.iconView.setImageDrawable(drawable);
			// The checkbox is set on every bind, so a recycled row never keeps the previous row's
			// state.
			viewHolder.checkBox.setChecked(item.pending);
			viewHolder.checkBox.setVisibility(View.VISIBLE);
		}
		
		return convertView;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public boolean isEnabled(int position) {
		// Header rows are disabled and so cannot be clicked; areAllItemsEnabled returns false,
		// which makes the list ask here for each row.
		return !sectionPositions.contains(position);
	}

	@Override
	public void onScrollStateChanged(AbsListView arg0, int arg1) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int arg2, int arg3) {
		// Each scroll passes the first visible row to the list so it can update the pinned header.
		if (view instanceof PinnedHeaderListView)
			((PinnedHeaderListView) view).updatePinnedHeader(firstVisibleItem);
	}
	
	void updateIndexBar(String value) {
		// AppsFilter passes its constraint here: the index bar is hidden while the search text is
		// non-empty, and shown when it is null or empty.
		if (value != null && value.length() > 0)
			listView.setIndexBarVisibility(false);
		else
			listView.setIndexBarVisibility(true);
	}
}
