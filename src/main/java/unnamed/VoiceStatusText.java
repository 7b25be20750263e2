/*
 * Returns null while the state is inactive, and otherwise one of two fixed Chinese status lines,
 * chosen by whether the status is WAITING_SOURCE.
 */
package unnamed;

public abstract class VoiceStatusText {
    public static String getStatusMessage(ListenState state) {
        if (!state.active) return null;
        if (state.status == TranslationState.WAITING_SOURCE) {
            return "状态：等待媒体声音；出现语音后继续同传";
        }
        return "状态：等待语音内容；出现语音后继续同传";
    }
}
