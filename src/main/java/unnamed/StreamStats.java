/*
 * Accumulates level statistics for one stage's 16-bit PCM over a window, and every method is
 * synchronized on the instance. recordBytes drives the per-chunk path: beginFrame updates frame
 * timing, then each two-byte sample goes through addSample for counts and through updateLevel for
 * peak and energy. summary turns the totals into a diagnostic line and resets every counter for
 * the next window.
 */
package unnamed;

/**
 * Level and rate counters of one audio stage over a health window: frames, samples, peak, RMS
 * and clipped samples of 16-bit PCM. summary() reports the window and starts a new one.
 */
public final class StreamStats {
    public long frames;
    public long samples;
    public long bytes;
    public long clipped;
    public int peak;
    public double sumSquares;
    public long firstFrameMs = -1L;
    public long lastFrameMs = -1L;
    public long maxGapMs;

    public final synchronized void beginFrame(long timeMs) {
        if (lastFrameMs >= 0L) {
            // Tracks the largest gap between consecutive frames; the first frame of a window has
            // no predecessor, so it adds no gap.
            maxGapMs = Math.max(maxGapMs, timeMs - lastFrameMs);
        }
        if (firstFrameMs < 0L) {
            firstFrameMs = timeMs;
        }
        lastFrameMs = timeMs;
        frames++;
    }

    public final synchronized void addSample(short sample, boolean firstOfFrame) {
        samples++;
        bytes += 2;
        // Only the two extreme values count as clipped.
        if (sample == Short.MAX_VALUE || sample == Short.MIN_VALUE) {
            clipped++;
        }
    }

    public final synchronized void updateLevel(short sample) {
        // Widened to int so that -32768 yields 32768.
        peak = Math.max(peak, Math.abs((int) sample));
        sumSquares += (double) sample * sample;
    }

    /** Counts a chunk of 16-bit little-endian PCM as one frame. */
    public final synchronized void recordBytes(long timeMs, byte[] data, int offset, int length) {
        beginFrame(timeMs);
        // Steps two bytes at a time and skips an odd trailing byte; bytes 0x34,0x12 give 0x1234,
        // and because the high byte is sign-extended, 0x00,0x80 gives -32768.
        for (int i = offset; i + 1 < offset + length; i += 2) {
            short sample = (short) ((data[i] & 0xff) | (data[i + 1] << 8));
            addSample(sample, i == offset);
            updateLevel(sample);
        }
    }

    public final synchronized String summary(long elapsedMs, String stage, int rate, int channels, long admitted,
            long pending, long queued, long dropped) {
        // RMS over all samples in the window, or 0 when the window has none.
        double rms = samples == 0L ? 0.0 : Math.sqrt(sumSquares / samples);
        // Levels are in dB against full scale 32768, floored at -120 for silence: an RMS of 3277
        // gives 20·log10(0.1) = -20.
        long rmsDb = rms <= 0.0 ? -120L : Math.round(20.0 * Math.log10(rms / 32768.0));
        long peakDb = peak <= 0 ? -120L : Math.round(20.0 * Math.log10(peak / 32768.0));
        long spanMs = firstFrameMs < 0L ? 0L : lastFrameMs - firstFrameMs;
        String line = "LISTEN_DIAG_AUDIO elapsedMs=" + elapsedMs + " stage=" + stage + " rate=" + rate
                + " channels=" + channels + " frames=" + frames + " samples=" + samples + " bytes=" + bytes
                + " spanMs=" + spanMs + " maxGapMs=" + maxGapMs + " peakDb=" + peakDb + " rmsDb=" + rmsDb
                + " clipped=" + clipped + " admitted=" + admitted + " pending=" + pending + " queued=" + queued
                + " dropped=" + dropped;
        // Returns the counters to their starting values so the next summary covers only the new
        // window.
        frames = samples = bytes = clipped = maxGapMs = 0L;
        peak = 0;
        sumSquares = 0.0;
        firstFrameMs = lastFrameMs = -1L;
        return line;
    }
}
