/*
 * Global-layout callback that passes the dialog window's current root insets to the picker on
 * every layout pass, however small the change.
 */
package unnamed;

import android.view.ViewTreeObserver;

/**
 * Before API 30 the picker learns about the keyboard from layout passes: each one re-reads the
 * decor view's root insets.
 */
public final class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final LanguagePicker picker;

    public LayoutListener(LanguagePicker picker) {
        this.picker = picker;
    }

    @Override
    public final void onGlobalLayout() {
        // View.getRootWindowInsets returns null while the view is detached, and applyInsets
        // receives that value unchanged.
        picker.applyInsets(picker.dialog.getWindow().getDecorView().getRootWindowInsets());
    }
}
