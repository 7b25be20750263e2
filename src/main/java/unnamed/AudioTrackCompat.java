/*
 * enqueue and poll are synchronized on the instance, so a producer and the playback thread can
 * share one queue. queuedBytes limits the producer by bytes as well as by chunk count.
 */
package unnamed;

import android.media.AudioTrack;

import java.util.ArrayDeque;

/**
 * The play queue of one stream: chunks in order, with the timestamp and flags of the last one.
 * Also sets an AudioTrack's start threshold where the platform has it.
 */
public final class AudioTrackCompat {
    public final ArrayDeque<PlaybackChunk> chunks = new ArrayDeque<>();
    public long queuedBytes;
    public long lastTimestampUs;
    public int lastFlags;

    /**
     * setStartThresholdInFrames exists only from API 31, so calls belong behind an SDK level
     * check.
     */
    public static void setStartThreshold(AudioTrack track, int frames) {
        track.setStartThresholdInFrames(frames);
    }

    /**
     * Queues the chunk unless it would push the queue past limitBytes or past maxChunks chunks;
     * 1 when queued, 0 when refused.
     */
    public final synchronized int enqueue(PlaybackChunk chunk, int size, int offset, long limitBytes, int maxChunks) {
        // With 9000 bytes queued, a 10000 limit and 2000 bytes past offset, 11000 is over the
        // limit, so it returns 0 and queues nothing.
        if (this.queuedBytes + size - offset > limitBytes || this.chunks.size() >= maxChunks) {
            return 0;
        }
        this.chunks.add(chunk);
        this.queuedBytes += size - offset;
        this.lastFlags = chunk.last ? 4 : 0;
        return 1;
    }

    public final synchronized PlaybackChunk poll() {
        PlaybackChunk chunk = this.chunks.poll();
        if (chunk != null && chunk.pcm != null) {
            this.queuedBytes -= chunk.pcm.length;
        }
        return chunk;
    }
}
