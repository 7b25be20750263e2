/*
 * Holds the state of one streamed read-aloud playback on BookPcmPlayer. Every read and write
 * happens under player.lock, so the player thread and the streaming side see the same flags and
 * queue. The streaming side adds chunks and ends with complete(), which clears streaming, sets eof
 * and wakes waiters so the player can drain the queue and finish. stopStreaming() or cancel()
 * instead cancels the session, but only while it is still the player's current one.
 */
package unnamed;

import java.util.ArrayDeque;

/**
 * One read-aloud playback on the book PCM player: the queued 24 kHz PCM chunks, its state flags
 * and the callbacks for start, normal end and failure. The player's lock guards every field.
 */
public final class AudioChunk2 {
    public final BookPcmPlayer player;
    public final long id;
    public final Runnable onStart;
    public final Runnable onFinished;
    public final Runnable onError;
    public final ArrayDeque chunks = new ArrayDeque();
    public int queuedBytes;
    public long eligibleAt;
    public boolean cancelled;
    public boolean paused;
    public boolean focusLost;
    public boolean started;
    public boolean eof;
    public boolean streaming = true;

    public AudioChunk2(BookPcmPlayer player, long id, Runnable onStart, Runnable onFinished, Runnable onError) {
        this.player = player;
        this.id = id;
        this.onStart = onStart;
        this.onFinished = onFinished;
        this.onError = onError;
        // eligibleAt starts at the player's clock reading when the playback is created.
        this.eligibleAt = player.clock.getAsLong();
    }

    /** True while this playback still takes streamed audio. */
    public final boolean isStreaming() {
        synchronized (player.lock) {
            // A playback the player no longer holds as its session reports false, even if
            // streaming was never cleared.
            return streaming && player.isCurrentSession(this);
        }
    }

    /** The stream has delivered everything: the player finishes once the queue has played. */
    public final void complete() {
        synchronized (player.lock) {
            streaming = false;
            eof = true;
            player.lock.notifyAll();
        }
    }

    /** Ends this playback without its callbacks, for example when a file plays instead. */
    public final void stopStreaming() {
        synchronized (player.lock) {
            streaming = false;
            if (player.session == this) {
                BookPcmPlayer.cancelSession(this);
                player.session = null;
                player.lock.notifyAll();
            }
        }
    }

    public final void cancel() {
        stopStreaming();
    }
}
