/*
 * Builds list rows for saved widget, app and shortcut entries. Each row's icon is resolved from
 * the package manager, a matching shortcut or a default, then passed through
 * SureLockHelper.loadIconOrAnimation, which may deliver a later icon to a WidgetIconHandler bound
 * to that row's ImageView. Rows also mark entries whose app widget id is unknown to
 * AppWidgetManager as unavailable, and choose label and summary by WidgetInfo.isApp.
 */
package com.zallaren.surelockwear;

import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallaren.common.tool.CommonUtils;
import com.zallaren.common.tool.FileLogger;
import com.zallaren.surelockwear.common.LicenseManager;
import com.zallaren.surelockwear.common.SureLockHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.SortedSet;

public class WidgetListAdapter extends ArrayAdapter<WidgetInfo> {
    private final LayoutInflater inflater;

    public WidgetListAdapter(Context context, SortedSet<WidgetInfo> items) {
        super(context, 0, toSortedList(items));
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Copies the set in iteration order, so adapter positions follow the set's ordering.
     */
    private static final ArrayList<WidgetInfo> toSortedList(
            SortedSet<WidgetInfo> set) {
        ArrayList<WidgetInfo> ls = new ArrayList<WidgetInfo>();
        for (WidgetInfo nm : set) {
            ls.add(nm);
        }
        return ls;
    }

    /**
     * Icon size converted by SureLockHelper.convertDensitySize, computed once on the first getView
     * and shared by all instances and WidgetIconHandler; -1 means not yet computed.
     */
    static int iconSize = -1;

    public final View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is never reused.
        View row = inflater.inflate(R.layout.row, null);

        TextView labelView = (TextView) row.findViewById(R.id.allowedAppTitle);
        ImageView iconView = (ImageView) row.findViewById(R.id.allowedAppIcon);
        TextView packageView = (TextView) row
                .findViewById(R.id.allowedAppSummary);

        WidgetInfo info = getItem(position);
        Context x = parent.getContext();
        String iconPath = "";

        int appWidgetId = info.getAppWidgetId();
        Drawable icon = null;
        // Creates the shared manager and host if either is missing, since the availability check
        // further down calls appWidgetManager.
        if (LicenseManager.appWidgetManager == null
                || LicenseManager.appWidgetHost == null) {
            LicenseManager.appWidgetManager = AppWidgetManager.getInstance(x);
            LicenseManager.appWidgetHost = new AppWidgetHost(x,
                    R.id.APPWIDGET_HOST_ID);
        }
        // Icon lookup falls back in steps: the activity icon for packageName and className, then
        // the application icon for packageName, then a shortcut whose database id as text equals
        // packageName, and last the unknownwidget drawable.
        try {
            icon = SureLockSettings.packageManager.getActivityIcon(new ComponentName(
                    info.packageName, info.className));

        } catch (PackageManager.NameNotFoundException e1) {
            try {
                PackageInfo packageInfo = SureLockSettings.packageManager.getPackageInfo(
                        info.packageName, PackageManager.GET_ACTIVITIES);
                icon = SureLockSettings.packageManager.getApplicationIcon(packageInfo.applicationInfo);

            } catch (PackageManager.NameNotFoundException e) {

                // the package name may hold the id of a shortcut
                for (ShortcutDetails sc : ShortcutDetails
                        .loadShortcuts(false)) {
                    // Compares ignoring case against the id as a decimal string, so packageName
                    // "12" matches the shortcut with dbId 12.
                    if (info.packageName.equalsIgnoreCase(Integer
                            .toString(sc.getDbId()))) {
                        // Every later branch overwrites this label except an isApp 1 entry that
                        // finds no matching launch item.
                        labelView.setText(sc.getName());
                        icon = sc.getDrawable2();
                        iconPath = sc.getIconPath();
                        break;
                    }
                }
                if (icon == null) {
                    // set to default icon
                    icon = x.getResources().getDrawable(
                            R.drawable.unknownwidget);
                }
                FileLogger.logException(e);
            }
        }


        // Computed before the handler below is created, so WidgetIconHandler scales with the
        // converted size.
        if (iconSize == -1) {
            iconSize = SureLockHelper.convertDensitySize(inflater.getContext(),
                    SureLockSettings.iconSize);
        }

        if (info.isApp == 1) {
            // For app entries the icon path comes from DeviceSettings keyed by "package::class",
            // replacing any shortcut path found above.
            iconPath = DeviceSettings.getPath(getContext(), "", info.packageName + "::" + info.className);
        }

        WidgetIconHandler messageHandler = new WidgetIconHandler(this, iconView);

        // May return an icon now and also post a 104 message to messageHandler later; the later
        // icon is set as the ImageView's image, while the icon returned here becomes its
        // background.
        icon = SureLockHelper.loadIconOrAnimation(getContext(), iconPath,
                icon, info.packageName, info.className, messageHandler);

        // Scaled to the intrinsic height of the shortcutsettings drawable, not to iconSize.
        icon = SureLockHelper.scaleIconToSize(
                icon,
                getContext().getResources().getDrawable(R.drawable.shortcutsettings)
                        .getIntrinsicHeight());

        // Marks the entry unavailable when AppWidgetManager knows no widget for this id; the flag
        // is only set false here, never back to true.
        if (LicenseManager.appWidgetManager.getAppWidgetInfo(appWidgetId) == null) {
            info.available = false;
        }

        iconView.setBackgroundDrawable(icon);

        // App entries take the label of the first launch item whose activityName equals className
        // ignoring case, preferring its custom label when that is not blank.
        if (info.isApp == 1) {
            Iterator<LaunchItem> it = LicenseManager.activeItems.iterator();

            while (it.hasNext()) {
                LaunchItem item = it.next();

                if (item.activityName
                        .equalsIgnoreCase(info.className)) {
                    if (!CommonUtils.isBlank(item.getCustomLabel())) {
                        labelView.setText(item.getCustomLabel());
                    } else {
                        labelView.setText(item.label);
                    }
                    break;
                }
            }

            packageView
                    .setText(CommonUtils.isBlank(info.className) ? info.packageName
                            : info.className);

        } else if (info.isApp == 2) {
            // In this branch isApp is 2, so the "? - " prefix never applies and the label is shown
            // as stored.
            labelView
                    .setText(!info.available && info.isApp == 0 ? "? - "
                            + info.label : info.label);
            packageView.setText("Shortcut");

        } else {
            // Only unavailable entries with isApp 0 get the "? - " prefix; other values show the
            // label plain.
            labelView
                    .setText(!info.available && info.isApp == 0 ? "? - "
                            + info.label : info.label);
            packageView
                    .setText(CommonUtils.isBlank(info.className) ? info.packageName
                            : info.className);
        }
        LinearLayout lButton = new LinearLayout(x);
        lButton.setGravity(Gravity.CENTER_VERTICAL);
        lButton.setPadding(5, 3, 0, 3);
        ImageView imageButton = new ImageView(x);
        imageButton.setBackgroundDrawable(icon);
        imageButton.setLayoutParams(new LinearLayout.LayoutParams(45, 45));
        lButton.addView(imageButton);

        TextView textButton = new TextView(x);
        textButton.setText(info.available ? info.label : "? - " + info.label);
        textButton.setPadding(10, 0, 0, 0);
        textButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 32.0f);

        lButton.addView(textButton);

        return row;
    }

}
