package com.zallaren.surelockwear.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zallaren.surelockwear.R;
import com.zallaren.surelockwear.LaunchItem;
import com.zallaren.surelockwear.helper.IndexBarListener;

import java.util.ArrayList;

/**
 * Vertical strip of section labels. A touch's y coordinate is mapped to one slot of sectionIndices
 * and reported to the listener given in setup.
 */
public class IndexBarView extends View {
    Context context;
    // list of section positions to be shown in index bar
    public ArrayList<Integer> sectionIndices;

    //list of original sections
    ArrayList<LaunchItem> sections; 

    //The paint with which the text is to be drawn
    Paint paint;

    //The y coordinate at which the touch was last seen
    float touchY;

    //A listener that is notified whenever a section of the index bar is selected
    IndexBarListener listener;

    //Margin above and below the index bar
    float indexBarMargin;

    //determines if the index bar is being dragged
    boolean dragging = false;

    //The currently selected index
    int selectedIndex = -1;

    /**
     * Initializes the index bar view.
     * 
     * @param context
     */
    public IndexBarView(Context context) {
        super(context);
        this.context = context;
    }

    public IndexBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public IndexBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    /**
     * Gets the name of the section at a particular index of sections.
     * 
     * @param index
     */
    public String getSectionTitle(int index) {
        return sections.get(index).toString();
    }

    /**
     * Updates the currently selected index of the index bar from the given
     * y coordinate
     * 
     * @param to
     */
    void updateSelection(float to) {
        // Slot = (y - top - margin) / ((height - 2 * margin) / count). With height 400, margin 20
        // and 6 sections, slots are 60 px, and y = top + 150 gives (150 - 20) / 60 = 2.16, so slot
        // 2. The int cast truncates toward zero, so a y up to one slot above the margin still
        // yields 0.
        touchY = to;

        //Compute the position from y coordinate of the touch.
        selectedIndex = (int) ((touchY - this.getTop() - indexBarMargin) / ((this
                .getMeasuredHeight() - (indexBarMargin * 2)) / sectionIndices
                .size()));

        //Since the index may be out of bounds, do not update anything if it is so.
        if (selectedIndex >= 0 && selectedIndex < sectionIndices.size()) {
            // sectionIndices holds positions into sections, and that position is what the listener
            // receives and scrolls to.
            int index = sectionIndices.get(selectedIndex);
            String section = sections.get(index).toString();
            listener.onIndexSelected(touchY, index, section);
        }
    }

    /**
     * Sets up the widget to be shown in this view.
     */
    public void setData(PinnedHeaderListView listView,
            ArrayList<LaunchItem> sections,
            ArrayList<Integer> sectionIndices) {
        // Must run before any touch, since updateSelection uses sections, sectionIndices and
        // listener without null checks.
        this.sections = sections;
        this.sectionIndices = sectionIndices;
        this.listener = listView;
        indexBarMargin = context.getResources().getDimension(
                R.dimen.index_bar_view_margin);

        // Init the paint we will use to draw the index bar labels
        paint = new Paint();
        paint.setColor(context.getResources().getColor(
                android.R.color.black));
        paint.setAntiAlias(true);
        paint.setTextSize(context.getResources().getDimension(
                R.dimen.index_bar_view_text_size));

    }

    /**
     * Indicates if the passed co-ordinates are in the bounds of this view
     * 
     * @param x
     * @param y
     */
    boolean isTouchInside(float x, float y) {
        // Bounds are compared with getLeft and getTop, so x and y must be in the parent's
        // coordinates, which is what the list passes when it forwards its own events.
        boolean isInBounds = true;
        if (x < getLeft() || y < getTop()
                || y > (getTop() + this.getMeasuredHeight())) {
            isInBounds = false;
        }
        return isInBounds;
    }

    /**
     * Overrides: Draws the widget for the index bar.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // Labels are drawn only when there are at least two sections. Each is centred vertically
        // within its slot.
        if (sectionIndices != null && sectionIndices.size() > 1) {
            float sectionHeight = (this.getMeasuredHeight() - (indexBarMargin * 2))
                    / (sectionIndices.size());
            float paddingTop = (sectionHeight - (paint.descent() - paint
                    .ascent())) / 2;
            for (int i = 0; i < sectionIndices.size(); i++) {
                // Centres each label horizontally in the bar's width.
                float paddingLeft = (this.getMeasuredWidth() - paint
                        .measureText(getSectionTitle(sectionIndices.get(i)))) / 2;
                canvas.drawText(getSectionTitle(sectionIndices.get(i)),
                        paddingLeft, (indexBarMargin + (i * sectionHeight)
                                + paddingTop + paint.descent()), paint);
            }
        }
        super.onDraw(canvas);
    }

    /**
     * Overrides: Handles a touch event on this view
     */
    @SuppressLint("ClickableViewAccessibility")
	@Override
    public boolean onTouchEvent(MotionEvent me) {
        // Returning true on a down inside the bar claims the gesture. Leaving the bar clears the
        // selection but keeps dragging set, so moving back in resumes selection. The list shows
        // the preview only while this returns true.
        switch (me.getAction()) {
        case MotionEvent.ACTION_DOWN:
            if (isTouchInside(me.getX(), me.getY())) {
                dragging = true;
                updateSelection(me.getY());
                return true;
            } else {
                //If touched outside of this view, this view doesn't consume the event
                selectedIndex = -1;
                return false;
            }

        case MotionEvent.ACTION_UP:
            if (dragging) {
                dragging = false;
                selectedIndex = -1;
            }
            break;

        case MotionEvent.ACTION_MOVE:
            if (dragging) {
                if (isTouchInside(me.getX(), me.getY())) {
                    updateSelection(me.getY());
                    return true;
                } else { //If touched outside of this view, this view doesn't consume the event
                    selectedIndex = -1;
                    return false;
                }
            }
            break;

        }
        return false;
    }
}
