/*
 * A typeface comes with status 0, and the status constructor always leaves typeface null; both
 * fields are final.
 */
package unnamed;

import android.graphics.Typeface;

// A loaded typeface, or the status code that says why none was loaded (0 means loaded).
public final class TypefaceResult {
    public final Typeface typeface;
    public final int status;

    public TypefaceResult(Typeface typeface) {
        this.typeface = typeface;
        this.status = 0;
    }

    public TypefaceResult(int status) {
        this.typeface = null;
        this.status = status;
    }
}
