/*
 * Feeds the quick-settings app list from the owner fragment's allApps, a flat list in which letter
 * header rows sit in front of the apps they group; excludedPositions holds the indices of those
 * header rows. getItemViewType and isEnabled use that set to inflate header rows as section rows
 * and keep them unclickable. App rows show name, package, icon and a checkbox or radio button,
 * depending on single-app mode. Each row's check state lives in the item's pending flag:
 * setChecked writes it and getView reads it back when the row is drawn. The adapter also filters
 * through AppNameFilter, supplies pinned section titles through bindView and getItemType, and
 * forwards scroll positions to PinnedHeaderListView.
 */
package com.zallaren.surelockwear.quicksettings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zallaren.surelockwear.R;
import com.zallaren.surelockwear.LaunchItem;
import com.zallaren.surelockwear.SureLockSettings;
import com.zallaren.surelockwear.common.SureLockHelper;
import com.zallaren.surelockwear.helper.ItemViewBinder;
import com.zallaren.surelockwear.ui.PinnedHeaderListView;

import java.util.Locale;

public class AppListAdapter extends BaseAdapter implements AbsListView.OnScrollListener, Filterable,
        ItemViewBinder {

    final QuickSettingsAppListFragment owner;
    /**
     * Scratch fields that bindView and getItemType overwrite on every call; they carry nothing
     * from one call to the next.
     */
    int sectionStart = 0;
    int nextSectionStart = 0;
    Context context;
    LayoutInflater inflater;
    /**
     * Icon edge in pixels, converted once from SureLockSettings.iconSize for the screen density;
     * IconLoadHandler also scales late-loaded icons to it.
     */
    final int iconSize;

    public AppListAdapter(QuickSettingsAppListFragment owner, Context context) {
        this.owner = owner;
        this.context = context;
        this.iconSize = SureLockHelper.convertDensitySize(this.context, SureLockSettings.iconSize);
        this.inflater = (LayoutInflater) this.context.getSystemService("layout_inflater");
    }

    public LaunchItem getAppAt(int index) {
        return owner.allApps.get(index);
    }

    /**
     * Only records the flag on the item; updating the list view's own checked state and redrawing
     * are left to callers such as ItemCheckListener and SelectionMenuListener.
     */
    void setChecked(int index, boolean checked) {
        getAppAt(index).pending = checked;
    }

    @Override
    public void bindView(View view, int position) {
        // Negative positions leave the pinned header untouched. The title is written only when the
        // section start is a valid index, so a -1 from getSectionStart changes nothing.
        if (position >= 0) {
            TextView headerText = (TextView) view.findViewById(R.id.row_title);
            sectionStart = getSectionStart(position);
            if (sectionStart >= 0 && owner.allApps != null && owner.allApps.size() > sectionStart) {
                headerText.setText(owner.allApps.get(sectionStart).toString());
            }
        }
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    // Returns 2 for the row right before the next section header, 1 for other app rows
    @Override
    public int getItemType(int position) {
        // An empty list, a negative position and a header row all report type 0.
        if (getCount() == 0 || position < 0 || owner.excludedPositions.indexOf(position) != -1) {
            return 0;
        }
        // Example: headers at 0 and 3 with apps at 1 and 2; for position 2 the section start is 0
        // and the next start is 3, and since 2 equals 3 - 1 the result is 2.
        sectionStart = getSectionStart(position);
        nextSectionStart = getNextSectionStart(sectionStart);
        return (nextSectionStart == -1 || position != nextSectionStart - 1) ? 1 : 2;
    }

    public int getSectionStart(int position) {
        // The key is the uppercased first character of the row's name, looked up with indexOf on
        // allApps, so the match depends on how LaunchItem.equals treats a String; indexOf gives -1
        // when nothing matches. A row name must have at least one character for substring to
        // succeed.
        String name = owner.allApps.get(position).toString().substring(0, 1).toUpperCase(Locale.getDefault());
        return owner.allApps.indexOf(name);
    }

    public int getNextSectionStart(int position) {
        // Finds position among the header indices and returns the following header's index, or the
        // same header when it is the last. Example: with headers [0, 3], 0 gives 3 and 3 gives 3.
        // A position that is not a header yields index -1 and so the first header.
        int index = owner.excludedPositions.indexOf(position);
        return index + 1 < owner.excludedPositions.size()
                ? owner.excludedPositions.get(index + 1)
                : owner.excludedPositions.get(index);
    }

    @Override
    public int getCount() {
        return owner.allApps.size();
    }

    @Override
    public Filter getFilter() {
        return new AppNameFilter(owner);
    }

    @Override
    public Object getItem(int position) {
        return getAppAt(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the item's hashCode, so equal items share an id.
        return owner.allApps.get(position).hashCode();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 is a section header row and type 0 an app row; getViewTypeCount's 2 must cover
        // both values.
        return owner.excludedPositions.contains(position) ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        int viewType = getItemViewType(position);
        AppRowHolder holder;
        // A recycled view already has the right layout, because the list only hands back views of
        // the same view type.
        if (convertView == null) {
            holder = new AppRowHolder();
            switch (viewType) {
                case 0:
                    view = inflater.inflate(R.layout.qs_row_view, parent, false);
                    holder.nameView = (TextView) view.findViewById(R.id.app_name);
                    holder.packageView = (TextView) view.findViewById(R.id.app_paackage);
                    holder.iconView = (ImageView) view.findViewById(R.id.app_icon);
                    holder.checkBox = (CheckBox) view.findViewById(R.id.checkSelected);
                    holder.radioButton = (RadioButton) view.findViewById(R.id.rbSelected);
                    break;
                case 1:
                    view = inflater.inflate(R.layout.qs_section_row_view, parent, false);
                    holder.nameView = (TextView) view.findViewById(R.id.row_title);
                    break;
                default:
                    break;
            }
            // The holder is stored in the view's tag, so a recycled view skips the findViewById
            // lookups.
            view.setTag(holder);
        } else {
            holder = (AppRowHolder) convertView.getTag();
        }
        LaunchItem app = owner.allApps.get(position);
        // Header rows only get their letter here. The rest applies to app rows, whose holder has
        // every field set.
        holder.nameView.setText(app.toString());
        if (viewType == 0) {
            holder.packageView.setText(app.packageName);
            // The icon returned now is shown at once; IconLoadHandler receives the holder so that
            // a later icon message can replace it.
            holder.iconView.setImageDrawable(SureLockHelper.scaleIconToSize(SureLockHelper.loadIconOrAnimation(context,
                    app.getRawTitle(), app.icon, app.packageName, app.activityName,
                    new IconLoadHandler(this, holder)), iconSize));
            // Only the control visible in the current mode is updated; either one mirrors the
            // item's pending flag.
            if (owner.isSingleAppMode()) {
                holder.radioButton.setChecked(app.pending);
            } else {
                holder.checkBox.setChecked(app.pending);
            }
            holder.checkBox.setVisibility(owner.isSingleAppMode() ? View.INVISIBLE : View.VISIBLE);
            holder.radioButton.setVisibility(owner.isSingleAppMode() ? View.VISIBLE : View.INVISIBLE);
        }
        return view;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public boolean isEnabled(int position) {
        // Header rows are disabled, which is why areAllItemsEnabled returns false.
        return !owner.excludedPositions.contains(position);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Only the pinned-header list view uses the first visible position; other list views
        // ignore scrolling.
        if (view instanceof PinnedHeaderListView) {
            ((PinnedHeaderListView) view).updatePinnedHeader(firstVisibleItem);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {}
}
