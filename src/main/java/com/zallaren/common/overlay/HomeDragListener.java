/*
 * Moves the floating home button as the user drags it and saves the drop point under the current
 * orientation, landscape or portrait. A press loads that saved point into the shared home layout
 * params as the base. Each move adds the finger's travel in screen coordinates to that base and
 * updates the window. Release stores the params back and reports whether the finger travelled past
 * the touch slop.
 */
package com.zallaren.common.overlay;

import android.content.res.Configuration;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.zallaren.common.tool.FileLogger;
import com.zallaren.common.ui.ImportExportSettings;

/**
 * On Drag X, Y position of the Home Button will be stored.
 * 
 *
 */
class HomeDragListener implements View.OnTouchListener {

    /**
     * Raw screen coordinates at press; view-relative ones would shift as the button itself moves.
     */
    private float touchStartRawX, touchStartRawY;
    /**
     * Button position at press, to which each move's finger travel is added.
     */
    private int startX, startY;
    final OverlayView overlay;

    HomeDragListener(OverlayView overlay) {
        this.overlay = overlay;
    }

    /**
     * Returns false, so the view's own click handling still sees the events, except for the
     * release that ends a drag, which is consumed so it is not taken as a click.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        try {

            switch (event.getAction()) {

                case MotionEvent.ACTION_DOWN:

                    // Starting from the stored point keeps the drag in line with what settings
                    // hold for this orientation.
                    if (overlay.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        overlay.homeLayoutParams.x = ImportExportSettings.settingsProvider.getFloatingHomeLandscapeX();
                        overlay.homeLayoutParams.y = ImportExportSettings.settingsProvider.getFloatingHomeLandscapeY();
                    } else {
                        overlay.homeLayoutParams.x = ImportExportSettings.settingsProvider.getFloatingHomePortraitX();
                        overlay.homeLayoutParams.y = ImportExportSettings.settingsProvider.getFloatingHomePortraitY();
                    }

                    startX = overlay.homeLayoutParams.x;
                    startY = overlay.homeLayoutParams.y;
                    touchStartRawX = event.getRawX();
                    touchStartRawY = event.getRawY();
                    return false;

                case MotionEvent.ACTION_UP:
                    if (overlay.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        ImportExportSettings.settingsProvider.setFloatingHomeLandscapeX(overlay.homeLayoutParams.x);
                        ImportExportSettings.settingsProvider.setFloatingHomeLandscapeY(overlay.homeLayoutParams.y);
                    } else {
                        ImportExportSettings.settingsProvider.setFloatingHomePortraitX(overlay.homeLayoutParams.x);
                        ImportExportSettings.settingsProvider.setFloatingHomePortraitY(overlay.homeLayoutParams.y);
                    }
                    // The position is stored before the slop check, so a plain tap writes back the
                    // same values that were loaded on press.
                    int touchSlop = ViewConfiguration.get(v.getContext()).getScaledTouchSlop();
                    return Math.abs(event.getRawX() - touchStartRawX) > touchSlop
                            || Math.abs(event.getRawY() - touchStartRawY) > touchSlop;

                case MotionEvent.ACTION_MOVE:
                    // For example, a start y of 40, pressed at raw 500 and moved to raw 460, gives
                    // 0; moved to raw 420 it gives -40, which is raised to 0 below.
                    overlay.homeLayoutParams.x = startX + (int) (event.getRawX() - touchStartRawX);
                    overlay.homeLayoutParams.y = startY + (int) (event.getRawY() - touchStartRawY);

                    // Only negative positions are corrected; no upper bound is applied here.
                    if (overlay.homeLayoutParams.x < 0) {
                        overlay.homeLayoutParams.x = 0;
                    }

                    if (overlay.homeLayoutParams.y < 0) {
                        overlay.homeLayoutParams.y = 0;
                    }
                    overlay.windowManager.updateViewLayout(v, overlay.homeLayoutParams);
                    break;
            }
        } catch (Exception e) {
            FileLogger.logException(e);
        }

        /* return false so that the View also perform his own onTouch Action */
        return false;
    }

}
