/*
 * A preference listener bound to one CloudAudioPlayer. Of all changed keys, only mute_original
 * triggers applyOriginalMute. Comparing from the literal also copes with a null key.
 */
package unnamed;

import android.content.SharedPreferences;

/** Re-applies the original-audio mute of a cloud audio player when the audio settings change. */
public final class SettingsListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    public final CloudAudioPlayer player;

    public SettingsListener(CloudAudioPlayer player) {
        this.player = player;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        if ("mute_original".equals(key)) {
            player.applyOriginalMute();
        }
    }
}
