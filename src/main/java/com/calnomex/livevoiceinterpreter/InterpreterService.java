/*
 * Runs one live interpretation session at a time as a foreground service. start checks and sets
 * running, takes the projection grant, opens a 48 kHz stereo playback-capture AudioRecord, then
 * builds the trace writer, CloudAudioPlayer and GeminiSessionController, and finally starts the
 * capture thread. stopInterpreting tears this down, bumps captureRun so older capture work sees
 * itself as outdated, releases the record and projection, publishes a terminal status and stops
 * the service. lock guards the running and stopping flags, captureRun and audioRecord swaps;
 * stateLock guards the status fields. Failures are built only while a session is live, and
 * reporting one ends the session.
 */
package com.calnomex.livevoiceinterpreter;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioPlaybackCaptureConfiguration;
import android.media.AudioRecord;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import java.io.File;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

import unnamed.AsyncWriter;
import unnamed.AudioPumpTask;
import unnamed.CloudAudioPlayer;
import unnamed.RecognitionSession;
import unnamed.FailureNotice;
import unnamed.FileLogStore;
import unnamed.GeminiSessionController;
import unnamed.InterpreterHelpers;
import unnamed.LiveSessionAdapter;
import unnamed.LogSinkAdapter;
import unnamed.Lookup;
import unnamed.ProjectionStopCallback;
import unnamed.ServiceHolder;
import unnamed.StatusUpdate;
import unnamed.TraceLog;
import unnamed.VoiceActivityGate;

/**
 * The live interpretation service. START (with the screen-capture grant as resultCode and
 * resultData) captures what other apps play through a MediaProjection, streams it to Gemini Live
 * through the session controller and plays the Mandarin voice; STOP ends it. Every status change
 * goes out as a STATUS broadcast that only holders of the internal permission receive.
 */
public final class InterpreterService extends Service implements TraceLog {
    public static final String ACTION_START = "com.example.livevoiceinterpreter.action.START";
    public static final String ACTION_STOP = "com.example.livevoiceinterpreter.action.STOP";
    public static final String ACTION_STATUS = "com.example.livevoiceinterpreter.action.STATUS";
    /**
     * Passed to sendBroadcast, so a receiver must hold this permission as well as belong to this
     * package to get STATUS.
     */
    public static final String STATUS_PERMISSION = "com.example.livevoiceinterpreter.permission.INTERNAL_STATUS";
    public static final String TAG = "LIVE_INTERPRETER";
    public static final int NOTIFICATION_ID = 1001;
    /**
     * Used for both the AudioFormat and the minimum-buffer query in openRecord, so the two always
     * agree.
     */
    public static final int SAMPLE_RATE = 48000;

    public static int DEFAULT_STATE;
    public static int serviceState;
    public static int serviceFlags;
    /**
     * Incremented in start under lock, once for each start that gets past the running check; being
     * static, it is shared by every instance in the process.
     */
    public static int sessionCount;

    /**
     * Guards running, stopping, captureRun and audioRecord swaps. updateStatus takes stateLock
     * while holding this lock, so code holding stateLock must never take lock.
     */
    public final Object lock = new Object();
    /**
     * Guards phase, statusText, subtitleText, sourceLanguage and statusSequence, so that each
     * snapshot and sequence number is consistent.
     */
    public final Object stateLock = new Object();
    /**
     * Incremented by restartCapture and by each successful record replacement in
     * recoverAudioRecord.
     */
    public final AtomicLong captureGeneration = new AtomicLong();
    public final PipelineStats stats = new PipelineStats();
    public final VoiceActivityGate voiceGate = new VoiceActivityGate();
    /** 48 kHz to 16 kHz decimator; its target is the AudioEncoder. */
    public final LiveSessionAdapter resampler = new LiveSessionAdapter(0);
    public final Settings settings = new Settings();
    public Handler mainHandler;
    public Handler workerHandler;
    public HandlerThread workerThread;
    /**
     * Log store in the no-backup logs directory; start opens one log session in it per run.
     */
    public FileLogStore clock;

