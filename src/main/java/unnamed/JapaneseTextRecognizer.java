/*
 * Detector settings fixed to the "japanese" name and the value 4 given to the base class.
 */
package unnamed;

/**
 * Options of the Japanese text detector.
 */
public final class JapaneseTextRecognizer extends DetectorSettings {
    public JapaneseTextRecognizer() {
        super("japanese", 4);
    }
}
