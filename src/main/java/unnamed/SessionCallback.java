/*
 * Callback contract for a live voice session's events: progress, results, text, audio, status and
 * lifecycle changes. SessionEventSender implements it by turning each call into a queued task.
 */
package unnamed;

public interface SessionCallback {

    void onProgress(int bytesReceived, long totalBytes, long receivedBytes, boolean isFinal);

    void onStart();

    void onFinish();

    void onResult(ModelNames modelNames, long timestamp, boolean isFinal);

    void onSendText(String text, String isFinal);

    void onRequest(String tag);

    void onCancel(String tag);

    void onAudio(byte[] audioData, String tag);

    void onStatus(int status);

    void onTranslate(String request, String requestId);

    void onError(String error);

    void onPause();

    void onResume();

    void onSkip(String request);

    void onStop();
}
