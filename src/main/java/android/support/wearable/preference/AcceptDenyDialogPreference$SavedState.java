/*
 * Carries the dialog preference's base saved state plus whether its accept/deny dialog was showing
 * and that dialog's own saved Bundle. AcceptDenyDialogPreference creates it only while the dialog
 * is showing, and DialogSavedStateCreator rebuilds it from a Parcel.
 */
package android.support.wearable.preference;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.Preference;

/**
 * SavedState for {@link AcceptDenyDialogPreference}
 */
class AcceptDenyDialogPreference$SavedState extends Preference.BaseSavedState {
    boolean dialogShowing;
    Bundle dialogState;

    public AcceptDenyDialogPreference$SavedState(Parcel source) {
        super(source);
        // Fields are read in the order writeToParcel writes them, after the super state; only 1
        // decodes as true.
        dialogShowing = source.readInt() == 1;
        dialogState = source.readBundle();
    }

    public AcceptDenyDialogPreference$SavedState(Parcelable superState) {
        super(superState);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(dialogShowing ? 1 : 0);
        dest.writeBundle(dialogState);
    }

    public static final Parcelable.Creator<AcceptDenyDialogPreference$SavedState> CREATOR =
            new DialogSavedStateCreator();
}