    public volatile boolean running;
    public volatile boolean stopping;
    public volatile boolean paused;
    public volatile boolean capturePaused;
    public volatile boolean autoRestart = true;
    public volatile boolean mediaAudioActive;
    public volatile boolean mediaAudioNotified;
    public volatile boolean geminiPlaying;

    public MediaProjection projection;
    public volatile AudioRecord audioRecord;
    public Thread captureThread;
    /**
     * Incremented by each startCaptureThread and once more by stopInterpreting. A capture task
     * holding an older value gets false from isCaptureRunning.
     */
    public volatile long captureRun;
    public GeminiSessionController capturePipeline;
    public RecognitionSession recognizer;
    public CloudAudioPlayer audioPlayer;
    public CloudAudioPlayer playback;
    public Runnable delayedStart;

    /**
     * Issued by stats.startSession for each run and sent with every STATUS broadcast.
     */
    public volatile long sessionToken;
    public volatile long lastMediaAudioMs;
    public long lastTextAt;
    public String transcript = "";
    public String statusText = "状态：已就绪";
    public String subtitleText = "";
    public String sourceLanguage;
    public int phase = InterpreterHelpers.phaseOf("STOPPED");
    public int activeKeySlot = -1;
    public int captureProfile;
    public int activeProfile;
    public int pendingProfile;
    public int outputMode = 4;
    /**
     * Incremented for each broadcast, so receivers get strictly increasing numbers within a
     * process.
     */
    public long statusSequence;

