/*
 * Keeps the platform WindowInsets beside its WindowInsetsWrapper holder; isRound is read straight
 * from the platform object.
 */
package unnamed;

import android.view.WindowInsets;

/** Insets backed by the platform WindowInsets. */
public class WindowInsetsCompatImpl extends WindowInsetsCompat {
    public final WindowInsets insets;

    public WindowInsetsCompatImpl(WindowInsetsWrapper holder, WindowInsets insets) {
        super(holder);
        this.insets = insets;
    }

    @Override
    public boolean isRound() {
        return insets.isRound();
    }
}
