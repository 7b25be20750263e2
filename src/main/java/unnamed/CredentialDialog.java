/*
 * An AlertDialog that keeps a reference to its content panel; the constructor only stores the
 * panel and does not set it as the dialog's view.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.LinearLayout;

/**
 * The key editor dialog; panel is its content, which takes focus so no field opens the keyboard
 * on its own.
 */
public final class CredentialDialog extends AlertDialog {
    public final LinearLayout panel;

    public CredentialDialog(Context context, LinearLayout panel) {
        super(context);
        this.panel = panel;
    }
}
