/*
 * Parcelable factory that rebuilds AcceptDenyDialogPreference$SavedState from a Parcel, for its
 * CREATOR field.
 */
package android.support.wearable.preference;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creator for {@link AcceptDenyDialogPreference$SavedState}.
 */
final class DialogSavedStateCreator implements Parcelable.Creator<AcceptDenyDialogPreference$SavedState> {
    @Override
    public AcceptDenyDialogPreference$SavedState createFromParcel(Parcel source) {
        return new AcceptDenyDialogPreference$SavedState(source);
    }

    @Override
    public AcceptDenyDialogPreference$SavedState[] newArray(int size) {
        // Required by Parcelable.Creator; the returned array holds only nulls until filled.
        return new AcceptDenyDialogPreference$SavedState[size];
    }
}
