/*
 * Runs one playback worker's loop. It waits for queued audio chunks and buffers enough before
 * starting. It writes each chunk to a track through CloudAudioPlayer and fills gaps with fallback
 * audio until a long enough silence lets it report idle. The loop is a small state machine held in
 * focusRequest and dispatched through CameraStateUtils.decrement, while all queue, track, focus
 * and generation state lives on the shared CloudAudioPlayer. Each chunk is checked against the
 * player's current generation before and after focus is requested, and the finally block releases
 * the track only if this thread is still the registered worker.
 */
package unnamed;

import android.media.AudioFocusRequest;
import android.os.SystemClock;
import android.util.Log;

import com.calnomex.livevoiceinterpreter.PipelineStats;

/**
 * Runnable that plays audio bytes.
 */
public final class AudioPlaybackLoop implements Runnable {
  public final CloudAudioPlayer playbackDepth;
  /**
   * Identifies this worker: it is passed to every player call and compared with workerGeneration
   * on exit.
   */
  public final long totalBytes;
  /**
   * Installed into the player's generationOverride thread-local for the whole loop and passed to
   * every focus call.
   */
  public final long totalProduced;
  /**
   * Installed into sessionTimeOverride and also passed to recordPlaybackWrite with each written
   * chunk.
   */
  public final long pausedTime;

  public AudioPlaybackLoop(CloudAudioPlayer playbackDepth, long totalBytes, long totalProduced, long pausedTime) {
    this.playbackDepth = playbackDepth;
    this.totalBytes = totalBytes;
    this.totalProduced = totalProduced;
    this.pausedTime = pausedTime;
  }

