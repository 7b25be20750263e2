/*
 * Made only of mutable fields with no locking; whatever drives the turn reads and writes them
 * directly.
 */
package unnamed;

import java.util.ArrayDeque;

/**
 * End-of-speech state for one travel turn. The noise floor starts at -60 dB. frames holds recent
 * capture frames (frameCount of them, frameBytes in total). awaitingResponse, responding and the
 * capture times describe the response the turn is waiting for; -1 means no capture yet.
 */
public final class EndpointDetector {
    public final ArrayDeque frames = new ArrayDeque();
    public int frameCount;
    public int frameBytes;
    public boolean inputEnded;
    public boolean endRequested;
    public boolean handsFree;
    public boolean echoSeen;
    public boolean speechDetected;
    public int voicedMs;
    public int silenceMs;
    public double noiseFloorDb = -60.0;
    public boolean closed;
    public boolean awaitingResponse;
    public boolean responding;
    public long firstCaptureTimeMs = -1L;
    public long lastCaptureTimeMs = -1L;

    /**
     * Input may be committed once it has ended.
     */
    public final boolean shouldCommit(long now) {
        return inputEnded;
    }
}
