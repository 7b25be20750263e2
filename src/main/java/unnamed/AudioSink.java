/*
 * write() is called for each chunk of one response, and its first call decides, through a
 * compare-and-set on the shared timeout state, whether the response beat the first-PCM watchdog.
 * After that, each nonempty chunk goes to the playback the controller holds in focusHandle, added
 * under the player's lock, and waiting player threads are woken. Chunks that arrive with no
 * playback, or after it stopped taking streamed audio, are dropped.
 */
package unnamed;

import android.os.SystemClock;
import android.util.Log;

import java.io.InterruptedIOException;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Receives the PCM of one speech response as it streams in: the first bytes end the first-PCM
 * watchdog and mark the attempt connected; every chunk is queued on the controller's current
 * playback while it still takes streamed audio.
 */
public final class AudioSink {
    public final SpeechController controller;
    public final CancellationSignal cancelSignal;
    public final CallTimeoutState timeoutState;
    public final BackgroundTask watchdog;
    public final String model;
    public final AtomicLong startedAt;
    public final SpeechOptions options;
    public boolean started;

    public AudioSink(SpeechController controller, CancellationSignal cancelSignal, CallTimeoutState timeoutState,
            BackgroundTask watchdog, String model, AtomicLong startedAt, SpeechOptions options) {
        this.controller = controller;
        this.cancelSignal = cancelSignal;
        this.timeoutState = timeoutState;
        this.watchdog = watchdog;
        this.model = model;
        this.startedAt = startedAt;
        this.options = options;
    }

    public final void write(byte[] pcm) throws InterruptedIOException {
        // cancelSignal reads false once the call is cancelled, and every write after that throws.
        if (!cancelSignal.getAsBoolean()) {
            throw new InterruptedIOException("cancelled");
        }
        if (!started) {
            // A call the watchdog already timed out stays failed even if bytes still arrive.
            if (!timeoutState.state.compareAndSet(PcmWaitState.WAITING, PcmWaitState.STREAMING)
                    && timeoutState.state.get() == PcmWaitState.TIMED_OUT) {
                throw new InterruptedIOException("first pcm timeout");
            }
            // started is also set when the state was already STREAMING, so watchdog removal, the
            // first-PCM log and onAudioStarted happen once per sink.
            started = true;
            controller.mainHandler.removeCallbacks(watchdog);
            Log.i("BookReadAloud", "speech model=" + model + " state=first_pcm ms=" + (SystemClock.elapsedRealtime() - startedAt.get()));
            options.onAudioStarted();
        }
        // An empty first chunk still ends the watchdog; empty chunks are simply never queued.
        if (pcm.length == 0) {
            return;
        }
        AudioChunk2 playback;
        // focusHandle is read under the controller's monitor and the player's lock is taken
        // afterwards, so the two are never held together here.
        synchronized (controller) {
            playback = controller.focusHandle;
        }
        if (playback != null && playback.isStreaming()) {
            BookPcmPlayer player = playback.player;
            synchronized (player.lock) {
                playback.chunks.add(new PcmChunk(pcm));
                playback.queuedBytes += pcm.length;
                player.lock.notifyAll();
            }
        }
    }
}
