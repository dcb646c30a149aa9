/*
 * Adapts a list of diagnostic log entries to rows showing a date, a package name and a red Blocked
 * or green Allowed status.
 */
package com.zallaren.surelockwear.menu;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zallaren.surelockwear.DiagnosticLog;
import com.zallaren.surelockwear.R;

import java.util.List;

public class DiagnosticRowAdapter extends ArrayAdapter<DiagnosticLog> {
    public DiagnosticRowAdapter(Context context, List<DiagnosticLog> allowedAppList) {
        // The row layout and the date text view id are passed so the base adapter can inflate new
        // rows.
        super(context, R.layout.diagnostic_view_row, R.id.diagnosticDate, allowedAppList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a missing row is built by the base class; a recycled row is reused as is. All three
        // texts and the status color are set again below on every call, so nothing from an earlier
        // entry remains.
        if (convertView == null) {
            convertView = super.getView(position, convertView, parent);
        }

        TextView label = (TextView) convertView.findViewById(R.id.diagnosticDate);
        TextView packageText = (TextView) convertView.findViewById(R.id.diagnosticPackage);
        TextView allowed = (TextView) convertView.findViewById(R.id.diagnosticAllowed);

        DiagnosticLog row = getItem(position);

        label.setText(row.date);
        packageText.setText(row.packageName);
        if (row.blocked) {
            allowed.setText("Blocked");
            allowed.setTextColor(Color.RED);
        } else {
            allowed.setText("Allowed");
            allowed.setTextColor(Color.GREEN);
        }
        return convertView;
    }
}
