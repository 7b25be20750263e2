/*
 * Forwards every insets pass to picker.applyInsets and returns the insets unchanged, so they are
 * not consumed. kind is stored but plays no part in the handling.
 */
package unnamed;

import android.view.View;
import android.view.WindowInsets;

/**
 * Hands the picker content's window insets to the language picker, which pads for the system bars
 * and the keyboard.
 */
public final class IndexedInsetsListener implements View.OnApplyWindowInsetsListener {
    public final int kind;
    public final LanguagePicker picker;

    public IndexedInsetsListener(int kind, LanguagePicker picker) {
        this.kind = kind;
        this.picker = picker;
    }

    @Override
    public final WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
        picker.applyInsets(insets);
        return insets;
    }
}
