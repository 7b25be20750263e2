/*
 * Captures everything a dump needs when it is built: the diagnostics object, the times, the id,
 * the dropped count and two list snapshots. run later hands them unchanged to
 * ListenDiagnostics.writeIncidentFiles. logDir and startTimeMs are read from the diagnostics
 * object when run executes, not when the task is built.
 */
package unnamed;

import com.calnomex.livevoiceinterpreter.ListenDiagnostics;

import java.util.ArrayList;

/**
 * Writes one listen incident's logs and audio under the log directory, off the caller's thread.
 * Kind 0 is the closing dump of an incident, kind 1 an interim dump while it is still open.
 */
public final class IncidentDumpTask implements Runnable {
    public final ListenDiagnostics diagnostics;
    public final long startMs;
    public final long incidentId;
    public final long dropped;
    public final ArrayList logSnapshot;
    public final ArrayList chunksSnapshot;
    public final int kind;

    public IncidentDumpTask(ListenDiagnostics diagnostics, long startMs, long incidentId, long dropped,
            ArrayList logSnapshot, ArrayList chunksSnapshot, int kind) {
        this.diagnostics = diagnostics;
        this.startMs = startMs;
        this.incidentId = incidentId;
        this.dropped = dropped;
        this.logSnapshot = logSnapshot;
        this.chunksSnapshot = chunksSnapshot;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Only kind 0 passes true as the last argument; every other kind, not just 1, passes
        // false.
        ListenDiagnostics.writeIncidentFiles(diagnostics.logDir, diagnostics.startTimeMs, startMs, incidentId, dropped,
                logSnapshot, chunksSnapshot, kind == 0);
    }
}
