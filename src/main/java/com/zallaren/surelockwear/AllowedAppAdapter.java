/*
 * Supplies list rows for AdminUser entries: the constructor copies a sorted set into the
 * ArrayAdapter's backing list, and getView fills a row layout with each user's name, description
 * and one fixed user icon.
 */
package com.zallaren.surelockwear;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.SortedSet;

public class AllowedAppAdapter extends ArrayAdapter<AdminUser> {
    public AllowedAppAdapter(Context context, SortedSet<AdminUser> users) {
        super(context, 0, toSortedList(users));
    }

    /**
     * Walks the set in its sort order, so adapter positions follow that order; an empty set gives
     * an empty adapter.
     */
    private static final ArrayList<AdminUser> toSortedList(SortedSet<AdminUser> set) {
        ArrayList<AdminUser> ls = new ArrayList<AdminUser>();
        for (AdminUser au : set) {
            ls.add(au);
        }
        return ls;
    }

    /**
     * Inflates a fresh row on every call and ignores convertView, so rows are never reused; every
     * row gets the same R.drawable.user background regardless of the user.
     */
    public final View getView(int position, View convertView, ViewGroup parent) {
        AdminUser user = getItem(position);
        Context x = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(x);
        View view = inflater.inflate(R.layout.row, null);
        TextView labelView = (TextView) view.findViewById(R.id.allowedAppTitle);
        ImageView iconView = (ImageView) view.findViewById(R.id.allowedAppIcon);
        TextView packageView = (TextView) view.findViewById(R.id.allowedAppSummary);
        labelView.setText(user.name);
        iconView.setBackgroundDrawable(x.getResources().getDrawable(R.drawable.user));
        packageView.setText(user.desc);
        return view;
    }
}
