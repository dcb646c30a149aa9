/*
 * Groups the RadioButtons of the table's rows into one exclusive selection. When a row is added
 * through either addView override, this layout becomes the click listener of each RadioButton that
 * is a direct child of that row. onClick then unchecks the button remembered in checkedButton,
 * checks the clicked one and remembers it, and getCheckedRadioButtonId reports that button's id.
 * Buttons nested deeper in a row, or added to a row after the row joined the table, are never
 * wired.
 */
package com.zallaren.surelockwear.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TableLayout;
import android.widget.TableRow;

/**
 * TableLayout that groups the radio buttons of its rows so that only one can
 * be checked at a time
 */
public class ToggleButtonGroupTableLayout extends TableLayout implements View.OnClickListener {

    /**
     * Only changes through onClick, so checking a button in code is not tracked here.
     */
    private RadioButton checkedButton;

    public ToggleButtonGroupTableLayout(Context context) {
        super(context);
    }

    public ToggleButtonGroupTableLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * Sets this layout as onClickListener of the row's RadioButton children
     */
    private void setChildrenOnClickListener(TableRow tableRow) {
        final int childCount = tableRow.getChildCount();
        for (int index = 0; index < childCount; index++) {
            View childView = tableRow.getChildAt(index);
            if (childView instanceof RadioButton) {
                childView.setOnClickListener(this);
            }
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        // Every child must be a TableRow, or this cast throws ClassCastException.
        setChildrenOnClickListener((TableRow) child);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        super.addView(child, params);
        // If a row is wired twice on its way in, the listener is only replaced by this same one.
        setChildrenOnClickListener((TableRow) child);
    }

    public int getCheckedRadioButtonId() {
        // Returns -1 until some button has been clicked.
        return checkedButton != null ? checkedButton.getId() : -1;
    }

    /**
     * Handles onClick events.
     * 
     * @param view
     *            View
     */
    @Override
    public void onClick(View view) {
        RadioButton radioButton = (RadioButton) view;
        // Clicking the already checked button unchecks it and checks it again, so it stays
        // selected.
        if (checkedButton != null) {
            checkedButton.setChecked(false);
        }
        radioButton.setChecked(true);
        checkedButton = radioButton;
    }
}
