/*
 * Plays 24 kHz mono 16-bit PCM audio for one session at a time, with a daemon thread that runs a
 * DispatchTask2 over this player. startSession cancels any earlier session and wakes waiters on
 * the shared lock; finishSession and close end sessions under the same lock. Each session queues
 * PcmChunk data that drainBytes consumes, and needsRebuffer reports when a live session has run
 * dry. The AudioTrack is created, flushed and released separately from session state, and audio
 * focus is given up through the TaggedHolder.
 */
package unnamed;

import android.content.Context;
import android.media.AudioFocusRequest;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

public final class BookPcmPlayer implements AutoCloseable {

    private static final String TAG = "BookPcmPlayer";

    /**
     * Monitor for closed, session and sessionCounter; waitBriefly waits on it, and startSession
     * and close notify it.
     */
    public final Object lock = new Object();
    public final Thread playerThread;
    public final EventData trackFactory;
    public final TaggedHolder audioFocus;

    /**
     * Once set by close it is never cleared, so startSession throws from then on.
     */
    public boolean closed;
    /**
     * Pre-incremented in startSession, so the first session gets id 1.
     */
    public long sessionCounter;
    /**
     * Volatile because createTrack, flushTrack and releaseTrack read and write it without taking
     * lock.
     */
    public volatile LiveSessionAdapter track;
    public AudioChunk2 session;
    public final ClockSource clock;

    public BookPcmPlayer(Context context) {
        EventData trackFactory = LiveSessionAdapter.sharedHolder;
        TaggedHolder audioFocus = new TaggedHolder(context, 2);
        ClockSource clock = new ClockSource(0);
        this.trackFactory = trackFactory;
        this.audioFocus = audioFocus;
        this.clock = clock;
        // Daemon, so this thread does not keep the process alive; it is named with TAG.
        playerThread = new Thread(new DispatchTask2(1, this), TAG);
        playerThread.setDaemon(true);
        playerThread.start();
    }

    public final AudioChunk2 startSession(
            ViewTaskRunnable onStarted,
            ViewTaskRunnable onFinished,
            ViewTaskRunnable onError) {
        synchronized (lock) {
            if (closed) {
                throw new IllegalStateException("Book PCM player is closed");
            }
            // Cancelling first clears the old session's queue and makes isCurrentSession false for
            // it before it is replaced.
            cancelSession(session);
            session = new AudioChunk2(
                    this,
                    ++sessionCounter,
                    onStarted,
                    onFinished,
                    onError);
            // Wakes any thread blocked in lock.wait, such as one inside waitBriefly, so it sees
            // the new session at once.
            lock.notifyAll();
            return session;
        }
    }

    @Override
    public final void close() {
        synchronized (lock) {
            if (closed) {
                return;
            }
            closed = true;
            cancelSession(session);
            session = null;
            lock.notifyAll();
        }
        // Interrupted outside the lock so a thread blocked in a wait or sleep wakes with
        // InterruptedException.
        playerThread.interrupt();
    }

    /**
     * Reads shared fields without locking, so callers must hold lock, as isSessionActive,
     * needsRebuffer and finishSession do.
     */
    public final boolean isCurrentSession(AudioChunk2 session) {
        return !closed
                && this.session == session
                && !session.cancelled;
    }

    public final boolean isSessionActive(AudioChunk2 session) {
        synchronized (lock) {
            return isCurrentSession(session) && !session.paused;
        }
    }

    /**
     * True when a stream that has not ended has run out of queued audio; playback then waits
     * again for a full first buffer, or 750 ms from now.
     */
    public final boolean needsRebuffer(AudioChunk2 session) {
        synchronized (lock) {
            if (!isCurrentSession(session) || session.eof || session.queuedBytes > 0) {
                return false;
            }
            // Records the current clock time as eligibleAt before reporting the underrun.
            session.eligibleAt = clock.getAsLong();
            return true;
        }
    }

    /**
     * Waits at most 20 ms and returns early on notifyAll; once closed it returns at once.
     */
    public final void waitBriefly() throws InterruptedException {
        synchronized (lock) {
            if (!closed) {
                lock.wait(20);
            }
        }
    }

    public final void finishSession(
            AudioChunk2 target,
            boolean failed) {
        // Chosen under the lock but run after it is released, so callback code never runs while
        // holding lock.
        Runnable callback;
        synchronized (lock) {
            // Ignores null and stale sessions; because session is then set to null, a second call
            // for the same target returns here and each callback runs at most once.
            if (target == null || !isCurrentSession(target)) {
                return;
            }
            cancelSession(target);
            session = null;
            callback = failed ? target.onError : target.onFinished;
        }
        try {
            // Any RuntimeException from the callback is caught and dropped.
            callback.run();
        } catch (RuntimeException ignored) {
        }
    }

