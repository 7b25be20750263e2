/*
 * Plain mutable state: both flags start false and the hangover count starts at zero.
 */
package unnamed;

/** Voice detection state of the capture loop: in voice, still streaming, and the hangover left in samples. */
public final class VoiceActivityGate {
    public boolean voiceActive;
    public boolean streaming;
    public long hangoverSamples;
}
