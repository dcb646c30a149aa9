/*
 * Parcelable factory that rebuilds AcceptDenySwitchPreference$SavedState from a Parcel, for its
 * CREATOR field.
 */
package android.support.wearable.preference;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creator for {@link AcceptDenySwitchPreference$SavedState}.
 */
final class SwitchSavedStateCreator implements Parcelable.Creator<AcceptDenySwitchPreference$SavedState> {
    @Override
    public AcceptDenySwitchPreference$SavedState createFromParcel(Parcel source) {
        return new AcceptDenySwitchPreference$SavedState(source);
    }

    @Override
    public AcceptDenySwitchPreference$SavedState[] newArray(int size) {
        // Required by Parcelable.Creator; the returned array holds only nulls until filled.
        return new AcceptDenySwitchPreference$SavedState[size];
    }
}
