/*
 * Builds the view for one file list row: a vertical layout with an icon row on top and a label row
 * below. The icon row centers the leading, check and close icons; the label row holds the type
 * icon and the file name. A tap on the check icon goes to FileSelectClickListener and a tap on the
 * close icon goes to FileBrowserCloseListener, each given this row. The setters let
 * FileListAdapter refill a recycled row for another entry.
 */
package com.zallaren.common.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Creates a single row for the list item
 *
 */
final class FileRowView extends LinearLayout {
		
	private final ImageView leadingIcon;
	private final ImageView typeIcon;
	private final TextView label;
	private final ImageView  checkIcon;
	private final ImageView quitIcon;
	
	public FileRowView(Context context, FileEntry fileEntry) {
		super(context);
		setOrientation(LinearLayout.VERTICAL);
		this.setGravity(Gravity.CENTER_VERTICAL);
		this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		
		final LinearLayout iconRow = new LinearLayout(context);
		iconRow.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		iconRow.setGravity(Gravity.CENTER);
		iconRow.setOrientation(LinearLayout.HORIZONTAL);

		leadingIcon = new ImageView(context);
		leadingIcon.setImageDrawable(fileEntry.getSelectedIcon());
		
		checkIcon = new ImageView(context);
		checkIcon.setImageDrawable(fileEntry.getCheckIcon());	
		// Padding values are in pixels, so spacing changes with screen density.
		checkIcon.setPadding(20, 0, 0, 0);
		checkIcon.setOnClickListener(new FileSelectClickListener(this));
		
		quitIcon = new ImageView(context);
		quitIcon.setImageDrawable(fileEntry.getQuitIcon());	
		quitIcon.setPadding(20, 0, 0, 0);
		quitIcon.setOnClickListener(new FileBrowserCloseListener(this));
		
		iconRow.addView(leadingIcon);
		iconRow.addView(checkIcon);
		iconRow.addView(quitIcon);

		final LinearLayout labelRow = new LinearLayout(context);
		labelRow.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		labelRow.setGravity(Gravity.CENTER_VERTICAL
				| Gravity.LEFT);
		// Left inset of 55 pixels with 10 above and below, in pixels rather than density units.
		labelRow.setPadding(55, 10, 0, 10);		

		typeIcon = new ImageView(context);
		typeIcon.setImageDrawable(fileEntry.getTypeIcon());		
		
		label = new TextView(context);
		// One line only: a long name is cut off with a fading edge and marquee truncation instead
		// of wrapping.
		label.setSingleLine(true);
		label.setHorizontalFadingEdgeEnabled(true);
		label.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		// Text size is in scaled pixels, so it follows the user's font size setting, unlike the
		// pixel paddings.
		label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		label.setText(fileEntry.getName());
		label.setTextColor(Color.WHITE);
		label.setPadding(20, 0, 0, 0);
		
		labelRow.addView(typeIcon);
		labelRow.addView(label);	
		
		addView(iconRow);
		addView(labelRow);
		
	}
	
	public void setLeadingIcon(Drawable icon){
		leadingIcon.setImageDrawable(icon);
	}
	
	public void setLabel(String text){
		label.setText(text);
	}
	
	public void setTypeIcon(Drawable icon){
		typeIcon.setImageDrawable(icon);
	}
	
	public void setCheckIcon(Drawable icon){
		checkIcon.setImageDrawable(icon);
	}
	
	public void setQuitIcon(Drawable icon){
		quitIcon.setImageDrawable(icon);
	}
}