    /** Whether the Mandarin voice is played (the app has no switch for it, so it stays on). */
    public static final class Settings {
        public volatile boolean geminiAudioEnabled = true;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mainHandler = new Handler(Looper.getMainLooper());
        workerThread = new HandlerThread("interpreter-worker");
        workerThread.start();
        // The session controller posts its work to this worker thread; onDestroy quits it only
        // after stopInterpreting has run.
        workerHandler = new Handler(workerThread.getLooper());
        clock = new FileLogStore(new File(getNoBackupFilesDir(), "logs"), true);
        NotificationManager manager = getSystemService(NotificationManager.class);
        if (manager != null) {
            // The channel id must match the one startForegroundNotice builds with; low importance
            // keeps the ongoing notice silent.
            manager.createNotificationChannel(new NotificationChannel("interpreter", "同传", NotificationManager.IMPORTANCE_LOW));
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or an unknown action does nothing except return the start mode.
        String action = intent == null ? null : intent.getAction();
        if (ACTION_START.equals(action)) {
            // The media-projection foreground notice is posted before start asks
            // MediaProjectionManager for the projection, which Android requires for screen
            // capture.
            startForegroundNotice("正在连接 Gemini 云同传");
            // A missing resultCode reads as 0; missing resultData makes start report
            // PROJECTION_UNAVAILABLE.
            start(intent.getIntExtra("resultCode", 0), (Intent) intent.getParcelableExtra("resultData"));
        } else if (ACTION_STOP.equals(action)) {
            stopInterpreting("用户停止", false);
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Sends the current status as unchanged so a newly bound client sees the state; the
        // returned Binder exposes no methods.
        publishStatus(snapshotStatus(false), false, false);
        return new Binder();
    }

    @Override
    public void onDestroy() {
        // Returns at once when no session is running, so destroying an idle service only quits the
        // worker thread.
        stopInterpreting("服务已结束", false);
        workerThread.quitSafely();
        super.onDestroy();
    }

    // ---- start and stop -----------------------------------------------------------------

    public final void start(int resultCode, Intent resultData) {
        synchronized (lock) {
            // The check-and-set under lock makes a second START during a live session a no-op.
            if (running) {
                return;
            }
            running = true;
            stopping = false;
            sessionCount++;
        }
        long now = SystemClock.elapsedRealtime();
        sessionToken = stats.startSession(now);
        lastMediaAudioMs = 0L;
        mediaAudioActive = false;
        geminiPlaying = false;
        subtitleText = "";
        transcript = "";
        // updateStatus is accepted here only because running was set above.
        updateStatus(InterpreterHelpers.phaseOf("CONNECTING"), "状态：正在连接 Gemini 云同传");
        MediaProjectionManager manager = getSystemService(MediaProjectionManager.class);
        MediaProjection granted = manager == null || resultData == null ? null : manager.getMediaProjection(resultCode, resultData);
        if (granted == null) {
            // Since running is true and stopping false, buildFailure returns a notice;
            // reportFailure then shows the error and calls stopInterpreting, which also stops the
            // service.
            reportFailure(buildFailure(sessionToken, 7, "未获得屏幕音频捕获授权", null, "PROJECTION_UNAVAILABLE"));
            return;
        }
        projection = granted;
        // The callback carries this projection, so handleCaptureStop can ignore stops of any other
        // one; it runs on the main thread.
        granted.registerCallback(new ProjectionStopCallback(this, granted, now), mainHandler);
        AudioRecord record;
        try {
            record = openRecord(granted);
            record.startRecording();
        } catch (RuntimeException e) {
            reportFailure(buildFailure(sessionToken, 7, "无法捕获媒体声音", e, "CAPTURE_START_FAILED"));
            return;
        }
        // Assigned only after startRecording succeeds, so isCaptureRunning stays false until
        // capture is live.
        audioRecord = record;
        // Each run is one log session; its handle keys the trace writer and the terminal reports.
        long traceId = clock.open(UUID.randomUUID().toString());
        AsyncWriter traceWriter = new AsyncWriter(new LogSinkAdapter(clock, 1));
        traceWriter.begin(traceId);
        audioPlayer = new CloudAudioPlayer(this, clock, stats, new LiveSessionAdapter(26, this),
                new Lookup(traceWriter, 0));
        // playback and audioPlayer refer to the same player for this run.
        playback = audioPlayer;
        audioPlayer.startSession(sessionToken);
        capturePipeline = new GeminiSessionController(this, workerHandler, clock, stats, new ServiceHolder(0, this), this);
        capturePipeline.start();
        // Started last, so the player and session controller exist before the first audio is
        // pumped.
        startCaptureThread();
    }

    public final AudioRecord openRecord(MediaProjection granted) {
        // Only playback whose usage is media, game or unknown is captured; other usages are left
        // out.
        AudioPlaybackCaptureConfiguration config = new AudioPlaybackCaptureConfiguration.Builder(granted)
                .addMatchingUsage(AudioAttributes.USAGE_MEDIA)
                .addMatchingUsage(AudioAttributes.USAGE_GAME)
                .addMatchingUsage(AudioAttributes.USAGE_UNKNOWN)
                .build();
        AudioFormat format = new AudioFormat.Builder()
                .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                .setSampleRate(SAMPLE_RATE)
                .setChannelMask(AudioFormat.CHANNEL_IN_STEREO)
                .build();
        int minBuffer = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_STEREO, AudioFormat.ENCODING_PCM_16BIT);
        return new AudioRecord.Builder()
                .setAudioFormat(format)
                .setBufferSizeInBytes(Math.max(minBuffer, 4800 * 2 * 4))
                .setAudioPlaybackCaptureConfig(config)
                .build();
    }

    public final void startCaptureThread() {
        long run;
        synchronized (lock) {
            // The task receives this run and the session token, so it can detect when stop or a
            // restart has made it stale.
            run = ++captureRun;
        }
        captureThread = new Thread(new AudioPumpTask(this, run, sessionToken, 1), "interpreter-capture");
        captureThread.start();
    }

