/*
 * Keeps a rolling buffer of recent audio chunks and log lines for a live listen session, logs
 * periodic per-stage stats and a health line, and opens an incident when a health check finds the
 * session suspect, stuck in setup or recovering. While an incident is open, new audio is also
 * collected into a capped list. After 30 s, or on stop, the incident's log and audio snapshots go
 * to an IncidentDumpTask on one shared single-thread executor. The shared buffers and counters are
 * touched by synchronized methods; recordAudio, dumpIncident and logIncident are only called here
 * from inside those synchronized methods. writeIncidentFiles and pruneOldIncidents are the static
 * file side: they write gzipped per-incident directories, then compress or delete older ones.
 */
package com.calnomex.livevoiceinterpreter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;
import java.util.zip.GZIPOutputStream;

import unnamed.AudioChunk;
import unnamed.CleanupTask;
import unnamed.DirectoryFilter;
import unnamed.DispatchingConsumer;
import unnamed.FileLogStore;
import unnamed.IncidentDumpTask;
import unnamed.LogEntry;
import unnamed.LongExtractor;
import unnamed.NamedThreadFactory;
import unnamed.RecoveryState;
import unnamed.StreamStats;
import unnamed.ListenState;
import unnamed.HealthSnapshot;
import unnamed.TranslationState;

public final class ListenDiagnostics {
    /**
     * Used both as the rolling audio window and as the length of an incident's collection window.
     */
    private static final long AUDIO_RETENTION_MS = 30_000L;
    /**
     * 20 MiB, i.e. 20,971,520 bytes, caps both the rolling buffer and each incident's collected
     * audio.
     */
    private static final int AUDIO_RETENTION_BYTES = 20 * 1024 * 1024;
    /**
     * Thirty days, 2,592,000,000 ms; the leading 30L keeps the product in long arithmetic.
     */
    private static final long INCIDENT_RETENTION_MS = 30L * 24L * 60L * 60L * 1000L;
    /**
     * The constructor subtracts this from the start time so the first checkHealth call passes its
     * 900 ms gate.
     */
    private static final long WINDOW_MS = 1_000L;
    private static final long SETUP_TIMEOUT_MS = 15_000L;
    public final long startTimeMs;
    public final File logDir;
    public final boolean audioCaptureEnabled;
    public final DispatchingConsumer logSink;
    public final ListeningSpeechProbe speechProbe = new ListeningSpeechProbe();
    /**
     * AudioChunk objects in arrival order, trimmed by recordAudio; bufferedBytes must always equal
     * the sum of their data lengths.
     */
    public final ArrayDeque recentChunks = new ArrayDeque();
    /**
     * LogEntry objects, kept to at most 600 entries and 60 s by logEvent.
     */
    public final ArrayDeque recentLogs = new ArrayDeque();
    public final StreamStats captureStats = new StreamStats();
    public final StreamStats sendStats = new StreamStats();
    public final StreamStats cloudStats = new StreamStats();
    public final StreamStats playbackStats = new StreamStats();
    /**
     * Only read by logIncident, where it is added to droppedIncidents in the reported count.
     */
    public final AtomicLong droppedEvents = new AtomicLong();
    public int streamVolume;
    public int streamMax;
    public int outputDeviceMask;
    public int outputRoute;
    /**
     * Non-null only while an incident is open with audio capture on; it starts as a copy of
     * recentChunks and grows in recordAudio.
     */
    public ArrayList incidentChunks;
    public int bufferedBytes;
    public int incidentBytes;
    public boolean stopped;
    public boolean connectionReady;
    public boolean setupReported;
    public long lastActivityMs;
    public long incidentId;
    public long droppedIncidents;
    /**
     * A negative value means no incident is open.
     */
    public long incidentStartMs = -1L;
    public long lastHealthMs = -1L;
    public long admittedSendSamples;
    /** Samples of stale input generations that were never sent. */
    public long droppedSamples;
    /**
     * Samples from chunks that were not admitted; zeroed after each health report.
     */
    public long pendingSendSamples;
    public long sendQueued;
    public long sendDropped;
    /**
     * Reported on the send stats line in checkHealth and zeroed after each report, like
     * refusedSamples and staleSamples.
     */
    public long admittedSamples;
    public long refusedSamples;
    public long staleSamples;
    /**
     * Stays -1 until the first admitted send, so ageMs reports -1 for sendAgeMs.
     */
    public long lastSendMs = -1L;
    public static final ThreadPoolExecutor executor;

