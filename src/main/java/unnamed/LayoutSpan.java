/*
 * Value pair with no behaviour; both fields are fixed in the constructor and the Layout is held by
 * reference.
 */
package unnamed;

import android.text.Layout;

/** One laid-out text block of a translated page and its top edge in page pixels. */
public final class LayoutSpan {
    public final Layout layout;
    public final int top;

    public LayoutSpan(Layout layout, int top) {
        this.layout = layout;
        this.top = top;
    }
}
