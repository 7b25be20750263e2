/*
 * Two constructors fill the same four fields, so callers can read either form through one shape.
 */
package unnamed;

/**
 * The outcome of writing PCM to a track: either a status code with the bytes written (1 done,
 * 2 stopped, 3 invalid, 4 no progress), or the track that was written to, the bytes written and
 * whether everything went in.
 */
public final class WriteResult {
    public final int result;
    public final int written;
    public final LiveSessionAdapter track;
    public final boolean complete;

    public WriteResult(int result, int written) {
        this.result = result;
        this.written = written;
        this.track = null;
        // In the status form only result 1 counts as complete, so WriteResult(4, 0) has complete
        // false and track null.
        this.complete = result == 1;
    }

    public WriteResult(LiveSessionAdapter track, int written, boolean complete) {
        // In the track form an incomplete write is reported as status 2, so callers cannot tell it
        // apart from a stopped write.
        this.result = complete ? 1 : 2;
        this.written = written;
        this.track = track;
        this.complete = complete;
    }
}