    /**
     * Static and unlocked; every shown caller already holds lock.
     */
    public static void cancelSession(AudioChunk2 session) {
        if (session == null) {
            return;
        }
        session.cancelled = true;
        session.chunks.clear();
        session.queuedBytes = 0;
    }

    public final void createTrack() {
        if (track != null) {
            return;
        }

        // A non-positive result is an error code from AudioTrack, so no track is opened.
        int min = AudioTrack.getMinBufferSize(
                24000,
                AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        if (min <= 0) {
            AppLog.log("Book PCM audio buffer is unavailable");
            return;
        }

        // The buffer is at least 24000 bytes, half a second at 48000 bytes per second; for example
        // a minimum of 3840 still gives 24000.
        track = EventData.openTrack(
                24000,
                1,
                Math.max(24000, min));
        if (track == null
                || ((AudioTrack) track.target).getState() != AudioTrack.STATE_INITIALIZED) {
            AppLog.log("Book PCM audio track is unavailable");
            return;
        }

        ((AudioTrack) track.target).setVolume(1.0f);
    }

    /**
     * Clears the stored request under the holder's monitor, so a repeated call finds null and
     * abandons nothing.
     */
    public final void abandonFocus() {
        try {
            TaggedHolder holder = audioFocus;
            synchronized (holder) {
                AudioFocusRequest request = (AudioFocusRequest) holder.secondary;
                holder.secondary = null;
                AudioManager manager = (AudioManager) holder.primary;
                if (manager != null && request != null) {
                    manager.abandonAudioFocusRequest(request);
                }
            }
        } catch (RuntimeException ignored) {
        }
    }

    /**
     * track is nulled first; pause, flush and release each have their own try so a failure in one
     * still lets the later ones run.
     */
    public final void releaseTrack() {
        LiveSessionAdapter created = track;
        track = null;
        if (created != null) {
            try {
                created.pauseAudio();
            } catch (RuntimeException ignored) {
            }
            try {
                ((AudioTrack) created.target).flush();
            } catch (RuntimeException ignored) {
            }
            try {
                ((AudioTrack) created.target).release();
            } catch (RuntimeException ignored) {
            }
        }
    }

    /**
     * Pausing first is needed because AudioTrack.flush only discards pending data while the track
     * is paused or stopped.
     */
    public final void flushTrack() {
        if (track == null) {
            return;
        }
        track.pauseAudio();
        ((AudioTrack) track.target).flush();
    }

    /**
     * For example 96000 queued bytes logs queuedMs=2000.
     */
    public final void logState(String status, AudioChunk2 session, long frames) {
        synchronized (lock) {
            try {
                // 48000 bytes per second: 24 kHz mono 16-bit PCM.
                Log.i(TAG, "state=" + status
                        + " session=" + session.id
                        + " track=" + System.identityHashCode(track)
                        + " frames=" + frames
                        + " queuedMs=" + (session.queuedBytes * 1000L / 48000L));
            } catch (RuntimeException ignored) {
            }
        }
    }

    public final boolean writeSamples(AudioChunk2 session, byte[] input, SampleWindow min) throws InterruptedException {
        int result = AudioWriter.writeAudio(
                input, 4800, 0, null, new DispatchAdapter(
                        this, min, 0),
                new DispatchAdapter(this, session, 1),
                null,
                new WriteClock()).result;
        // Result 1 means success and 2 returns false without logging; any other code is logged by
        // name.
        if (result == 2) {
            return false;
        }
        if (result == 1) {
            return true;
        }
        AppLog.log("Book PCM write failed: ".concat(StatusUtils.statusName(result)));
        return false;
    }

    // Takes up to requestedBytes from the queued chunks, consuming what it copies.
    public static byte[] drainBytes(AudioChunk2 session, int requestedBytes) {
        // Capped at queuedBytes so the loop never runs past the queue; for example a request of
        // 4800 with 3000 queued returns 3000 bytes.
        int byteLength = Math.min(requestedBytes, session.queuedBytes);
        byte[] bytes = new byte[byteLength];
        int written = 0;
        while (written < byteLength) {
            PcmChunk chunk = (PcmChunk) session.chunks.peekFirst();
            // Copies from the head chunk's current offset; a partly used chunk keeps its new
            // offset for the next call.
            int byteLength1 = Math.min(byteLength - written, chunk.data.length - chunk.offset);
            System.arraycopy(chunk.data, chunk.offset, bytes, written, byteLength1);
            chunk.offset += byteLength1;
            written += byteLength1;
            // Only fully consumed chunks are removed from the queue.
            if (chunk.offset == chunk.data.length) {
                session.chunks.removeFirst();
            }
        }
        // Kept in step with the bytes taken, so queuedBytes still equals the unread bytes across
        // all chunks.
        session.queuedBytes -= byteLength;
        return bytes;
    }
}
