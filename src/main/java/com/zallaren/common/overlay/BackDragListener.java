/*
 * Lets the user drag the floating back button and stores where it is dropped, with separate saved
 * positions for landscape and portrait. Each drag starts from the saved position for the current
 * orientation. It offsets the shared back layout params by how far the finger has moved in screen
 * coordinates and writes the result to settings on release. A release more than the touch slop
 * from the press is consumed so the click listener does not fire; other events pass through.
 */
package com.zallaren.common.overlay;

import android.content.res.Configuration;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.zallaren.common.tool.FileLogger;
import com.zallaren.common.ui.ImportExportSettings;

/**
 * On Drag X, Y position of the Back Button will be stored.
 * 
 *
 */
class BackDragListener implements View.OnTouchListener {

    /**
     * Finger position at press in screen coordinates; raw values are used because the button moves
     * under the finger during the drag.
     */
    private float touchStartRawX, touchStartRawY;
    /**
     * Window position of the button at press, the base that each move offset is added to.
     */
    private int startX, startY;
    final OverlayView overlay;

    BackDragListener(OverlayView overlay) {
        this.overlay = overlay;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        try {

            switch (event.getAction()) {

                case MotionEvent.ACTION_DOWN:

                    // Reloads the saved position so the drag starts where settings place the
                    // button, not from whatever the shared params last held.
                    if (overlay.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        overlay.backLayoutParams.x = ImportExportSettings.settingsProvider.getFloatingBackLandscapeX();
                        overlay.backLayoutParams.y = ImportExportSettings.settingsProvider.getFloatingBackLandscapeY();
                    } else {
                        overlay.backLayoutParams.x = ImportExportSettings.settingsProvider.getFloatingBackPortraitX();
                        overlay.backLayoutParams.y = ImportExportSettings.settingsProvider.getFloatingBackPortraitY();
                    }

                    startX = overlay.backLayoutParams.x;
                    startY = overlay.backLayoutParams.y;
                    touchStartRawX = event.getRawX();
                    touchStartRawY = event.getRawY();
                    return false;

                case MotionEvent.ACTION_UP:
                    if (overlay.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        ImportExportSettings.settingsProvider.setFloatingBackLandscapeX(overlay.backLayoutParams.x);
                        ImportExportSettings.settingsProvider.setFloatingBackLandscapeY(overlay.backLayoutParams.y);
                    } else {
                        ImportExportSettings.settingsProvider.setFloatingBackPortraitX(overlay.backLayoutParams.x);
                        ImportExportSettings.settingsProvider.setFloatingBackPortraitY(overlay.backLayoutParams.y);
                    }
                    // The release that ends a drag is consumed, so it is not taken as a click.
                    int touchSlop = ViewConfiguration.get(v.getContext()).getScaledTouchSlop();
                    return Math.abs(event.getRawX() - touchStartRawX) > touchSlop
                            || Math.abs(event.getRawY() - touchStartRawY) > touchSlop;

                case MotionEvent.ACTION_MOVE:
                    // For example, a start x of 100, pressed at raw 300 and moved to raw 250,
                    // gives 50; moved to raw 150 it gives -50, which is raised to 0 below.
                    overlay.backLayoutParams.x = startX + (int) (event.getRawX() - touchStartRawX);
                    overlay.backLayoutParams.y = startY + (int) (event.getRawY() - touchStartRawY);

                    // Positions are bounded below by 0 only; no upper bound is applied here.
                    if (overlay.backLayoutParams.x < 0) {
                        overlay.backLayoutParams.x = 0;
                    }

                    if (overlay.backLayoutParams.y < 0) {
                        overlay.backLayoutParams.y = 0;
                    }
                    overlay.windowManager.updateViewLayout(v, overlay.backLayoutParams);
                    break;
            }
        } catch (Exception e) {
            FileLogger.logException(e);
        }

        /* return false so that the View also perform his own onTouch Action */
        return false;
    }

}
