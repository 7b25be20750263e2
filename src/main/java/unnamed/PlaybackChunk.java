/*
 * Immutable stream piece: sequence orders the pieces, and last marks the closing piece, whose pcm
 * holds no samples.
 */
package unnamed;

/** One numbered piece of a played stream; the last one carries no samples. */
public final class PlaybackChunk {
    public final long sequence;
    public final boolean last;
    public final byte[] pcm;

    public PlaybackChunk(long sequence, boolean last, byte[] pcm) {
        this.sequence = sequence;
        this.last = last;
        this.pcm = pcm;
    }
}
