/*
 * Moves the selection of a GridView of LaunchItems when a D-pad key is released, skipping
 * placeholder and hidden entries. onKey picks a direction and decides whether a vertical key
 * should jump a whole row. findNextGridItem tries that row jump, and otherwise falls back to a
 * linear scan through findNextSelectable or findPreviousSelectable. Creating the listener also
 * posts message 136 to HomeScreen's handler after 300 ms.
 */
package com.zallaren.surelockwear;

import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.zallaren.common.tool.FileLogger;

public class GridKeyNavigationListener implements View.OnKeyListener {
    /**
     * The message is posted only when both the HomeScreen instance and its handler exist.
     */
    GridKeyNavigationListener() {
        if(HomeScreen.getInstance() != null && HomeScreen.getInstance().getHandler() != null)
            HomeScreen.getInstance().getHandler().sendEmptyMessageDelayed(136, 300L);
    }

    private int findNextSelectable(int pos, ListAdapter adapter) {
        // The scan starts at pos + 1, so pos -1 (no selection) begins at index 0; it returns -1
        // when nothing selectable follows.
        for (int i = pos + 1; i < adapter.getCount(); i++) {
            LaunchItem item = (LaunchItem) adapter.getItem(i);
            if (item != null && !item.placeholder && !item.hidden) {
                return i;
            }
        }

        return -1;
    }

    private int findNextItem(boolean forward, int pos, ListAdapter adapter) {
        return forward ?
                findNextSelectable(pos, adapter) :
                findPreviousSelectable(pos, adapter);
    }

    /**
     * With 4 columns and pos 5, a forward row jump tries 9. If 9 is hidden or a placeholder, or
     * getItem throws for an out-of-range index (which is logged), the linear scan from 5 returns 6
     * when that item is selectable.
     */
    private int findNextGridItem(boolean isGridKeyPressed, boolean forward, int pos, GridView gridview) {
        int nextPos = 0;

        if (isGridKeyPressed) {
            try {
                nextPos = forward ?
                        pos + gridview.getNumColumns() :
                        pos - gridview.getNumColumns();


                LaunchItem item = (LaunchItem) gridview.getAdapter().getItem(nextPos);

                if (item != null && !item.placeholder && !item.hidden) {
                    return nextPos;
                }
            } catch (Exception ex) {
                FileLogger.logException(ex);
            }
        }

        return findNextItem(forward, pos, gridview.getAdapter());
    }

    private int findPreviousSelectable(int pos, ListAdapter adapter) {
        for (int i = pos - 1; i >= 0; i--) {
            LaunchItem item = (LaunchItem) adapter.getItem(i);

            if (item != null && !item.placeholder && !item.hidden) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean focusEvent = false;
        // Forward is the default, which RIGHT and the no-selection cases keep.
        boolean switchDirection = true;
        boolean isGridKeyPressed = false;

        try {
            if (v == null || !(v instanceof GridView) || event == null)
                return focusEvent;

            GridView gridview = (GridView) v;
            int currentSelected = gridview.getSelectedItemPosition();
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                focusEvent = true;

                // Without a selection, move forward to the first selectable item
                switchDirection = event.getAction() != KeyEvent.ACTION_UP || currentSelected == -1;
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                focusEvent = true;
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                focusEvent = true;

                // DOWN jumps a row forward only on release with a selection; otherwise it falls
                // back to the linear forward scan.
                isGridKeyPressed = event.getAction() == KeyEvent.ACTION_UP && currentSelected != -1;
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                focusEvent = true;

                if (event.getAction() == KeyEvent.ACTION_UP && currentSelected != -1) {
                    isGridKeyPressed = true;
                    // UP mirrors DOWN: the row jump goes backward.
                    switchDirection = false;
                }
            }

            // Only releases move the selection, but presses of the four D-pad keys still return
            // true, so the grid's default key handling never receives them.
            if (event.getAction() == KeyEvent.ACTION_UP && focusEvent) {
                int nextPos = findNextGridItem(isGridKeyPressed, switchDirection, currentSelected, gridview);
                if (nextPos != -1) {
                    gridview.setSelection(nextPos);
                    gridview.refreshDrawableState();
                }
            }
        } catch (Exception ex) {
            FileLogger.logException(ex);
        }

        return focusEvent;
    }
}
