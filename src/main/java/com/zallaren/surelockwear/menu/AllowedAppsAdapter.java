/*
 * Binds each ShortcutDetails item to a row. ArrayAdapter inflates the row and fills the title,
 * then this code sets the icon and summary label. An item with an icon path shows a scaled
 * placeholder and starts an ImageLoadTask. An item without one shows its own drawable at the same
 * size.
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
import com.zallaren.surelockwear.SettingsStore;
import com.zallaren.surelockwear.ShortcutDetails;
import com.zallaren.surelockwear.common.SureLockUtils;

import java.util.ArrayList;

@SuppressWarnings("ConstantConditions")
/**
 * Adapter for the allowed apps list.
 */
public final class AllowedAppsAdapter extends ArrayAdapter<ShortcutDetails> {

  public AllowedAppsAdapter(Context context, ArrayList<ShortcutDetails> allowedAppsList) {
    // ArrayAdapter inflates R.layout.row for each row and writes the item's toString() into the
    // allowedAppTitle view; the passed list is the adapter's backing data.
    super(context, R.layout.row, R.id.allowedAppTitle, allowedAppsList);
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    // The superclass reuses convertView and sets the title text, so only the icon and summary are
    // filled in here.
    View view = super.getView(position, convertView, parent);
    final ImageView appIcon = view.findViewById(R.id.allowedAppIcon);
    TextView appTitle = view.findViewById(R.id.allowedAppSummary);
    // Keeps getItem within range; past the last item the view is returned without new icon or
    // summary.
    if (this.getCount() > position) {
      ShortcutDetails shortcutDetails = this.getItem(position);
      //Show a placeholder icon while the shortcut icon loads in the background.
      if (!CommonUtils.isNullOrEmpty(shortcutDetails.getIconPath())) {
      	// The placeholder is scaled to the intrinsic height of the shortcutsettings drawable, the
      	// same target height the other branch uses.
      	appIcon.setImageDrawable(SureLockUtils.fitDrawableToSize(SettingsStore.settings.context.getResources()
                .getDrawable(R.drawable.unknownshortcut),  SettingsStore.settings.context.getResources().getDrawable(R.drawable.shortcutsettings).getIntrinsicHeight()));
        // A new task starts on every getView call for such an item, including each time a recycled
        // view is rebound.
        ImageLoadTask imageLoadTask = new ImageLoadTask(appIcon, shortcutDetails);
      // Load the shortcut icon image on to AppIcon.	                
      imageLoadTask.execute();
      }
      else {
      	// With no icon path, the item's own drawable is shown directly.
      	appIcon.setImageDrawable(SureLockUtils.fitDrawableToSize(shortcutDetails.getDrawable(),SettingsStore.settings.context.getResources().getDrawable(R.drawable.shortcutsettings).getIntrinsicHeight()));
      }
      appTitle.setText(shortcutDetails.getAppLabel());
    }
    return view;
  }
}
