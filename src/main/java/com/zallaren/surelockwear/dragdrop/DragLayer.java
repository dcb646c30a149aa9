package com.zallaren.surelockwear.dragdrop;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;

/** The layer over the home grid that carries a dragged icon and finds where it is dropped. */
public class DragLayer extends FrameLayout {

    private DragController dragController;
    private GridView gridView;
    private int deleteZoneId = View.NO_ID;
    private DragController.DragStateListener dragListener;
    float lastX, lastY;

    public DragLayer(Context context) {
        super(context);
    }

    public DragLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDragController(DragController controller) {
        dragController = controller;
    }

    public void setGridView(GridView gridView) {
        this.gridView = gridView;
    }

    public void setDeleteZoneId(int id) {
        deleteZoneId = id;
    }

    public DragController.DragStateListener getDragListener() {
        return dragListener;
    }

    public void setDragListener(DragController.DragStateListener listener) {
        dragListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        lastX = ev.getX();
        lastY = ev.getY();
        return dragController != null && dragController.isDragging();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragController == null || !dragController.isDragging()) {
            return super.onTouchEvent(ev);
        }
        lastX = ev.getX();
        lastY = ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                dragController.moveTo(lastX, lastY);
                break;
            case MotionEvent.ACTION_UP:
                dragController.drop(findDropTarget((int) lastX, (int) lastY));
                break;
            case MotionEvent.ACTION_CANCEL:
                dragController.drop(null);
                break;
        }
        return true;
    }

    /** The delete zone or the grid cell under the point, in this layer's coordinates. */
    private View findDropTarget(int x, int y) {
        View deleteZone = deleteZoneId == View.NO_ID ? null : findViewById(deleteZoneId);
        if (deleteZone != null && deleteZone.getVisibility() == View.VISIBLE && contains(deleteZone, x, y)) {
            return deleteZone;
        }
        if (gridView != null && contains(gridView, x, y)) {
            Rect grid = new Rect();
            offsetRectOf(gridView, grid);
            int position = gridView.pointToPosition(x - grid.left, y - grid.top);
            if (position != GridView.INVALID_POSITION) {
                return gridView.getChildAt(position - gridView.getFirstVisiblePosition());
            }
        }
        return null;
    }

    private boolean contains(View v, int x, int y) {
        Rect r = new Rect();
        offsetRectOf(v, r);
        return r.contains(x, y);
    }

    private void offsetRectOf(View v, Rect r) {
        v.getDrawingRect(r);
        offsetDescendantRectToMyCoords(v, r);
    }
}
