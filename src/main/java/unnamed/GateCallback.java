/*
 * Thin adapter handed to GenerationCounter. deliver forwards each chunk, together with the request
 * it was built for, to the controller's enqueueCloudAudio and returns that status unchanged.
 * deliver acts the same whatever kind was stored.
 */
package unnamed;

/**
 * Hands Gemini reply audio that the language gate let through to the controller's player. Kind 0
 * delivers audio as it arrives, kind 1 audio released when a transcript is admitted.
 */
public final class GateCallback {
    public final int kind;
    public final TimedSlot request;
    public final GeminiSessionController controller;

    public GateCallback(int kind, TimedSlot request, GeminiSessionController controller) {
        this.kind = kind;
        this.request = request;
        this.controller = controller;
    }

    /** The player's status for the chunk: 1 queued, 2 not taken, 4 bad format, else from offer. */
    public int deliver(byte[] audio, String mimeType) {
        return controller.enqueueCloudAudio(request, audio, mimeType);
    }
}
