// Stand-in for the Wear support library's internal class h (not served by the registry): one row of
// WearableActionDrawer's list, an icon and a title.
package android.support.wearable.view.drawer;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class h extends RecyclerView.ViewHolder {

    final ImageView icon;
    final TextView title;

    h(View row, ImageView icon, TextView title) {
        super(row);
        this.icon = icon;
        this.title = title;
    }
}
