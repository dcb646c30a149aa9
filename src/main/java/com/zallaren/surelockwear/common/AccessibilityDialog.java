/*
 * Dialog with no title that stays visible over the lock screen and has one button that opens the
 * system accessibility settings. Callers create it with a theme id and call showIfNotFirstRun to
 * display it. onCreate inflates the layout and wires the button to an AccessibilityClickListener
 * and dismissal to an AccessibilityDismissListener. Both listeners call back into this instance.
 */
package com.zallaren.surelockwear.common;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.zallaren.surelockwear.R;

public class AccessibilityDialog extends Dialog {

    Context context;
    /**
     * Set to this instance in the constructor; the dismiss listener reaches the dialog through
     * this field.
     */
    AccessibilityDialog dialog;
    Button startButton;

    public AccessibilityDialog(Context context, int dialogID) {
        super(context, dialogID);
        this.context = context;
        dialog = this;
    }

    public void openAccessibilitySettings() {
        context.startActivity(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS));
    }

    /**
     * Shows only for the exact, case-sensitive status "notfirstrun" and only if the dialog is not
     * already showing, so repeated calls don't stack; a null status throws.
     */
    public void showIfNotFirstRun(String status) {
        if (status.equals("notfirstrun")) {
            if(!dialog.isShowing())
            dialog.show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setContentView, since Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);

        setContentView(R.layout.accessibilityservicedialog);

        setCanceledOnTouchOutside(false);

        startButton = (Button) findViewById(R.id.startAccessibilityBtn);
        startButton.setOnClickListener(new AccessibilityClickListener(this));

        dialog.setOnDismissListener(new AccessibilityDismissListener(this));

    }
}