    static {
        // With one thread and a queue of one, at most one task runs and one waits; a further
        // submission is rejected, and each caller counts that as a dropped incident.
        ArrayBlockingQueue<Runnable> queue = new ArrayBlockingQueue<Runnable>(1);
        executor = new ThreadPoolExecutor(1, 1, 30L, TimeUnit.SECONDS,
                queue, new NamedThreadFactory(5));
        // The single worker thread exits after 30 s idle and is recreated on the next submission.
        executor.allowCoreThreadTimeOut(true);
    }

    public ListenDiagnostics(long startTimeMs, File logDir, DispatchingConsumer logSink) {
        this.startTimeMs = startTimeMs;
        this.lastHealthMs = startTimeMs - WINDOW_MS;
        this.logDir = logDir;
        this.lastActivityMs = startTimeMs;
        this.audioCaptureEnabled = true;
        this.logSink = logSink;
        try {
            // The cleanup task is queued on the same executor as incident dumps, so it cannot run
            // concurrently with a dump.
            executor.execute(new CleanupTask(logDir, 1));
        } catch (RejectedExecutionException e) {
            ++this.droppedIncidents;
        }
    }

    /**
     * Visits each incident directory under the root. It deletes any whose last-modified time is
     * more than 30 days old, and gzips the known uncompressed files left in the others. A
     * listFiles failure returns null and is a silent no-op.
     */
    public static void pruneOldIncidents(File incidentRoot, long nowMs) {
        File[] incidents = incidentRoot.listFiles(new DirectoryFilter());
        if (incidents == null) {
            return;
        }
        // Sorted descending by the long key LongExtractor(0) yields for each directory.
        Arrays.sort(incidents, Comparator.comparingLong(new LongExtractor(0)).reversed());
        for (int i = 0; i < incidents.length; ++i) {
            // Example: a directory last modified 31 days ago is 2,678,400,000 ms old, which
            // exceeds 2,592,000,000, so it is removed.
            if (nowMs - incidents[i].lastModified() > INCIDENT_RETENTION_MS) {
                File[] children = incidents[i].listFiles();
                if (children != null) {
                    for (File child : children) {
                        // Only plain files are deleted, so a directory that still holds a
                        // subdirectory stays, because File.delete fails on a non-empty directory.
                        if (!child.isFile()) continue;
                        child.delete();
                    }
                }
                incidents[i].delete();
                continue;
            }
            // Captured before compression because writing and renaming files inside the directory
            // updates its modification time.
            long dirModified = incidents[i].lastModified();
            String[] names = new String[]{"evidence.txt", "audio-index.tsv", "capture.s16le", "send.s16le", "cloud.s16le"};
            for (String name : names) {
                File file = new File(incidents[i], name);
                File compressed = new File(incidents[i], name + ".gz");
                if (!file.isFile()) continue;
                File temp = new File(incidents[i], name + ".gz.tmp");
                try {
                    try (FileInputStream input = new FileInputStream(file);
                         FileOutputStream fileOutput = new FileOutputStream(temp);
                         GZIPOutputStream output = new GZIPOutputStream(fileOutput)) {
                        int read;
                        byte[] buffer = new byte[8192];
                        while ((read = input.read(buffer)) != -1) {
                            output.write(buffer, 0, read);
                        }
                        output.finish();
                        // Syncing before the rename makes sure the .gz that appears holds complete
                        // data on disk.
                        fileOutput.getFD().sync();
                    }
                    // The atomic rename means readers see either no .gz or a complete one. If the
                    // platform can't rename atomically, the IOException keeps the original.
                    Files.move(temp.toPath(), compressed.toPath(), StandardCopyOption.ATOMIC_MOVE, StandardCopyOption.REPLACE_EXISTING);
                    file.delete();
                } catch (IOException error) {
                    // the uncompressed file stays in place
                } finally {
                    // After a successful move this delete finds nothing; after a failure it
                    // removes the partial temp file.
                    temp.delete();
                }
            }
            // compressing must not make the incident look newer than it is
            incidents[i].setLastModified(dirModified);
        }
    }

