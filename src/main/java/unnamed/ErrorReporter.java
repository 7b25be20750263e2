/*
 * Callbacks through which a Live session pushes failures, transcripts, audio, quota status and
 * reconnect requests to its owner. The try methods return a boolean and take a check object the
 * owner can consult before acting. Each default method is an alias that forwards to one abstract
 * method, sometimes with its arguments reordered.
 */
package unnamed;

import java.util.function.BooleanSupplier;

/** What a Gemini Live session reports to its owner. */
public interface ErrorReporter {
    void reportFailure(int kind, String message);

    void resumeStream();

    void onQuotaStatus(ModelNames error, long delayMs, boolean switchKey);

    void onSourceLanguage(String languageCode, String transcript);

    void onAudioChunk(byte[] audio, String latencyLogLine);

    void onPartialTranscript(String text, String languageCode);

    void onInterrupted();

    void onHeartbeat();

    void onSetupTimeout();

    void onProtocolIssue(String reason);

    void logMessage(String line);

    void onFatalError(String message);

    void onStreamEvent(long eventAt, String stage);

    void onSetupComplete(BooleanSupplier supplier);

    void onAuthFailure(int httpStatus);

    boolean tryCommitTurn(TurnCheck callerIsCurrent);

    boolean tryInterrupt(TurnCheck callerIsCurrent);

    boolean tryReconnectSession(ReconnectCheck callerIsCurrent);

    void reconnectWithReason(int kind, String message, boolean immediate);

    void reconnect(String message);

    void onGenerationComplete();

    default void reportHttpError(int httpStatus) {
        // Every HTTP error reaches onAuthFailure with its status unchanged, whatever the code.
        onAuthFailure(httpStatus);
    }

    default void logDiagnostic(String line) {
        logMessage(line);
    }

    default void onAudioDropped(String reason) {
        onProtocolIssue(reason);
    }

    default void onInputTranscription(String text, String languageCode) {
        // The arguments are swapped here: onSourceLanguage takes the language code first, then the
        // text.
        onSourceLanguage(languageCode, text);
    }

    default void post(int kind, String message, boolean immediate) {
        // Forwards all three arguments unchanged; immediate is passed straight to
        // reconnectWithReason.
        reconnectWithReason(kind, message, immediate);
    }
}