    public final void stopInterpreting(String reason, boolean automatic) {
        synchronized (lock) {
            // Only the first caller proceeds when user, failure, projection stop and onDestroy
            // overlap. Setting stopping at once makes isCaptureRunning, isSessionActive and
            // buildFailure false for other threads.
            if (!running || stopping) {
                return;
            }
            stopping = true;
        }
        logPipeline(captureRun, "INTERPRETER_STOP reason=" + reason + " automatic=" + automatic);
        // Still accepted because running is true until the end of teardown.
        updateStatus(InterpreterHelpers.phaseOf("STOPPING"), "状态：正在停止同传");
        clearPendingStart();
        GeminiSessionController pipeline = capturePipeline;
        if (pipeline != null) {
            GeminiSessionController.closeSessionQuietly(pipeline.stop());
        }
        CloudAudioPlayer player = audioPlayer;
        if (player != null) {
            player.stopPlayback();
        }
        synchronized (lock) {
            // Bumping the run before releasing the record means a capture task that wakes after
            // the release already fails isCaptureRunning.
            captureRun++;
        }
        releaseCapture();
        MediaProjection granted = projection;
        // Cleared before stop() so that the projection's own stop callback finds stopped !=
        // projection and does not re-enter stopInterpreting.
        projection = null;
        if (granted != null) {
            granted.stop();
        }
        synchronized (lock) {
            // After this, updateStatus refuses, so the final phase and text below are written
            // directly.
            running = false;
            stopping = false;
            geminiPlaying = false;
        }
        phase = InterpreterHelpers.phaseOf("STOPPED");
        statusText = automatic ? "状态：同传已自动停止（" + reason + "）" : "状态：同传已停止";
        // terminal is true, so publishStatus does not re-post the foreground notice that the next
        // line removes.
        publishStatus(snapshotStatus(true), true, true);
        stopForeground(STOP_FOREGROUND_REMOVE);
        stopSelf();
    }

    public final void releaseCapture() {
        AudioRecord record;
        synchronized (lock) {
            // The swap under lock lets only one caller release a given record; recoverAudioRecord
            // swaps under the same lock.
            record = audioRecord;
            audioRecord = null;
        }
        if (record != null) {
            try {
                // stop throws IllegalStateException if the record never started; release still
                // runs.
                record.stop();
            } catch (IllegalStateException ignored) {
            }
            record.release();
        }
    }

    /** Drops the partial frame and the resampler state, so capture restarts at a clean frame. */
    public final void restartCapture() {
        captureGeneration.incrementAndGet();
        logPipeline(captureRun, "PIPELINE_LOCAL_RECOVERY stage=capture reason=restart");
    }

    public final boolean recoverAudioRecord(AudioRecord failed, long run, long generation, String reason) {
        MediaProjection granted = projection;
        // Checked first to avoid opening a new record for a session or run that has already ended.
        if (granted == null || !isCaptureRunning(run)) {
            return false;
        }
        AudioRecord replacement;
        try {
            replacement = openRecord(granted);
            replacement.startRecording();
        } catch (RuntimeException e) {
            logPipeline(run, "PIPELINE_LOCAL_RECOVERY stage=capture result=failed reason=" + reason);
            return false;
        }
        synchronized (lock) {
            // Re-checked under lock because the record may have been replaced or released, or the
            // run ended, while the replacement opened; in that case the replacement is released
            // and the stale caller gets false.
            if (audioRecord != failed || !isCaptureRunning(run)) {
                replacement.release();
                return false;
            }
            audioRecord = replacement;
        }
        // The failed record is released only after the swap, outside the lock; the recovery count
        // is filed under the caller's generation.
        captureGeneration.incrementAndGet();
        failed.release();
        stats.incrementRecoveries(generation);
        logPipeline(run, "PIPELINE_LOCAL_RECOVERY stage=capture result=ok reason=" + reason);
        return true;
    }

    public final void handleCaptureStop(String reason, boolean automatic, MediaProjection stopped, long startedAt,
                                        String detail, long code) {
        // The callback is registered on the main handler, so this already runs there.
        if (stopped == projection && running && !stopping) {
            // A stop of the current projection while the session is live ends it as an automatic
            // stop. A projection already cleared by stopInterpreting does not match and is
            // ignored.
            stopInterpreting("屏幕捕获已结束", true);
        }
    }

    public final boolean isCaptureRunning(long run) {
        // Example: stop raises captureRun from 3 to 4, so a task still holding run 3 gets false
        // even before the record is released.
        return running && !stopping && run == captureRun && audioRecord != null;
    }

    public final boolean isSessionCurrent(long token) {
        return running && token == sessionToken;
    }

    public final boolean isSessionActive(long token) {
        // Unlike isSessionCurrent, this is false during teardown.
        return isSessionCurrent(token) && !stopping;
    }

