/*
 * Runnable that runs a DispatchTask and then, when a DiagnosticSession was given, logs the label
 * and element count as a start event with fixed zero and none values.
 */
package unnamed;

public final class StartReporter implements Runnable {
    public final DispatchTask delegate;
    public final DiagnosticSession reporter;
    public final String label;
    public final int elementCount;
    public final int flags;

    public StartReporter(DispatchTask dispatchTask, DiagnosticSession diagnosticSession, String str, int i, int i2) {
        this.delegate = dispatchTask;
        this.reporter = diagnosticSession;
        this.label = str;
        this.elementCount = i;
        this.flags = i2;
    }

    @Override
    public final void run() {
        // If the delegate throws, nothing is logged.
        this.delegate.run();
        DiagnosticSession diagnosticSession = this.reporter;
        // A null reporter is allowed and skips logging.
        if (diagnosticSession != null) {
            diagnosticSession.logRequest(this.label, this.elementCount, "start", 0L, this.flags, "none", 0);
        }
    }
}