    /**
     * Writes one incident into root/startTimeMs-incidentId, e.g. "1000-3", as gzipped files first
     * written under .gz.tmp names and then renamed. Returns false if the directory can't be made
     * or any write or rename fails, leaving any temp files behind.
     */
    public static boolean writeIncidentFiles(File root, long startTimeMs, long dumpTime, long incidentId, long incidentDroppedEvents, ArrayList<LogEntry> logSnapshot, List<AudioChunk> chunksSnapshot, boolean complete) {
        File directory = new File(root, startTimeMs + "-" + incidentId);
        HashMap<String, OutputStream> output = new HashMap<String, OutputStream>();
        try {
            if (!directory.mkdirs() && !directory.isDirectory()) {
                return false;
            }
            try (OutputStreamWriter evidence = new OutputStreamWriter(new GZIPOutputStream(new FileOutputStream(new File(directory, "evidence.txt.gz.tmp"))), StandardCharsets.UTF_8);
                 OutputStreamWriter index = new OutputStreamWriter(new GZIPOutputStream(new FileOutputStream(new File(directory, "audio-index.tsv.gz.tmp"))), StandardCharsets.UTF_8);){
                evidence.write("incidentAtElapsedMs=" + (dumpTime - startTimeMs) + " dropped=" + incidentDroppedEvents + "\n");
                for (LogEntry logEntry : logSnapshot) {
                    evidence.write(logEntry.line + "\n");
                }
                // Offsets in the index count uncompressed bytes within each stage's own stream.
                index.write("elapsedMs\tstage\toffsetBytes\tlengthBytes\trate\tchannels\n");
                HashMap<String, Long> offsets = new HashMap<String, Long>();
                // A null audio snapshot, as when capture is off, yields an index with only its
                // header and no stage files.
                if (chunksSnapshot != null) {
                for (AudioChunk chunk : chunksSnapshot) {
                    OutputStream stream;
                    String stage = chunk.stage;
                    byte[] bytes = chunk.data;
                    // Each stage's stream is opened lazily on its first chunk, so stages without
                    // audio get no file.
                    if ((stream = output.get(stage)) == null) {
                        stream = new GZIPOutputStream(new FileOutputStream(new File(directory, stage + ".s16le.gz.tmp")));
                        output.put(stage, stream);
                    }
                    long offset = offsets.getOrDefault(stage, 0L);
                    stream.write(bytes);
                    offsets.put(stage, offset + (long)bytes.length);
                    // Example: two capture chunks of 3,840 bytes are indexed at offsets 0 and
                    // 3,840 with rate 48000 and 2 channels; send is 16000 mono, and any other
                    // stage 24000 mono.
                    index.write(chunk.timeMs - startTimeMs + "\t" + stage + "\t" + offset + "\t" + bytes.length + "\t" + (stage.equals("capture") ? 48000 : (stage.equals("send") ? 16000 : 24000)) + "\t" + (stage.equals("capture") ? 2 : 1) + "\n");
                }
                }
                // Written last, so a reader can tell a fully written evidence file from one cut
                // short.
                evidence.write("complete=" + complete + "\n");
            }
            // Stage streams are closed before renaming so each gzip trailer is written first;
            // evidence and index were already closed by the try block.
            for (OutputStream stream : output.values()) {
                stream.close();
            }
            for (String stage : output.keySet()) {
                Files.move(new File(directory, stage + ".s16le.gz.tmp").toPath(), new File(directory, stage + ".s16le.gz").toPath(), StandardCopyOption.ATOMIC_MOVE, StandardCopyOption.REPLACE_EXISTING);
            }
            // Cleared so the finally block does not close the already closed streams again.
            output.clear();
            // The evidence file is renamed last, so once evidence.txt.gz exists every other file
            // of the incident is already in its final name.
            for (String name : new String[]{"audio-index.tsv", "evidence.txt"}) {
                Files.move(new File(directory, name + ".gz.tmp").toPath(), new File(directory, name + ".gz").toPath(), StandardCopyOption.ATOMIC_MOVE, StandardCopyOption.REPLACE_EXISTING);
            }
        } catch (IOException error) {
            return false;
        } finally {
            for (OutputStream stream : output.values()) {
                try {
                    stream.close();
                } catch (IOException iOException) {
                }
            }
        }
        // Pruning only runs after a fully successful write.
        pruneOldIncidents(root, System.currentTimeMillis());
        return true;
    }