    public final boolean checkAudioFocus(long token) {
        // True only while the session is active and the Mandarin voice is marked as playing.
        return isSessionActive(token) && geminiPlaying;
    }

    // ---- status -------------------------------------------------------------------------

    public final StatusUpdate snapshotStatus(boolean changed) {
        // All status fields are read under stateLock, so one broadcast never mixes text from one
        // update with the phase of another.
        synchronized (stateLock) {
            return new StatusUpdate(statusText, running, InterpreterHelpers.stateNameOf(phase), paused,
                    mediaAudioActive, geminiPlaying, sourceLanguage, subtitleText, activeKeySlot);
        }
    }

    public final StatusUpdate buildState(boolean changed) {
        return snapshotStatus(changed);
    }

    public final void render(StatusUpdate update, boolean changed, boolean terminal) {
        publishStatus(update, changed, terminal);
    }

    public final StatusUpdate setStatus(int newPhase, String text, String subtitle) {
        synchronized (stateLock) {
            // Returns null when phase and text are unchanged and no subtitle is given; for
            // example, repeating showStatus with the same text publishes nothing. text must not be
            // null.
            if (newPhase == phase && text.equals(statusText) && subtitle == null) {
                return null;
            }
            phase = newPhase;
            statusText = text;
            if (subtitle != null) {
                subtitleText = subtitle;
            }
        }
        // The snapshot is taken after stateLock is released, so it may already include a later
        // change.
        return snapshotStatus(true);
    }

    /** Shows text at newPhase; refused (false) once the service has stopped. */
    public final boolean updateStatus(int newPhase, String text) {
        StatusUpdate update;
        synchronized (lock) {
            if (!running) {
                return false;
            }
            // lock is held here so the status cannot change after stopInterpreting has cleared
            // running.
            update = setStatus(newPhase, text, null);
        }
        if (update != null) {
            publishStatus(update, true, false);
        }
        // Returns true even when nothing changed and nothing was published.
        return true;
    }

    /** A status from the cloud path for reply generation, shown at newPhase. */
    public final void showCloudStatus(long generation, String text, int newPhase) {
        updateStatus(newPhase, text);
    }

    public final void logEvent(String event) {
        // Tagged with whichever capture run is current.
        logPipeline(captureRun, "EVENT " + event);
    }

    public final void showStatus(String text) {
        // Keeps the current phase and only replaces the text.
        updateStatus(phase, text);
    }

    public final void refreshStatus() {
        publishStatus(snapshotStatus(false), false, false);
    }

    public final void clearWaitingStatus() {
        // Set even when the status update is refused because the service has stopped.
        mediaAudioNotified = true;
        updateStatus(InterpreterHelpers.phaseOf("RUNNING"), "状态：Gemini 云同传运行中");
    }

    public final void clearPendingStart() {
        Runnable pending = delayedStart;
        delayedStart = null;
        if (pending != null) {
            // Removes the pending start from the main handler so it cannot run after teardown.
            mainHandler.removeCallbacks(pending);
        }
    }

    public final void processText(long token, String text) {
        showTranslation(token, text, null, 0);
    }

    public final void showTranslation(long token, String text, String detail, int index) {
        StatusUpdate update;
        synchronized (stateLock) {
            // A null text or a stopped service leaves the subtitle untouched and publishes
            // nothing.
            if (!running || text == null) {
                return;
            }
            subtitleText = text;
            lastTextAt = SystemClock.elapsedRealtime();
            if (detail != null) {
                // A null detail keeps the last known source language.
                sourceLanguage = detail;
            }
        }
        update = snapshotStatus(true);
        publishStatus(update, true, false);
    }

