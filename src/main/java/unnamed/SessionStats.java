/*
 * Plain public tallies for one session: labels, counters of connections, retries, frames and OCR
 * work, plus turn latencies, recent events and per-stage durations. It has no methods, so its
 * updates depend entirely on the code that fills it.
 */
package unnamed;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/** What the diagnostic export sums up for one logged session; also a travel session's first turn time. */
public final class SessionStats {
    /**
     * mode and versionName start at a fixed placeholder text, endReason and healthState at
     * "unknown", and the ids and stage at empty strings.
     */
    public String mode = "未知";
    public String versionName = "未知";
    public String endReason = "unknown";
    public String healthState = "unknown";
    public String jobId = "";
    public String bookId = "";
    public String lastStage = "";
    public boolean started;
    public boolean ended;
    public long lastSequence;
    public long sequenceGaps;
    public long durationMs;
    public long turnCount;
    public long errorCount;
    public long feedbackCount;
    public long incidentCount;
    public long setupIncidents;
    public long connections;
    /**
     * Starts at -1, not at 0 like the counts around it.
     */
    public long readyCount = -1L;
    public long retries;
    public long hedges;
    public long aggregateFailures;
    public long frames;
    public long ocrRuns;
    public long ocrMs;
    public long applied;
    public long stale;
    public long cacheHits;
    public long droppedFrames;
    public long trackingLost;
    /**
     * Also starts at -1, unlike the zeroed counters.
     */
    public long firstTurnAt = -1L;
    public final ArrayList<Long> turnLatencies = new ArrayList<>();
    public final ArrayDeque<String> recentEvents = new ArrayDeque<>();
    /**
     * LinkedHashMap keeps stages in the order they were first put.
     */
    public final LinkedHashMap<String, Long> stageDurations = new LinkedHashMap<>();
}
