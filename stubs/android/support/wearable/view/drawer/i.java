// Stand-in for the Wear support library's internal class i (not served by the registry): WearableActionDrawer's list
// adapter, one row per menu item, padded as the drawer says; a tap runs the item.
package android.support.wearable.view.drawer;

import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class i extends RecyclerView.Adapter<h> {

    private final WearableActionDrawer drawer;
    private final Menu menu;

    i(WearableActionDrawer drawer, Menu menu) {
        this.drawer = drawer;
        this.menu = menu;
    }

    @Override
    public int getItemCount() {
        return menu.size();
    }

    @Override
    public h onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(parent.getContext());
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ImageView icon = new ImageView(parent.getContext());
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        iconParams.rightMargin = drawer.iconRightMargin;
        row.addView(icon, iconParams);
        TextView title = new TextView(parent.getContext());
        row.addView(title);
        return new h(row, icon, title);
    }

    @Override
    public void onBindViewHolder(final h holder, int position) {
        MenuItem item = menu.getItem(position);
        holder.icon.setImageDrawable(item.getIcon());
        holder.title.setText(item.getTitle());
        holder.itemView.setPadding(drawer.itemLeftPadding,
                position == 0 ? drawer.firstItemTopPadding : drawer.itemTopPadding, drawer.itemRightPadding,
                position == getItemCount() - 1 ? drawer.lastItemBottomPadding : drawer.itemBottomPadding);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.performItemClick(holder.getAdapterPosition());
            }
        });
    }
}
