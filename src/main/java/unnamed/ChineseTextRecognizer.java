/*
 * Passes the name chinese and the number 2 to DetectorSettings.
 */
package unnamed;

/**
 * Options of the Chinese text detector.
 */
public final class ChineseTextRecognizer extends DetectorSettings {
    public ChineseTextRecognizer() {
        super("chinese", 2);
    }
}
