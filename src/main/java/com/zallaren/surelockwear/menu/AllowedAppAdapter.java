/*
 * Renders each launch item as a list row with an icon, a title, a summary line and an optional
 * count of child windows. getView inflates a fresh row on every call and fills it from the item at
 * that position. It sets an icon straight away, and the asynchronous loader later replaces it by
 * posting message 104 to a Handler built for that row. The icon pixel size is computed once from
 * SettingsStore.iconSize and kept in a static field that every adapter instance shares.
 */
package com.zallaren.surelockwear.menu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallaren.common.tool.FileLogger;
import com.zallaren.common.tool.CommonUtils;
import com.zallaren.surelockwear.LaunchItem;
import com.zallaren.surelockwear.ItemType;
import com.zallaren.surelockwear.R;
import com.zallaren.surelockwear.SettingsStore;
import com.zallaren.surelockwear.common.SureLockUtils;

public final class AllowedAppAdapter extends ArrayAdapter<LaunchItem> {
  private final LayoutInflater inflater;

  private boolean showWarnings = false;

  public AllowedAppAdapter(Context context, LaunchItem[] items, boolean showWarnings) {
    // The title view id is passed as the resource argument, but rows are built in getView rather
    // than by ArrayAdapter's own inflation.
    super(context, R.id.allowedAppTitle, items);
    inflater =
        (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    this.showWarnings = showWarnings;
  }

  /**
   * -1 means "not yet computed". Once set, the value stays for the life of the process and every
   * instance reuses it.
   */
  private static int iconSize = -1;

  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {
    // convertView is never reused, so each call inflates a new row; this keeps each Handler tied
    // to the iconView of its own row.
    View view = inflater.inflate(R.layout.allowedapp_row, null);
    final ImageView iconView = (ImageView) view.findViewById(R.id.allowedAppIcon);
    TextView summaryView = (TextView) view.findViewById(R.id.allowedAppSummary);
    TextView titleView = (TextView) view.findViewById(R.id.allowedAppTitle);
    TextView settingsWarningTextView = (TextView) view.findViewById(R.id.settingsWarningMsg);
    if (showWarnings && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
    }
    titleView.setTextColor(Color.WHITE);
    summaryView.setTextColor(Color.WHITE);
    // The density conversion runs only on the first getView call in the process.
    if (iconSize == -1) {
      iconSize =
          SureLockUtils.convertSizeForDensity(inflater.getContext(), SettingsStore.iconSize);
    }
    // A position at or past getCount() leaves the inflated row unfilled and returns it as is.
    if (getCount() > position) {
      LaunchItem app = getItem(position);
      if (app != null && app.activityNames != null && app.activityNames.size() > 0) {
        settingsWarningTextView.setVisibility(View.VISIBLE);
        // Below Lollipop the count is always written; from Lollipop on it is written only when
        // usage access is granted, otherwise the label is visible with the layout's default text.
        // Example: 3 names gives "3 " plus childWindows, and 1 name gives "1 " plus childWindow.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP
            || SureLockUtils.hasUsageAccess(SettingsStore.instance.context)) {
          settingsWarningTextView.setText(
              app.activityNames.size() + " " + (app.activityNames.size() > 1
                  ? SettingsStore.instance.context.getResources()
                      .getString(R.string.childWindows)
                  : SettingsStore.instance.context.getResources()
                      .getString(R.string.childWindow)));
        }
      }
      // loadIconAsync returns a drawable for immediate use and later delivers what == 104 with the
      // loaded Drawable in obj. The handler scales that drawable to iconSize; a failure is logged
      // and leaves the earlier icon in place.
      Drawable icon =
          SureLockUtils.loadIconAsync(getContext(), app.getTitle(), app.icon,
              app.packageName, app.activityName, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                  switch (msg.what) {
                    case 104:
                      try {
                        iconView.setImageDrawable(SureLockUtils.fitDrawableToSize((Drawable) msg.obj, iconSize));
                      } catch (Exception e) {
                        FileLogger.logException(e);
                      }
                      break;
                    default:
                      super.handleMessage(msg);
                      break;
                  }
                }
              });
      // Until the handler replaces it, the immediate icon is scaled to the intrinsic height of the
      // shortcutsettings drawable, not to iconSize.
      icon = SureLockUtils.fitDrawableToSize(icon,
          getContext().getResources().getDrawable(R.drawable.shortcutsettings)
              .getIntrinsicHeight());
      // Set the icon associated with the row
      iconView.setImageDrawable(icon);
      // Folders and shortcuts get fixed text. Other apps show the package name when className
      // is blank, and the class name otherwise.
      String secondaryText = app.itemType == ItemType.FOLDER
          ? "Long press to edit folder properties"
          : app.itemType == ItemType.SHORTCUT
              ? "Shortcut"
              : CommonUtils.isBlank(app.activityName)
                  ? app.packageName
                  : app.activityName;

      summaryView.setText(secondaryText);
      // The title comes from the item's toString().
      titleView.setText(app.toString());

    }
    return view;
  }
}
