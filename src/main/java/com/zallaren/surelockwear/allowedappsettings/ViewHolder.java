/*
 * Caches a row's child views in its tag; section rows fill only titleView and leave the other
 * fields null.
 */
package com.zallaren.surelockwear.allowedappsettings;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

public class ViewHolder {
	public TextView titleView;
	public TextView packageView;
	public ImageView iconView;
	public CheckBox checkBox;
}
