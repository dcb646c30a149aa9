/*
 * Turns a list of ShortcutDetails into list rows built from R.layout.row. The base ArrayAdapter
 * inflates or reuses each row and writes the item's toString into allowedAppTitle, and getView
 * then adds the icon and the app label in allowedAppSummary. Icons whose path is a URL start as a
 * placeholder and are handed to ImageLoadTask; other icons come from the item's own drawable.
 */
package com.zallaren.surelockwear.menu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallaren.common.tool.CommonUtils;
import com.zallaren.surelockwear.R;
import com.zallaren.surelockwear.ShortcutDetails;
import com.zallaren.surelockwear.SureLockSettings;
import com.zallaren.surelockwear.common.SureLockHelper;

import java.util.ArrayList;

public final class AllowedAppAdapter2 extends ArrayAdapter<ShortcutDetails> {
    public AllowedAppAdapter2(Context context, ArrayList<ShortcutDetails> arrayList) {
        // Passing allowedAppTitle as the text view id lets super.getView fill the title, so
        // getView only adds the icon and summary.
        super(context, R.layout.row, R.id.allowedAppTitle, arrayList);
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        View view2 = super.getView(i, view, viewGroup);
        ImageView imageView = (ImageView) view2.findViewById(R.id.allowedAppIcon);
        TextView textView = (TextView) view2.findViewById(R.id.allowedAppSummary);
        // Rows past getCount() are returned as built by the base adapter, with no icon or summary
        // set.
        if (getCount() > i) {
            ShortcutDetails item = getItem(i);
            if (CommonUtils.isUrl(item.getIconPath())) {
                // placeholder icon while the remote icon loads in the background
                imageView.setImageDrawable(SureLockHelper.scaleIconToSize(SureLockSettings.instance.context.getResources().getDrawable(R.drawable.unknownshortcut), SureLockSettings.instance.context.getResources().getDrawable(R.drawable.shortcutsettings).getIntrinsicHeight()));
                new ImageLoadTask(imageView, item).execute(new String[0]);
            } else {
                // Local icons are scaled to the intrinsic height of the shortcutsettings drawable,
                // the same height the placeholder uses, so every row's icon is the same size.
                imageView.setImageDrawable(SureLockHelper.scaleIconToSize(item.getDrawable2(), SureLockSettings.instance.context.getResources().getDrawable(R.drawable.shortcutsettings).getIntrinsicHeight()));
            }
            textView.setText(item.getAppLabel());
        }
        return view2;
    }
}
