package android.support.wearable.preference;

/**
 * Callback interface for {@link AcceptDenyDialogPreference} that returns accept/deny action result.
 */
public interface DialogResultListener {
    /**
     * Called when the dialog is dismissed and gives the action result.
     * @param positive True if the dialog was dismissed using the positive button.
     */
    void onDialogResult(boolean positive);
}
