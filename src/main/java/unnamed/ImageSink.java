/*
 * Two calls: apply, with an expiry time and a ViewTask, then clear.
 */
package unnamed;

/** Lights the screen for a front-camera capture, and clears it again. */
public interface ImageSink {
    void apply(long expirationTimeMillis, ViewTask listener);

    void clear();
}
