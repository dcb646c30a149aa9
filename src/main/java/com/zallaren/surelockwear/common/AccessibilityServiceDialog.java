/*
 * A titleless dialog that can show over the lock screen and offers a button that opens the system
 * accessibility settings. Callers create it with a theme and then call showIfNotFirstRun, which
 * shows it only for the matching key and only if it is not already on screen.
 */
package com.zallaren.surelockwear.common;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.zallaren.surelockwear.R;

public class AccessibilityServiceDialog extends Dialog {
    Context context;
    /**
     * Holds this same instance, set in the constructor, so the listeners and showIfNotFirstRun act
     * on it.
     */
    AccessibilityServiceDialog dialog;
    Button accessibilityButton;

    public AccessibilityServiceDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        dialog = this;
    }


    public void openAccessibilitySettings() {
        context.startActivity(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS));
    }

     /**
      * Any key other than exactly "notfirstrun" does nothing, and a null key throws, because
      * equals is called on it.
      */
     public void showIfNotFirstRun(String key) {
         if (key.equals("notfirstrun") && !dialog.isShowing())
             dialog.show();
     }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, or Android throws when the feature is requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        setContentView(R.layout.accessibilityservicedialog);
        // A tap outside the dialog does not close it, so the user must act on it.
        setCanceledOnTouchOutside(false);

        accessibilityButton = (Button)findViewById(R.id.startAccessibilityBtn);

        accessibilityButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAccessibilitySettings();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                dialog.dismiss();
            }
        });
    }
}
