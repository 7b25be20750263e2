/*
 * Immutable record whose one constructor copies eighteen values in order, with no checks. Many
 * neighbouring parameters share a type, so a call that swaps two long or two boolean arguments
 * still compiles and mislabels the data; call sites must follow the parameter order exactly. As
 * far as this class goes, lastTranslation may be null.
 */
package unnamed;

/**
 * The interpreter pipeline's health at one moment, as PipelineStats reports it: whether the
 * session is live, capturing, connected and set up, the last times (elapsed ms, -1 when never)
 * of source audio, recognized speech, cloud audio, playback progress, capture reads, gate releases
 * and output writes, the queued and buffered output, the translation timing and the session's
 * generation.
 */
public final class HealthSnapshot {
    public final boolean active;
    public final boolean capturing;
    public final boolean connected;
    public final long sourceAtMs;
    public final long recognizedAtMs;
    public final long cloudAtMs;
    public final long playedAtMs;
    public final long queuedOutputMs;
    public final long captureAtMs;
    public final long gateAtMs;
    public final long writtenAtMs;
    public final boolean speaking;
    public final boolean muted;
    public final TimingSnapshot lastTranslation;
    public final long generation;
    public final long pendingMs;
    public final boolean setupComplete;
    public final boolean recovering;

    public HealthSnapshot(boolean active, boolean capturing, boolean connected, long sourceAtMs, long recognizedAtMs,
            long cloudAtMs, long playedAtMs, long queuedOutputMs, long captureAtMs, long gateAtMs, long writtenAtMs,
            boolean speaking, boolean muted, TimingSnapshot lastTranslation, long generation, long pendingMs,
            boolean setupComplete, boolean recovering) {
        // A plain field-by-field copy; the TimingSnapshot is kept by reference.
        this.active = active;
        this.capturing = capturing;
        this.connected = connected;
        this.sourceAtMs = sourceAtMs;
        this.recognizedAtMs = recognizedAtMs;
        this.cloudAtMs = cloudAtMs;
        this.playedAtMs = playedAtMs;
        this.queuedOutputMs = queuedOutputMs;
        this.captureAtMs = captureAtMs;
        this.gateAtMs = gateAtMs;
        this.writtenAtMs = writtenAtMs;
        this.speaking = speaking;
        this.muted = muted;
        this.lastTranslation = lastTranslation;
        this.generation = generation;
        this.pendingMs = pendingMs;
        this.setupComplete = setupComplete;
        this.recovering = recovering;
    }
}
