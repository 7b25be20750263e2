/*
 * onClick does nothing once the view is destroyed; otherwise it restarts playback of the current
 * translated text into the translation and live text views.
 */
package unnamed;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * Tapping the replay mark in the translation plays the translated audio again.
 */
public final class ReplaySpan extends ClickableSpan {
    public final LiveInterpreterView view;
    public final ProgressRingDrawable mark;

    public ReplaySpan(LiveInterpreterView view, ProgressRingDrawable mark) {
        this.view = view;
        this.mark = mark;
    }

    @Override
    public final void onClick(View widget) {
        LiveInterpreterView view = this.view;
        if (!view.destroyed) {
            view.startReplay(view.translatedText, true, view.translationView, view.liveTextView, "译音");
        }
    }

    /**
     * Left empty so that ClickableSpan's link colour and underline are never applied to the mark.
     */
    @Override
    public final void updateDrawState(TextPaint paint) {
    }
}
