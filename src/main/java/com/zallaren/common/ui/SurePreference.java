package com.zallaren.common.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.preference.Preference;
import android.util.AttributeSet;

/** A plain preference row that shows an icon (the menus' "Done" rows and their entries). */
public class SurePreference extends Preference {

    public SurePreference(Context context, Drawable icon) {
        super(context);
        setIcon(icon);
    }

    public SurePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
