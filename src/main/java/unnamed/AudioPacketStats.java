/*
 * Tracks timing and content statistics for a stream of 16-bit little-endian PCM packets. Each
 * recordPacket call updates arrival lateness, dispatch delay, silence time and clipping counts,
 * and describe renders the counters as one line.
 */
package unnamed;

public final class AudioPacketStats {
    public long lastPacketMs;
    public long lastDurationMs;
    public long packets;
    public long latePackets;
    public long maxLateMs;
    public long maxDispatchMs;
    public long zeroMs;
    public long clippedSamples;
    public final void recordPacket(byte[] pcm, long nowMs, long dispatchMs) {
        // Duration is bytes times 1000 divided by 48,000 with integer division; e.g. 1920 bytes
        // gives 40 ms.
        long durationMs = pcm.length * 1000L / 48_000;
        if (lastPacketMs >= 0) {
            // Lateness is how far this packet arrived after the previous one should have ended;
            // e.g. previous at 1000 ms lasting 20 ms, now 1070 ms gives 50, which is counted as
            // late.
            long lateMs = Math.max(0, nowMs - lastPacketMs - lastDurationMs);
            if (lateMs > 40) latePackets++;
            maxLateMs = Math.max(maxLateMs, lateMs);
        }
        lastPacketMs = nowMs;
        lastDurationMs = durationMs;
        packets++;
        maxDispatchMs = Math.max(maxDispatchMs, Math.max(0, dispatchMs - nowMs));
        boolean silent = true;
        // 16-bit little-endian samples
        for (int i = 0; i + 1 < pcm.length; i += 2) {
            // The high byte keeps its sign and the low byte is masked, so the short holds the
            // signed sample; a trailing odd byte is skipped.
            short sample = (short) ((pcm[i] & 255) | pcm[i + 1] << 8);
            silent &= sample == 0;
            // Math.abs works on the int value here, so -32768 also counts as clipped.
            if (Math.abs(sample) >= 32_760) clippedSamples++;
        }
        // An empty packet counts as silent but adds 0 ms.
        if (silent) zeroMs += durationMs;
    }
    public final String describe() {
        return "packets=" + packets
                + " zeroMs=" + zeroMs
                + " latePackets=" + latePackets
                + " maxLateMs=" + maxLateMs
                + " maxDispatchMs=" + maxDispatchMs
                + " clippedSamples=" + clippedSamples;
    }
}
