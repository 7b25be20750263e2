/*
 * Plain mutable holder with public fields, no constructor and no locking, so any code that shares
 * it across threads must guard it.
 */
package unnamed;

/**
 * First-event times of one travel turn, in elapsed-realtime ms; -1 until the event happens.
 * voicedMs counts consecutive loud capture before speech start is stamped.
 */
public final class LatencyMarks {
    public long speechStartAtMs;
    public long firstInputAtMs;
    public long firstTextAtMs;
    public long firstAudioAtMs;
    public long voicedMs;
}
