package com.zallaren.surelockwear.common;

import android.view.MotionEvent;
import android.view.View;

/**
 * Press feedback for settings rows that act as buttons: the row is dimmed while a finger is on it.
 */
public final class TouchFeedback {

    private static final View.OnTouchListener LISTENER = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    view.setAlpha(0.5f);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    view.setAlpha(1f);
                    break;
                default:
                    break;
            }
            // The click itself is left to the view's click listener.
            return false;
        }
    };

    private TouchFeedback() {
    }

    public static View.OnTouchListener getTouchListener() {
        return LISTENER;
    }
}
