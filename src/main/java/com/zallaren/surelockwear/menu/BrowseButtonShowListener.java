/*
 * When the dialog appears, enables or disables its browse image depending on whether external
 * storage is mounted, swapping the icon and showing a long toast when storage is missing.
 */
package com.zallaren.surelockwear.menu;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.Toast;

import com.zallaren.surelockwear.R;

class BrowseButtonShowListener implements DialogInterface.OnShowListener
{

    final AnalyticsSettings settings;
    final AlertDialog dialog;
    
    BrowseButtonShowListener(AnalyticsSettings analyticssettings, AlertDialog alertdialog)
    {
        settings = analyticssettings;
        dialog = alertdialog;
    }
    
    @Override
    public void onShow(DialogInterface dialoginterface)
    {
        // The view is looked up on the held dialog rather than the callback argument, and a
        // missing view leaves the dialog untouched.
        ImageView imageView = (ImageView)dialog.findViewById(android.R.id.text1);
        if (imageView != null)
        {
            // Any storage state other than "mounted", read-only included, counts as unavailable.
            if (!Environment.getExternalStorageState().equals("mounted"))
            {
                imageView.setEnabled(false);
                imageView.setImageResource(R.drawable.browse_disabled);
                (Toast.makeText(settings.getApplicationContext(), R.string.SDCardNotFound, 1)).show();
            } else
            {
                imageView.setEnabled(true);
                imageView.setImageResource(R.drawable.browse);
            }
        }
    }
}
