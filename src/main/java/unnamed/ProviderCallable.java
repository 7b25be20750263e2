/*
 * Holds the arguments for one TypefaceLoader.loadTypeface call so the load can run later through
 * the Callable interface.
 */
package unnamed;

import android.content.Context;

import java.util.concurrent.Callable;

/**
 * In mode 0, failures from loadTypeface reach the caller. In other modes, any Throwable becomes a
 * TypefaceResult with code -3, so call never throws.
 */
public final class ProviderCallable implements Callable {

    public final int mode;

    public final String key;

    public final Context context;

    public final FontRequest request;

    public final int style;

    /**
     * Argument order differs from field order: the fourth argument is the style and the fifth
     * selects the mode.
     */
    public ProviderCallable(String key, Context context, FontRequest request, int i, int i2) {
        this.mode = i2;
        this.key = key;
        this.context = context;
        this.request = request;
        this.style = i;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        switch (this.mode) {
            case 0:
                // The loader's result, or its failure, is passed through unchanged.
                return TypefaceLoader.loadTypeface(this.key, this.context, this.request, this.style);
            default:
                TypefaceResult loadTypeface;
                try {
                    loadTypeface = TypefaceLoader.loadTypeface(this.key, this.context, this.request, this.style);
                } catch (Throwable t) {
                    loadTypeface = new TypefaceResult(-3);
                }
                return loadTypeface;
        }
    }
}
