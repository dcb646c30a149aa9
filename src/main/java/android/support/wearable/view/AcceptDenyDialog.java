/*
 * Builds a dialog from one layout, looks up its title, message, icon, two image buttons, a spacer
 * and a button panel once in the constructor, and sends clicks on both buttons through one shared
 * listener. Each listener change recomputes which buttons, spacer and panel are shown, so once any
 * button listener has been set, a button without a listener is hidden.
 */
package android.support.wearable.view;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.wearable.R;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * A dialog with a title, a message, an icon and accept/deny image buttons. Tapping either button
 * notifies its listener, if set, and dismisses the dialog.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class AcceptDenyDialog extends Dialog {
    protected TextView titleView;
    protected ImageView iconView;
    protected TextView messageView;
    protected ImageButton positiveButton;
    protected ImageButton negativeButton;
    protected View spacerView;
    protected View buttonPanel;
    protected OnClickListener positiveListener;
    protected OnClickListener negativeListener;

    public AcceptDenyDialog(Context context) {
        // Theme 0 makes the base Dialog fall back to the context's default dialog theme.
        this(context, 0);
    }

    public AcceptDenyDialog(Context context, int theme) {
        super(context, theme);
        // The layout must be set before the findViewById calls below, or those lookups find
        // nothing.
        setContentView(R.layout.accept_deny_dialog);
        titleView = (TextView) findViewById(android.R.id.title);
        messageView = (TextView) findViewById(android.R.id.message);
        iconView = (ImageView) findViewById(android.R.id.icon);
        positiveButton = (ImageButton) findViewById(android.R.id.button1);
        // Field initializers run before this constructor body, so clickListener is already
        // assigned here, and both buttons share it.
        positiveButton.setOnClickListener(clickListener);
        negativeButton = (ImageButton) findViewById(android.R.id.button2);
        negativeButton.setOnClickListener(clickListener);
        spacerView = findViewById(R.id.spacer);
        buttonPanel = findViewById(R.id.buttonPanel);
    }

    private final View.OnClickListener clickListener =
            new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The button is identified by reference, and the dialog is dismissed after the
                    // listener runs, even when no listener is set for that button.
                    if (view == positiveButton && positiveListener != null) {
                        positiveListener.onClick(AcceptDenyDialog.this, DialogInterface.BUTTON_POSITIVE);
                    } else if (view == negativeButton && negativeListener != null) {
                        negativeListener.onClick(AcceptDenyDialog.this, DialogInterface.BUTTON_NEGATIVE);
                    }
                    dismiss();
                }
            };

    /**
     * A which value other than BUTTON_NEGATIVE or BUTTON_POSITIVE returns at once, changing
     * neither the listeners nor any visibility.
     */
    public void setButtonListener(int which, DialogInterface.OnClickListener listener) {
        switch (which) {
            case DialogInterface.BUTTON_NEGATIVE:
                this.negativeListener = listener;
                break;
            case DialogInterface.BUTTON_POSITIVE:
                this.positiveListener = listener;
                break;
            default:
                return;
        }
        // INVISIBLE keeps the spacer's room between two shown buttons and GONE drops it; with only
        // a positive listener, the spacer and negative button are GONE and the panel is VISIBLE,
        // while passing null for both hides the panel.
        spacerView.setVisibility((positiveListener != null && negativeListener != null)
                ? View.INVISIBLE : View.GONE);
        positiveButton.setVisibility(positiveListener == null ? View.GONE : View.VISIBLE);
        negativeButton.setVisibility(negativeListener == null ? View.GONE : View.VISIBLE);
        buttonPanel.setVisibility((positiveListener != null || negativeListener != null)
                ? View.VISIBLE : View.GONE);
    }

    public void setPositiveButton(DialogInterface.OnClickListener listener) {
        setButtonListener(DialogInterface.BUTTON_POSITIVE, listener);
    }

    public void setIcon(Drawable icon) {
        // A null icon hides the image view rather than leaving an empty slot.
        iconView.setVisibility(icon == null ? View.GONE : View.VISIBLE);
        iconView.setImageDrawable(icon);
    }

    public void setMessage(CharSequence message) {
        messageView.setText(message);
        // Only null hides the message; an empty string keeps the view visible.
        messageView.setVisibility(message == null ? View.GONE : View.VISIBLE);
    }

    public void setNegativeButton(DialogInterface.OnClickListener listener) {
        setButtonListener(DialogInterface.BUTTON_NEGATIVE, listener);
    }

    @Override
    public void setTitle(CharSequence title) {
        // Only the title view receives the text; the base Dialog title is not set here.
        titleView.setText(title);
    }
}
