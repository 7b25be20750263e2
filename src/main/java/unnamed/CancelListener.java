/*
 * Dialog cancel listener built with a DialogOwner, which it keeps in a public final field.
 */
package unnamed;

import android.content.DialogInterface;

public final class CancelListener implements DialogInterface.OnCancelListener {
    public final DialogOwner owner;

    public CancelListener(DialogOwner owner) {
        this.owner = owner;
    }

    @Override
    public final void onCancel(DialogInterface d) {
    }
}
