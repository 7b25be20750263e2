/*
 * Holds an immutable pair: how many chunks are pending and how many bytes they add up to.
 */
package unnamed;

/**
 * Chunks and bytes still waiting in an audio pipeline.
 */
public final class BacklogStatus {
    public final int pending;
    public final long pendingBytes;

    public BacklogStatus(int pending, long pendingBytes) {
        this.pending = pending;
        this.pendingBytes = pendingBytes;
    }
}
