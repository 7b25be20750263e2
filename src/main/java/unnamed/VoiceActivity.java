/*
 * Plain mutable holder whose three fields all start at zero.
 */
package unnamed;

/**
 * Adaptive voice detector state: a noise floor in dB, the run of loud capture in ms and the last
 * time voice was seen.
 */
public final class VoiceActivity {
    public double noiseFloorDb;
    public long voicedMs;
    public long lastVoiceAtMs;
}