    /** Sends update as a STATUS broadcast to this app only, and mirrors it in the notification. */
    public final void publishStatus(StatusUpdate update, boolean changed, boolean terminal) {
        long sequence;
        synchronized (stateLock) {
            // Incremented even for unchanged or terminal publishes, so gaps in the sequence are
            // expected.
            sequence = ++statusSequence;
        }
        Intent intent = new Intent(ACTION_STATUS);
        // setPackage keeps the broadcast inside this app, and the permission argument further
        // limits the receivers.
        intent.setPackage(getPackageName());
        intent.putExtra("status", update.status);
        // Read at send time, which lets receivers tell runs apart and order broadcasts using
        // statusSequence.
        intent.putExtra("statusSession", sessionToken);
        intent.putExtra("statusSequence", sequence);
        intent.putExtra("active", update.active);
        intent.putExtra("state", update.state);
        intent.putExtra("userPaused", update.userPaused);
        intent.putExtra("mediaAudioReceived", update.mediaAudioReceived);
        intent.putExtra("chineseAudioPlayed", update.chineseAudioPlayed);
        intent.putExtra("sourceLanguage", update.sourceLanguage);
        intent.putExtra("subtitleText", update.subtitleText);
        intent.putExtra("activeKeySlot", update.activeKeySlot);
        sendBroadcast(intent, STATUS_PERMISSION);
        // Not re-posted after stop, or the notice that stopForeground removes would come back.
        if (running && !terminal) {
            startForegroundNotice(update.status);
        }
    }

    public final void startForegroundNotice(String text) {
        Intent open = new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // FLAG_IMMUTABLE is required for PendingIntents on newer Android versions; SINGLE_TOP
        // reuses an activity that is already on top.
        PendingIntent content = PendingIntent.getActivity(this, 0, open, PendingIntent.FLAG_IMMUTABLE);
        Notification notification = new Notification.Builder(this, "interpreter")
                .setSmallIcon(R.drawable.ic_stat_interpreter)
                .setContentTitle("同传")
                .setContentText(text)
                .setContentIntent(content)
                .setOngoing(true)
                .build();
        // The typed three-argument startForeground exists only from API 29.
        if (Build.VERSION.SDK_INT >= 29) {
            startForeground(NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION);
        } else {
            startForeground(NOTIFICATION_ID, notification);
        }
    }

    // ---- failures and logs --------------------------------------------------------------

    /**
     * A failure under the caller's id (a session, capture run or trace id, which the caller checks
     * is current), or null when no session is running or it is stopping.
     */
    public final FailureNotice buildFailure(long token, int code, String message, Throwable error, String detail) {
        // Returns null once teardown has begun, so failures raised by the teardown itself are
        // dropped by reportFailure instead of restarting the stop.
        if (!running || stopping) {
            return null;
        }
        return new FailureNotice(token, code, message, error, detail);
    }

    public final FailureNotice buildTerminalNotice(long token, int code, String message, Throwable error, String detail) {
        return buildFailure(token, code, message, error, detail);
    }

    public final FailureNotice createFailure(long token, int code, String message, Throwable error, String detail) {
        return buildFailure(token, code, message, error, detail);
    }

    public final FailureNotice createError(long token, int code, String message, Throwable error, String detail) {
        return buildFailure(token, code, message, error, detail);
    }

    public final void reportFailure(FailureNotice notice) {
        if (notice == null) {
            return;
        }
        // Logs the named code and detail with the exception's stack trace before touching the
        // status.
        Log.e(TAG, "INTERPRETER_FAILURE code=" + InterpreterHelpers.errorCodeName(notice.code)
                + (notice.detail == null ? "" : " " + notice.detail), notice.error);
        updateStatus(InterpreterHelpers.phaseOf("ERROR"), "状态：" + notice.message);
        // automatic is true, so the final status reads as an automatic stop with this message in
        // brackets, replacing the error status shown just before.
        stopInterpreting(notice.message, true);
    }

    public final void logPipeline(long run, String line) {
        // The run id goes at the end of each line so log lines can be grouped by capture run.
        Log.i(TAG, line + " run=" + run);
    }

    public final void emitMarker(long token, String line) {
        // The token is logged in the run field.
        logPipeline(token, line);
    }

    @Override
    public final void log(long timeNs, String line) {
        // Writes transcript lines to logcat with the caller's nanosecond timestamp.
        Log.i(TAG, "TRANSCRIPT atNs=" + timeNs + " " + line);
    }
}
