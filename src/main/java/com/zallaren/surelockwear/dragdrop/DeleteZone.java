package com.zallaren.surelockwear.dragdrop;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** The bin of the home screen: an icon dropped here is removed by the grid's owner. */
public class DeleteZone extends ImageView {

    private DeleteListener onItemDeleted;

    public DeleteZone(Context context) {
        super(context);
    }

    public DeleteZone(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnItemDeleted(DeleteListener listener) {
        onItemDeleted = listener;
    }

    public DeleteListener getOnItemDeleted() {
        return onItemDeleted;
    }
}
