/*
 * Forwards audio focus losses to an AudioPlaybackController by stopping its playback.
 */
package unnamed;

import android.media.AudioManager;

/** Stops the controller's playback when another app takes the audio focus. */
public final class FocusChangeListener implements AudioManager.OnAudioFocusChangeListener {
    public final int kind;
    public final AudioPlaybackController controller;

    public FocusChangeListener(int kind, AudioPlaybackController controller) {
        this.kind = kind;
        this.controller = controller;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // A lost or transiently lost focus stops playback; ducking is left to the system.
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS || focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
            controller.stopPlayback(false);
        }
    }
}
