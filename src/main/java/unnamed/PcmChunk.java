/*
 * Records playback progress in a byte array: offset starts at 0, and the bytes before it have been
 * consumed.
 */
package unnamed;

/** A queued piece of 16-bit PCM and how much of it has been played. */
public final class PcmChunk {
    public final byte[] data;
    public int offset;

    public PcmChunk(byte[] data) {
        this.data = data;
    }
}
