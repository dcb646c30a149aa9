/*
 * Caches one tile row's title, summary and icon views and fills them from a tile, choosing
 * colours, texts and the icon from the tile's enabled flag and state.
 */
package com.zallaren.surelockwear.quicksettings;

import android.widget.ImageView;
import android.widget.TextView;

import com.zallaren.surelockwear.R;

class QsTileViewHolder {

    final PeripheralSettingsFragment owner;
    TextView title;
    TextView summary;
    ImageView icon;

    QsTileViewHolder(PeripheralSettingsFragment owner) {
        this.owner = owner;
    }


    void bind(QsTile tile, int position) {
        // Colour rules: a disabled tile uses the disable colour; state 0 uses the don't-care
        // colour; state 1 uses the on colour except at position 0; every other case keeps the off
        // colour.
        int colorId = R.color.color_off;

        title.setText(tile.label);

        if (!tile.enabled) {
            colorId = R.color.color_disable;
            summary.setText(R.string.disabled);
            // For a disabled tile, -1 is passed in place of the state when the icon is looked up.
            icon.setImageResource(owner.getIconRes(position, -1));
        } else {
            if (tile.state == 0) {
                colorId = R.color.color_dont_care;
            } else if (tile.state == 1) {
                if (position != 0)
                    colorId = R.color.color_on;
            }
            icon.setImageResource(owner.getIconRes(position, tile.state));
            summary.setText(owner.getValueText(position, tile.state));
        }


        title.setTextColor(owner.getResources().getColor(colorId));
        summary.setTextColor(owner.getResources().getColor(colorId));
    }
}
