/*
 * Builds one row per LaunchItem for an app-selection list and reuses inflated rows through a
 * ViewHolder stored as each row's tag. Each bind sizes the icon from SettingsStore.iconSize
 * converted for screen density. It then sets the title, shows the activity or package name, and
 * picks the check or uncheck drawable from the item's pending flag. Icons arrive in two steps:
 * loadIconAsync supplies a drawable shown at once, and a Handler message with what 104 later
 * delivers the loaded Drawable. That message is applied only if the row still holds the same item.
 */
package com.zallaren.surelockwear.menu;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallaren.common.tool.CommonUtils;
import com.zallaren.common.tool.FileLogger;
import com.zallaren.surelockwear.LaunchItem;
import com.zallaren.surelockwear.R;
import com.zallaren.surelockwear.SettingsStore;
import com.zallaren.surelockwear.common.SureLockUtils;

public final class AppSelectAdapter extends ArrayAdapter<LaunchItem>
{
    public AppSelectAdapter(Context context, LaunchItem[] applications)
    {
        // Layout resource 0 is passed because getView inflates its own row layout and never calls
        // the superclass view.
        super(context, 0, applications);
    }

    @Override
    public final View getView(int pos, View row, ViewGroup parent)
    {
        final ViewHolder viewHolder;

        // A new row is inflated and its child views are cached in a holder; a recycled row reuses
        // the holder from its tag, which skips the findViewById calls.
        if (row == null)
        {
            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            row = inflater.inflate(R.layout.selectapprow, parent, false);
            viewHolder.titleView = row.findViewById(R.id.applicationTitle);
            viewHolder.icon = row.findViewById(R.id.applicationIcon);
            viewHolder.checkIcon = row.findViewById(R.id.checkBoxIcon);
            viewHolder.packageView = row.findViewById(R.id.applicationPackage);
            row.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder) row.getTag();
        }

        // Guards getItem against a position past the item count; such a row is returned unchanged.
        if (this.getCount() > pos)
        {
            final LaunchItem app = this.getItem(pos);

            // The same size sets the icon's layout params and the scaling target, both now and in
            // the handler, so the first and the loaded icon match.
            final int size = SureLockUtils.convertSizeForDensity(getContext(), SettingsStore.iconSize);

            LinearLayout.LayoutParams layoutParams  = new   LinearLayout.LayoutParams(size, size);

            viewHolder.icon.setLayoutParams(layoutParams);
            // The handler compares this reference with its own app to drop a late icon after the
            // row has been recycled for another item.
            viewHolder.boundItem = app;

            // Shows whatever loadIconAsync returns at once. A later message replaces it with the
            // loaded drawable, scaled to the same size, if the row still shows this app. The Handler
            // is bound to the thread calling getView.
            viewHolder.icon.setImageDrawable(SureLockUtils.fitDrawableToSize(SureLockUtils.loadIconAsync(getContext(), app.getTitle(), app.icon,
                    app.packageName, app.activityName, new Handler()
                    {
                        @Override
                        public void handleMessage(Message msg)
                        {
                            switch (msg.what)
                            {
                                // icon finished loading
                                case 104:
                                {
                                    // A failed cast or scaling is logged here instead of escaping
                                    // the message loop.
                                    try {
                                        if (viewHolder.boundItem == app)
                                            viewHolder.icon.setImageDrawable(SureLockUtils.fitDrawableToSize(((Drawable) msg.obj), size));
                                    }
                                    catch (Exception e)
                                    {
                                        FileLogger.logException(e);
                                    }
                                }
                                break;
                                // Any other message code falls through to the default Handler
                                // handling.
                                default:
                                    super.handleMessage(msg);
                            }
                        }
                    }), size));
            viewHolder.titleView.setText(app.toString());
            // Shows the activity name when one is set, else the package name; for example, an item
            // with an empty activityName shows its packageName.
            viewHolder.packageView.setText(CommonUtils.isNullOrEmpty(app.activityName) ? app.packageName : app.activityName);
            // Every bind enables the row, whatever state the recycled view had.
            row.setEnabled(true);

            // pending decides the check mark, so the icon follows the item state rather than the
            // recycled view.
            if(app.pending)
            {
                viewHolder.checkIcon.setImageDrawable(SettingsStore.checkDrawable);
            }
            else
            {
                viewHolder.checkIcon.setImageDrawable(SettingsStore.uncheckDrawable);
            }
        }
        return row;
    }

    /**
     * Cached child views of one inflated row, plus the item it was last bound to.
     */
    static class ViewHolder
    {
        TextView titleView;

        ImageView icon;

        TextView packageView;

        ImageView checkIcon;

        LaunchItem boundItem;
    }
}
