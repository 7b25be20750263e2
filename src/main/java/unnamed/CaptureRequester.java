/*
 * Keeps the Consumer that hears every failed capture for this requester.
 */
package unnamed;

import java.util.function.Consumer;

/** Whoever asked for a still; its error listener hears every failed capture. */
public final class CaptureRequester {
    public final Consumer errorListener;

    public CaptureRequester(Consumer errorListener) {
        this.errorListener = errorListener;
    }
}
