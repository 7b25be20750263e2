/*
 * As a Runnable it can be posted to a handler, so onTypefaceRetrieved runs on that handler's
 * thread with the typeface fixed at construction.
 */
package unnamed;

import android.graphics.Typeface;

// Hands a loaded typeface to a font request's callback.
public final class TypefaceDelivery implements Runnable {
    public final ShortcutStore callback;
    public final Typeface typeface;
    public final int kind;

    public TypefaceDelivery(ShortcutStore callback, Typeface typeface, int kind) {
        this.callback = callback;
        this.typeface = typeface;
        this.kind = kind;
    }

    @Override
    public void run() {
        callback.onTypefaceRetrieved(typeface);
    }
}
