/*
 * An immutable triple of one count and two flags, set only by its constructor.
 */
package unnamed;

/**
 * How much a step wrote (or removed), whether it stopped early, and whether something is left.
 */
public final class ChunkWriteResult {
    public final int written;
    public final boolean complete;
    public final boolean remaining;

    public ChunkWriteResult(int written, boolean complete, boolean remaining) {
        this.written = written;
        this.complete = complete;
        this.remaining = remaining;
    }
}
