package com.zallaren.surelockwear.helper;

import android.view.View;

/**
 * This interface acts as a bind view interface that has to be implemented by all the
 * views that have to be used on scrollable list items and a specific scrollable list
 * item cell types that has to be bound to an item view type and a cell type.
 */
public interface ItemViewBinder {

    /**
     * This method specifies the type of the Item view displayed on the UI
     *
     * @param position the position of the Item in the list
     * @return int. The integer value representing the unique View type in the list
     */
    public int getItemType(int position);

    /**
     * This method handles the logic for binding the view components with data.
     */
    public void bindView(View convertView, int position);
}
