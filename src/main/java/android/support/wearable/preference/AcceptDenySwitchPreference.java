package android.support.wearable.preference;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.preference.SwitchPreference;
import android.support.wearable.R;
import android.support.wearable.view.AcceptDenyDialog;
import android.util.AttributeSet;

/**
 * A {@link android.preference.SwitchPreference} subclass that can display a
 * {@link android.support.wearable.view.AcceptDenyDialog} when clicked to confirm the change of the value.
 */
@TargetApi(21)
public class AcceptDenySwitchPreference extends SwitchPreference implements DialogInterface.OnClickListener,
        DialogInterface.OnDismissListener {

    private CharSequence dialogTitle;
    private CharSequence dialogMessage;
    private Drawable dialogIcon;
    private boolean showPositiveButton;
    private boolean showNegativeButton;
    private boolean showDialogWhenTurningOn;
    private boolean showDialogWhenTurningOff;

    private AcceptDenyDialog dialog;
    private int dialogResult;

    /**
     * Constructs a {@link AcceptDenySwitchPreference} object.
     *
     * @param context
     *            The context to be associated with this Preference.
     * @param attrs
     *            {@link AttributeSet} containing styled attributes that defines the behavior of
     *            this Preference.
     */
    public AcceptDenySwitchPreference(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Passing 0 as defStyleAttr means no theme default is consulted, so only attributes
        // written in the XML apply.
        readAttributes(context, attrs, 0 /* don't look in the theme */, 0 /* no default style */);
    }

    /**
     * Constructs a {@link AcceptDenySwitchPreference} object.
     *
     * @param context
     *            The context to be associated with this Preference.
     * @param attrs
     *            {@link AttributeSet} containing styled attributes that defines the behavior of
     *            this Preference.
     * @param defStyleAttr
     *            Set of default values for this Preference object as a style resource ID.
     */
    public AcceptDenySwitchPreference(Context context, AttributeSet attrs, int defStyleAttr) {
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
                R.styleable.AcceptDenySwitchPreference, defStyleAttr, defStyleRes);

        dialogTitle = typedArray.getString(R.styleable.AcceptDenySwitchPreference_dialogTitle);
        // The fallback is read once, during construction. A title changed later through setTitle
        // does not reach the dialog.
        if (dialogTitle == null) {
            // Inherit title from preference
            dialogTitle = getTitle();
        }
        dialogMessage = typedArray.getString(R.styleable.AcceptDenySwitchPreference_dialogMessage);
        dialogIcon = typedArray.getDrawable(R.styleable.AcceptDenySwitchPreference_dialogIcon);
        showPositiveButton
                = typedArray.getBoolean(R.styleable.AcceptDenySwitchPreference_showPositiveButton, true);
        showNegativeButton
                = typedArray.getBoolean(R.styleable.AcceptDenySwitchPreference_showNegativeButton, true);
        // By default, turning the switch on asks for confirmation and turning it off does not.
        showDialogWhenTurningOn = typedArray.getBoolean(
                R.styleable.AcceptDenySwitchPreference_showDialogWhenTurningOn, true);
        showDialogWhenTurningOff = typedArray.getBoolean(
                R.styleable.AcceptDenySwitchPreference_showDialogWhenTurningOff, false);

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

        // Defaults to deny, so a dismissal without a button press leaves the switch unchanged. It
        // is reset on each show.
        dialogResult = DialogInterface.BUTTON_NEGATIVE;
        dialog = new AcceptDenyDialog(context);
        dialog.setTitle(dialogTitle);
        dialog.setIcon(dialogIcon);
        dialog.setMessage(dialogMessage);
        // If both buttons are hidden, the dialog can only be dismissed, and the switch never
        // changes through it.
        if (showPositiveButton) {
            dialog.setPositiveButton(this);
        }
        if (showNegativeButton) {
            dialog.setNegativeButton(this);
        }

        // Give callback to inheritors to add stuff to the Dialog
        onPrepareDialog(dialog);

        // Restore runs after all setters and onPrepareDialog, so saved state is applied on top of
        // the configured dialog.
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
     * If the dialog was dismissed after pressing positive, toggles the checked state of the switch.
     * @param clickedPositive Indicates if the user clicked the positive button before dismissing
     *                        the dialog.
     */
    protected void setCheckedFromDialog(boolean clickedPositive) {
        if (clickedPositive) {
            // Toggles relative to the checked state at dismissal time, not at the time of the
            // click.
            boolean toggledState = !isChecked();
            // The change listener can veto. In that case the switch keeps its current state even
            // after accept.
            if (callChangeListener(toggledState)) {
                setChecked(toggledState);
            }
        }
    }

    /**
     * Callback for then Preference is clicked and should show the dialog.
     */
    @Override
    protected void onClick() {
        // Prevents a second dialog from stacking on a visible one.
        if (dialog != null && dialog.isShowing()) {
            return;
        }

        // Example with the defaults: unchecked gives toggledState true, so the dialog is shown.
        // Checked gives false, so the switch turns off at once.
        boolean toggledState = !isChecked();
        if ((showDialogWhenTurningOn && toggledState)
                || (showDialogWhenTurningOff && !toggledState)) {
            showDialog(null);
        } else if (callChangeListener(toggledState)) { // Don't show dialog if not required
            setChecked(toggledState);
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
        setCheckedFromDialog(dialogResult == DialogInterface.BUTTON_POSITIVE);
    }

    /**
     * Callback for when a dialog button is clicked.
     * @param dialog Dialog whose button was clicked.
     * @param which Which button was clicked.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only records the button; the switch changes on dismiss. The last click wins.
        dialogResult = which;
    }

    /**
     * Callback for when the SwitchPreference is being removed, dismisses the dialog.
     */
    @Override
    public void onPrepareForRemoval() {
        // Dismissing here still runs onDismiss. The switch toggles only if positive was already
        // pressed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Restores the state of the SwitchPreference, recreating the dialog if necessary.
     * @param state Parcelable state to be restored.
     */
    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // This is an exact class match, not instanceof. A null state or any other state type goes
        // to super unchanged.
        if (state == null || !state.getClass().equals(AcceptDenySwitchPreference$SavedState.class)) {
            // Didn't save state for us in onSaveInstanceState
            super.onRestoreInstanceState(state);
            return;
        }

        AcceptDenySwitchPreference$SavedState myState = (AcceptDenySwitchPreference$SavedState) state;
        super.onRestoreInstanceState(myState.getSuperState());
        // The dialog is recreated only if it was visible when state was saved.
        if (myState.dialogShowing) {
            showDialog(myState.dialogState);
        }
    }

    /**
     * Saves the state of the SwitchPreference to be restored later.
     * @return Parcelable with the saved state of the SwitchPreference.
     */
    @Override
    protected Parcelable onSaveInstanceState() {
        final Parcelable superState = super.onSaveInstanceState();
        // With no visible dialog, the plain super state is returned, so restore takes the
        // non-matching branch.
        if (dialog == null || !dialog.isShowing()) {
            return superState;
        }

        final AcceptDenySwitchPreference$SavedState myState = new AcceptDenySwitchPreference$SavedState(superState);
        myState.dialogShowing = true;
        myState.dialogState = dialog.onSaveInstanceState();
        return myState;
    }

}
