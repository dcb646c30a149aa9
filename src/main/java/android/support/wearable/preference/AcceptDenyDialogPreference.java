package android.support.wearable.preference;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.preference.Preference;
import android.support.wearable.R;
import android.support.wearable.view.AcceptDenyDialog;
import android.util.AttributeSet;

/**
 * A {@link Preference} that displays a {@link android.support.wearable.view.AcceptDenyDialog} when clicked
 * and gets the result when the dialog is dismissed.
 */
@TargetApi(21)
public class AcceptDenyDialogPreference extends Preference implements DialogInterface.OnClickListener,
        DialogInterface.OnDismissListener {

    private DialogResultListener resultListener;
    private CharSequence dialogTitle;
    private CharSequence dialogMessage;
    private Drawable dialogIcon;
    private boolean showPositiveButton;
    private boolean showNegativeButton;

    private AcceptDenyDialog dialog;
    private int dialogResult;

    /**
     * Constructs a {@link AcceptDenyDialogPreference} object.
     *
     * @param context
     *            The context to be associated with this Preference.
     * @param attrs
     *            {@link AttributeSet} containing styled attributes that defines the behavior of
     *            this Preference.
     */
    public AcceptDenyDialogPreference(Context context, AttributeSet attrs) {
        // Passing 0 as defStyleAttr means no theme default is consulted, so only attributes
        // written in the XML apply.
        super(context, attrs);

        readAttributes(context, attrs, 0 /* don't look in the theme */, 0 /* no default style */);
    }

    /**
     * Constructs a AcceptDenyDialogPreference object.
     *
     * @param context
     *            The context to be associated with this Preference.
     * @param attrs
     *            {@link AttributeSet} containing styled attributes that defines the behavior of
     *            this Preference.
     * @param defStyleAttr
     *            Set of default values for this Preference object as a style resource ID.
     */
    public AcceptDenyDialogPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        readAttributes(context, attrs, defStyleAttr,0 /* no default style */);
    }

    /**
     * Reads the XML attributes set in the XML layout and populate the members. Explicitly set
     * attributes override the default values from the global default style.
     *
     * @param context
     *            The context associated with this class.
     * @param attrs
     *            {@link AttributeSet} containing styled attributes that defines the behavior of
     *            this Preference.
     * @param defStyleAttr
     *            Set of default values for this Preference object as a style resource ID.
     * @param defStyleRes
     *            If both {@code defStyleAttr} and {@code defStyleRes} are set to zero, only the
     *            global default style values are used.
     */
    private void readAttributes(Context context, AttributeSet attrs, int defStyleAttr,
                                int defStyleRes) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.AcceptDenyDialogPreference, defStyleAttr, defStyleRes);

        dialogTitle = typedArray.getString(R.styleable.AcceptDenyDialogPreference_dialogTitle);
        // The fallback is read once, during construction. A title changed later through setTitle
        // does not reach the dialog.
        if (dialogTitle == null) {
            // Inherit title from preference
            dialogTitle = getTitle();
        }
        dialogMessage = typedArray.getString(R.styleable.AcceptDenyDialogPreference_dialogMessage);
        dialogIcon = typedArray.getDrawable(R.styleable.AcceptDenyDialogPreference_dialogIcon);
        showPositiveButton
                = typedArray.getBoolean(R.styleable.AcceptDenyDialogPreference_showPositiveButton, true);
        showNegativeButton
                = typedArray.getBoolean(R.styleable.AcceptDenyDialogPreference_showNegativeButton, true);

        // Every value has been copied out above, because the TypedArray must not be used after
        // recycle.
        typedArray.recycle();
    }

    /**
     * Creates and shows the dialog, and restores state.
     * @param savedInstanceState State to be restored after the dialog is created.
     */
    protected void showDialog(Bundle savedInstanceState) {
        Context context = getContext();

        // Defaults to deny, so a dismissal without a button press (back, swipe) reports false. It
        // is reset on each show so an earlier dialog's result cannot leak in.
        dialogResult = DialogInterface.BUTTON_NEGATIVE;
        dialog = new AcceptDenyDialog(context);
        dialog.setTitle(dialogTitle);
        dialog.setIcon(dialogIcon);
        dialog.setMessage(dialogMessage);
        // If both buttons are hidden, the dialog can only be dismissed, and the result is always
        // negative.
        if (showPositiveButton) {
            dialog.setPositiveButton(this);
        }
        if (showNegativeButton) {
            dialog.setNegativeButton(this);
        }

        // Give callback to inheritors to add stuff to the Dialog
        onPrepareDialog(dialog);

        // Restore runs after all setters and onPrepareDialog, so saved state is applied on top of
        // the configured dialog instead of being overwritten by it.
        if (savedInstanceState != null) {
            dialog.onRestoreInstanceState(savedInstanceState);
        }

        dialog.setOnDismissListener(this);
        dialog.show();
    }

    /**
     * Callback called before dialog is shown, allowing inheritors to add elements to the dialog.
     * @param dialog Dialog to add elements to.
     */
    protected void onPrepareDialog(AcceptDenyDialog dialog) {}

    /**
     * Callback for then Preference is clicked and should show the dialog.
     */
    @Override
    protected void onClick() {
        // Prevents a second dialog from stacking on a visible one. The field is null again once
        // onDismiss has run.
        if (dialog == null || !dialog.isShowing()) {
            showDialog(null);
        }
    }

    /**
     * Callback for when the dialog is dismissed.
     * @param dialog Dialog that was dismissed.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        // Cleared first so a later click can open a new dialog and onSaveInstanceState no longer
        // records this one.
        this.dialog = null;

        // With no listener registered, the result is dropped.
        if (resultListener != null) {
            resultListener.onDialogResult(dialogResult == DialogInterface.BUTTON_POSITIVE);
        }
    }

    /**
     * Callback for when a dialog button is clicked.
     * @param dialog Dialog whose button was clicked.
     * @param which Which button was clicked.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only records the button; the result is reported on dismiss. If several clicks happen,
        // the last one wins.
        dialogResult = which;
    }

    /**
     * Callback for when the Preference is being removed, dismisses the dialog.
     */
    @Override
    public void onPrepareForRemoval() {
        // Dismissing here still runs onDismiss, so the listener gets a result, which is negative
        // unless positive was already pressed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Restores the state of the Preference, recreating the dialog if necessary.
     * @param state Parcelable state to be restored.
     */
    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // This is an exact class match, not instanceof. A null state or any other state type goes
        // to super unchanged.
        if (state == null || !state.getClass().equals(AcceptDenyDialogPreference$SavedState.class)) {
            // Didn't save state for us in onSaveInstanceState
            super.onRestoreInstanceState(state);
            return;
        }

        AcceptDenyDialogPreference$SavedState myState = (AcceptDenyDialogPreference$SavedState) state;
        super.onRestoreInstanceState(myState.getSuperState());
        // The dialog is recreated only if it was visible when state was saved. showDialog then
        // reapplies its bundle.
        if (myState.dialogShowing) {
            showDialog(myState.dialogState);
        }
    }

    /**
     * Saves the state of the Preference to be restored later.
     * @return Parcelable with the saved state of the Preference.
     */
    @Override
    protected Parcelable onSaveInstanceState() {
        final Parcelable superState = super.onSaveInstanceState();
        // With no visible dialog, the plain super state is returned, so restore takes the
        // non-matching branch.
        if (dialog == null || !dialog.isShowing()) {
            return superState;
        }

        final AcceptDenyDialogPreference$SavedState myState = new AcceptDenyDialogPreference$SavedState(superState);
        myState.dialogShowing = true;
        myState.dialogState = dialog.onSaveInstanceState();
        return myState;
    }

}
