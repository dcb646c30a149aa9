package com.zallaren.surelockwear.dragdrop;

import android.content.Context;
import android.view.View;

/** Runs one drag at a time: started by a long click, moved and dropped by the {@link DragLayer}. */
public class DragController {

    public static final int DEFAULT_DRAG_ACTION = 0;

    /** Hears when a drag starts and ends. */
    public interface DragStateListener {
        default void onDragStart(DragSource source, Object info, int dragAction) {
        }

        default void onDragEnd() {
        }
    }

    private DragLayer dragLayer;
    View dragView;
    DragSource dragSource;
    float startX, startY;

    public DragController(Context context) {
    }

    public void setDragLayer(DragLayer dragLayer) {
        this.dragLayer = dragLayer;
    }

    public boolean isDragging() {
        return dragView != null;
    }

    public void startDrag(View v, DragSource source, Object info, int dragAction) {
        if (dragLayer == null) {
            return;
        }
        dragView = v;
        dragSource = source;
        startX = dragLayer.lastX;
        startY = dragLayer.lastY;
        v.setAlpha(0.6f);
        if (dragLayer.getDragListener() != null) {
            dragLayer.getDragListener().onDragStart(source, info, dragAction);
        }
    }

    void moveTo(float x, float y) {
        dragView.setTranslationX(x - startX);
        dragView.setTranslationY(y - startY);
    }

    /** Ends the drag over the given target (null: nowhere) and tells the source's listener. */
    void drop(View target) {
        View source = dragView;
        DragSource from = dragSource;
        dragView = null;
        dragSource = null;
        source.setTranslationX(0);
        source.setTranslationY(0);
        source.setAlpha(1f);
        if (from.getDragListener() != null) {
            from.getDragListener().onDragCompleted(source, target, target != null);
        }
    }
}
