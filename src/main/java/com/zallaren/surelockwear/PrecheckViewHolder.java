/*
 * Caches a precheck row's text and both status icons so recycled rows skip view lookups.
 */
package com.zallaren.surelockwear;

import android.widget.ImageView;
import android.widget.TextView;

class PrecheckViewHolder {
	public TextView text;
	public ImageView koIcon;
	public ImageView okIcon;
}
