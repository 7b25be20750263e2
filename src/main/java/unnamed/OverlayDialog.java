/*
 * Dialog in the Material Light no-action-bar theme over MainActivity; its dismiss first hides the
 * soft keyboard from the picker's content root.
 */
package unnamed;

import android.app.Dialog;

import com.calnomex.livevoiceinterpreter.MainActivity;

public final class OverlayDialog extends Dialog {
    public final LanguagePicker owner;

    public OverlayDialog(LanguagePicker languagePicker, MainActivity mainActivity) {
        super(mainActivity, android.R.style.Theme_Material_Light_NoActionBar);
        this.owner = languagePicker;
    }

    @Override
    public void dismiss() {
        SwipeDismissLayout root = this.owner.contentRoot;
        // With no content root yet, the dialog still dismisses.
        if (root != null) {
            ImeHelper.hideKeyboard(root);
        }
        super.dismiss();
    }
}
