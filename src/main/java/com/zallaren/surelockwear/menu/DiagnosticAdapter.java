/*
 * Fills each row from a DiagnosticLog record with its date, its package name and a label reading
 * "Blocked" in red or "Allowed" in green, based on the record's blocked flag.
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

/**
 * The adapter for diagnostic records.
 */
public class DiagnosticAdapter extends ArrayAdapter<DiagnosticLog> {
  public DiagnosticAdapter(Context context, List<DiagnosticLog> records) {
    // With no recycled view, the base adapter inflates diagnostic_view_row.
    super(context, R.layout.diagnostic_view_row, R.id.diagnosticDate, records);
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    if (convertView == null) {
      // ArrayAdapter also sets diagnosticDate to the record's toString(); the lines below
      // overwrite that text.
      convertView = super.getView(position, convertView, parent);
    }

    TextView dateText = (TextView) convertView.findViewById(R.id.diagnosticDate);
    TextView packageNameText = (TextView) convertView.findViewById(R.id.diagnosticPackage);
    TextView allowedText = (TextView) convertView.findViewById(R.id.diagnosticAllowed);

    DiagnosticLog record = getItem(position);
    dateText.setText(record.date);
    packageNameText.setText(record.packageName);
    if (record.blocked) {
      allowedText.setText("Blocked");
      allowedText.setTextColor(Color.RED);
    } else {
      allowedText.setText("Allowed");
      allowedText.setTextColor(Color.GREEN);
    }
    return convertView;

  }

}
