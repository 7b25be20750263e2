/*
 * Holds the panel and the two text views the release info goes into. It has no behavior of its
 * own, so the views are reached through these final fields.
 */
package unnamed;

import android.widget.TextView;

/**
 * Where the settings page shows the latest release: its version line and its notice.
 */
public final class SettingsPresenter {
    public final ModeSwitchPanel panel;
    public final TextView versionView;
    public final TextView noticeView;

    public SettingsPresenter(ModeSwitchPanel panel, TextView versionView, TextView noticeView) {
        this.panel = panel;
        this.versionView = versionView;
        this.noticeView = noticeView;
    }
}
