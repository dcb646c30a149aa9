package com.zallaren.surelockwear.dragdrop;

/** A view that can be dragged on the {@link DragLayer}; it tells who hears the drop. */
public interface DragSource {

    DragListener getDragListener();
}
