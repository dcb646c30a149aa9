package com.zallaren.surelockwear;

import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Reads a cloud id from a QR code: it asks the barcode scanner for a scan
 * (com.google.zxing.client.android.SCAN); the host activity gets SCAN_RESULT back under the
 * scanner's request code 49374 (NewCloudImport.onActivityResult).
 */
public class ScanQRCodeFragment extends Fragment {

    static final int REQUEST_SCAN = 49374;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        TextView text = new TextView(getActivity());
        text.setText(R.string.scan_qr_code);
        layout.addView(text);
        Button back = new Button(getActivity());
        back.setText(R.string.back);
        back.setOnClickListener(new BackClickListener(this));
        layout.addView(back);
        return layout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState == null) {
            try {
                getActivity().startActivityForResult(new Intent("com.google.zxing.client.android.SCAN")
                        .putExtra("SCAN_MODE", "QR_CODE_MODE"), REQUEST_SCAN);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(getActivity(), R.string.scan_qr_code, Toast.LENGTH_LONG).show();
            }
        }
    }
}