    /**
     * Appends a chunk to the rolling buffer, then drops the oldest entries while the head is more
     * than 30 s older than this chunk or the total exceeds 20 MiB. A single chunk over 20 MiB
     * evicts itself as well. Example: a chunk at 40,000 ms evicts a head at 9,000 ms, since 31,000
     * > 30,000.
     */
    public final void recordAudio(long timeMs, String stage, byte[] bytes) {
        AudioChunk chunk = new AudioChunk(timeMs, stage, bytes);
        this.recentChunks.addLast(chunk);
        this.bufferedBytes += bytes.length;
        while (!this.recentChunks.isEmpty() && (timeMs - ((AudioChunk)this.recentChunks.peekFirst()).timeMs > AUDIO_RETENTION_MS || this.bufferedBytes > AUDIO_RETENTION_BYTES)) {
            this.bufferedBytes -= ((AudioChunk)this.recentChunks.removeFirst()).data.length;
        }
        ArrayList snapshot = this.incidentChunks;
        // Incident collection stops 30 s after the incident start; chunks over the byte budget are
        // counted as drops instead of added.
        if (snapshot != null && timeMs - this.incidentStartMs <= AUDIO_RETENTION_MS) {
            if (this.incidentBytes + bytes.length <= AUDIO_RETENTION_BYTES) {
                snapshot.add(chunk);
                this.incidentBytes += bytes.length;
            } else {
                ++this.droppedIncidents;
            }
        }
    }

    public final synchronized void recordCapture(long timeMs, short[] samples, int count) {
        if (this.stopped) {
            return;
        }
        // Every sample updates the capture stats, and the frame goes to the speech probe even when
        // audio capture is off.
        this.captureStats.beginFrame(timeMs);
        for (int i = 0; i < count; ++i) {
            this.captureStats.addSample(samples[i], i == 0);
            this.captureStats.updateLevel(samples[i]);
        }
        this.speechProbe.enqueueFrame(samples, count, 2, timeMs);
        if (this.audioCaptureEnabled) {
            byte[] bytes = new byte[count * 2];
            for (int j = 0; j < count; ++j) {
                // Stores each 16-bit sample little-endian. Example: 0x1234 becomes 0x34 then 0x12,
                // and -2 becomes 0xFE then 0xFF.
                bytes[j * 2] = (byte)samples[j];
                bytes[j * 2 + 1] = (byte)(samples[j] >> 8);
            }
            this.recordAudio(timeMs, "capture", bytes);
        }
    }

    public final synchronized void stop(long nowMs) {
        if (!this.stopped) {
            // The open incident is dumped before stopped is set, because logEvent, reached through
            // logIncident, ignores calls once stopped. Repeated calls do nothing.
            if (this.incidentStartMs >= 0L) {
                this.dumpIncident(nowMs, "closed");
            }
            this.stopped = true;
            this.speechProbe.close();
            this.recentChunks.clear();
            this.recentLogs.clear();
            this.bufferedBytes = 0;
        }
    }

    public final synchronized void logEvent(long timeMs, String event) {
        if (this.stopped) {
            return;
        }
        // A null result from sanitize is replaced by a fixed marker line, so the event still
        // counts and reaches the sink.
        String safe = FileLogStore.sanitize(event, true);
        if (safe == null) {
            safe = "LOG_HEALTH rejectedEvent=unknown";
        }
        // A ready connection event sets connectionReady, which keeps checkHealth from reporting
        // the setup as stuck.
        if (safe.startsWith("LISTEN_DIAG_CONNECTION ") && safe.contains(" phase=ready ")) {
            this.connectionReady = true;
        }
        this.recentLogs.addLast(new LogEntry(timeMs, safe));
        // Example: with 600 entries, adding one removes the oldest; any head more than 60,000 ms
        // older than the new entry is also removed.
        while (this.recentLogs.size() > 600 || !this.recentLogs.isEmpty() && timeMs - ((LogEntry)this.recentLogs.peekFirst()).timeMs > 60_000L) {
            this.recentLogs.removeFirst();
        }
        this.logSink.accept(safe);
    }

    /**
     * Closes the open incident: logs it, snapshots logs from 30 s before the incident start
     * onward, and hands the collected chunk list itself to the executor. Callers here only call it
     * when incidentStartMs is non-negative.
     */
    public final void dumpIncident(long nowMs, String reason) {
        this.logIncident(nowMs, reason, "none");
        ArrayList logSnapshot = new ArrayList();
        Iterator logIterator = this.recentLogs.iterator();
        while (logIterator.hasNext()) {
            LogEntry logEntry = (LogEntry)logIterator.next();
            if (logEntry.timeMs < this.incidentStartMs - AUDIO_RETENTION_MS) continue;
            logSnapshot.add(logEntry);
        }
        ArrayList chunksSnapshot = this.incidentChunks;
        long id = this.incidentId;
        long dropped = this.droppedIncidents;
        long start = this.incidentStartMs;
        // Resetting these fields makes recordAudio stop adding to the list that now belongs to the
        // dump task.
        this.incidentStartMs = -1L;
        this.incidentChunks = null;
        this.incidentBytes = 0;
        try {
            // The final argument is 0 here, while checkHealth submits 1 when an incident opens.
            executor.execute(new IncidentDumpTask(this, start, id, dropped, logSnapshot, chunksSnapshot, 0));
        } catch (RejectedExecutionException e) {
            ++this.droppedIncidents;
        }
    }

