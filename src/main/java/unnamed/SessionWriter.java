/*
 * Callers start a writer once, then send chunks and end input for each turn. They may pause it
 * between turns and close it last.
 */
package unnamed;

/**
 * The sending side of one travel connection: it is started once, takes 16 kHz PCM16 input and an
 * end-of-input mark, can be paused between turns and is closed for good.
 */
public interface SessionWriter {
    void start();

    boolean send(byte[] pcm);

    boolean endInput();

    void pause();

    void close();
}
