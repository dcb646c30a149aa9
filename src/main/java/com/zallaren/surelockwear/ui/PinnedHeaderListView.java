package com.zallaren.surelockwear.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zallaren.surelockwear.R;
import com.zallaren.surelockwear.allowedappsettings.AllowedAppsAdapter;
import com.zallaren.surelockwear.helper.IndexBarListener;
import com.zallaren.surelockwear.helper.ItemViewBinder;
import com.zallaren.surelockwear.quicksettings.AppListAdapter;

/**
 * ListView that draws a pinned header, an index bar and a preview over its rows. These are not
 * added as children, so this class measures, lays out, draws and feeds touches to them itself.
 */
public class PinnedHeaderListView extends ListView implements IndexBarListener {
    Context context;

    // The pinned header view for the list
    View pinnedHeader;

    //Width of the pinned header view
    int pinnedWidth;

    //Height of the pinned header view
    int pinnedHeight;

    //The adapter that supplies the pinned header state and content
    ItemViewBinder headerHelper;

    //Width of the index bar widget
    int indexBarWidth;

    //Height of the index bar widget
    int indexBarHeight;

    //Margin above and below the index bar, in pixels
    int indexBarMarginPx;

    //View to show when the index bar is being dragged
    View previewView;

    //Width of the preview view
    int previewWidth;

    //Height of the preview view
    int previewHeight;

    //The Y position of the preview view when it is drawn 
    float previewY;

    //The view that is used as index bar widget
    View indexBar;

    // Flag that indicates if the pinned header should be drawn.
    boolean pinnedVisible = false;

    // Flag that indicates if the preview view should be drawn
    boolean previewVisible = false;

    // Flag that indicates if the index bar view should be drawn
    boolean indexBarVisible = true;

