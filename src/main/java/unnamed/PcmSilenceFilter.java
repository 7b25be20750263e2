/*
 * Trims silence from 16-bit PCM byte arrays across repeated calls. speechStarted records whether
 * any non-silent sample has been seen, and silentSamples counts the silent samples kept since the
 * last sound. smoothTimestamp reuses the same two fields as an "offset known" flag and a
 * nanosecond offset, so calls to one method change what the other does. A change of sample rate
 * resets the trimming state.
 */
package unnamed;

import java.util.Arrays;

public final class PcmSilenceFilter {
    private static final long MAX_SILENCE_MILLIS = 2500L;
    public static final byte[] EMPTY = new byte[0];

    public final int mode;
    public int sampleRate;
    public boolean speechStarted;
    public long silentSamples;

    public PcmSilenceFilter(int sampleRate) {
        // This constructor sets mode 2, so reset clears only speechStarted.
        this.mode = 2;
        this.sampleRate = sampleRate;
    }

    /** Drops leading silence and silence longer than the allowed span from 16-bit PCM data. */
    public byte[] stripSilence(byte[] pcm, int sampleRate) {
        // Input with an odd byte count or a non-positive rate is returned unchanged.
        if ((pcm.length & 1) != 0 || sampleRate <= 0) {
            return pcm;
        }
        if (this.sampleRate != sampleRate) {
            reset();
            this.sampleRate = sampleRate;
        }
        // At 48000 Hz this is 2500 * 48000 / 1000 = 120000 samples of silence kept after speech.
        long maxSilentSamples = MAX_SILENCE_MILLIS * sampleRate / 1000L;
        byte[] kept = null;
        int keptBytes = 0;
        for (int i = 0; i < pcm.length; i += 2) {
            // A sample counts as silent only when both of its bytes are zero, so low but non-zero
            // noise is kept.
            boolean silent = pcm[i] == 0 && pcm[i + 1] == 0;
            boolean keep;
            if (silent) {
                // Leading silence is dropped. After speech starts, up to maxSilentSamples silent
                // samples are kept, and the rest are dropped until sound returns.
                keep = speechStarted && silentSamples < maxSilentSamples;
                if (speechStarted && silentSamples < maxSilentSamples) {
                    silentSamples++;
                }
            } else {
                keep = true;
                speechStarted = true;
                silentSamples = 0L;
            }
            if (keep) {
                // The output buffer is made only at the first dropped sample. Until then every
                // sample was kept, keptBytes equals i, and copying the first i bytes fills it
                // correctly.
                if (kept != null) {
                    kept[keptBytes] = pcm[i];
                    kept[keptBytes + 1] = pcm[i + 1];
                }
                keptBytes += 2;
            } else if (kept == null) {
                kept = new byte[pcm.length];
                System.arraycopy(pcm, 0, kept, 0, i);
            }
        }
        // When nothing was dropped, the caller gets the same array back with no copy.
        if (kept == null) {
            return pcm;
        }
        if (keptBytes == 0) {
            return EMPTY;
        }
        return Arrays.copyOf(kept, keptBytes);
    }

    public void reset() {
        // Mode 0 clears all state. Other modes clear only speechStarted and keep silentSamples and
        // sampleRate.
        switch (mode) {
            case 0:
                sampleRate = 0;
                speechStarted = false;
                silentSamples = 0L;
                break;
            default:
                speechStarted = false;
                break;
        }
    }

    public long smoothTimestamp(long framesBeforePersisted, long persistedTimestamp) {
        long denominator = sampleRate;
        // Whole seconds and the leftover frames are converted separately so frames times 1e9
        // cannot overflow. For example, 96000 frames at 48000 Hz gives 2 * 1e9 + 0 = 2000000000
        // ns.
        long framesTsNanos = framesBeforePersisted / denominator * 1_000_000_000L
                + framesBeforePersisted % denominator * 1_000_000_000L / denominator;
        long offset = persistedTimestamp - framesTsNanos;
        // The offset is set again on the first call, or when the new offset differs from the
        // stored one by more than 40 ms; smaller jitter keeps the earlier offset.
        if (!speechStarted || Math.abs(offset - silentSamples) > 40_000_000L) {
            silentSamples = offset;
            speechStarted = true;
        }
        return framesTsNanos + silentSamples;
    }

    /**
     * Sets only the mode, so sampleRate starts at 0 until stripSilence sees a rate.
     */
    public PcmSilenceFilter(int mode, byte ignored) {
        this.mode = mode;
    }
}
