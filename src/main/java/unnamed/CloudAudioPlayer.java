/*
 * Plays 16-bit mono PCM chunks through an Android AudioTrack on a single worker thread, handling
 * audio focus, ducking, muting of other output and recovery from stalled or dead tracks. Producers
 * call enqueueChunk while holding queueLock. The worker started by startWorker takes chunks with
 * awaitChunk and takeChunk and writes them via playChunk, writeAll and writeTrack, which keep a
 * copy of unplayed bytes so snapshotRecovery and restoreAndRewrite can replay them on a new track.
 * Loops recheck workerGeneration, bumped by startWorker and stopPlayback, and generation, bumped
 * by invalidate. queueLock, trackLock, focusLock and stateLock guard queue, track, focus and
 * session state.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioAttributes;
import android.media.AudioDeviceInfo;
import android.media.AudioFocusRequest;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import com.calnomex.livevoiceinterpreter.InterpreterService;
import com.calnomex.livevoiceinterpreter.ListenDiagnostics;
import com.calnomex.livevoiceinterpreter.PipelineStats;

import java.io.ByteArrayOutputStream;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

public final class CloudAudioPlayer {
    /**
     * Caps the number of chunks waiting in chunkQueue; enqueueChunk rejects once 96 are queued,
     * and the deque is pre-sized to the same count.
     */
    private static final int maxQueuedChunks = 96;
    /**
     * Duration budget in milliseconds, checked both for a single chunk and for queued plus
     * in-flight audio together in enqueueChunk.
     */
    private static final long maxQueuedDurationMillis = 12_000;
    /**
     * Once this long has passed since the first enqueue, isBufferReady lets playback start even
     * below the start threshold; awaitDrainSpace never waits past it.
     */
    private static final int startBufferTimeoutMs = 750;
    private static final String audioSettingsPreferences = "interpreter_audio_settings";
    /**
     * Speed expressed in permille, so 1000 means 1.0x; it is also the value the rate controller is
     * reset to.
     */
    private static final int rateNormalFactor = 1000;
    /**
     * A dead or stalled track is recreated at most once per 30 seconds, measured from
     * lastRecreateTime across all writeAll calls.
     */
    private static final long trackRecreateCooldownMillis = 30_000;

    /**
     * Set true by startSession and false by stopPlayback; applyOriginalMute only acquires the
     * output mute while it is true.
     */
    public volatile boolean originalMuteRequested;
    /**
     * Holds the original-audio-mute setting read in applyOriginalMute; createTrack builds the
     * track for this mode and writeAll recreates the track when it no longer matches
     * currentOriginalMuted.
     */
    public volatile boolean headsetConnected;
    public volatile boolean speakerRoute;
    /**
     * Gates whether start and idle notices are also written to traceLog; startSession and
     * requestDrain set it, stopPlayback clears it.
     */
    public volatile boolean debugTrace;
    /**
     * Trace id taken from timeSource at startSession; used whenever the calling thread has no
     * generationOverride, and captured by startWorker for the new worker.
     */
    public volatile long defaultGeneration;
    public volatile long defaultSessionTime;
    public Thread playbackThread;
    /**
     * The track being written, guarded by trackLock; currentSampleRate and currentOriginalMuted
     * record the rate and mute mode it was built with.
     */
    public LiveSessionAdapter currentTrack;
    public int currentSampleRate;
    public boolean currentOriginalMuted;
    /**
     * Baseline for consumeUnderruns: the track whose underrun counter was last read and the count
     * seen then.
     */
    public LiveSessionAdapter lastUnderrunTrack;
    public int lastUnderrunCount;
    /**
     * Focus fields are guarded by focusLock; a request is owned by the pair focusOwnerGeneration
     * (worker id) and focusOwnerToken (trace generation).
     */
    public AudioFocusRequest focusRequest;
    public long focusOwnerGeneration;
    public long focusOwnerToken;
    public volatile boolean focusHeld;
    /**
     * Incremented on every new focus request and every reset, so a listener created with an older
     * serial fails canReuseFocus.
     */
    public volatile long focusSerial;
    /**
     * While set, the track volume is the stored volume times 0.25 (see clampVolume).
     */
    public volatile boolean volumeDuckActive;
    /**
     * Sums of chunk.length and chunk.size for chunks still in chunkQueue; the in-flight chunk is
     * tracked separately in inFlightChunk.
     */
    public int queuedFrameCount;
    public long queuedDurationMs;
    /**
     * Set when the track rejects a speed change; syncPlaybackRate then requests normal speed until
     * createTrack clears it for a new track.
     */
    public boolean speedUnsupported;
    /**
     * Accumulates written/2 for filler writes since the gap started; the gap-end trace converts it
     * to milliseconds by dividing by the sample rate.
     */
    public long gapFillerBytes;
    /**
     * True while filler audio is being written; isBufferReady ignores a forced start while it is
     * set.
     */
    public volatile boolean gapActive;
    /**
     * Head chunk that headChunkMatches saw continuing the current generation; a backpressure drop
     * in enqueueChunk keeps it in the queue.
     */
    public ByteChunk pendingChunk;
    public volatile boolean workerRunning;
    /**
     * True between startSession and stopPlayback; startWorker and applyOriginalMute do nothing
     * while it is false.
     */
    public volatile boolean playbackEnabled;
    public final ArrayDeque<ByteChunk> chunkQueue = new ArrayDeque<>(maxQueuedChunks);
    /**
     * The one chunk taken by takeChunk and not yet released by clearInFlight; its frames and
     * duration still count against the enqueue budget.
     */
    public final InFlightChunk inFlightChunk = new InFlightChunk();
    public final Object queueLock = new Object();
    public final Object trackLock = new Object();
    public final Object focusLock = new Object();
    public final Object stateLock = new Object();
    /**
     * Set by the first reportFailure so startWorker refuses to run again; startSession clears it.
     */
    public final AtomicBoolean stopped = new AtomicBoolean();
    /**
     * Set when a start notice is posted and cleared by tryConsumeIdle, invalidate or stopPlayback;
     * the compare-and-set on both ends gives one start and one idle notice per playback run.
     */
    public final AtomicBoolean playbackPending = new AtomicBoolean();
    /**
     * Stream generation: invalidate increments it, and chunks, writes and waits carrying an older
     * value stop.
     */
    public final AtomicLong generation = new AtomicLong();
    /**
     * Worker id: each startWorker and stopPlayback increments it, so a thread holding an older id
     * fails isCurrentWorker.
     */
    public final AtomicLong workerGeneration = new AtomicLong();
    /**
     * Per-thread replacements for defaultGeneration and defaultSessionTime; when unset the
     * defaults are used.
     */
    public final ThreadLocal<Long> generationOverride = new ThreadLocal<>();
    public final ThreadLocal<Long> sessionTimeOverride = new ThreadLocal<>();
    /**
     * -1 means no recreation has happened yet, so the first dead-object recovery is never held
     * back by the cooldown.
     */
    public volatile long lastRecreateTime = -1L;
    public int focusType = AudioManager.AUDIOFOCUS_NONE;
    public volatile float volume = 1.0F;
    public final ThrottleState3 timingState;
    public final SampleWindow frameTracker = new SampleWindow();
    /**
     * Copies of written chunk audio tagged with their starting frame position, used to replay
     * unplayed audio after a track is replaced.
     */
    public final FrameQueue frameQueue = new FrameQueue();
    /**
     * Generation of the last successful write; snapshotRecovery returns retained audio only when
     * this equals the current generation.
     */
    public long lastFlushGeneration = -1L;
    /**
     * Set to TRUE only inside restoreAndRewrite; it stops writeAll from starting a nested
     * recreation and makes startPlayback refuse a track whose mute mode is stale.
     */
    public final ThreadLocal<Boolean> originalMuteOverride = new ThreadLocal<>();
    /**
     * TRUE while writing real chunk audio (playChunk, recovery) and FALSE for filler; it decides
     * whether writes are retained, counted as gap filler and included in unwritten time.
     */
    public final ThreadLocal<Boolean> originalMuteFlag = new ThreadLocal<>();
    /**
     * Time of the last accepted enqueue, not of a track write; clearQueue resets it to -1, which
     * syncPlaybackRate reads as no recent enqueue.
     */
    public long lastWriteTime = -1L;
    public final RateAdjuster rateController;
    /**
     * Speed the track last reported after a change, in permille; compared against each requested
     * speed so the track is only touched on a change.
     */
    public int playbackRatePermille = rateNormalFactor;
    /**
     * Throttles the PLAYBACK_CATCHUP trace to one every 5000 ms; -1 forces the first one.
     */
    public long lastCatchupLogTime = -1L;
    public final EventData trackFactory;
    public final Context context;
    public final FileLogStore timeSource;
    public final PipelineStats playbackStats;
    public final LiveSessionAdapter serviceRef;
    public final Handler mainHandler;
    public final Lookup traceLog;
    public final AudioManager audioManager;
    public final VolumeMuteController outputMuter;
    public final SharedPreferences settings;
    public final SettingsListener settingsListener;

    public CloudAudioPlayer(InterpreterService service, FileLogStore timeSource, PipelineStats playbackStats,
                            LiveSessionAdapter serviceRef, Lookup traceLog) {
        // The timing and rate helpers start with -1 tap and adjust times and the normal rate, the
        // same values resetPlaybackState and invalidate restore later.
        ThrottleState3 timing = new ThrottleState3();
        timing.firstTapTime = -1L;
        timing.lastTapTime = -1L;
        timingState = timing;
        RateAdjuster rate = new RateAdjuster();
        rate.currentDelayMs = rateNormalFactor;
        rate.lastAdjustTimeMs = -1L;
        rateController = rate;
        trackFactory = LiveSessionAdapter.sharedHolder;
        context = service.getApplicationContext();
        this.timeSource = timeSource;
        this.playbackStats = playbackStats;
        this.serviceRef = serviceRef;
        mainHandler = new Handler(Looper.getMainLooper());
        this.traceLog = traceLog;
        audioManager = (AudioManager) service.getSystemService(Context.AUDIO_SERVICE);
        outputMuter = new VolumeMuteController(context);
        // Private preferences file whose changes reach settingsListener between startSession and
        // stopPlayback.
        settings = context.getSharedPreferences(audioSettingsPreferences, Context.MODE_PRIVATE);
        settingsListener = new SettingsListener(this);
    }

    /**
     * Converts 16-bit mono byte counts to milliseconds at 2 bytes per frame, only for 24000 Hz;
     * any other rate or no bytes gives 0. Example: 4800 bytes gives 4800*1000/48000 = 100 ms, and
     * 10 bytes rounds down to 0 but is raised to 1.
     */
    public static long pcmBytesToMillis(int bytes, int rate) {
        if (bytes > 0 && rate == 24000) {
            return Math.max(1L, bytes * 1000L / (rate * 2L));
        }
        return 0L;
    }

    // Fades out the last 6 ms unless the next chunk continues the same stream.
    public static void fadeTail(int rateHz, boolean hasNextMatching, byte[] data) {
        if (hasNextMatching) {
            return;
        }
        // Fades 6 ms of frames, at 24000 Hz 144 frames, but never more than the data holds.
        int fadeFrames = Math.min(data.length / 2, (int) (rateHz * 6L / 1000L));
        // With fewer than two frames the divisor last below would be zero, so nothing is faded.
        if (fadeFrames < 2) {
            return;
        }
        int startFrame = data.length / 2 - fadeFrames;
        for (int index = 0; index < fadeFrames; index++) {
            int offset = (startFrame + index) * 2;
            // Decodes a little-endian signed sample; the high byte is not masked so its sign
            // carries into the result.
            short sample = (short) ((data[offset] & 0xff) | (data[offset + 1] << 8));
            int last = fadeFrames - 1;
            // Gain falls linearly from 1 on the first faded frame to 0 on the last; with 144
            // frames, index 0 keeps full level and index 143 becomes silent.
            sample = (short) (sample * ((float) (last - index) / last));
            data[offset] = (byte) (sample & 0xff);
            data[offset + 1] = (byte) ((sample >> 8) & 0xff);
        }
    }

    /**
     * Writes without blocking, so the track may accept fewer bytes, none, or return a negative
     * error code; only positive counts update the trackers and only retained writes keep a copy.
     */
    public static int writeTrack(LiveSessionAdapter track, byte[] data, int offset, int size, boolean retain,
                                 SampleWindow frameTracker, FrameQueue frameQueue, ListenDiagnostics diagnostics,
                                 long currentTimeMs) {
        int written = ((AudioTrack) track.target).write(data, offset, size, AudioTrack.WRITE_NON_BLOCKING);
        if (written > 0) {
            frameTracker.addBytes(written / 2, retain);
            ArrayDeque<TimedPayload> queue = frameQueue.segments;
            // Only whole 16-bit frames are retained and counted; an odd trailing byte is dropped
            // from the copy.
            int played = written & ~1;
            if (retain && played > 0) {
                queue.addLast(new TimedPayload(frameQueue.writtenFrames,
                        Arrays.copyOfRange(data, offset, offset + played)));
                frameQueue.bufferedBytes += played;
            }
            // writtenFrames advances for filler too, so segment timestamps stay aligned with the
            // track's playback head.
            frameQueue.writtenFrames += (long) (played / 2);
            // Keeps at most 96000 bytes of written audio for recovery rewrites.
            while (frameQueue.bufferedBytes > 96000 && !queue.isEmpty()) {
                TimedPayload first = queue.removeFirst();
                int removed = Math.min(first.payload.length, frameQueue.bufferedBytes - 96000);
                frameQueue.bufferedBytes -= removed;
                long removedFrames = removed / 2;
                frameQueue.evictedFrames += removedFrames;
                byte[] payload = first.payload;
                if (removed < payload.length) {
                    queue.addFirst(new TimedPayload(first.timestamp + removedFrames,
                            Arrays.copyOfRange(payload, removed, payload.length)));
                }
            }
            // Only real chunk audio goes to diagnostics, under the diagnostics monitor and not
            // after it has stopped.
            if (retain && diagnostics != null) {
                synchronized (diagnostics) {
                    if (!diagnostics.stopped) {
                        diagnostics.playbackStats.recordBytes(currentTimeMs, data, offset, written);
                    }
                }
                return written;
            }
        }
        return written;
    }

    /**
     * Per-write byte cap and lead-in size: at 24000 Hz, 24000*80/1000 = 1920, already even, so
     * 1920 bytes, which is 960 frames or 40 ms; it never goes below 2.
     */
    public static int minWriteBytes(int sampleRateHz) {
        return Math.max(2, sampleRateHz * 80 / 1000 & ~1);
    }

    /**
     * Clamps to 0..1, then quarters the level while ducked; 0.8 ducked becomes 0.2 and 1.5
     * unducked becomes 1.0.
     */
    public static float clampVolume(float value, boolean ducked) {
        float constrained = Math.max(0.0F, Math.min(1.0F, value));
        return ducked ? constrained * 0.25F : constrained;
    }

    /**
     * Mirror of fadeTail for the start of data: the gain rises from 0 on the first frame to 1 on
     * the last of up to 6 ms of frames.
     */
    public static void fadeInHead(byte[] data, int rate) {
        int fadeFrames = Math.min(data.length / 2, (int) (rate * 6L / 1000L));
        if (fadeFrames < 2) {
            return;
        }
        for (int index = 0; index < fadeFrames; index++) {
            int offset = index * 2;
            short sample = (short) ((data[offset] & 0xff) | (data[offset + 1] << 8));
            sample = (short) (sample * ((float) index / (fadeFrames - 1)));
            data[offset] = (byte) (sample & 0xff);
            data[offset + 1] = (byte) ((sample >> 8) & 0xff);
        }
    }

    public static boolean sameGeneration(long generation, long current) {
        return generation == current;
    }

    /**
     * True only for a non-null candidate that is the same object as owner and whose worker id and
     * trace generation both match the recorded owner.
     */
    public static boolean sameFocusOwner(long generation, long token, Object candidate,
                                         long ownerGeneration, long ownerToken, Object owner) {
        return candidate != null && generation == ownerGeneration && token == ownerToken && candidate == owner;
    }

    /**
     * Pauses and flushes the current track and clears retained state, but only for the current
     * worker; a track failure is logged and leaves the track in place.
     */
    public final void flushIdleTrack(long workerSnapshot) {
        synchronized (trackLock) {
            if (isCurrentWorker(workerSnapshot)) {
                LiveSessionAdapter track = currentTrack;
                if (track != null) {
                    try {
                        track.pauseAudio();
                        ((AudioTrack) currentTrack.target).flush();
                        resetPlaybackState();
                    } catch (RuntimeException e) {
                        Log.w("LIVE_INTERPRETER", "CLOUD_AUDIO_IDLE_FLUSH_FAILED", e);
                    }
                }
            }
        }
    }

    public final void trace(String message) {
        // Every trace is tagged with the effective generation of the calling thread.
        traceLog.contains(getEffectiveGeneration(), message);
    }

    /**
     * Posts a start notice to the main thread at most once per playback run: the worker and
     * generation must be current and playbackPending must move from false to true.
     */
    public final void notifyPlaybackStart(long generationSnapshot, long workerSnapshot) {
        synchronized (queueLock) {
            if (!isCurrentWorker(workerSnapshot)
                    || !sameGeneration(generationSnapshot, generation.get())
                    || !playbackPending.compareAndSet(false, true)) {
                return;
            }
            // Captured here because the override is thread-local and the posted runnable runs on
            // the main thread.
            long traceGeneration = getEffectiveGeneration();
            String message = "CLOUD_AUDIO_PLAYBACK_START generation=" + generationSnapshot;
            Log.i("LIVE_INTERPRETER", message);
            if (debugTrace) {
                trace(message);
            }
            mainHandler.post(new PostRunnable(this, generationSnapshot, traceGeneration, 0));
        }
    }

    /**
     * Reconciles the output mute with the saved setting while playback is enabled. In muted mode
     * focus is dropped and, if the session requested it, outputMuter mutes; otherwise muter state
     * is torn down and the volume restored. Returns whether that step succeeded, or true when
     * playback is disabled.
     */
    public final boolean applyOriginalMute() {
        synchronized (stateLock) {
            if (playbackEnabled) {
                synchronized (trackLock) {
                    // Written under trackLock because createTrack, writeAll and startPlayback
                    // compare it with currentOriginalMuted under that lock.
                    headsetConnected = InterpreterSettings.isOriginalAudioMuted(context);
                }
                speakerRoute = !InterpreterSettings.isOriginalAudioMuted(context);
                if (headsetConnected) {
                    // Muted mode plays without focus, so any held focus is given up first.
                    resetFocus();
                    if (!originalMuteRequested) {
                        return true;
                    }
                    // Reading the previous state lets the logs report only transitions, not every
                    // reapplied mute.
                    boolean wasActive;
                    synchronized (outputMuter.lock) {
                        wasActive = outputMuter.active;
                    }
                    boolean muted = outputMuter.acquireMute();
                    if (!muted) {
                        Log.e("LIVE_INTERPRETER", "ORIGINAL_AUDIO_MUTE_FAILED");
                    } else if (!wasActive) {
                        Log.i("LIVE_INTERPRETER", "ORIGINAL_AUDIO_MUTE_ACTIVE scope=output_only");
                    }
                    return muted;
                }
                boolean wasActive;
                synchronized (outputMuter.lock) {
                    wasActive = outputMuter.active;
                }
                boolean unmuted;
                synchronized (outputMuter.lock) {
                    MuteToken callback = outputMuter.pendingToken;
                    outputMuter.active = false;
                    outputMuter.busy = false;
                    // Bumping the muter generation and clearing pendingToken makes any pending
                    // callback from an earlier mute stale before the volume is restored.
                    outputMuter.generation += 1L;
                    outputMuter.pendingToken = null;
                    if (callback != null) {
                        try {
                            outputMuter.audioHelper.unregister(callback);
                        } catch (RuntimeException e) {
                            // The callback may already be gone.
                        }
                    }
                    unmuted = outputMuter.restoreVolume();
                }
                if (!unmuted) {
                    Log.e("LIVE_INTERPRETER", "ORIGINAL_AUDIO_UNMUTE_FAILED");
                } else if (wasActive) {
                    Log.i("LIVE_INTERPRETER", "ORIGINAL_AUDIO_MUTE_RELEASED");
                }
                return unmuted;
            }
        }
        return true;
    }

    /**
     * Callers hold trackLock. Remaining underruns are reported before the baseline is cleared,
     * then the track is stopped and released; a failed stop is ignored so release is still
     * attempted.
     */
    public final void releaseTrack() {
        resetPlaybackState();
        timingState.reset();
        LiveSessionAdapter trackSnapshot = currentTrack;
        // Delta against the stored baseline, taken before lastUnderrunTrack is cleared below.
        int releaseUnderruns = consumeUnderruns(trackSnapshot);
        if (releaseUnderruns > 0) {
            playbackStats.recordPlaybackTrackUnderruns(getEffectiveSessionTime(), 0L, releaseUnderruns);
        }
        currentTrack = null;
        currentSampleRate = 0;
        currentOriginalMuted = false;
        lastUnderrunTrack = null;
        lastUnderrunCount = 0;
        if (trackSnapshot != null) {
            try {
                ((AudioTrack) trackSnapshot.target).stop();
            } catch (RuntimeException e) {
                // Stopping an already stopped track is harmless.
            }
            try {
                ((AudioTrack) trackSnapshot.target).release();
            } catch (RuntimeException e) {
                Log.w("LIVE_INTERPRETER", "CLOUD_AUDIO_TRACK_RELEASE_FAILED");
            }
        }
    }

    /**
     * True when the queue head belongs to generationSnapshot, i.e. a continuation of the playing
     * stream; chunk.offset carries the generation. Recording it in pendingChunk lets a
     * backpressure drop keep that chunk, so audio whose tail was left unfaded still has its
     * follow-on.
     */
    public final boolean headChunkMatches(long generationSnapshot) {
        boolean matches;
        synchronized (queueLock) {
            ByteChunk chunk = chunkQueue.peekFirst();
            matches = chunk != null && chunk.offset == generationSnapshot;
            pendingChunk = matches ? chunk : null;
        }
        return matches;
    }

    /**
     * Clears the frame tracker, retained segments and rate controller so frame positions count
     * from zero again and speed returns to normal, then publishes empty buffer levels to the
     * stats.
     */
    public final void resetPlaybackState() {
        SampleWindow tracker = frameTracker;
        tracker.intervals.clear();
        tracker.totalBytes = 0L;
        tracker.windowStart = 0L;
        tracker.lastSample = 0L;
        tracker.wrapOffset = 0L;
        FrameQueue queue = frameQueue;
        queue.segments.clear();
        queue.wrapOffset = 0L;
        queue.lastHead = 0L;
        queue.playedFrames = 0L;
        queue.writtenFrames = 0L;
        queue.bufferedBytes = 0;
        queue.evictedFrames = 0L;
        lastFlushGeneration = -1L;
        if (gapFillerBytes > 0L && currentSampleRate > 0) {
            // Reports an open gap before clearing it: 12000 filler frames at 24000 Hz give
            // fillerMs = 12000*1000/24000 = 500.
            trace("PLAYBACK_GAP_END fillerMs=" + gapFillerBytes * 1000L / currentSampleRate);
        }
        gapFillerBytes = 0L;
        gapActive = false;
        RateAdjuster rate = rateController;
        rate.currentDelayMs = rateNormalFactor;
        rate.adjusting = false;
        rate.lastAdjustTimeMs = -1L;
        rate.cooldownEndMs = 0L;
        lastCatchupLogTime = -1L;
        playbackStats.updateBufferLevels(getEffectiveSessionTime(), 0L, 0L, 0L, rateNormalFactor);
    }

    // Rewrites recovered audio on a fresh track: a short lead-in, then start, then the rest.
    public final boolean restoreAndRewrite(LiveSessionAdapter track, byte[] data, int sampleRate,
                                           long generationSnapshot, long workerSnapshot) {
        // Returns true with nothing to do for empty data, so callers proceed with a fresh,
        // unstarted track.
        boolean restored = true;
        if (data == null || data.length == 0) {
            return true;
        }
        if (!isCurrentWorker(workerSnapshot) || generationSnapshot != generation.get()) {
            return false;
        }
        Boolean recovering = Boolean.TRUE;
        // Remembers whether chunk-audio mode was already set so the finally block can put it back
        // after recovery.
        boolean previousRecovery = recovering.equals(originalMuteFlag.get());
        // Both flags TRUE: the rewritten audio is retained again, and writeAll neither recreates
        // the track nor accepts one in a stale mute mode during this recovery.
        originalMuteFlag.set(recovering);
        originalMuteOverride.set(recovering);
        try {
            int end = data.length;
            int limit = minWriteBytes(sampleRate);
            // Checked between every step so a stop or invalidate during recovery aborts the
            // remaining writes.
            BoolCondition shouldContinue = new BoolCondition(this, workerSnapshot, generationSnapshot, 0);
            if (!shouldContinue.getAsBoolean()) {
                restored = false;
            } else {
                // A short lead-in is written before play so the track has data at start. Example:
                // 10000 bytes at 24000 Hz writes 1920 bytes, starts, then writes the other 8080.
                int leadIn = Math.min(end, limit);
                if (writeAll(track, data, 0, leadIn, sampleRate, generationSnapshot, workerSnapshot, false).complete
                        && shouldContinue.getAsBoolean()
                        && startPlayback(track, generationSnapshot, workerSnapshot)
                        && shouldContinue.getAsBoolean()
                        && writeAll(track, data, leadIn, end, sampleRate, generationSnapshot, workerSnapshot,
                        false).complete
                        && shouldContinue.getAsBoolean()) {
                    return restored;
                }
                restored = false;
            }
        } finally {
            originalMuteFlag.set(previousRecovery);
            originalMuteOverride.remove();
        }
        return restored;
    }

    /**
     * Turns trace output on again, unless a failure has already stopped the player.
     */
    public final void requestDrain() {
        synchronized (stateLock) {
            if (!stopped.get()) {
                debugTrace = true;
            }
        }
    }

    public final void applyProfile(float value) {
        setVolume2(value);
    }

    public final void setVolume2(float value) {
        // The undoubled volume is stored so ducking and unducking can recompute from it.
        volume = Math.max(0.0F, Math.min(1.0F, value));
        float effective = clampVolume(volume, volumeDuckActive);
        synchronized (trackLock) {
            LiveSessionAdapter track = currentTrack;
            if (track != null) {
                try {
                    ((AudioTrack) track.target).setVolume(effective);
                } catch (RuntimeException e) {
                    Log.w("LIVE_INTERPRETER", "CLOUD_AUDIO_VOLUME_FAILED");
                }
            }
        }
    }

    /**
     * Applies value only when the worker and trace generation are still current.
     * abandonFocusIfCurrent calls it with focusLock held, giving the lock order focusLock then
     * trackLock.
     */
    public final void applyVolumeIfCurrent(float value, long workerSnapshot, long traceGeneration) {
        synchronized (trackLock) {
            if (!isCurrentWorker(workerSnapshot) || traceGeneration != defaultGeneration) {
                return;
            }
            LiveSessionAdapter track = currentTrack;
            if (track != null) {
                try {
                    ((AudioTrack) track.target).setVolume(value);
                } catch (RuntimeException e) {
                    Log.w("LIVE_INTERPRETER", "CLOUD_AUDIO_VOLUME_FAILED");
                }
            }
        }
    }

    /**
     * True when audio is queued and a forced start is allowed outside a gap, the queue reached the
     * stats threshold, or 750 ms have passed. Example: threshold 300, queued 120 and waited 800
     * gives true; with nothing queued it is always false.
     */
    public final boolean isBufferReady(long queuedMs, long waitedMs, boolean force) {
        long nowMs = SystemClock.elapsedRealtime();
        long startThreshold = playbackStats.nextDelayMs(getEffectiveSessionTime(), nowMs,
                timingState.getDelayMillis(nowMs));
        boolean gap = gapActive;
        return queuedMs > 0L && (force && !gap || queuedMs >= startThreshold || waitedMs >= startBufferTimeoutMs);
    }

    /**
     * Tears down in order: disable and unregister, invalidate the worker id so its loops stop,
     * interrupt it out of waits, empty the queue, release the track, clear the start notice, drop
     * focus, and undo the output mute.
     */
    public final void stopPlayback() {
        synchronized (stateLock) {
            debugTrace = false;
            playbackEnabled = false;
            originalMuteRequested = false;
            settings.unregisterOnSharedPreferenceChangeListener(settingsListener);
            Thread worker;
            synchronized (trackLock) {
                workerRunning = false;
                // Once incremented, isCurrentWorker fails for the old thread even before it
                // notices the interrupt.
                workerGeneration.incrementAndGet();
                worker = playbackThread;
                playbackThread = null;
            }
            if (worker != null) {
                worker.interrupt();
            }
            synchronized (queueLock) {
                clearQueue();
            }
            synchronized (trackLock) {
                releaseTrack();
            }
            playbackPending.set(false);
            resetFocus();
            synchronized (outputMuter.lock) {
                MuteToken callback = outputMuter.pendingToken;
                outputMuter.active = false;
                outputMuter.busy = false;
                outputMuter.generation += 1L;
                outputMuter.pendingToken = null;
                if (callback != null) {
                    try {
                        outputMuter.audioHelper.unregister(callback);
                    } catch (RuntimeException e) {
                        // The callback may already be gone.
                    }
                }
                outputMuter.restoreVolume();
            }
        }
    }

    /**
     * Pauses the track and advances the head so already played audio is dropped, then returns the
     * retained unplayed bytes in order. Callers hold trackLock. A pause or head failure keeps the
     * last known head.
     */
    public final byte[] snapshotRecovery(LiveSessionAdapter track, String reason) {
        try {
            track.pauseAudio();
            updatePlaybackHead(track, SystemClock.elapsedRealtime());
        } catch (RuntimeException e) {
            // Best effort: the snapshot still uses the last known head.
        }
        byte[] residual;
        // Retained audio from an older generation must not be replayed, so the result is empty
        // unless the last write belongs to the current one.
        if (lastFlushGeneration == generation.get()) {
            ByteArrayOutputStream output = new ByteArrayOutputStream(frameQueue.bufferedBytes);
            for (TimedPayload segment : frameQueue.segments) {
                byte[] payload = segment.payload;
                output.write(payload, 0, payload.length);
            }
            residual = output.toByteArray();
        } else {
            residual = new byte[0];
        }
        trace("PLAYBACK_RECOVERY_SNAPSHOT reason=" + reason + " candidateFrames=" + residual.length / 2
                + " evictedFrames=" + frameQueue.evictedFrames + " generation=" + generation.get()
                + " watermark=playback_head_not_acoustic");
        return residual;
    }

    /**
     * stopped is reset so startWorker can run again after a failure. The session requests the
     * mute, and the listener is registered before the mute state is applied once.
     */
    public final void startSession(long sessionSnapshot) {
        synchronized (stateLock) {
            timingState.reset();
            lastRecreateTime = -1L;
            stopped.set(false);
            // Generation and session time are fixed here and later copied into each worker by
            // startWorker.
            defaultGeneration = timeSource.currentTraceId();
            defaultSessionTime = sessionSnapshot;
            debugTrace = true;
            playbackEnabled = true;
            originalMuteRequested = true;
            settings.registerOnSharedPreferenceChangeListener(settingsListener);
            // Runs with stateLock held, after the listener is registered, so a preference change
            // cannot slip in between.
            applyOriginalMute();
        }
    }

    /**
     * Starts the track if it is still the current one for a current worker and generation; during
     * recovery it also refuses a track built for the other mute mode. Calling it on a playing
     * track succeeds without calling play again.
     */
    public final boolean startPlayback(LiveSessionAdapter track, long generationSnapshot, long workerSnapshot) {
        synchronized (trackLock) {
            if (!isCurrentWorker(workerSnapshot)
                    || !sameGeneration(generationSnapshot, generation.get())
                    || track == null || track != currentTrack
                    || (Boolean.TRUE.equals(originalMuteOverride.get())
                    && currentOriginalMuted != headsetConnected)) {
                return false;
            }
            try {
                if (((AudioTrack) track.target).getPlayState() != AudioTrack.PLAYSTATE_PLAYING) {
                    ((AudioTrack) track.target).play();
                }
            } catch (RuntimeException e) {
                Log.e("LIVE_INTERPRETER", "CLOUD_AUDIO_TRACK_START_FAILED", e);
                return false;
            }
        }
        return true;
    }

    /**
     * Serializes focus requests with startSession, stopPlayback and applyOriginalMute through
     * stateLock.
     */
    public final AudioFocusRequest requestFocusSynced(long generationSnapshot, long workerSnapshot,
                                                      long traceGeneration) {
        synchronized (stateLock) {
            return acquireFocus(generationSnapshot, workerSnapshot, traceGeneration);
        }
    }

    /**
     * Requests transient may-duck focus only outside the original-mute mode with speakerRoute set;
     * otherwise drops any focus this owner holds. The held request is inspected under focusLock,
     * abandoned outside it, then a new one is recorded under the lock before asking AudioManager.
     * Returns the owned granted request or null.
     */
    public final AudioFocusRequest acquireFocus(long generationSnapshot, long workerSnapshot, long traceGeneration) {
        if (!isCurrentWorker(workerSnapshot) || !sameGeneration(generationSnapshot, generation.get())) {
            return null;
        }
        boolean desiredOriginalMuted = headsetConnected;
        boolean speaker = speakerRoute;
        int desiredFocus = desiredOriginalMuted || !speaker
                ? AudioManager.AUDIOFOCUS_NONE : AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK;
        AudioFocusRequest recovery;
        int recoveryType;
        synchronized (focusLock) {
            if (!isCurrentWorker(workerSnapshot) || !sameGeneration(generationSnapshot, generation.get())) {
                return null;
            }
            if (focusHeld) {
                AudioFocusRequest held = focusRequest;
                // candidate and owner are the same object here, so this reduces to a non-null
                // request with a matching worker id and trace generation.
                recovery = sameFocusOwner(workerSnapshot, traceGeneration, held, focusOwnerGeneration,
                        focusOwnerToken, held) ? focusRequest : null;
            } else {
                recovery = null;
            }
            recoveryType = focusType;
        }
        if (desiredFocus == AudioManager.AUDIOFOCUS_NONE) {
            abandonFocusIfCurrent(workerSnapshot, traceGeneration, recovery);
            return null;
        }
        // A held request of the desired type is reused rather than requested again.
        if (recovery != null && recoveryType == desiredFocus) {
            return recovery;
        }
        if (recovery != null) {
            abandonFocusIfCurrent(workerSnapshot, traceGeneration, recovery);
        }
        long newSerial;
        AudioFocusRequest newRequest;
        int result;
        synchronized (focusLock) {
            if (!isCurrentWorker(workerSnapshot) || !sameGeneration(generationSnapshot, generation.get())) {
                return null;
            }
            // Another request is already recorded, possibly one still being asked for; it is
            // returned only if this owner holds it with the desired type, and no second request is
            // stacked.
            if (focusRequest != null || focusHeld) {
                if (focusHeld) {
                    AudioFocusRequest held = focusRequest;
                    if (sameFocusOwner(workerSnapshot, traceGeneration, held, focusOwnerGeneration,
                            focusOwnerToken, held)) {
                        return focusType == desiredFocus ? focusRequest : null;
                    }
                }
                return null;
            }
            // The new serial goes into the listener, so canReuseFocus rejects the listener once
            // focus is reset or replaced.
            newSerial = focusSerial + 1L;
            focusSerial = newSerial;
            AudioAttributes attributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_ASSISTANCE_NAVIGATION_GUIDANCE)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .build();
            newRequest = new AudioFocusRequest.Builder(desiredFocus)
                    .setAudioAttributes(attributes)
                    .setWillPauseWhenDucked(false)
                    .setOnAudioFocusChangeListener(
                            new AudioFocusChangeHandler(this, workerSnapshot, traceGeneration, newSerial))
                    .build();
            focusRequest = newRequest;
            focusOwnerGeneration = workerSnapshot;
            focusOwnerToken = traceGeneration;
            focusType = desiredFocus;
            focusHeld = true;
            // Starts as failed so an exception from requestAudioFocus counts as a denial.
            result = AudioManager.AUDIOFOCUS_REQUEST_FAILED;
        }
        try {
            result = audioManager.requestAudioFocus(newRequest);
        } catch (RuntimeException e) {
            // Treated as a denied request.
        }
        boolean owned;
        synchronized (focusLock) {
            // Ownership is rechecked by serial: if resetFocus or another request ran while
            // AudioManager was called, this request no longer owns the state.
            owned = sameFocusOwner(workerSnapshot, traceGeneration, newRequest, focusOwnerGeneration,
                    focusOwnerToken, focusRequest) && focusHeld && focusSerial == newSerial;
            if (result != AudioManager.AUDIOFOCUS_REQUEST_GRANTED && owned) {
                focusRequest = null;
                focusOwnerGeneration = 0L;
                focusOwnerToken = 0L;
                focusType = AudioManager.AUDIOFOCUS_NONE;
                focusHeld = false;
                focusSerial += 1L;
            }
        }
        if (result != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            Log.w("LIVE_INTERPRETER", "CLOUD_AUDIO_FOCUS_DENIED result=" + result);
        } else if (!owned) {
            // Granted, but the state was reset meanwhile, so the grant is handed back at once.
            abandonFocus(newRequest);
        } else {
            Log.i("LIVE_INTERPRETER", "CLOUD_AUDIO_FOCUS_GRANTED gain=" + desiredFocus + " scope=playback");
        }
        return result != AudioManager.AUDIOFOCUS_REQUEST_GRANTED || !owned ? null : newRequest;
    }

    /**
     * True at most once per playback run: when the worker is current, nothing is queued, idle time
     * reached 1200 ms and a start notice is pending, which this clears.
     */
    public final boolean tryConsumeIdle(long workerSnapshot, long idleMs) {
        synchronized (queueLock) {
            return isCurrentWorker(workerSnapshot)
                    && queuedDurationMs <= 0L && idleMs >= 1200L
                    && playbackPending.compareAndSet(true, false);
        }
    }

    // Adjusts the playback speed so the pending backlog catches up with the target delay.
    public final void syncPlaybackRate(LiveSessionAdapter track, int sampleRate, long queuedMs, long unwrittenMs,
                                       long lastEnqueueTime, long nowMs, boolean underrun) {
        updatePlaybackHead(track, nowMs);
        long trackPendingMs = frameTracker.countInWindow() * 1000L / sampleRate;
        long backlogMs = queuedMs + unwrittenMs + trackPendingMs;
        long targetMs = playbackStats.nextDelayMs(getEffectiveSessionTime(), nowMs,
                timingState.getDelayMillis(nowMs));
        int requestedSpeed;
        if (speedUnsupported) {
            requestedSpeed = rateNormalFactor;
        } else {
            boolean writeRunning = ((AudioTrack) track.target).getPlayState() == AudioTrack.PLAYSTATE_PLAYING;
            // Recent enqueues count only while writing chunk audio and within 1500 ms of the last
            // one.
            boolean recentEnqueue = Boolean.TRUE.equals(originalMuteFlag.get())
                    && lastEnqueueTime >= 0L && nowMs - lastEnqueueTime <= 1500L;
            requestedSpeed = rateController.computeDelay(nowMs, backlogMs, targetMs, writeRunning, recentEnqueue,
                    underrun);
        }
        // The track is only touched when the speed changes and it is playing.
        if (requestedSpeed != playbackRatePermille
                && ((AudioTrack) track.target).getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
            float speed = requestedSpeed / 1000.0F;
            try {
                track.setPlaybackSpeed(speed, true);
                // Reads back the speed the track applied, e.g. 1.05 becomes 1050, so later
                // comparisons use the real value.
                playbackRatePermille = Math.round(
                        ((AudioTrack) track.target).getPlaybackParams().getSpeed() * 1000.0F);
            } catch (IllegalArgumentException | IllegalStateException e) {
                // The rate controller is reset so it does not keep steering a speed the track
                // cannot take.
                speedUnsupported = true;
                RateAdjuster rate = rateController;
                rate.currentDelayMs = rateNormalFactor;
                rate.adjusting = false;
                rate.lastAdjustTimeMs = -1L;
                rate.cooldownEndMs = 0L;
                try {
                    track.setPlaybackSpeed(1.0F, false);
                    playbackRatePermille = rateNormalFactor;
                } catch (IllegalArgumentException | IllegalStateException e1) {
                    // Keep whatever speed the track still has.
                }
            }
        }
        playbackStats.updateBufferLevels(getEffectiveSessionTime(), queuedMs, unwrittenMs, trackPendingMs,
                playbackRatePermille);
        long lastLog = lastCatchupLogTime;
        // Logs the catch-up state at most once every 5000 ms.
        if (lastLog < 0L || nowMs - lastLog >= 5000L) {
            lastCatchupLogTime = nowMs;
            PipelineStats stats = playbackStats;
            long sessionTime = getEffectiveSessionTime();
            int unavailable = speedUnsupported ? 1 : 0;
            String message;
            synchronized (stats) {
                if (!stats.isCurrentSession(sessionTime)) {
                    message = "";
                } else {
                    message = "PLAYBACK_CATCHUP queuedMs=" + stats.bufferedSourceMs
                            + " unwrittenMs=" + stats.bufferedCloudMs
                            + " trackPendingMs=" + stats.bufferedOutputMs
                            + " pendingMs=" + (stats.bufferedSourceMs + stats.bufferedCloudMs + stats.bufferedOutputMs)
                            + " speedPermille=" + stats.queueCapacity
                            + " unavailable=" + unavailable;
                }
            }
            trace(message);
        }
    }

    /**
     * Waits at most 40 ms from startedAt while a start notice is pending, returning early once
     * audio is queued before any first enqueue time exists, or the buffer is ready with a forced
     * start. wait releases queueLock, so enqueueChunk's notifyAll can wake it.
     */
    public final void awaitBufferSpace(long workerSnapshot, long startedAt, long firstEnqueueAt)
            throws InterruptedException {
        long deadline = startedAt + 40L;
        synchronized (queueLock) {
            while (isCurrentWorker(workerSnapshot) && playbackPending.get()) {
                long now = SystemClock.elapsedRealtime();
                if (firstEnqueueAt <= 0L && queuedDurationMs > 0L
                        || firstEnqueueAt > 0L
                        && isBufferReady(queuedDurationMs, Math.max(0L, now - firstEnqueueAt), true)) {
                    return;
                }
                long remaining = deadline - now;
                if (remaining <= 0L) {
                    return;
                }
                queueLock.wait(remaining);
            }
        }
    }

    /**
     * Waits once, for the rest of the 750 ms start window and at least 1 ms, unless the buffer is
     * already ready. Example: 600 ms already waited gives a wait of up to 150 ms.
     */
    public final void awaitDrainSpace(long workerSnapshot, long waitStartedAt) throws InterruptedException {
        synchronized (queueLock) {
            long waited = Math.max(0L, SystemClock.elapsedRealtime() - waitStartedAt);
            if (isCurrentWorker(workerSnapshot) && !isBufferReady(queuedDurationMs, waited, false)) {
                queueLock.wait(Math.max(1L, startBufferTimeoutMs - waited));
            }
        }
    }

    // Writes filler audio so the track stays alive between turns.
    public final void playFallbackAudio(int sampleRateHz, long workerSnapshot, long generationSnapshot,
                                        byte[] residual) {
        // FALSE marks these writes as filler: not retained, counted as gap, and excluded from
        // unwritten time.
        originalMuteFlag.set(Boolean.FALSE);
        // Filler is written only for 24000 Hz and non-empty data.
        if (sampleRateHz != 24000 || residual == null || residual.length == 0) {
            return;
        }
        LiveSessionAdapter track = createTrack(workerSnapshot, sampleRateHz);
        if (track == null) {
            if (isCurrentWorker(workerSnapshot) && sameGeneration(generationSnapshot, generation.get())) {
                reportFailure(workerSnapshot, FailureStage.KEEP_ALIVE, "Gemini 译音播放器保活失败");
            }
            return;
        }
        // A track not yet playing gets the filler first and is then started; a failure is reported
        // only if the worker and generation are still current.
        if (!isTrackPlaying(track)) {
            WriteResult fallbackWrite = writeAll(track, residual, 0, residual.length, sampleRateHz,
                    generationSnapshot, workerSnapshot, false);
            if ((!fallbackWrite.complete || !startPlayback(fallbackWrite.track, generationSnapshot, workerSnapshot))
                    && isCurrentWorker(workerSnapshot) && sameGeneration(generationSnapshot, generation.get())) {
                reportFailure(workerSnapshot, FailureStage.KEEP_ALIVE, "Gemini 译音播放器保活失败");
            }
            return;
        }
        // A track already playing only needs the filler appended.
        writeAll(track, residual, 0, residual.length, sampleRateHz, generationSnapshot, workerSnapshot, false);
    }

    /**
     * Unconditionally clears focus state and bumps the serial under focusLock, restores the
     * unducked volume if ducking was active, then abandons the old request outside the lock.
     */
    public final void resetFocus() {
        boolean shouldRestoreVolume;
        AudioFocusRequest request;
        synchronized (focusLock) {
            shouldRestoreVolume = volumeDuckActive;
            volumeDuckActive = false;
            request = focusRequest;
            focusRequest = null;
            focusOwnerGeneration = 0L;
            focusOwnerToken = 0L;
            focusType = AudioManager.AUDIOFOCUS_NONE;
            focusHeld = false;
            focusSerial += 1L;
        }
        if (shouldRestoreVolume) {
            float restored = volume;
            synchronized (trackLock) {
                LiveSessionAdapter track = currentTrack;
                if (track != null) {
                    try {
                        ((AudioTrack) track.target).setVolume(restored);
                    } catch (RuntimeException e) {
                        Log.w("LIVE_INTERPRETER", "CLOUD_AUDIO_VOLUME_FAILED");
                    }
                }
            }
        }
        abandonFocus(request);
    }

    // Writes data[offset, end) in bounded non-blocking pieces, recreating the track on mute toggles
    // or dead-object errors and rewriting the retained tail onto the new track.
    public final WriteResult writeAll(LiveSessionAdapter track, byte[] data, int offset, int end, int sampleRate,
                                      long generationSnapshot, long workerSnapshot, boolean notifyOnPartialWrite) {
        // Each write is capped at this size, 1920 bytes at 24000 Hz.
        int writeLimit = minWriteBytes(sampleRate);
        // Time of the last forward progress; stall detection and recovery measure from it.
        long progressAt = SystemClock.elapsedRealtime();
        LiveSessionAdapter activeTrack = track;
        int position = offset;
        int totalUnderruns = 0;
        boolean reportStats = false;
        long maxWriteMs = 0L;
        // At most one dead-object recreation per call, and at most one resume attempt for a silent
        // track.
        boolean deviceRecreated = false;
        boolean resumedSilentTrack = false;
        // Set after a recreation: the new track must be started after the next successful write.
        boolean requiresPlayback = false;
        while (isCurrentWorker(workerSnapshot) && sameGeneration(generationSnapshot, generation.get())
                && position < end) {
            byte[] recoveryData = null;
            boolean rewriteCurrentPacket = false;
            synchronized (trackLock) {
                // The track was built for the other mute mode: outside recovery, unplayed audio is
                // snapshotted and the track released; the bottom of the loop builds a new track
                // and rewrites it, then the same position is written again.
                if (activeTrack == currentTrack && currentOriginalMuted != headsetConnected
                        && !Boolean.TRUE.equals(originalMuteOverride.get())) {
                    recoveryData = snapshotRecovery(activeTrack, "original_mute_toggle");
                    releaseTrack();
                    rewriteCurrentPacket = true;
                }
            }
            if (!rewriteCurrentPacket) {
                long queuedMs;
                long lastEnqueueTime;
                // The queue values are read under queueLock and the lock released before trackLock
                // is taken, so the two are not held together here.
                synchronized (queueLock) {
                    queuedMs = queuedDurationMs;
                    lastEnqueueTime = lastWriteTime;
                }
                int written;
                synchronized (trackLock) {
                    // Stops when the worker or generation is stale, the track was replaced, or a
                    // recovery write meets a stale mute mode.
                    if (!isCurrentWorker(workerSnapshot)
                            || !sameGeneration(generationSnapshot, generation.get())
                            || activeTrack != currentTrack
                            || (Boolean.TRUE.equals(originalMuteOverride.get())
                            && currentOriginalMuted != headsetConnected)) {
                        break;
                    }
                    int writerUnderruns = consumeUnderruns(activeTrack);
                    int underrunsSoFar = totalUnderruns + writerUnderruns;
                    // Only for chunk audio: milliseconds of data past position to the array's end.
                    // Example: 9600 bytes left at 24000 Hz give 200 ms.
                    long unwrittenMs = Boolean.TRUE.equals(originalMuteFlag.get())
                            ? (data.length - position) * 1000L / (sampleRate * 2L)
                            : 0L;
                    syncPlaybackRate(activeTrack, sampleRate, queuedMs, unwrittenMs, lastEnqueueTime,
                            SystemClock.elapsedRealtime(), writerUnderruns > 0);
                    long frameOffset = frameTracker.totalBytes;
                    long writeStartedAt = SystemClock.elapsedRealtime();
                    written = writeTrack(activeTrack, data, position, Math.min(writeLimit, end - position),
                            Boolean.TRUE.equals(originalMuteFlag.get()), frameTracker, frameQueue,
                            playbackStats.diagnostics, writeStartedAt);
                    // Chunk audio closes an open gap; filler opens one on its first write,
                    // recording a timing tap and a forced rate update, and then counts frames.
                    if (written > 0) {
                        if (Boolean.TRUE.equals(originalMuteFlag.get())) {
                            if (gapFillerBytes > 0L) {
                                trace("PLAYBACK_GAP_END fillerMs=" + gapFillerBytes * 1000L / sampleRate);
                                gapFillerBytes = 0L;
                            }
                        } else {
                            if (gapFillerBytes == 0L) {
                                gapActive = true;
                                timingState.recordTap(writeStartedAt, 1);
                                rateController.computeDelay(writeStartedAt, 0L, 0L, true, false, true);
                                trace("PLAYBACK_GAP_START trackPendingMs="
                                        + frameTracker.countInWindow() * 1000L / sampleRate
                                        + " frameOffset=" + frameOffset + " generation=" + generationSnapshot);
                            }
                            gapFillerBytes += (long) (written / 2);
                        }
                        // Marks the retained data as valid for the current generation, which
                        // snapshotRecovery checks.
                        lastFlushGeneration = generationSnapshot;
                    }
                    updatePlaybackHead(activeTrack, SystemClock.elapsedRealtime());
                    maxWriteMs = Math.max(maxWriteMs, SystemClock.elapsedRealtime() - writeStartedAt);
                    // Underruns that appeared during this write trigger a second rate sync with
                    // the unwritten time reduced by what was just written.
                    int recoveredUnderruns = consumeUnderruns(activeTrack);
                    totalUnderruns = underrunsSoFar + recoveredUnderruns;
                    if (recoveredUnderruns > 0) {
                        syncPlaybackRate(activeTrack, sampleRate, queuedMs,
                                Math.max(0L, unwrittenMs - Math.max(0, written) * 1000L / (sampleRate * 2L)),
                                lastEnqueueTime, SystemClock.elapsedRealtime(), true);
                    }
                }
                // The track accepted nothing. After 2 s it is nudged with play once; until 5 s the
                // loop sleeps 10 ms and retries; after that the stall is handled like a dead
                // track.
                if (written == 0) {
                    long stalledMs = SystemClock.elapsedRealtime() - progressAt;
                    if (stalledMs >= 2000L && !resumedSilentTrack) {
                        synchronized (trackLock) {
                            if (activeTrack == currentTrack && isCurrentWorker(workerSnapshot)
                                    && generationSnapshot == generation.get()) {
                                ((AudioTrack) activeTrack.target).play();
                            }
                        }
                        trace("PIPELINE_LOCAL_RECOVERY stage=playback reason=resume_track");
                        resumedSilentTrack = true;
                    }
                    if (stalledMs < 5000L) {
                        try {
                            Thread.sleep(10L);
                        } catch (InterruptedException e) {
                            // The interrupt is restored so the caller's waits see it.
                            Thread.currentThread().interrupt();
                            reportStats = true;
                            break;
                        }
                        reportStats = true;
                        continue;
                    }
                    trace("PIPELINE_LOCAL_RECOVERY stage=playback reason=write_stalled");
                    written = AudioTrack.ERROR_DEAD_OBJECT;
                }
                // Recreation needs: not done yet in this call, not inside a recovery write, and 30
                // s since the last one. Otherwise the error falls through to the failure report.
                if (written == AudioTrack.ERROR_DEAD_OBJECT && !deviceRecreated
                        && !Boolean.TRUE.equals(originalMuteOverride.get())) {
                    long lastRecreation = lastRecreateTime;
                    long timestamp = SystemClock.elapsedRealtime();
                    if (lastRecreation < 0L || timestamp - lastRecreation >= trackRecreateCooldownMillis) {
                        synchronized (trackLock) {
                            if (isCurrentWorker(workerSnapshot) && activeTrack == currentTrack) {
                                lastRecreateTime = SystemClock.elapsedRealtime();
                                recoveryData = snapshotRecovery(activeTrack, "device_recovery");
                                releaseTrack();
                            }
                        }
                        // createTrack takes trackLock itself; if it fails, deviceRecreated is set
                        // and the negative code below is reported as a failure.
                        activeTrack = createTrack(workerSnapshot, sampleRate);
                        if (activeTrack != null) {
                            if (!restoreAndRewrite(activeTrack, recoveryData, sampleRate, generationSnapshot,
                                    workerSnapshot)) {
                                if (isCurrentWorker(workerSnapshot) && generationSnapshot == generation.get()) {
                                    reportFailure(workerSnapshot, FailureStage.PLAYBACK, "Gemini 译音恢复播放失败");
                                }
                                reportStats = true;
                                break;
                            }
                            // Progress time restarts so the new track gets a full stall window.
                            progressAt = SystemClock.elapsedRealtime();
                            if (isCurrentWorker(workerSnapshot)
                                    && sameGeneration(generationSnapshot, generation.get())) {
                                playbackStats.incrementCloudSuccess(getEffectiveSessionTime());
                            }
                            Log.w("LIVE_INTERPRETER", "CLOUD_AUDIO_TRACK_RECREATED");
                            reportStats = true;
                            deviceRecreated = true;
                            requiresPlayback = true;
                            continue;
                        }
                        deviceRecreated = true;
                    }
                }
                if (!isCurrentWorker(workerSnapshot) || !sameGeneration(generationSnapshot, generation.get())) {
                    reportStats = true;
                    break;
                }
                // A negative result is an AudioTrack error code and ends the write with a failure
                // that includes the code.
                if (written <= 0) {
                    reportFailure(workerSnapshot, FailureStage.PLAYBACK,
                            TextUtil.concat(written, "Gemini 译音播放失败："));
                    reportStats = true;
                    break;
                }
                progressAt = SystemClock.elapsedRealtime();
                position += written;
                // restoreAndRewrite returns without starting when there was nothing to replay, so
                // the new track is started here after its first bytes.
                if (requiresPlayback) {
                    if (!startPlayback(activeTrack, generationSnapshot, workerSnapshot)) {
                        if (isCurrentWorker(workerSnapshot) && sameGeneration(generationSnapshot, generation.get())) {
                            reportFailure(workerSnapshot, FailureStage.RESTART, "Gemini 译音播放器重启失败");
                        }
                        reportStats = true;
                        break;
                    }
                    requiresPlayback = false;
                }
                // The start notice is sent once, after the first bytes are accepted.
                if (notifyOnPartialWrite) {
                    notifyPlaybackStart(generationSnapshot, workerSnapshot);
                    notifyOnPartialWrite = false;
                }
                reportStats = true;
                continue;
            }
            // Mute-mode switch: a new track is built for the current mode, recovered audio
            // replayed, and the loop repeats at the same position.
            activeTrack = createTrack(workerSnapshot, sampleRate);
            if (activeTrack == null) {
                reportFailure(workerSnapshot, FailureStage.OUTPUT_MODE, "Gemini 译音输出模式切换失败");
                break;
            }
            if (!restoreAndRewrite(activeTrack, recoveryData, sampleRate, generationSnapshot, workerSnapshot)) {
                if (isCurrentWorker(workerSnapshot) && generationSnapshot == generation.get()) {
                    reportFailure(workerSnapshot, FailureStage.PLAYBACK, "Gemini 译音恢复播放失败");
                }
                break;
            }
            Log.i("LIVE_INTERPRETER", "CLOUD_AUDIO_TRACK_RECREATED reason=original_mute_toggle");
            requiresPlayback = true;
        }
        // Write duration and underruns are reported only when the loop did work and the worker is
        // still current.
        if (reportStats && isCurrentWorker(workerSnapshot)) {
            playbackStats.recordPlaybackTrackUnderruns(getEffectiveSessionTime(), maxWriteMs, totalUnderruns);
        }
        // The returned track may differ from the one passed in after recreation; complete means
        // the whole range was written.
        return new WriteResult(activeTrack, position - offset, position == end);
    }

    /**
     * Releases focus only if request is still the one held by this worker and trace generation; an
     * unducked volume is applied under focusLock, and the request is abandoned outside it.
     */
    public final void abandonFocusIfCurrent(long workerSnapshot, long traceGeneration, AudioFocusRequest request) {
        if (request == null) {
            return;
        }
        synchronized (focusLock) {
            if (!focusHeld || !sameFocusOwner(workerSnapshot, traceGeneration, request, focusOwnerGeneration,
                    focusOwnerToken, focusRequest)) {
                return;
            }
            boolean ducked = volumeDuckActive;
            volumeDuckActive = false;
            focusRequest = null;
            focusOwnerGeneration = 0L;
            focusOwnerToken = 0L;
            focusType = AudioManager.AUDIOFOCUS_NONE;
            focusHeld = false;
            focusSerial += 1L;
            if (ducked) {
                applyVolumeIfCurrent(volume, workerSnapshot, traceGeneration);
            }
        }
        abandonFocus(request);
    }

    // Plays one chunk: head, start, body, then a tail faded unless the next chunk follows on.
    public final ChunkWriteResult playChunk(LiveSessionAdapter track, ByteChunk chunk, long workerSnapshot,
                                            boolean notifyStart) throws InterruptedException {
        // TRUE marks chunk audio: retained for recovery and counted as unwritten time.
        originalMuteFlag.set(Boolean.TRUE);
        byte[] data = chunk.data;
        long chunkGeneration = chunk.offset;
        int length = data.length;
        int rate = chunk.type;
        // The tail is 12 ms of bytes, rounded even: at 24000 Hz that is 288 bytes, 144 frames,
        // exactly the 6 ms fade length. It is held back until it is known whether the next chunk
        // continues.
        int tailBytes = Math.min(length, Math.max(2, rate * 12 / 1000 & ~1));
        int tailStart = data.length - tailBytes;
        boolean playing = isTrackPlaying(track);
        LiveSessionAdapter activeTrack;
        int headBytes;
        int headWritten;
        boolean nextMatches;
        boolean tailFaded;
        // On a stopped track a lead-in head is written first so play starts with data; a chunk no
        // larger than the tail is decided at once and written whole as head. Example: 200 bytes
        // give tailStart 0, so the fade is decided now and headBytes becomes 200.
        if (!playing) {
            headBytes = Math.min(tailStart, minWriteBytes(rate));
            if (headBytes <= 0) {
                nextMatches = headChunkMatches(chunkGeneration);
                fadeTail(rate, nextMatches, data);
                headBytes = Math.min(data.length, minWriteBytes(rate));
                tailFaded = true;
            } else {
                nextMatches = false;
                tailFaded = false;
            }
            WriteResult headWrite = writeAll(track, data, 0, headBytes, chunk.type, chunk.offset,
                    workerSnapshot, false);
            headWritten = headWrite.written;
            if (!headWrite.complete) {
                return new ChunkWriteResult(headWritten, false, false);
            }
            activeTrack = headWrite.track;
            // The track is started after the head; a start notice follows only if head bytes were
            // written.
            if (!startPlayback(activeTrack, chunk.offset, workerSnapshot)) {
                if (isCurrentWorker(workerSnapshot) && sameGeneration(chunkGeneration, generation.get())) {
                    reportFailure(workerSnapshot, FailureStage.START, "Gemini 译音播放器启动失败");
                }
                return new ChunkWriteResult(0, false, false);
            }
            if (headWritten > 0 && notifyStart) {
                notifyPlaybackStart(chunkGeneration, workerSnapshot);
            }
        } else {
            // A playing track is rechecked through startPlayback, which also rejects a stale
            // worker, generation or track.
            if (!startPlayback(track, chunk.offset, workerSnapshot)) {
                if (isCurrentWorker(workerSnapshot) && sameGeneration(chunkGeneration, generation.get())) {
                    reportFailure(workerSnapshot, FailureStage.START, "Gemini 译音播放器启动失败");
                }
                return new ChunkWriteResult(0, false, false);
            }
            activeTrack = track;
            headBytes = 0;
            headWritten = 0;
            nextMatches = false;
            tailFaded = false;
        }
        WriteResult bodyWrite;
        // The body is written from the head end up to the tail; notifyStart here covers a head
        // that wrote nothing, and the compare-and-set in notifyPlaybackStart stops a second
        // notice.
        if (headBytes < tailStart) {
            bodyWrite = writeAll(activeTrack, data, headBytes, tailStart, chunk.type, chunk.offset,
                    workerSnapshot, notifyStart);
        } else {
            bodyWrite = new WriteResult(activeTrack, 0, true);
        }
        int totalWritten = headWritten + bodyWrite.written;
        if (!bodyWrite.complete) {
            return new ChunkWriteResult(totalWritten, false, false);
        }
        if (!tailFaded) {
            // Decides the fade only after the body, when the next chunk may have arrived.
            nextMatches = awaitPlayheadDrain(workerSnapshot, chunk.offset, chunk.type);
            fadeTail(rate, nextMatches, data);
        }
        // The whole chunk went out as head, so there is no tail left; the last value is true when
        // no continuation was found.
        if (headBytes >= data.length) {
            return new ChunkWriteResult(totalWritten, true, !nextMatches);
        }
        WriteResult tailWrite = writeAll(bodyWrite.track, data, Math.max(headBytes, tailStart), data.length,
                chunk.type, chunk.offset, workerSnapshot, notifyStart);
        return new ChunkWriteResult(totalWritten + tailWrite.written, tailWrite.complete, !nextMatches);
    }

    /**
     * A failed abandon is logged and otherwise ignored.
     */
    public final void abandonFocus(AudioFocusRequest request) {
        if (request == null) {
            return;
        }
        try {
            audioManager.abandonAudioFocusRequest(request);
            Log.i("LIVE_INTERPRETER", "CLOUD_AUDIO_FOCUS_RELEASED");
        } catch (RuntimeException e) {
            Log.w("LIVE_INTERPRETER", "CLOUD_AUDIO_FOCUS_RELEASE_FAILED");
        }
    }

    // Waits until the next chunk of this generation arrives or the track has drained its pending audio.
    public final boolean awaitPlayheadDrain(long workerSnapshot, long generationSnapshot, int rateHz)
            throws InterruptedException {
        long startedAt = SystemClock.elapsedRealtime();
        while (isCurrentWorker(workerSnapshot) && generationSnapshot == generation.get()) {
            if (headChunkMatches(generationSnapshot)) {
                return true;
            }
            long remaining;
            synchronized (trackLock) {
                if (!isCurrentWorker(workerSnapshot) || generationSnapshot != generation.get()
                        || currentTrack == null || currentOriginalMuted != headsetConnected
                        || ((AudioTrack) currentTrack.target).getPlayState() != AudioTrack.PLAYSTATE_PLAYING) {
                    return false;
                }
                long elapsed = SystemClock.elapsedRealtime();
                updatePlaybackHead(currentTrack, elapsed);
                long pendingFrames = frameTracker.countInWindow();
                remaining = PacingCalculator.computeWaitMs(rateHz, playbackRatePermille, pendingFrames,
                        Math.max(0L, elapsed - startedAt));
            }
            if (remaining <= 0L) {
                return headChunkMatches(generationSnapshot);
            }
            synchronized (queueLock) {
                if (isCurrentWorker(workerSnapshot) && generationSnapshot == generation.get()) {
                    if (chunkQueue.isEmpty()) {
                        queueLock.wait(remaining);
                    }
                    continue;
                }
                return false;
            }
        }
        return false;
    }

    /**
     * Blocks until a chunk is queued or the worker is no longer current; clearQueue's notifyAll
     * and the interrupt from stopPlayback both wake it.
     */
    public final boolean awaitChunk(long workerSnapshot) throws InterruptedException {
        synchronized (queueLock) {
            while (isCurrentWorker(workerSnapshot) && chunkQueue.isEmpty()) {
                queueLock.wait();
            }
            return isCurrentWorker(workerSnapshot) && !chunkQueue.isEmpty();
        }
    }

    /**
     * Returns new underruns on track since the last call and records them as timing taps. Example:
     * baseline 3 and current count 5 return 2. The first call for a new track only sets the
     * baseline and returns 0. Callers hold trackLock.
     */
    public final int consumeUnderruns(LiveSessionAdapter track) {
        int total;
        if (track != null) {
            try {
                total = Math.max(0, ((AudioTrack) track.target).getUnderrunCount());
            } catch (RuntimeException e) {
                total = 0;
            }
        } else {
            total = 0;
        }
        if (track != null && track == lastUnderrunTrack) {
            int delta = Math.max(0, total - lastUnderrunCount);
            lastUnderrunCount = total;
            if (delta > 0) {
                timingState.recordTap(SystemClock.elapsedRealtime(), delta);
            }
            return delta;
        }
        lastUnderrunTrack = track;
        lastUnderrunCount = total;
        return 0;
    }

    /**
     * Clears the in-flight slot only if it still holds this chunk, so a finish after clearQueue or
     * a new take does not erase another chunk.
     */
    public final void clearInFlight(ByteChunk chunk) {
        synchronized (queueLock) {
            InFlightChunk inFlight = inFlightChunk;
            if (inFlight.chunk == chunk) {
                inFlight.chunk = null;
                inFlight.frames = 0;
                inFlight.durationMs = 0L;
            }
        }
    }

    public final long getEffectiveGeneration() {
        Long override = generationOverride.get();
        if (override == null) {
            return defaultGeneration;
        }
        return override;
    }

    public final long getEffectiveSessionTime() {
        Long override = sessionTimeOverride.get();
        if (override == null) {
            return defaultSessionTime;
        }
        return override;
    }

    /**
     * Moves the head chunk into the in-flight slot and subtracts it from the queue totals, never
     * below zero. Each taken chunk must be released with clearInFlight before the next take, or
     * this throws.
     */
    public final ByteChunk takeChunk(long workerSnapshot) {
        ByteChunk chunk;
        synchronized (queueLock) {
            if (!isCurrentWorker(workerSnapshot) || chunkQueue.isEmpty()) {
                return null;
            }
            chunk = chunkQueue.removeFirst();
            if (chunk == pendingChunk) {
                pendingChunk = null;
            }
            queuedFrameCount = Math.max(0, queuedFrameCount - chunk.length);
            queuedDurationMs = Math.max(0L, queuedDurationMs - chunk.size);
            InFlightChunk inFlight = inFlightChunk;
            if (inFlight.chunk != null) {
                throw new IllegalStateException("audio chunk already in flight");
            }
            inFlight.chunk = chunk;
            inFlight.frames = chunk.length;
            inFlight.durationMs = chunk.size;
        }
        return chunk;
    }

    /**
     * Returns 0 when there is no track or it reports no routed device.
     */
    public final int getRoutedDeviceType() {
        synchronized (trackLock) {
            LiveSessionAdapter track = currentTrack;
            if (track != null) {
                AudioDeviceInfo routedDevice = ((AudioTrack) track.target).getRoutedDevice();
                return routedDevice != null ? routedDevice.getType() : 0;
            }
        }
        return 0;
    }

    /**
     * Unlike notifyPlaybackStart this does not check or change playbackPending; callers such as
     * invalidate do that first.
     */
    public final void notifyIdle(long generationSnapshot, long idleMs) {
        long traceGeneration = getEffectiveGeneration();
        String message = "CLOUD_AUDIO_PLAYBACK_IDLE generation=" + generationSnapshot
                + " gapMs=" + Math.max(0L, idleMs);
        Log.i("LIVE_INTERPRETER", message);
        if (debugTrace) {
            trace(message);
        }
        mainHandler.post(new PostRunnable(this, generationSnapshot, traceGeneration, 1));
    }

    // Returns 1 when queued, 3 when the turn is dropped because of backpressure.
    public final int enqueueChunk(ByteChunk chunk) {
        int queuedChunks = chunkQueue.size();
        int inFlightFrames = inFlightChunk.frames;
        long inFlightDurationMs = inFlightChunk.durationMs;
        boolean accepted = chunk.length <= 589824 && chunk.size <= maxQueuedDurationMillis
                && queuedChunks < maxQueuedChunks
                && queuedFrameCount + inFlightFrames + chunk.length <= 589824
                && queuedDurationMs + inFlightDurationMs + chunk.size <= maxQueuedDurationMillis;
        // A chunk over budget by itself is dropped alone and the queue is left as it is.
        if (!accepted && (chunk.length > 589824 || chunk.size > maxQueuedDurationMillis)) {
            playbackStats.recordOutputEnqueue(getEffectiveSessionTime(), chunk.size, 1);
            Log.w("LIVE_INTERPRETER", "CLOUD_AUDIO_QUEUE_BACKPRESSURE action=drop_turn chunk_exceeds_budget");
            return 3;
        }
        // Otherwise the whole queue and the new chunk are dropped. Example: 11000 ms queued, 800
        // in flight and a 500 ms chunk give 12300 ms, over budget. Only a pendingChunk at the head
        // is kept, since the playing chunk's unfaded tail relies on it.
        if (!accepted) {
            int dropCount = chunkQueue.size() + 1;
            long dropMs = queuedDurationMs + chunk.size;
            ByteChunk retained = pendingChunk != null && chunkQueue.peekFirst() == pendingChunk
                    ? pendingChunk : null;
            chunkQueue.clear();
            if (retained == null) {
                pendingChunk = null;
                queuedFrameCount = 0;
                queuedDurationMs = 0L;
            } else {
                chunkQueue.addLast(retained);
                queuedFrameCount = retained.length;
                queuedDurationMs = retained.size;
            }
            queueLock.notifyAll();
            playbackStats.recordOutputEnqueue(getEffectiveSessionTime(), dropMs, dropCount);
            Log.w("LIVE_INTERPRETER", "CLOUD_AUDIO_QUEUE_BACKPRESSURE action=drop_turn chunks=" + dropCount
                    + " droppedMs=" + dropMs);
            return 3;
        }
        PipelineStats stats = playbackStats;
        long sessionTime = getEffectiveSessionTime();
        long enqueuedAt = SystemClock.elapsedRealtime();
        synchronized (stats) {
            if (stats.isCurrentSession(sessionTime)) {
                stats.lastOutputEnqueueMs = enqueuedAt;
                if (stats.firstOutputEnqueueMs < 0L) {
                    stats.firstOutputEnqueueMs = enqueuedAt;
                }
            }
        }
        chunkQueue.addLast(chunk);
        queuedFrameCount += chunk.length;
        queuedDurationMs += chunk.size;
        lastWriteTime = SystemClock.elapsedRealtime();
        long currentSession = getEffectiveSessionTime();
        long chunkMs = chunk.size;
        // Peak backlog includes the in-flight chunk, matching the budget check above.
        long backlogMs = queuedDurationMs + inFlightChunk.durationMs;
        synchronized (stats) {
            if (stats.isCurrentSession(currentSession)) {
                stats.outputAudioEnqueuedMs += Math.max(0L, chunkMs);
                stats.maxOutputBacklogMs = Math.max(stats.maxOutputBacklogMs, Math.max(0L, backlogMs));
            }
        }
        queueLock.notifyAll();
        return 1;
    }

    /**
     * Checks first without the lock as a fast path, then again under trackLock, so at most one
     * worker starts; its new id makes any older thread stale.
     */
    public final void startWorker() {
        if (workerRunning || stopped.get() || !playbackEnabled) {
            return;
        }
        synchronized (trackLock) {
            if (workerRunning || stopped.get() || !playbackEnabled) {
                return;
            }
            workerRunning = true;
            long workerId = workerGeneration.incrementAndGet();
            // The worker receives fixed copies of the trace generation and session time.
            long traceGeneration = defaultGeneration;
            long sessionSnapshot = defaultSessionTime;
            playbackThread = new Thread(new AudioPlaybackLoop(this, workerId, traceGeneration, sessionSnapshot),
                    "cloud-audio-playback");
            playbackThread.start();
        }
    }

    /**
     * Reuses the current track when it has the same rate and is initialized; otherwise releases it
     * and builds one for the current mute mode. Returns null on a stale worker or any init
     * failure. The buffer is three times the minimum, at least 8192 bytes.
     */
    public final LiveSessionAdapter createTrack(long workerSnapshot, int sampleRate) {
        synchronized (trackLock) {
            if (isCurrentWorker(workerSnapshot)) {
                boolean desiredOriginalMuted = headsetConnected;
                LiveSessionAdapter existing = currentTrack;
                boolean mediaRouting = true;
                if (existing != null && currentSampleRate == sampleRate
                        && ((AudioTrack) existing.target).getState() == AudioTrack.STATE_INITIALIZED) {
                    return currentTrack;
                }
                releaseTrack();
                int minBuffer = AudioTrack.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_OUT_MONO,
                        AudioFormat.ENCODING_PCM_16BIT);
                if (minBuffer <= 0) {
                    return null;
                }
                // Muted mode plays as voice communication; otherwise it plays as navigation
                // guidance, the usage also used for the focus request.
                int usage = desiredOriginalMuted ? AudioAttributes.USAGE_VOICE_COMMUNICATION
                        : AudioAttributes.USAGE_ASSISTANCE_NAVIGATION_GUIDANCE;
                try {
                    LiveSessionAdapter trackCandidate = EventData.createTrack(sampleRate, usage,
                            Math.max(minBuffer * 3, 8192));
                    AudioTrack audioTrack = (AudioTrack) trackCandidate.target;
                    if (audioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
                        int underruns = 0;
                        if (desiredOriginalMuted) {
                            AudioDeviceInfo mediaDevice;
                            try {
                                mediaDevice = outputMuter.audioHelper.findOutputDevice();
                            } catch (RuntimeException e) {
                                mediaDevice = null;
                            }
                            boolean routed;
                            try {
                                // In muted mode the track prefers the device outputMuter finds,
                                // otherwise clears any preference; failure is only logged as
                                // preferredMediaOutput=false.
                                routed = mediaDevice != null && audioTrack.setPreferredDevice(mediaDevice)
                                        ? true : audioTrack.setPreferredDevice(null);
                            } catch (RuntimeException e) {
                                routed = false;
                            }
                            if (!routed) {
                                mediaRouting = false;
                            }
                        }
                        int sdk = Build.VERSION.SDK_INT;
                        if (sdk >= Build.VERSION_CODES.S) {
                            // Start threshold is 40 ms of frames, capped by the buffer capacity:
                            // at 24000 Hz, 960 frames.
                            int startThreshold = Math.min(audioTrack.getBufferCapacityInFrames(),
                                    sampleRate * 40 / 1000);
                            if (startThreshold > 0 && sdk >= Build.VERSION_CODES.S) {
                                try {
                                    AudioTrackCompat.setStartThreshold(audioTrack, startThreshold);
                                } catch (IllegalArgumentException | IllegalStateException e) {
                                    Log.w("LIVE_INTERPRETER", "CLOUD_AUDIO_START_THRESHOLD_FALLBACK");
                                }
                            }
                        }
                        // State is reset before the new track is installed, so no retained data
                        // from the old track can be replayed onto it.
                        resetPlaybackState();
                        currentTrack = trackCandidate;
                        playbackRatePermille = rateNormalFactor;
                        speedUnsupported = false;
                        currentSampleRate = sampleRate;
                        currentOriginalMuted = desiredOriginalMuted;
                        // The new track becomes the underrun baseline so its existing count is not
                        // reported as new underruns.
                        lastUnderrunTrack = trackCandidate;
                        try {
                            underruns = Math.max(0, audioTrack.getUnderrunCount());
                        } catch (RuntimeException e) {
                            // Counting starts from zero.
                        }
                        lastUnderrunCount = underruns;
                        float effective = clampVolume(volume, volumeDuckActive);
                        LiveSessionAdapter ready = currentTrack;
                        if (ready != null) {
                            try {
                                ((AudioTrack) ready.target).setVolume(effective);
                            } catch (RuntimeException e) {
                                Log.w("LIVE_INTERPRETER", "CLOUD_AUDIO_VOLUME_FAILED");
                            }
                        }
                        Log.i("LIVE_INTERPRETER", "CLOUD_AUDIO_TRACK_READY rate=" + sampleRate
                                + " usage=" + usage
                                + " originalMuted=" + desiredOriginalMuted
                                + " preferredMediaOutput=" + mediaRouting);
                        trace("CLOUD_AUDIO_TRACK_READY rate=" + sampleRate);
                        return trackCandidate;
                    }
                    audioTrack.release();
                    return null;
                } catch (RuntimeException e) {
                    Log.e("LIVE_INTERPRETER", "CLOUD_AUDIO_TRACK_INIT_FAILED rate=" + sampleRate, e);
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Only the current worker thread itself can report. The first report sets stopped and posts a
     * failure notice to the service's main thread; later reports only end the worker.
     * workerRunning is cleared either way, so its loops exit.
     */
    public final void reportFailure(long workerSnapshot, FailureStage stage, String message) {
        boolean firstFailure;
        synchronized (trackLock) {
            if (workerGeneration.get() != workerSnapshot || playbackThread != Thread.currentThread()) {
                return;
            }
            firstFailure = stopped.compareAndSet(false, true);
            workerRunning = false;
        }
        if (firstFailure) {
            long traceGeneration = getEffectiveGeneration();
            InterpreterService service = (InterpreterService) serviceRef.target;
            int code = stage.code;
            String detail = "CLOUD_AUDIO_FAILURE stage=" + stage.label;
            FailureNotice notice = service.createFailure(traceGeneration, code, message, null, detail);
            if (notice != null) {
                service.mainHandler.post(new ServiceRunnable(service, notice, 23));
            }
            Log.e("LIVE_INTERPRETER", message);
        }
    }

    public final void invalidate(String reason) {
        long sessionTime = getEffectiveSessionTime();
        timingState.reset();
        long invalidatedGeneration;
        boolean pendingNotify;
        long droppedDurationMs;
        synchronized (queueLock) {
            // Incremented under queueLock together with clearing the queue, so no chunk of the old
            // generation is taken afterwards.
            invalidatedGeneration = generation.incrementAndGet();
            pendingNotify = playbackPending.getAndSet(false);
            droppedDurationMs = Math.max(0L, queuedDurationMs + inFlightChunk.durationMs);
            clearQueue();
        }
        synchronized (trackLock) {
            try {
                LiveSessionAdapter track = currentTrack;
                if (track != null) {
                    // Pause and flush drop audio the track still holds; if that fails the track is
                    // released, and retained state is reset in either case.
                    track.pauseAudio();
                    ((AudioTrack) currentTrack.target).flush();
                }
            } catch (RuntimeException e) {
                Log.w("LIVE_INTERPRETER", "CLOUD_AUDIO_FLUSH_FAILED releasing_track");
                releaseTrack();
            } finally {
                resetPlaybackState();
            }
        }
        resetFocus();
        // An idle notice is sent only if a start notice was pending, so each start still gets one
        // idle.
        if (pendingNotify) {
            notifyIdle(invalidatedGeneration, 0L);
        }
        PipelineStats stats = playbackStats;
        synchronized (stats) {
            if (stats.isCurrentSession(sessionTime)) {
                stats.outputInvalidations += 1L;
                stats.outputInvalidatedBufferedMs += Math.max(0L, droppedDurationMs);
            }
        }
        // Reasons outside 1 to 48 lowercase letters, digits or underscores are logged as other;
        // for example Mic-Off becomes other.
        String safeReason = !reason.matches("[a-z0-9_]{1,48}") ? "other" : reason;
        String message = "CLOUD_AUDIO_INVALIDATE generation=" + invalidatedGeneration
                + " reason=" + safeReason + " droppedMs=" + droppedDurationMs;
        Log.i("LIVE_INTERPRETER", message);
        trace(message);
    }

    /**
     * Callers hold queueLock. Drops queued and in-flight chunks with their totals, then wakes
     * every waiter so it rechecks its conditions.
     */
    public final void clearQueue() {
        chunkQueue.clear();
        pendingChunk = null;
        queuedFrameCount = 0;
        queuedDurationMs = 0L;
        InFlightChunk inFlight = inFlightChunk;
        inFlight.chunk = null;
        inFlight.frames = 0;
        inFlight.durationMs = 0L;
        lastWriteTime = -1L;
        queueLock.notifyAll();
    }

    /**
     * True only while this worker and trace generation still own the held request and the serial
     * is the one current when it was made; any reset or new request bumps the serial.
     */
    public final boolean canReuseFocus(long workerSnapshot, long traceGeneration, long serial) {
        return isCurrentWorker(workerSnapshot)
                && traceGeneration == defaultGeneration
                && focusHeld
                && focusRequest != null
                && workerSnapshot == focusOwnerGeneration
                && traceGeneration == focusOwnerToken
                && serial == focusSerial;
    }

    public final boolean isCurrentWorker(long workerSnapshot) {
        // A stopped worker fails even if its id is still the latest.
        return workerRunning && workerGeneration.get() == workerSnapshot;
    }

    /**
     * A track that is not the current one never counts as playing.
     */
    public final boolean isTrackPlaying(LiveSessionAdapter track) {
        synchronized (trackLock) {
            return track == currentTrack
                    && ((AudioTrack) track.target).getPlayState() == AudioTrack.PLAYSTATE_PLAYING;
        }
    }

    // Drops retained audio the playback head has already passed; handles 32-bit head wraparound.
    public final void updatePlaybackHead(LiveSessionAdapter track, long nowMs) {
        int rawHead = ((AudioTrack) track.target).getPlaybackHeadPosition();
        FrameQueue queue = frameQueue;
        ArrayDeque<TimedPayload> segments = queue.segments;
        // The head is read as unsigned 32 bits and extended by wrapOffset; a drop of more than
        // 2^31 counts as a wrap. Example: last 4294967000 and new 100 add 4294967296.
        long playbackHead = Integer.toUnsignedLong(rawHead);
        long lastHead = queue.lastHead;
        if (playbackHead < lastHead && lastHead - playbackHead > 2147483648L) {
            queue.wrapOffset += 4294967296L;
        }
        queue.lastHead = playbackHead;
        // Capped at writtenFrames so the head cannot claim more frames than were written.
        long playedFrames = Math.min(queue.writtenFrames, queue.wrapOffset + playbackHead);
        // Only forward movement consumes segments; a lower head leaves retained audio untouched.
        if (playedFrames >= queue.playedFrames) {
            queue.playedFrames = playedFrames;
            while (!segments.isEmpty()) {
                TimedPayload first = segments.peekFirst();
                long timestamp = first.timestamp;
                // Frames of the first segment already played. Example: a 960-frame segment at 1000
                // with 1500 played consumes 500, and the remaining 460 frames go back starting at
                // 1500.
                long consumed = Math.min(first.payload.length / 2, Math.max(0L, queue.playedFrames - timestamp));
                if (consumed == 0L) {
                    break;
                }
                segments.removeFirst();
                int consumedBytes = (int) consumed * 2;
                queue.bufferedBytes -= consumedBytes;
                byte[] payload = first.payload;
                if (consumed < payload.length / 2) {
                    segments.addFirst(new TimedPayload(timestamp + consumed,
                            Arrays.copyOfRange(payload, consumedBytes, payload.length)));
                    break;
                }
            }
        }
        // When the frame tracker reports progress, the progress time goes to the stats and a
        // zero-count timing tap is recorded.
        if (frameTracker.addSample(rawHead)) {
            PipelineStats stats = playbackStats;
            long sessionTime = getEffectiveSessionTime();
            synchronized (stats) {
                if (stats.isCurrentSession(sessionTime)) {
                    stats.lastPlaybackProgressMs = nowMs;
                }
            }
            timingState.recordTap(nowMs, 0);
        }
    }
}
