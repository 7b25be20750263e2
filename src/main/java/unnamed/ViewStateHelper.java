/*
 * Static utility whose private constructor blocks instantiation; isLaidOut delegates directly.
 */
package unnamed;

import android.view.View;

/** View state queries. */
public final class ViewStateHelper {
    private ViewStateHelper() {
    }

    public static boolean isLaidOut(View view) {
        return view.isLaidOut();
    }
}
