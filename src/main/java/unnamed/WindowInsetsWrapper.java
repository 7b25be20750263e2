/*
 * Wraps platform WindowInsets in a WindowInsetsCompat implementation chosen by SDK level:
 * WindowInsetsCompatImpl21 from API 30 up, WindowInsetsCompatImpl2 below it, and a plain
 * WindowInsetsCompat for the no-argument constructor. wrap also handles views that are already
 * laid out. It sets the insets that WindowInsetsHelper.fromView reads from the view as root insets
 * and applies them to the view's root view. Equality and hash code both go through impl.
 */
package unnamed;

import android.os.Build;
import android.view.View;
import android.view.WindowInsets;

import java.util.Objects;

public final class WindowInsetsWrapper
{
    public final WindowInsetsCompat impl;
    
    public WindowInsetsWrapper(final WindowInsets insets) {
        if (Build.VERSION.SDK_INT >= 30) {
            this.impl = new WindowInsetsCompatImpl21(this, insets);
        }
        else {
            this.impl = new WindowInsetsCompatImpl2(this, insets);
        }
    }
    
    public WindowInsetsWrapper() {
        this.impl = new WindowInsetsCompat(this);
    }
    
    public static WindowInsetsWrapper wrap(final WindowInsets windowInsets, final View view) {
        // Null insets fail here with a NullPointerException before any wrapper is built.
        final WindowInsetsWrapper windowInsetsWrapper = new WindowInsetsWrapper(Objects.requireNonNull(windowInsets));
        if (view != null) {
            final int defaultValue = SharedState3.DEFAULT_ID;
            // A view that is not yet laid out gets the bare wrapper, with no root insets.
            if (ViewStateHelper.isLaidOut(view)) {
                final WindowInsetsWrapper rootInsets = WindowInsetsHelper.fromView(view);
                final WindowInsetsCompat impl = windowInsetsWrapper.impl;
                impl.setRootInsets(rootInsets);
                impl.applyToView(view.getRootView());
            }
        }
        return windowInsetsWrapper;
    }
    
    @Override
    public final boolean equals(final Object o) {
        return this == o || (o instanceof WindowInsetsWrapper && ObjectsUtil.equal(this.impl, ((WindowInsetsWrapper)o).impl));
    }
    
    @Override
    public final int hashCode() {
        final WindowInsetsCompat impl = this.impl;
        int hashCode;
        if (impl == null) {
            hashCode = 0;
        }
        else {
            // Wrappers whose impls are equal through ObjectsUtil.equal should also have equal impl
            // hash codes, which keeps equals and hashCode consistent.
            hashCode = impl.hashCode();
        }
        return hashCode;
    }
    
    static {
        // Initializes the implementation class matching the platform version.
        if (Build.VERSION.SDK_INT >= 30) {
            final int none = WindowInsetsCompatImpl21.NONE;
        }
        else {
            final int defaultFlags = WindowInsetsCompat.DEFAULT_FLAGS;
        }
    }
}
