/*
 * Reads the interpreter's persisted switch for muting the original audio.
 */
package unnamed;

import android.content.Context;

public abstract class InterpreterSettings {

    /**
     * 同声传译页原声同传播放静音总开关（持久化）。
     */
    public static boolean isOriginalVolumeKept(Context context) {
        // Delegates to isOriginalAudioMuted, so it returns the mute flag itself.
        return isOriginalAudioMuted(context);
    }

    public static boolean isOriginalAudioMuted(Context context) {
        // Missing preference yields false.
        return context.getSharedPreferences("interpreter_audio_settings", Context.MODE_PRIVATE)
                .getBoolean("mute_original", false);
    }

}
