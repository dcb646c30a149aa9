// Stand-in for the Wear support library's internal interface d (not served by the registry): implemented by an
// Activity that wants to hear when its AcceptDenyDialogFragment is cancelled.
package android.support.wearable.view;

public interface d {
    void onCancel(AcceptDenyDialogFragment fragment);
}
