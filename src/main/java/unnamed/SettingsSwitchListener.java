/*
 * Reacts to settings switches through the panel's activity. Kind 0 forwards the new state to
 * openCameraTranslation and then refreshes the panel. Any other kind saves the mute choice and
 * refreshes the activity status.
 */
package unnamed;

import android.widget.CompoundButton;

import com.calnomex.livevoiceinterpreter.MainActivity;

/**
 * Switches on the settings page. Kind 0 turns the camera translation of the current mode (street
 * in travel mode, book otherwise) on or off; kind 1 mutes the original audio during interpretation.
 * Updates made by the panel itself (suppressListener) are ignored.
 */
public final class SettingsSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final ModeSwitchPanel panel;
    public final int kind;

    public SettingsSwitchListener(ModeSwitchPanel panel, int kind) {
        this.panel = panel;
        this.kind = kind;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        ModeSwitchPanel panel = this.panel;
        // Without this check, the panel's own switch updates would be replayed as user actions.
        if (panel.suppressListener) {
            return;
        }
        MainActivity activity = panel.activity;
        if (kind == 0) {
            activity.openCameraTranslation(panel.modeStore.isEnabled(), checked);
            // A refused change (during a session) puts the switch back.
            panel.refresh();
            return;
        }
        // Mode 0 opens the preference file privately. apply writes asynchronously but updates the
        // in-memory values at once, and listeners on this file hear the mute_original change.
        activity.getSharedPreferences("interpreter_audio_settings", 0).edit().putBoolean("mute_original", checked).apply();
        activity.refreshStatus();
    }
}
