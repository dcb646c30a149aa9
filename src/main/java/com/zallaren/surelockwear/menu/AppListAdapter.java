/*
 * Builds checkbox rows for a list of SortableItem entries. Checking a row adds the item's key to
 * the shared LicenseChecker.hiddenPackages set, and unchecking removes it. Each built row is also
 * stored, keyed by position, in one of five static maps chosen by the adapter's category, so other
 * code can reach these views after they are built. The maps are static, so every adapter with the
 * same category writes to the same map.
 */
package com.zallaren.surelockwear.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallaren.surelockwear.AppCategory;
import com.zallaren.surelockwear.R;
import com.zallaren.surelockwear.SortableItem;
import com.zallaren.surelockwear.common.LicenseChecker;

import java.util.HashMap;

public class AppListAdapter extends ArrayAdapter<SortableItem> {

  LayoutInflater inflater;

  /**
   * Each map holds position → most recently built row for that category; a later getView call for
   * the same position replaces the entry.
   */
  static final HashMap<Integer, View> internetAppViews = new HashMap<Integer, View>();

  static final HashMap<Integer, View> downloadedAppViews = new HashMap<Integer, View>();

  static final HashMap<Integer, View> homescreenAppViews = new HashMap<Integer, View>();

  static final HashMap<Integer, View> systemAppViews = new HashMap<Integer, View>();

  static final HashMap<Integer, View> allAppViews = new HashMap<Integer, View>();

  /**
   * Picks which map receives the built views. Switching on a null enum throws NullPointerException
   * at the switch.
   */
  AppCategory filter = null;

  public AppListAdapter(Context context, SortableItem[] items, AppCategory filterKey) {
    super(context, R.id.allowedAppTitle, items);
    inflater = (LayoutInflater) context
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    this.filter = filterKey;
  }

  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {

    final View view = inflater.inflate(R.layout.application_list_row, null);

    final LinearLayout row = (LinearLayout) view.findViewById(R.id.selectApp);
    final CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkApp);
    final TextView hiddenPackage = (TextView) view.findViewById(R.id.packageName);
    final TextView hiddenApps = (TextView) view.findViewById(R.id.appName);
    view.findViewById(R.id.dirImage);

    hiddenPackage.setText(getItem(position).key);
    hiddenApps.setText(getItem(position).label);
    // While the set is empty, the checkbox keeps the checked state from the layout.
    if (LicenseChecker.hiddenPackages.size() > 0) {
      checkBox.setChecked(
          LicenseChecker.hiddenPackages.contains(getItem(position).key));
    }

    // A tap on the row toggles the checkbox first and then syncs the set with the new state, so a
    // tap anywhere on the row acts like a tap on the box.
    row.setOnClickListener(new View.OnClickListener() {

      public void onClick(View arg0) {
        checkBox.setChecked(!checkBox.isChecked());
        boolean flagTempAllowed = checkBox.isChecked();
        String tempPackage = getItem(position).key;
        if (flagTempAllowed) {
          LicenseChecker.hiddenPackages.add(tempPackage);
        } else {
          LicenseChecker.hiddenPackages.remove(tempPackage);
        }
      }

    });

    // The checkbox has already toggled itself by the time onClick runs, so only the sync step is
    // needed here; toggling again would undo the tap.
    checkBox.setOnClickListener(new View.OnClickListener() {

      public void onClick(View arg0) {

        boolean flagTempAllowed = checkBox.isChecked();
        String tempPackage = getItem(position).key;
        if (flagTempAllowed) {

          LicenseChecker.hiddenPackages.add(tempPackage);
        } else {

          LicenseChecker.hiddenPackages.remove(tempPackage);
        }

      }
    });

    // The default branch covers any other AppCategory value, whose views are not recorded.
    switch (filter) {
      case INTERNET_APPS:
        internetAppViews.put(position, view);
        break;
      case DOWNLOADED_APPS:
        downloadedAppViews.put(position, view);
        break;
      case HOMESCREEN_APPS:
        homescreenAppViews.put(position, view);
        break;
      case SYSTEM_APPS:
        systemAppViews.put(position, view);
        break;
      case ALL:
        allAppViews.put(position, view);
        break;
      default:
        break;
    }

    return view;
  }

}
