/*
 * Non-blocking sink contract; after a short count, the caller keeps the unaccepted rest to write
 * again.
 */
package unnamed;

/**
 * Takes PCM16 bytes without blocking: returns how many of size bytes it accepted, possibly zero,
 * or a negative error code.
 */
public interface PcmSink {
    int write(byte[] data, int offset, int size);
}
