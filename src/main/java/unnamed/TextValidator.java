/*
 * Callback with no arguments, so implementers must get any audio details elsewhere.
 */
package unnamed;

/**
 * Watches a Live session's replies; told each time model audio in a PCM format arrives.
 */
public interface TextValidator {
    void onAudioReceived();
}
