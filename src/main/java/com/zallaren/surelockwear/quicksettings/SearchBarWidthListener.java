/*
 * Widens the search view to the full parent width on the first key press and never again; later
 * keys pass straight through.
 */
package com.zallaren.surelockwear.quicksettings;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

class SearchBarWidthListener implements View.OnKeyListener {

    final QuickSettingsAppListFragment owner;
    private boolean widened;

    SearchBarWidthListener(QuickSettingsAppListFragment owner) {
        this.owner = owner;
        this.widened = false;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (!widened && event.getAction() == KeyEvent.ACTION_DOWN) {
            widened = true;
            // The params come from the view that received the key but are applied to the owner's
            // searchView. Returning false lets the key reach normal text handling.
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            owner.searchView.setLayoutParams(params);
        }
        return false;
    }
}
