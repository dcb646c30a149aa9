package com.zallaren.surelockwear;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the icon and text views of a row.
 */
class ViewHolder {
    TextView title;

    TextView summary;

    /**
     * Replaced by IconLoadHandler once the loaded image arrives.
     */
    ImageView icon;
}
