/*
 * Resets the search box: clears the edit field found by id, sets the query to empty without
 * submitting, collapses the search view and shows the title again.
 */
package com.zallaren.surelockwear.quicksettings;

import android.view.View;
import android.widget.EditText;

import com.zallaren.surelockwear.R;

class ClearSearchClickListener implements View.OnClickListener {

    final QuickSettingsAppListFragment owner;

    ClearSearchClickListener(QuickSettingsAppListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        EditText editText = (EditText) owner.findViewById2(R.id.search_src_text);
        editText.setText("");
        owner.searchView.setQuery("", false);
        owner.searchView.onActionViewCollapsed();
        owner.titleView.setVisibility(View.VISIBLE);
    }
}
