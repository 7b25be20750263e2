/*
 * Subclass of the platform DialogFragment that adds one public boolean, L.
 */
package unnamed;

/** A fragment shown as a dialog; L is set while it shows its dialog. */
public class DialogFragment extends android.app.DialogFragment {
    public boolean L;
}
