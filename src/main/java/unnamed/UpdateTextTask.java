/*
 * Updates a session's transcript and translation on the UI. It returns quietly when the session id
 * is stale, the host is not ready or the view is destroyed. Otherwise it increments the view's
 * sessionId, sets the language tag and both texts, refreshes the buttons, visibility, title and
 * layout, and outside replay mode scrolls both panes.
 */
package unnamed;

import android.widget.TextView;

import com.calnomex.livevoiceinterpreter.LiveVoiceSession;

public final class UpdateTextTask implements Runnable {

    public final LiveVoiceSession session;
    public final long sessionId;
    public final String originalText;
    public final String translatedText;
    public final boolean useFallback;
    public final String fallbackText;
    public final String fallbackTranslation;

    public UpdateTextTask(LiveVoiceSession session, long sessionId,
            String originalText, String translatedText,
            boolean useFallback, String fallbackText, String fallbackTranslation) {
        this.session = session;
        this.sessionId = sessionId;
        this.originalText = originalText;
        this.translatedText = translatedText;
        this.useFallback = useFallback;
        this.fallbackText = fallbackText;
        this.fallbackTranslation = fallbackTranslation;
    }

    @Override
    public final void run() {
        // A task queued for an earlier session must not overwrite the current one.
        if (!session.isCurrentSession(sessionId)) {
            return;
        }
        ShortcutStore settings = session.settings;
        // useFallback decides which side gets a fallback value: when set, translation takes
        // fallbackTranslation; otherwise text takes fallbackText.
        String text = useFallback ? "" : fallbackText;
        String translation = useFallback ? fallbackTranslation : "";
        HostView host = (HostView) settings.target;
        if (!host.isReady()) {
            return;
        }
        LiveInterpreterView view = host.view;
        if (view.destroyed) {
            return;
        }
        view.sessionId++;
        String uiText = "".equals(text) ? translation : text;
        LanguageInfo info = LiveInterpreterView.lookupLanguage(uiText);
        // A language lookup that finds nothing stores an empty tag.
        view.languageTag = info == null ? "" : info.code;
        TextView transcriptView = view.transcriptView;
        transcriptView.setText("".equals(text) ? translatedText : originalText);
        view.updateReplayButton();
        view.setTranslationText(!"".equals(text) ? translatedText : originalText);
        view.updateVisibility();
        view.updateTitleAndLayout();
        // The transcript pane is posted with ScrollActionRunnable mode 1 and the translation pane
        // with mode 2; replay mode leaves both scroll positions alone.
        if (!view.replayMode) {
            view.transcriptScroll.post(new ScrollActionRunnable(view, 1));
        }
        if (!view.replayMode) {
            view.translationScroll.post(new ScrollActionRunnable(view, 2));
        }
    }
}
