// Stand-in for the Wear support library's internal interface f (not served by the registry): implemented by an
// Activity that wants to hear when its AcceptDenyDialogFragment is dismissed.
package android.support.wearable.view;

public interface f {
    void a(AcceptDenyDialogFragment fragment);
}
