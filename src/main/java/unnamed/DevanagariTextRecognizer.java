/*
 * Detector options for the script "devanagari" with number 3, giving the key "mlkit-devanagari".
 */
package unnamed;

/**
 * Options of the Devanagari text detector.
 */
public final class DevanagariTextRecognizer extends DetectorSettings {
    public DevanagariTextRecognizer() {
        super("devanagari", 3);
    }
}
