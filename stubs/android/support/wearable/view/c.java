// Stand-in for the Wear support library's internal class c (not served by the registry): the Parcelable.Creator that
// rebuilds an AcceptDenyDialogFragment$Builder from a Parcel.
package android.support.wearable.view;

import android.os.Parcel;
import android.os.Parcelable;

final class c implements Parcelable.Creator<AcceptDenyDialogFragment$Builder> {

    @Override
    public AcceptDenyDialogFragment$Builder createFromParcel(Parcel in) {
        return new AcceptDenyDialogFragment$Builder(in);
    }

    @Override
    public AcceptDenyDialogFragment$Builder[] newArray(int size) {
        return new AcceptDenyDialogFragment$Builder[size];
    }
}
