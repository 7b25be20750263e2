/*
 * Consumer that turns each value into text with String.valueOf, so null arrives as the text null.
 * It passes that text to the diagnostics' onFailureLog on every call.
 */
package unnamed;

import java.util.function.Consumer;

/**
 * Receives the log lines a travel connection pool reports outside any turn. Kind 1 adds them to
 * the session's diagnostics, which keep only connection failures and reconnect schedules.
 */
public final class TraceListener implements Consumer {
    public final SpeechDiagnostics diagnostics;
    public final int kind;

    public TraceListener(SpeechDiagnostics diagnostics, int kind) {
        this.diagnostics = diagnostics;
        this.kind = kind;
    }

    @Override
    public void accept(Object value) {
        diagnostics.onFailureLog(String.valueOf(value));
    }
}