    /**
     * Initializes the list view.
     * 
     * @param context
     */
    public PinnedHeaderListView(Context context) {
        super(context);
        this.context = context;
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    /**
     * Sets the visibility of the preview view to the given visibility.
     * 
     * @param visibility
     *            The visibility to set
     */
    private void setPreviewTextVisibility(Boolean visibility) {
        // Only sets the flag. Measure, layout and draw check it, so the change shows on the next
        // pass.
        if (visibility) {
            previewVisible = true;
        } else {
            previewVisible = false;
        }
    }

    /**
     * Overrides: Displays the preview view with the text of the currently
     * selected preview and scrolls the listview to that section. If preview is
     * being dragged, this is called
     */
    @Override
    public void onIndexSelected(float to, int index, String preview) {
        // previewY is the touch y in this list's coordinates. onLayout centres the preview on it.
        previewY = to;
        //Set the text in the preview view if it is an instance of TextView
        if (this.previewView instanceof TextView) {
            ((TextView) previewView).setText(preview);
        }
        //Scroll the listview to the selected section.
        this.setSelection(index);

    }

    /**
     * Updates the pinned header view's position.
     * 
     * @param firstVisibleItem
     *            index of the first visible view
     */
    public void updatePinnedHeader(int firstVisibleItem) {
        // headerHelper must be set through setAdapter whenever a pinned header exists.
        if (pinnedHeader != null) {
            //Get the state of the view at position firstVisibleItem:
            // 0 = hidden, 1 = fully shown, 2 = being pushed up
            int state = headerHelper.getItemType(firstVisibleItem);

            switch (state) {
            //If the state is hidden, do not draw the pinned header
            case 0: {
                pinnedVisible = false;
                break;
            }
            //If the state is fully shown, place the pinned header at the top of the list
            case 1: {
                // Re-layout only when the position changed, to avoid a layout on every scroll
                // step.
                if (pinnedHeader.getTop() != 0) {
                    pinnedHeader.layout(0, 0, pinnedWidth, pinnedHeight);
                }
                //Update pinned header view based on the view at position firstVisibleItem
                headerHelper.bindView(pinnedHeader, firstVisibleItem);
                pinnedVisible = true;
                break;
            }
            //If the state is pushed up, the next section is pushing the header out
            case 2: {
                // The first visible row's bottom pushes the header up. With a header 40 px high
                // and a row bottom at 25, headerTop is -15, so the header sits 15 px above the
                // list top. This state needs at least one visible row, since getChildAt(0) is
                // otherwise null.
                int top = getChildAt(0).getBottom();
                int headerTop;
                int pinnedHeaderHeight = pinnedHeader.getHeight();
                if (top < pinnedHeaderHeight) {
                    // Push it up
                    headerTop = top - pinnedHeaderHeight;
                } else {
                    headerTop = 0;
                }
                if (pinnedHeader.getTop() != headerTop) {
                    pinnedHeader.layout(0, headerTop, pinnedWidth,
                            pinnedHeight + headerTop);
                }
                //Update pinned header view based on the view at position firstVisibleItem
                headerHelper.bindView(pinnedHeader, firstVisibleItem);
                pinnedVisible = true;
                break;
            }
            }
        }
    }

    /**
     * Overrides: Shows(Draws) the index bar and the pinned header view widget if
     * the corresponding display flags are set
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Rows are drawn first so the overlays sit on top, with the preview drawn last.
        super.dispatchDraw(canvas);
        // draw the pinned header
        if (pinnedHeader != null && pinnedVisible) {
            drawChild(canvas, pinnedHeader, getDrawingTime());

        }

        if (indexBar != null && indexBarVisible) {
            drawChild(canvas, indexBar, getDrawingTime());
        }

        if (previewView != null && previewVisible) {
            drawChild(canvas, previewView, getDrawingTime());
        }
    }

    /**
     * Overrides: Lays out the pinned header and index bar widgets
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (pinnedHeader != null) {
            // The header is reset to the top, then moved to match the current scroll position.
            pinnedHeader.layout(0, 0, pinnedWidth, pinnedHeight);
            updatePinnedHeader(getFirstVisiblePosition());
        }
        if (indexBar != null && indexBarVisible) {
            // The bar sits flush right, inset by indexBarMarginPx above and below. That value is
            // only set in setIndexBarView.
            indexBar.layout(getMeasuredWidth() - indexBarWidth,
                    indexBarMarginPx, getMeasuredWidth(), getMeasuredHeight()
                            - indexBarMarginPx);
        }
        if (previewView != null && previewVisible) {
            // The preview sits left of the index bar, centred on previewY. With previewY 200 and
            // height 60, it spans 170 to 230. previewVisible only becomes true through an index
            // bar touch, so indexBar is set here.
            previewView.layout(indexBar.getLeft() - previewWidth, (int) previewY - previewHeight / 2,
                    indexBar.getLeft(),  (int) (previewY - previewHeight / 2)
                            + previewHeight);
        }

    }

    /**
     * Overrides: Calculates the width and height of the pinned header and the
     * index bar widget
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (pinnedHeader != null) {
            measureChild(pinnedHeader, widthMeasureSpec, heightMeasureSpec);
            pinnedWidth = pinnedHeader.getMeasuredWidth();
            pinnedHeight = pinnedHeader.getMeasuredHeight();
        }
        if (indexBar != null && indexBarVisible) {
            measureChild(indexBar, widthMeasureSpec, heightMeasureSpec);
            indexBarWidth = indexBar.getMeasuredWidth();
            indexBarHeight = indexBar.getMeasuredHeight();
        }

        if (previewView != null && previewVisible) {
            measureChild(this.previewView, widthMeasureSpec, heightMeasureSpec);
            previewWidth = previewView.getMeasuredWidth();
            previewHeight = previewView.getMeasuredHeight();
        }

    }

    /**
     * Overrides: Checks if the index bar is touched. If so, displays the
     * preview view. Otherwise Let the default ListView handle the touch events.
     */
    @SuppressLint("ClickableViewAccessibility")
	@Override
    public boolean onTouchEvent(MotionEvent me) {
        // Every event goes to the visible index bar first. If the bar takes it, the preview is shown.
        // Otherwise the preview is hidden and the list scrolls. indexBar must be an IndexBarView
        // for this cast.
        boolean consumed = false;
        if (indexBar != null && indexBarVisible
                && ((IndexBarView) indexBar).onTouchEvent(me)) {
            setPreviewTextVisibility(true);
            consumed = true;
        } else {
            setPreviewTextVisibility(false);
            consumed = super.onTouchEvent(me);
        }
        return consumed;

    }

    /**
     * Overrides: Sets the adapter to use for the header helper
     */
    @Override
    public void setAdapter(ListAdapter adapter) {
        // The adapter type is picked from the Context's string form. An adapter of the other type
        // causes a ClassCastException.
        if (context.toString().contains("AllowedAppSettingsActivity")) {
            headerHelper = (AllowedAppsAdapter) adapter;
        } else {
            headerHelper = (ItemViewBinder) adapter; // the quick-settings list adapters (both versions) bind the header
        }
        super.setAdapter(adapter);
    }

    /**
     * Provides the index bar widget to be shown.
     * 
     * @param indexBarview
     *            The widget view that should be shown
     */
    public void setIndexBarView(View indexBarview) {
        // Reads the same dimension that IndexBarView uses for its own margin.
        indexBarMarginPx = (int) context.getResources().getDimension(R.dimen.index_bar_view_margin);
        indexBar = indexBarview;
    }
    
    /**
     * Only sets the flag, which measure, layout and draw check.
     */
    public void setIndexBarVisibility(Boolean visibility) {
        if (visibility) {
            indexBarVisible = true;
        } else {
            indexBarVisible = false;
        }
    }

    /**
     * Provides the pinned header to be shown
     * 
     * @param pinnedView
     *            The pinned header view
     */
    public void setPinnedHeaderView(View pinnedView) {
        pinnedHeader = pinnedView;
        // Remove the fading edge when a pinned header is used
        if (pinnedHeader != null) {
            // A zero fading edge keeps rows from fading under the header.
            setFadingEdgeLength(0);
        }
    }

    /**
     * Sets the preview view to be used when an index section is selected on
     * the index bar
     * @param previewView
     */
    public void setPreviewView(View previewView) {
        this.previewView = previewView;
    }

}
