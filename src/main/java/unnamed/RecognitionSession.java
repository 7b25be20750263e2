/*
 * Only shared state lives here: lock is final, so every thread synchronizes on the same object
 * while stream and closed change.
 */
package unnamed;

/**
 * The recognizer session a live interpreter reports partial transcripts for: the stream it reads
 * and whether it was closed, guarded by lock.
 */
public final class RecognitionSession {
    /** A recognition stream, known by its id. */
    public interface Stream {
        long id();
    }

    public final Object lock = new Object();
    public Stream stream;
    public boolean closed;
}
