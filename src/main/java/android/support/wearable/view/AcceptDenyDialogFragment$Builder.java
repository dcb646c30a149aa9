/*
 * Holds the title, message, icon resource id and button flags for an accept/deny dialog, and can
 * travel in a Parcel. AcceptDenyDialogFragment reads it from its arguments and calls applyTo on
 * the dialog it creates, so the settings survive fragment re-creation. The Parcel constructor and
 * writeToParcel must keep the same field order.
 */
package android.support.wearable.view;

import android.content.DialogInterface;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Builder used to construct a {@link AcceptDenyDialog} for use in a
 * {@link AcceptDenyDialogFragment}.
 */
public class AcceptDenyDialogFragment$Builder implements Parcelable {

    private String title;
    private String message;
    private int iconResId;
    private boolean showPositiveButton;
    private boolean showNegativeButton;

    /**
     * Creates an empty Builder.
     */
    public AcceptDenyDialogFragment$Builder() {}

    AcceptDenyDialogFragment$Builder(Parcel in) {
        title = in.readString();
        message = in.readString();
        iconResId = in.readInt();
        // The flags are written with writeValue as boxed Booleans, so they are read back with
        // readValue and unboxed here.
        showPositiveButton = (Boolean) in.readValue(null);
        showNegativeButton = (Boolean) in.readValue(null);
    }

    /**
     * Applies the current builder parameters to a dialog and assigns listeners.
     * @param dialog Dialog to apply parameters to.
     * @param buttonListener Listener for dialog button clicks.
     */
    protected void applyTo(AcceptDenyDialog dialog,
            DialogInterface.OnClickListener buttonListener) {
        dialog.setTitle(title);
        dialog.setMessage(message);
        // A zero id is skipped, so setIcon runs only when an icon resource was given.
        if (iconResId != 0) {
            dialog.setIcon(dialog.getContext().getDrawable(iconResId));
        }

        // Either button needs the listener; a null listener with a button enabled throws after
        // title, message and icon are already applied.
        if (showPositiveButton) {
            if (buttonListener == null) {
                throw new IllegalArgumentException("buttonListener must not be null"
                        + " when used with buttons");
            }
            dialog.setPositiveButton(buttonListener);
        }

        if (showNegativeButton) {
            if (buttonListener == null) {
                throw new IllegalArgumentException("buttonListener must not be null"
                        + " when used with buttons");
            }
            dialog.setNegativeButton(buttonListener);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(message);
        dest.writeInt(iconResId);
        dest.writeValue(showPositiveButton);
        dest.writeValue(showNegativeButton);
    }

    public static final Parcelable.Creator<AcceptDenyDialogFragment$Builder> CREATOR = new c();
}
