/*
 * Implementers get the Typeface on success; onFailure carries no detail about the cause.
 */
package unnamed;

import android.graphics.Typeface;

// Receives the outcome of a font load.
public interface FontCallback {
    void onLoaded(Typeface typeface);

    void onFailure();
}
