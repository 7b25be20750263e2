/*
 * A single-method callback, so a lambda or method reference can implement it.
 */
package unnamed;

/**
 * Receives one logging event to upload.
 */
public interface LogListener {
    void onEvent(CloudAudioCallback event);
}
