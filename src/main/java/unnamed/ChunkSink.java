/*
 * Has only start and stop, with no arguments or results.
 */
package unnamed;

/**
 * Something an audio capture keeps running beside its threads, started with the capture and
 * stopped when it ends.
 */
public interface ChunkSink {
    void start();

    void stop();
}
