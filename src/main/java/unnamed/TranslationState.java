/*
 * Nine constants, ordered from PAUSED first to NEEDS_ATTENTION last, with no fields or behavior.
 */
package unnamed;

public enum TranslationState {
    PAUSED,
    WAITING_SOURCE,
    CONNECTING,
    WAITING_TRANSLATION,
    WAITING_TARGET_LANGUAGE,
    HEALTHY,
    SUSPECT,
    RECOVERING,
    NEEDS_ATTENTION;

    TranslationState() {
    }
}
