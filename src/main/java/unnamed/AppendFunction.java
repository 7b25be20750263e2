/*
 * Runs when a history recording's playback ends. It stops playback on the view and, only when the
 * playback failed, shows a status message.
 */
package unnamed;

/**
 * The end of a history recording's playback: 8 when it played to the end (or was stopped), 9 when
 * it could not be played.
 */
public final class AppendFunction implements Runnable {
    public final LiveInterpreterView view;
    /**
     * Only 9 changes the outcome; any other value just stops playback.
     */
    public final int kind;

    public AppendFunction(LiveInterpreterView view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // The view may already be torn down when this runs; checking first avoids stopping
        // playback or showing a status on a destroyed view.
        if (view.destroyed) {
            return;
        }
        view.stopPlayback();
        if (kind == 9) {
            view.showStatus("录音播放失败，请重试");
        }
    }
}
