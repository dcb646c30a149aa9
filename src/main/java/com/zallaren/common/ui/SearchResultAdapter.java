/*
 * Renders each search result as two lines by splitting its text at the first newline. The part
 * before goes to the title view and the rest to the summary view.
 */
package com.zallaren.common.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zallaren.common.ViewIds;

import java.util.List;

class SearchResultAdapter extends ArrayAdapter<String> {

    final MainSearchActivity mainSearchActivity;

    SearchResultAdapter(MainSearchActivity mainSearchActivity, Context context, int resource, int textViewResourceId, List objects) {
        super(context, resource, textViewResourceId, objects);
        this.mainSearchActivity = mainSearchActivity;
    }

    /**
     * Text is read from mainSearchActivity.items by position, so the row at pos shows that list's
     * entry.
     */
    public View getView(int pos, View convertView, ViewGroup parent) {
        View row = super.getView(pos, convertView, parent);
        TextView title = (TextView) row.findViewById(ViewIds.title);
        TextView summary = (TextView) row.findViewById(ViewIds.summary);
        // Every item must contain a newline, or indexOf returns -1 and substring throws. Example:
        // "Lock Screen\nSet a PIN" gives title "Lock Screen" and summary "Set a PIN".
        title.setText(((String) this.mainSearchActivity.items.get(pos)).substring(0, ((String) this.mainSearchActivity.items.get(pos)).indexOf("\n")));
        summary.setText(((String) this.mainSearchActivity.items.get(pos)).substring(((String) this.mainSearchActivity.items.get(pos)).indexOf("\n") + 1));
        return row;
    }
}
