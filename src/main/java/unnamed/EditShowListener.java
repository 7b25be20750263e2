/*
 * Acts in onShow, once the dialog's window exists: it clears the window background, sets the width
 * and a wrap-content height, then moves focus to the panel.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.LinearLayout;

/**
 * Sizes the key editor once shown: a transparent window so the panel's corners show, 24dp
 * narrower than the screen and at most 420dp wide.
 */
public final class EditShowListener implements DialogInterface.OnShowListener {
    public final Controller controller;
    public final CredentialDialog dialog;
    public final Configuration configuration;
    public final LinearLayout panel;

    public EditShowListener(Controller controller, CredentialDialog dialog, Configuration configuration, LinearLayout panel) {
        this.controller = controller;
        this.dialog = dialog;
        this.configuration = configuration;
        this.panel = panel;
    }

    @Override
    public final void onShow(DialogInterface d) {
        Window window = dialog.getWindow();
        // getWindow may return null, and then only the focus step runs.
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            int width = controller.activity.getResources().getDisplayMetrics().widthPixels - controller.ui.dp(24);
            // Example: on a 1080px screen where dp(24) is 63 and dp(420) is 1103, the width is
            // min(1017, 1103) = 1017; on a wide tablet the 420dp cap wins instead. The height -2
            // is WRAP_CONTENT.
            window.setLayout(Math.min(width, controller.ui.dp(420)), -2);
        }
        panel.requestFocus();
    }
}
