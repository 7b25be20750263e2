/*
 * Detector settings fixed to the "korean" name and the value 5 given to the base class.
 */
package unnamed;

/**
 * Options of the Korean text detector.
 */
public final class KoreanTextRecognizer extends DetectorSettings {
    public KoreanTextRecognizer() {
        super("korean", 5);
    }
}
