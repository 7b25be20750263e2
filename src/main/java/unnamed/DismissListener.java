/*
 * Keeps the DialogHost it was created with and performs no action when the dialog is dismissed.
 */
package unnamed;

import android.content.DialogInterface;

public final class DismissListener implements DialogInterface.OnDismissListener {
    public final DialogHost owner;

    public DismissListener(DialogHost dialogHost) {
        this.owner = dialogHost;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
    }
}
