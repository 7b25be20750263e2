/*
 * Stores one capture profile as given: DEFAULT holds the reset gap, FAST the waiting-warning
 * silence, SLOW the auto-stop silence, and code the playback volume.
 */
package unnamed;

/**
 * One capture profile: the media-silence gap that resets the resampler and gate, the silence before
 * the waiting warning, the silence before the automatic stop (all in ms), and the playback volume.
 */
public final class CaptureTiming {
    public final long DEFAULT;
    public final long FAST;
    public final long SLOW;
    public final float code;

    public CaptureTiming(long resetGapMs, long waitingMs, long timeoutMs, float volume) {
        this.DEFAULT = resetGapMs;
        this.FAST = waitingMs;
        this.SLOW = timeoutMs;
        this.code = volume;
    }
}
