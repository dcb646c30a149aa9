package android.support.wearable.view;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcelable;

/**
 * {@link DialogFragment} subclass that creates an {@link AcceptDenyDialog}
 * instance to show within the Fragment. Parent Activities can listen to the
 * cancel, dismiss, and button click events by implementing the matching
 * listener interfaces.
 */
@TargetApi(21)
public class AcceptDenyDialogFragment
        extends DialogFragment
        implements DialogInterface.OnClickListener {

    /**
     * Callback called before dialog is shown, allowing inheritors to add
     * elements to the dialog.
     * 
     * @param dialog
     *            Dialog to add elements to.
     */
    protected void onPrepareDialog(AcceptDenyDialog dialog) {

    }

    /**
     * Callback invoked when dialog is canceled.
     * @param dialog Dialog that was canceled.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        // Super runs first so DialogFragment's own cancel handling is not skipped.
        super.onCancel(dialog);

        // The host Activity is notified only when it implements d. Otherwise the cancel is not
        // forwarded.
        if (getActivity() instanceof d) {
            ((d) getActivity()).onCancel(this);
        }
    }

    /**
     * Callback invoked when one of the dialog buttons is clicked.
     * Notifies the Activity if it implements the button click listener.
     * @param dialog Dialog whose button was clicked.
     * @param which Which button was clicked.
     */
    @Override
    public void onClick(
            DialogInterface dialog, int which) {

        // Button clicks are forwarded only to an Activity implementing e, together with the button
        // id.
        if (getActivity() instanceof e) {
            ((e) getActivity()).a(this,
                    which);
        }
    }

    /**
     * Creates the Dialog to show in the fragment.
     * @param savedInstanceState State to restore Dialog to.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Uses the host Activity as context, so the fragment must be attached when the dialog is
        // created.
        Context context = getActivity();
        AcceptDenyDialog dialog = new AcceptDenyDialog(context);

        // Arguments must have been set, or this call throws. A missing builder leaves the dialog
        // with no title, message or buttons.
        Parcelable parcelledBuilder = getArguments().getParcelable("extra_dialog_builder");
        if (parcelledBuilder != null) {
            ((AcceptDenyDialogFragment$Builder) parcelledBuilder).applyTo(dialog,
                            this);
        }

        // Give callback to inheritors to add stuff to the Dialog
        onPrepareDialog(dialog);

        return dialog;
    }

    /**
     * Callback for when the dialog is dismissed.
     * Notifies the Activity if it implements the dismiss listener.
     * @param dialog Dialog that was dismissed.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        // Super runs first so DialogFragment finishes its dismiss handling before the Activity
        // hears of it.
        super.onDismiss(dialog);

        if (getActivity() instanceof f) {
            ((f) getActivity()).a(this);
        }
    }
}
