/*
 * A single-method callback, so it can be given as a lambda.
 */
package unnamed;

/**
 * Receives one processed capture frame with the time its first sample was captured.
 */
public interface FrameConsumer {
    void onFrame(float[] frame, long timestamp);
}
