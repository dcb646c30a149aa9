// Stand-in for the Wear support library's internal interface e (not served by the registry): implemented by an
// Activity that wants the button (DialogInterface.BUTTON_*) clicked in its AcceptDenyDialogFragment.
package android.support.wearable.view;

public interface e {
    void a(AcceptDenyDialogFragment fragment, int which);
}
