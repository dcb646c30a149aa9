package com.zallaren.surelockwear.dragdrop;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallaren.surelockwear.LaunchItem;

/** One grid cell of the home screen: the item it shows, its icon and labels, and its drag listener. */
public class DraggableRelativeLayout extends RelativeLayout implements DragSource {

    private LaunchItem item;
    private ImageView image;
    private TextView text;
    private DragListener dragListener;

    public DraggableRelativeLayout(Context context) {
        super(context);
    }

    public DraggableRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LaunchItem getItem() {
        return item;
    }

    public void setItem(LaunchItem item) {
        this.item = item;
    }

    public void setImage(ImageView image) {
        this.image = image;
    }

    public void setText(TextView text) {
        this.text = text;
    }

    public void setHighlighted(boolean highlighted) {
        setActivated(highlighted);
    }

    @Override
    public DragListener getDragListener() {
        return dragListener;
    }

    public void setDragListener(DragListener listener) {
        dragListener = listener;
    }
}
