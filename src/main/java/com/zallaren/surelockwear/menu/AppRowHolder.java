/*
 * Groups one app row's views; IconLoadHandler later sets iconView.
 */
package com.zallaren.surelockwear.menu;

import android.widget.ImageView;
import android.widget.TextView;

class AppRowHolder {
	ImageView iconView;
	ImageView checkIconView;
	TextView packageView;
	TextView titleView;
}
