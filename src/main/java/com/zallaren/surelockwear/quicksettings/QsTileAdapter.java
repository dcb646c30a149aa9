/*
 * List adapter that draws the peripheral settings tiles using the grid row layout. getView reuses
 * a recycled row when one is given and reads its view holder from the row's tag. Otherwise it
 * inflates a new row and caches its title, summary and icon views in a new holder. In both cases
 * the holder then binds the tile at that position.
 */
package com.zallaren.surelockwear.quicksettings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallaren.surelockwear.R;

import java.util.ArrayList;
import java.util.List;

class QsTileAdapter extends ArrayAdapter<QsTile> {

    List<QsTile> items = new ArrayList<>();
    final PeripheralSettingsFragment fragment;

    public QsTileAdapter(PeripheralSettingsFragment fragment, Context context, List<QsTile> tbListArr)
    {
        super(context, 0, tbListArr);
        this.fragment = fragment;

        this.items = tbListArr;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        QsTileViewHolder holder;
        View view = convertView;
        // A recycled row already carries its holder as its tag, so the child view lookups are not
        // repeated when the list scrolls.
        if (view != null) {
            holder = (QsTileViewHolder) view.getTag();
        } else {
            view = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                    R.layout.qs_peripheral_grid_row, parent, false);
            holder = new QsTileViewHolder(fragment);
            holder.title = (TextView) view.findViewById(R.id.tvTile);
            holder.summary = (TextView) view.findViewById(R.id.tvSummary);
            holder.icon = (ImageView) view.findViewById(R.id.cbIcon);
            // Storing the holder as the tag is what allows the branch above to reuse it later.
            view.setTag(holder);
        }

        final QsTile quickSettingsItem = getItem(position);
        holder.bind(quickSettingsItem, position);


        return view;
    }
}