    public final synchronized void logLoop(long nowMs, String details) {
        if (this.stopped) {
            return;
        }
        this.logEvent(nowMs, "LISTEN_DIAG_LOOP elapsedMs=" + (nowMs - this.startTimeMs) + details);
    }

    public final void logIncident(long nowMs, String phase, String stage) {
        long elapsedMs = nowMs - this.startTimeMs;
        long id = this.incidentId;
        long dropped = this.droppedIncidents;
        // The reported drop count is the sum of droppedEvents and droppedIncidents.
        this.logEvent(nowMs, "LISTEN_DIAG_INCIDENT elapsedMs=" + elapsedMs + " phase=" + phase + " stage=" + stage + " incidentId=" + id + " dropped=" + (this.droppedEvents.get() + dropped) + " audioEnabled=" + this.audioCaptureEnabled);
    }

    /**
     * These values are only stored and then reported on the health line.
     */
    public final synchronized void setStreamState(int streamVolume, int streamMax, int outputDeviceMask, int outputRoute) {
        this.streamVolume = streamVolume;
        this.streamMax = streamMax;
        this.outputDeviceMask = outputDeviceMask;
        this.outputRoute = outputRoute;
    }

    public final synchronized void recordSend(byte[] chunk, boolean admitted, long queued, long dropped, long nowMs) {
        if (this.stopped) {
            return;
        }
        this.sendStats.recordBytes(nowMs, chunk, 0, chunk.length);
        if (admitted) {
            // Two bytes per sample; example: a 640-byte chunk adds 320 samples.
            this.admittedSendSamples += chunk.length / 2;
            this.lastSendMs = nowMs;
        } else {
            this.pendingSendSamples += chunk.length / 2;
        }
        // Queue and drop counts are overwritten with the caller's latest values, not accumulated.
        this.sendQueued = queued;
        this.sendDropped = dropped;
        if (this.audioCaptureEnabled) {
            // The clone gives the buffered chunk its own array, separate from the caller's.
            this.recordAudio(nowMs, "send", chunk.clone());
        }
    }

