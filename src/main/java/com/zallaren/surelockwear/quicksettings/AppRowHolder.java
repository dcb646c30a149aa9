package com.zallaren.surelockwear.quicksettings;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

/**
 * Caches one list row's views so that getView can skip lookups when the row is reused; header rows
 * fill only nameView, while app rows fill every field.
 */
public class AppRowHolder {

    public TextView nameView;
    public TextView packageView;
    public ImageView iconView;
    public CheckBox checkBox;
    public RadioButton radioButton;
}
