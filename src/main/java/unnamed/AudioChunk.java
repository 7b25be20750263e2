/*
 * One mutable carrier for audio data, used in several roles; each constructor fills only the
 * fields of its role, and the rest keep Java defaults of 0, false or null. Every constructor sets
 * sizeBytes, so byte accounting works the same whatever the role. The create factory validates a
 * PCM16 payload and its mime type before wrapping the bytes through the two-argument constructor,
 * then fills in the queue fields.
 */
package unnamed;

/**
 * One piece of audio. Each constructor fills the fields its role needs: a diagnostics sample
 * (timeMs, stage, data), a playback chunk for a player epoch, a raw 48 kHz capture record with its
 * device timing, or a queued PCM message for the travel sender (create).
 */
public final class AudioChunk {
    public long timeMs;
    public String stage;
    public byte[] data;
    /**
     * Set only by the two-argument constructor; create always passes false.
     */
    public boolean archived;
    public int sampleRate;
    public long epoch;
    public long durationMs;
    public String mimeType;
    public long generation;
    public long positionMs;
    public long createdMs;
    /**
     * Payload size in bytes: the data length, or twice the sample count for the capture form.
     */
    public long sizeBytes;
    public short[] samples;
    public long framePosition;
    public long startTimeMs;
    public long readStartNanos;
    public long readEndNanos;
    public long timestampNanos;
    public boolean hasTimestamp;
    public long timestampFramePosition;
    public long timestampNanoTime;
    public int deviceId;
    public int deviceType;

    public AudioChunk(long timeMs, String stage, byte[] data) {
        this.timeMs = timeMs;
        this.stage = stage;
        this.data = data;
        // A null data array fails here with NullPointerException, since its length is read.
        sizeBytes = data.length;
    }

    public AudioChunk(byte[] data, boolean archived) {
        this.data = data;
        this.archived = archived;
        sizeBytes = data.length;
    }

    public AudioChunk(int sampleRate, long epoch, long durationMs, byte[] data) {
        this.sampleRate = sampleRate;
        this.epoch = epoch;
        this.durationMs = durationMs;
        this.data = data;
        sizeBytes = data.length;
    }

    public AudioChunk(short[] samples, long framePosition, long startTimeMs, long readStartNanos, long readEndNanos,
            long timestampNanos, boolean hasTimestamp, long timestampFramePosition, long timestampNanoTime,
            int deviceId, int deviceType) {
        this.samples = samples;
        this.framePosition = framePosition;
        this.startTimeMs = startTimeMs;
        this.readStartNanos = readStartNanos;
        this.readEndNanos = readEndNanos;
        this.timestampNanos = timestampNanos;
        this.hasTimestamp = hasTimestamp;
        this.timestampFramePosition = timestampFramePosition;
        this.timestampNanoTime = timestampNanoTime;
        this.deviceId = deviceId;
        this.deviceType = deviceType;
        // Two bytes per 16-bit sample, computed in long, so a very large count can't overflow an
        // int; e.g. 480 samples give 960 bytes.
        sizeBytes = samples.length * 2L;
    }

    /**
     * A queued PCM16 message. Empty or odd-length data, or a mime type other than raw PCM, is
     * refused with IllegalArgumentException.
     */
    public static AudioChunk create(byte[] pcm, String mimeType, long generation, long positionMs, long createdMs) {
        // &1 tests the lowest bit, so a 3-byte payload is refused and a 4-byte one passes, because
        // each PCM16 sample takes two bytes.
        if (pcm.length == 0 || (pcm.length & 1) != 0) {
            throw new IllegalArgumentException("PCM16 data must be a non-empty even number of bytes");
        }
        // A prefix match, so a type carrying parameters after audio/pcm, e.g.
        // audio/pcm;rate=16000, is accepted.
        if (!mimeType.startsWith("audio/pcm")) {
            throw new IllegalArgumentException("Unsupported audio type " + mimeType);
        }
        // Uses the two-argument constructor, which sets data and sizeBytes with archived false;
        // the queue fields are filled in afterwards.
        AudioChunk chunk = new AudioChunk(pcm, false);
        chunk.mimeType = mimeType;
        chunk.generation = generation;
        chunk.positionMs = positionMs;
        chunk.createdMs = createdMs;
        return chunk;
    }
}
