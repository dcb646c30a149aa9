package com.zallaren.surelockwear.dragdrop;

import android.view.View;

/** Hears the end of a drag: the dragged view, the view it was dropped on, and whether it landed. */
public interface DragListener extends DragController.DragStateListener {

    default void onDragCompleted(View source, View target, boolean success) {
    }
}
