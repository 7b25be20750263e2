/*
 * Logs a CONNECTION phase for a travel turn only while condition still holds, so events from a
 * replaced turn are dropped.
 */
package unnamed;

/**
 * The connection of a travel turn stopped (flag 0) or skipped the turn (flag 1); it is noted in
 * the turn's diagnostics while the turn is current.
 */
public final class StopTask implements Runnable {
    public final BoolCondition condition;
    public final SpeechDiagnostics diagnostics;
    public final int flag;

    public StopTask(BoolCondition condition, SpeechDiagnostics diagnostics, int flag) {
        this.condition = condition;
        this.diagnostics = diagnostics;
        this.flag = flag;
    }

    @Override
    public void run() {
        if (condition.getAsBoolean()) {
            // Any flag other than 1 is logged as stopped.
            diagnostics.logEvent("CONNECTION", flag == 1 ? "phase=skipped" : "phase=stopped");
        }
    }
}
