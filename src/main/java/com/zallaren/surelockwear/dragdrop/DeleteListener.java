package com.zallaren.surelockwear.dragdrop;

/** Owner of the items that a {@link DeleteZone} removes; the drop itself reaches it as a DragListener. */
public interface DeleteListener {
}
