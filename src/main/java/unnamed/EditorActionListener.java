/*
 * Handles editor actions for two kinds of target. Kind 0 closes the keyboard only on the done
 * action, while any other kind closes it on every action when a content root exists.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

public final class EditorActionListener implements TextView.OnEditorActionListener {
    public final int kind;
    public final Object target;

    public EditorActionListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override // android.widget.TextView.OnEditorActionListener
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        switch (this.kind) {
            case 0:
                EditableOverlayView editableOverlayView = (EditableOverlayView) this.target;
                // 6 is IME_ACTION_DONE; other actions return false so the platform's default
                // handling still runs.
                if (actionId != 6) {
                    return false;
                }
                ImeHelper.hideKeyboard(editableOverlayView);
                return true;
            default:
                View view = ((LanguagePicker) this.target).contentRoot;
                if (view != null) {
                    ImeHelper.hideKeyboard(view);
                }
                // The event is consumed even when there is no content root to hide the keyboard
                // from.
                return true;
        }
    }
}
