/*
 * A queue of audio chunks plus counters: append adds to the tail and grows bufferedBytes, while
 * discard empties both, clears headOffset, and leaves ready and ended unchanged.
 */
package unnamed;

import java.util.ArrayDeque;

/**
 * Translated audio of the current travel turn waiting to be played. ready allows playback (in
 * push-to-talk mode only after input has ended); ended marks that input has ended. headOffset
 * counts the bytes of the first chunk already handed to the audio engine.
 */
public final class TurnState {
    public final ArrayDeque<EncryptedPayload> chunks = new ArrayDeque<>();
    public long bufferedBytes;
    public int headOffset;
    public boolean ready;
    public boolean ended;

    public TurnState(boolean ready) {
        this.ready = ready;
    }

    public final void append(byte[] pcm) {
        chunks.addLast(new EncryptedPayload(pcm));
        // Example: two 320-byte chunks leave bufferedBytes at 640.
        bufferedBytes += pcm.length;
    }

    /**
     * Drops everything not played yet.
     */
    public final void discard() {
        chunks.clear();
        bufferedBytes = 0L;
        headOffset = 0;
    }
}
