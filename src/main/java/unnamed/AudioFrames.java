/*
 * Checks PCM16 byte buffers: any nonzero byte means not silent, and an empty buffer counts as
 * silent.
 */
package unnamed;

/**
 * PCM16 helpers.
 */
public abstract class AudioFrames {
    /**
     * True when every byte is zero, which is digital silence.
     */
    public static boolean isSilent(byte[] pcm) {
        for (byte value : pcm) {
            if (value != 0) {
                return false;
            }
        }
        return true;
    }
}
