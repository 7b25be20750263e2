/*
 * Plain mutable holder with no synchronization: every time field starts at -1 and chunkCount at 0.
 */
package unnamed;

/**
 * Timing of the reply audio of one generation: when a voiced and a silent chunk last arrived, the
 * first chunk, the turn start and how many chunks came; -1 marks a time not seen yet.
 */
public final class AudioTimeline {
    public long generation = -1L;
    public long lastVoiceAt = -1L;
    public long lastSilenceAt = -1L;
    public long firstChunkAt = -1L;
    public long turnStartAt = -1L;
    public int chunkCount;
}