    public final synchronized void checkHealth(long now, HealthSnapshot health, ListenState listenState, String statsDetails) {
        // Runs at most once per 900 ms. Example: with lastHealthMs 10,000, a call at 10,850
        // returns and one at 10,900 proceeds.
        if (this.stopped || now - this.lastHealthMs < 900L) {
            return;
        }
        this.lastHealthMs = now;
        this.connectionReady |= health.connected;
        // lastActivityMs only moves while the session is inactive or set up, so it marks when the
        // current unfinished setup began. Example: active since 5,000 ms, not ready, a check at
        // 20,000 ms finds it stuck.
        if (!health.active || health.setupComplete) {
            this.lastActivityMs = now;
        }
        // an active session that never became ready is reported once
        boolean setupStuck = health.active && !health.setupComplete && !this.connectionReady && !this.setupReported && now - this.lastActivityMs >= SETUP_TIMEOUT_MS;
        if (setupStuck) {
            this.setupReported = true;
        }
        String captureStatsDetails = this.captureStats.summary(now - this.startTimeMs, "capture", 48000, 2, 0L, 0L, 0L, 0L);
        this.logEvent(now, captureStatsDetails + " admittedSamples=0 refusedSamples=0 staleSamples=0");
        captureStatsDetails = this.sendStats.summary(now - this.startTimeMs, "send", 16000, 1, this.admittedSendSamples, this.pendingSendSamples, this.sendQueued, this.sendDropped);
        this.logEvent(now, captureStatsDetails + " admittedSamples=" + this.admittedSamples + " refusedSamples=" + this.refusedSamples + " staleSamples=" + this.staleSamples);
        // The send counters are zeroed right after being logged, so each send line covers one
        // health interval.
        this.staleSamples = 0L;
        this.refusedSamples = 0L;
        this.admittedSamples = 0L;
        this.pendingSendSamples = 0L;
        this.admittedSendSamples = 0L;
        captureStatsDetails = this.cloudStats.summary(now - this.startTimeMs, "cloud", 24000, 1, 0L, 0L, 0L, 0L);
        this.logEvent(now, captureStatsDetails + " admittedSamples=0 refusedSamples=0 staleSamples=0");
        captureStatsDetails = this.playbackStats.summary(now - this.startTimeMs, "playback", 24000, 1, 0L, 0L, 0L, 0L);
        this.logEvent(now, captureStatsDetails + " admittedSamples=0 refusedSamples=0 staleSamples=0");
        this.logEvent(now, "LISTEN_DIAG_HEALTH elapsedMs=" + (now - this.startTimeMs) + " stage=" + listenState.stageName() + " generation=" + health.generation + " recognizedAgeMs=" + ListenDiagnostics.ageMs(now, health.recognizedAtMs) + " translatedAgeMs=" + (health.lastTranslation == null ? -1L : ListenDiagnostics.ageMs(now, health.lastTranslation.translatedAtMs)) + " cloudAgeMs=" + ListenDiagnostics.ageMs(now, health.cloudAtMs) + " playedAgeMs=" + ListenDiagnostics.ageMs(now, health.playedAtMs) + " captureAgeMs=" + ListenDiagnostics.ageMs(now, health.captureAtMs) + " sendAgeMs=" + ListenDiagnostics.ageMs(now, this.lastSendMs) + " pendingMs=" + health.pendingMs + " streamVolume=" + this.streamVolume + " streamMax=" + this.streamMax + " outputDeviceMask=" + this.outputDeviceMask + " outputRoute=" + this.outputRoute + " localSpeechAgeMs=" + ListenDiagnostics.ageMs(now, this.speechProbe.lastSpeechTimestamp) + this.speechProbe.describeStats());
        this.logEvent(now, "LISTEN_DIAG_WINDOW elapsedMs=" + (now - this.startTimeMs) + " " + statsDetails);
        // An incident starts when setup is stuck, the state is SUSPECT, any recovery is in
        // progress, or the state is RECOVERING outside the verifying_playback phase.
        if (setupStuck || listenState.status == TranslationState.SUSPECT || listenState.recovery != RecoveryState.NONE || listenState.status == TranslationState.RECOVERING && !"verifying_playback".equals(listenState.recoveryPhase)) {
            if (this.incidentStartMs < 0L) {
                this.incidentStartMs = now;
                ++this.incidentId;
                // Starting from a copy of recentChunks gives the incident up to 30 s of audio from
                // before the trigger; incidentBytes starts at that size, so the pre-roll counts
                // against the 20 MiB budget.
                this.incidentChunks = this.audioCaptureEnabled ? new ArrayList(this.recentChunks) : null;
                this.incidentBytes = this.bufferedBytes;
                this.logIncident(now, "suspect", setupStuck ? "setup" : listenState.stageName());
                ArrayList logSnapshot = new ArrayList();
                Iterator logIterator = this.recentLogs.iterator();
                while (logIterator.hasNext()) {
                    LogEntry logEntry = (LogEntry)logIterator.next();
                    if (logEntry.timeMs < now - AUDIO_RETENTION_MS) continue;
                    logSnapshot.add(logEntry);
                }
                // The early dump gets its own copy because incidentChunks keeps growing until the
                // incident is closed.
                ArrayList chunksSnapshot = this.incidentChunks == null ? null : new ArrayList(this.incidentChunks);
                long id = this.incidentId;
                long start = this.incidentStartMs;
                long dropped = this.droppedIncidents;
                try {
                    executor.execute(new IncidentDumpTask(this, start, id, dropped, logSnapshot, chunksSnapshot, 1));
                } catch (RejectedExecutionException e) {
                    ++this.droppedIncidents;
                }
            } else if (setupStuck) {
                this.logIncident(now, "suspect", "setup");
            }
        }
        if (listenState.recovery != RecoveryState.NONE) {
            this.logIncident(now, "recovery", listenState.stageName());
        }
        // An open incident is closed 30 s after it started, marked "stable" if the session is
        // healthy by then.
        if (this.incidentStartMs >= 0L && now - this.incidentStartMs >= AUDIO_RETENTION_MS) {
            this.dumpIncident(now, listenState.status == TranslationState.HEALTHY ? "stable" : "incomplete");
        }
    }

    /**
     * A negative timestamp means the event never happened and yields -1. A timestamp later than
     * now is clamped to 0; example: now 5,000 and timestamp 5,200 give 0.
     */
    public static long ageMs(long now, long timestamp) {
        if (timestamp < 0L) {
            return -1L;
        }
        return Math.max(0L, now - timestamp);
    }

}
