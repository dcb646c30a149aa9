/*
 * Builds and shows the selection popup anchored on the menu button. Its two entries use
 * R.id.select_all and R.id.invert, the ids that SelectionMenuListener tests.
 */
package com.zallaren.surelockwear.quicksettings;

import android.support.v7.widget.PopupMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.zallaren.surelockwear.R;

class ShowPopupMenuRunnable implements Runnable {

    final NavigationClickListener owner;
    final View anchor;

    ShowPopupMenuRunnable(NavigationClickListener owner, View anchor) {
        this.owner = owner;
        this.anchor = anchor;
    }

    @Override
    public void run() {
        PopupMenu popupMenu = new PopupMenu(owner.owner.getActivity(), anchor);
        popupMenu.getMenu().add(Menu.NONE, R.id.select_all, 0, R.string.selectAll)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        popupMenu.getMenu().add(Menu.NONE, R.id.invert, 0, R.string.invert)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        // The click listener is the fragment's searchListener field, so whatever that field holds
        // receives these two item ids.
        popupMenu.setOnMenuItemClickListener(owner.owner.searchListener);
        popupMenu.show();
    }
}
