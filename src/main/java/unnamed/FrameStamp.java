/*
 * Tracks a streak of frames for silence detection. reset bumps the generation and clears the
 * times, so frames from before the reset can be told apart by their generation number.
 */
package unnamed;

/**
 * The run of continuous capture frames the controller watches for silence: the generation frames
 * must carry, the last frame time and where the current streak began. -1 marks unset times.
 */
public final class FrameStamp {
    public long generation;
    public long lastTimestamp = -1L;
    public long streakStart = -1L;
    public long streakSamples;

    /** Starts over: frames stamped with the previous generation are ignored from now on. */
    public void reset() {
        // Incremented rather than zeroed, so each reset yields a new value.
        generation++;
        lastTimestamp = -1L;
        streakStart = -1L;
        // The sample count restarts along with the streak.
        streakSamples = 0L;
    }
}
