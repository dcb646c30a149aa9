/*
 * Places a bar statusBarHeight pixels tall at the top of the screen as its own system window,
 * holding a DrawerStatusBar. On JELLY_BEAN and later, the constructor adds this view and a
 * transparent, match-parent observer view to the WindowManager. Each global layout of the observer
 * compares its height with the stored screen height: when they are equal the bar goes GONE,
 * otherwise it is shown. Configuration changes re-read the screen height, so the comparison
 * follows new display sizes such as after rotation.
 */
package com.zallaren.watchdogutil.statusbar;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.RelativeLayout;

public class StatusBarView extends RelativeLayout implements ViewTreeObserver.OnGlobalLayoutListener{


    private View observerView;
    private WindowManager windowManager;
    private int screenHeight;
    private boolean overlayWindow;
    /**
     * Fallback height in pixels, kept when the system dimension cannot be found.
     */
    private int statusBarHeight = 40;
    private static StatusBarView instance = null;

    public StatusBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            overlayWindow = true;
            attachToWindow(context);
        }
    }

    public StatusBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            overlayWindow = true;
            attachToWindow(context);
        }
    }

    private View createObserverView() {
        View view = new View(getContext());
        observerView = view;
        return this.observerView;
    }

    /**
     * The order matters: windowManager must be set before readScreenHeight uses it, and
     * statusBarHeight must be read before getLayoutParams sizes the window. The layout listener is
     * registered only after the observer view exists.
     */
    private void attachToWindow(Context context) {
        windowManager = (WindowManager) context.getApplicationContext().getSystemService(
                Context.WINDOW_SERVICE);
        readScreenHeight();
        readStatusBarHeight();

        this.addView(new DrawerStatusBar(context));
        this.windowManager.addView(this, getLayoutParams());
        windowManager.addView(createObserverView(), getObserverViewLayoutParams());
        observerView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    private void readStatusBarHeight() {
        int resourceId = Resources.getSystem().getIdentifier("status_bar_height", "dimen",
                "android");
        // An identifier of 0 means the system resource was not found, which leaves the fallback of
        // 40 in place.
        if (resourceId != 0 && Resources.getSystem().getDimensionPixelSize(resourceId) >= 0) {
            statusBarHeight = Resources.getSystem().getDimensionPixelSize(resourceId);
        }

    }

    private void readScreenHeight() {
        Display localDisplay = windowManager.getDefaultDisplay();
        Point point = new Point();
        localDisplay.getSize(point);
        screenHeight = point.y;
    }

    private void hide() {
        setVisibility(View.GONE);
    }

    private void show() {
        setVisibility(View.VISIBLE);
    }


    private WindowManager.LayoutParams getObserverViewLayoutParams() {

        WindowManager.LayoutParams localLayoutParams = new WindowManager.LayoutParams();
        localLayoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY;
        localLayoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
        localLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        localLayoutParams.width = LayoutParams.MATCH_PARENT;
        localLayoutParams.height = LayoutParams.MATCH_PARENT;
        localLayoutParams.format = PixelFormat.TRANSPARENT;
        return localLayoutParams;
    }

    private int getWindowType() {
        // attachToWindow runs only after overlayWindow has been set true, so any window added by
        // this class uses TYPE_SYSTEM_ERROR.
        return overlayWindow ?
                WindowManager.LayoutParams.TYPE_SYSTEM_ERROR
                : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
    }

    @Override
    public WindowManager.LayoutParams getLayoutParams() {
        // Each call builds new window parameters: full width, statusBarHeight tall, laid out in
        // screen coordinates, never taking focus, and letting touches outside its bounds pass to
        // windows behind.
        WindowManager.LayoutParams localLayoutParams = new WindowManager.LayoutParams(
                LayoutParams.MATCH_PARENT, statusBarHeight, getWindowType(),
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                PixelFormat.OPAQUE);
        localLayoutParams.gravity = Gravity.TOP | Gravity.RIGHT | Gravity.LEFT;
        return localLayoutParams;
    }

    @Override
    protected void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        readScreenHeight();
    }

    @Override
    public void onGlobalLayout() {
        // Example: on a display 1920 pixels tall, an observer height of 1920 hides the bar, while
        // a height of 1848 shows it.
        if (screenHeight == observerView.getHeight()) {
            hide();
        } else {
            show();
        }
    }
}
