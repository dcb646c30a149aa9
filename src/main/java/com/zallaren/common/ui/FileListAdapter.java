/*
 * Supplies FileEntry rows to a list as FileRowView views: it builds a row once, then refills
 * recycled rows from the entry at each position.
 */
package com.zallaren.common.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The contents of the adapter fetched from the entries
 *
 */
class FileListAdapter extends BaseAdapter {

	private final Context context;
	private List<FileEntry> entries = new ArrayList<FileEntry>();

	public FileListAdapter(Context c) {
		context = c;
	}

	/**
	 * Keeps the caller's list itself, so later changes to it show through; the list redraws only
	 * after notifyDataSetChanged.
	 */
	public void setEntries(List<FileEntry> e) {
		entries = e;
	}

	@Override
	public int getCount() {
		return entries.size();
	}

	@Override
	public Object getItem(int location) {
		return entries.get(location);
	}

	@Override
	public long getItemId(int position) {
		// The position is used as the id, so ids are not stable when the entry list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is built from its entry. A recycled view is cast to FileRowView and all five
		// parts are reset, so no icon from its earlier entry stays.
		if (convertView == null) {
			convertView = new FileRowView(context, entries.get(position));
		} else {
			((FileRowView) convertView).setLabel(entries.get(position)
					.getName());
			((FileRowView) convertView).setLeadingIcon(entries.get(position)
					.getSelectedIcon());
			((FileRowView) convertView).setTypeIcon(entries.get(position)
					.getTypeIcon());
			((FileRowView) convertView).setQuitIcon(entries.get(position)
					.getQuitIcon());
			((FileRowView) convertView).setCheckIcon(entries.get(position)
					.getCheckIcon());

		}

		return convertView;

	}
}