  @Override public void run() {
    playbackDepth.generationOverride.set(totalProduced);
    playbackDepth.sessionTimeOverride.set(pausedTime);
    // focusRequest starts at 1, the same value the loop returns to after idle is reported;
    // idleStartMs holds the last completed chunk's offset, with -1 meaning none yet.
    int focusRequest = 1;
    long idleStartMs = -1L;
    ByteChunk inFlight = null;
    boolean gapFadeIn = false;
    long waitStartMs = 0L;
    long silenceStartMs = 0L;
    boolean idleNotified = false;
    boolean focusRequested = false;
    AudioFocusRequest audioFocusRequest = null;
    int lastSampleRate = 0;
    byte[] silenceBuffer = null;
    boolean lastDrained = false;
    try {
      // Runs at urgent audio priority so track writes are not starved by other threads.
      android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
      focusRequest = 1;
      while (true) {
        inFlight = null;
        // The loop ends as soon as another worker has replaced this one.
        if (!playbackDepth.isCurrentWorker(totalBytes)) {
          break;
        }
        // When nothing is pending and the state is 3 or 4, or 2 with idleNotified set, the track
        // is flushed, focus is given up and every timer and flag goes back to its starting value.
        if (!playbackDepth.playbackPending.get()
            && (focusRequest == 3 || focusRequest == 4 || (focusRequest == 2 && idleNotified))) {
          playbackDepth.flushIdleTrack(totalBytes);
          playbackDepth.abandonFocusIfCurrent(totalBytes, totalProduced, audioFocusRequest);
          focusRequest = 1;
          waitStartMs = 0L;
          silenceStartMs = 0L;
          idleStartMs = -1L;
          idleNotified = false;
          audioFocusRequest = null;
        }
        switch (CameraStateUtils.decrement(focusRequest)) {
          case 0:
            // A false result just re-runs the loop, so the worker and pending checks above are
            // repeated.
            if (!playbackDepth.awaitChunk(totalBytes)) {
              continue;
            }
            waitStartMs = SystemClock.elapsedRealtime();
            focusRequest = 2;
            idleNotified = false;
            continue;
          case 1: {
            long queuedMs;
            synchronized (playbackDepth.queueLock) {
              queuedMs = playbackDepth.queuedDurationMs;
            }
            if (queuedMs <= 0L) {
              // An empty queue goes to state 4 when idleNotified is set, otherwise back to 1, and
              // the buffering timer restarts.
              focusRequest = idleNotified ? 4 : 1;
              waitStartMs = 0L;
              continue;
            }
            // While the buffer is not ready, an idleNotified resume plays fallback audio before
            // waiting for space, and a fresh start just waits for drain space.
            if (!playbackDepth.isBufferReady(queuedMs, Math.max(0L, SystemClock.elapsedRealtime() - waitStartMs), idleNotified)) {
              if (idleNotified) {
                long fallbackStart = SystemClock.elapsedRealtime();
                playbackDepth.playFallbackAudio(lastSampleRate, totalBytes, idleStartMs, silenceBuffer);
                playbackDepth.awaitBufferSpace(totalBytes, fallbackStart, waitStartMs);
              } else {
                playbackDepth.awaitDrainSpace(totalBytes, waitStartMs);
              }
              continue;
            }
            ByteChunk pendingChunk = playbackDepth.takeChunk(totalBytes);
            if (pendingChunk == null) {
              continue;
            }
            // Focus counts as requested by this chunk only on a fresh start, not on a resume with
            // idleNotified set.
            focusRequested = !idleNotified;
            inFlight = pendingChunk;
            boolean gapActive = playbackDepth.gapActive;
            // Fade-in is skipped only for an idleNotified resume with no gap flagged whose
            // previous write did not report remaining; for example true, false, false gives no
            // fade, and any other mix fades in.
            gapFadeIn = !(idleNotified && !gapActive && !lastDrained);
            playbackDepth.gapActive = false;
            focusRequest = 3;
            break;
          }
          case 2: {
            ByteChunk nextChunk = playbackDepth.takeChunk(totalBytes);
            if (nextChunk == null) {
              // An empty queue starts the silence timer and moves to state 4.
              silenceStartMs = SystemClock.elapsedRealtime();
              focusRequest = 4;
              continue;
            }
            inFlight = nextChunk;
            gapFadeIn = false;
            focusRequested = false;
            break;
          }
          case 3: {
            // Waits for the playhead to reach the last written audio before deciding whether the
            // stream has gone quiet.
            playbackDepth.awaitPlayheadDrain(totalBytes, idleStartMs, lastSampleRate);
            long queuedMs;
            synchronized (playbackDepth.queueLock) {
              queuedMs = playbackDepth.queuedDurationMs;
            }
            // Audio arrived while draining, so buffering restarts with idleNotified set and the
            // next chunk is treated as a resume.
            if (queuedMs > 0L) {
              waitStartMs = SystemClock.elapsedRealtime();
              idleNotified = true;
              focusRequest = 2;
              continue;
            }
            long silentMs = Math.max(0L, SystemClock.elapsedRealtime() - silenceStartMs);
            // Report idle only after 1.2 s of continuous silence.
            if (queuedMs <= 0L && silentMs >= 1200L
                && playbackDepth.tryConsumeIdle(totalBytes, silentMs)) {
              // The generation is read before the flush so notifyIdle reports the one that was
              // current when idle was decided.
              long notifyGeneration = playbackDepth.generation.get();
              playbackDepth.flushIdleTrack(totalBytes);
              playbackDepth.abandonFocusIfCurrent(totalBytes, totalProduced, audioFocusRequest);
              audioFocusRequest = null;
              playbackDepth.notifyIdle(notifyGeneration, silentMs);
              focusRequest = 1;
              idleNotified = false;
              idleStartMs = -1L;
              waitStartMs = 0L;
              silenceStartMs = 0L;
              continue;
            }
            // Not idle yet, so the track keeps getting fallback audio before waiting for buffer
            // space.
            long silenceStart = SystemClock.elapsedRealtime();
            playbackDepth.playFallbackAudio(lastSampleRate, totalBytes, idleStartMs, silenceBuffer);
            playbackDepth.awaitBufferSpace(totalBytes, silenceStart, 0L);
            continue;
          }
          default:
            continue;
        }
        ByteChunk chunk = inFlight;
        // A chunk whose offset no longer matches the current generation is released unplayed.
        if (!CloudAudioPlayer.sameGeneration(chunk.offset, playbackDepth.generation.get())) {
          playbackDepth.clearInFlight(chunk);
          inFlight = null;
          continue;
        }
        LiveSessionAdapter holder = playbackDepth.createTrack(totalBytes, chunk.type);
        // A null track ends this worker after reporting PLAYER_INIT.
        if (holder == null) {
          playbackDepth.reportFailure(totalBytes, FailureStage.PLAYER_INIT, "Gemini 译音播放器初始化失败");
          break;
        }
        // The worker and generation checks are repeated after requesting focus because either can
        // change meanwhile; focus is handed back only if this chunk was the one that requested it.
        audioFocusRequest = playbackDepth.requestFocusSynced(chunk.offset, totalBytes, totalProduced);
        if (!playbackDepth.isCurrentWorker(totalBytes)
            || !CloudAudioPlayer.sameGeneration(chunk.offset, playbackDepth.generation.get())) {
          if (focusRequested) {
            playbackDepth.abandonFocusIfCurrent(totalBytes, totalProduced, audioFocusRequest);
            audioFocusRequest = null;
          }
          playbackDepth.clearInFlight(chunk);
          inFlight = null;
          continue;
        }
        if (gapFadeIn) CloudAudioPlayer.fadeInHead(chunk.data, chunk.type);
        ChunkWriteResult written = playbackDepth.playChunk(holder, chunk, totalBytes, focusRequested);
        // Stats count only bytes actually written while the worker and generation are still
        // current, converted to milliseconds from the chunk's type.
        if (written.written > 0 && playbackDepth.isCurrentWorker(totalBytes)
            && CloudAudioPlayer.sameGeneration(chunk.offset, playbackDepth.generation.get())) {
          PipelineStats stats = playbackDepth.playbackStats;
          long durationMs = CloudAudioPlayer.pcmBytesToMillis(written.written, chunk.type);
          stats.recordPlaybackWrite(pausedTime, durationMs, SystemClock.elapsedRealtime());
        }
        playbackDepth.clearInFlight(chunk);
        inFlight = null;
        // A partial write skips the bookkeeping below, and focus is released only if this chunk
        // requested it and nothing more is pending.
        if (!written.complete) {
          if (focusRequested && !playbackDepth.playbackPending.get()) {
            playbackDepth.abandonFocusIfCurrent(totalBytes, totalProduced, audioFocusRequest);
            audioFocusRequest = null;
          }
          continue;
        }
        // After a complete write, the chunk's type, offset and remaining flag feed later fallback
        // audio and fade-in choices.
        lastSampleRate = chunk.type;
        idleStartMs = chunk.offset;
        lastDrained = written.remaining;
        // Keep a silence buffer sized for the last chunk's format.
        if (silenceBuffer == null
            || silenceBuffer.length != (lastSampleRate == 24000 ? CloudAudioPlayer.minWriteBytes(lastSampleRate) : 0)) {
          silenceBuffer = new byte[lastSampleRate == 24000 ? CloudAudioPlayer.minWriteBytes(lastSampleRate) : 0];
        }
        // Normally the next state is 3, which waits for the drain; when written.remaining is set
        // it goes straight to state 4 with the silence timer started.
        focusRequest = 3;
        if (written.remaining) {
          silenceStartMs = SystemClock.elapsedRealtime();
          waitStartMs = 0L;
          focusRequest = 4;
        }
      }
    } catch (InterruptedException e) {
      // The interrupt flag is restored so code that owns this thread still sees it.
      Thread.currentThread().interrupt();
    } catch (RuntimeException e) {
      // Runtime failures are logged by class name only and reported as PLAYER_RUNTIME.
      Log.e("LIVE_INTERPRETER", "CLOUD_AUDIO_RUNTIME_FAILURE type=" + e.getClass().getSimpleName());
      playbackDepth.reportFailure(totalBytes, FailureStage.PLAYER_RUNTIME, "Gemini 译音播放器异常");
    } finally {
      if (inFlight != null) playbackDepth.clearInFlight(inFlight);
      synchronized (playbackDepth.trackLock) {
        // Track and thread fields are cleared only while this thread is still the registered
        // worker, so a newer worker's track is left alone.
        if (playbackDepth.workerGeneration.get() == totalBytes && playbackDepth.playbackThread == Thread.currentThread()) {
          playbackDepth.workerRunning = false;
          playbackDepth.playbackThread = null;
          playbackDepth.releaseTrack();
        }
      }
      playbackDepth.abandonFocusIfCurrent(totalBytes, totalProduced, audioFocusRequest);
      // The thread-local overrides are removed so they do not carry over to later work on this
      // thread.
      playbackDepth.generationOverride.remove();
      playbackDepth.sessionTimeOverride.remove();
      playbackDepth.originalMuteFlag.remove();
    }
  }
}
