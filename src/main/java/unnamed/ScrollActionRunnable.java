/*
 * Runs one deferred UI action on a LiveInterpreterView, chosen by the integer action code given at
 * construction.
 */
package unnamed;

import android.view.View;

public final class ScrollActionRunnable implements Runnable {
    public final LiveInterpreterView target;
    public final int action;

    public ScrollActionRunnable(LiveInterpreterView target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void run() {
        // Codes 1 and 6 do the same scroll, as do codes 2 and 7; any code outside 0 to 9 rebuilds
        // the languages.
        switch (action) {
            case 0:
                // Skipped once the view is marked destroyed; no other code checks this flag.
                if (!target.destroyed) {
                    target.callback.session.clearSubtitles(true);
                }
                break;
            case 1:
                target.transcriptScroll.fullScroll(View.FOCUS_DOWN);
                break;
            case 2:
                target.translationScroll.fullScroll(View.FOCUS_DOWN);
                break;
            case 3:
                target.loadHistory();
                break;
            case 4:
                // Restores the previous history offset from the stack before reloading, so the
                // stack must hold an entry.
                target.historyOffset = (Long) target.historyStack.pop();
                target.loadHistory();
                break;
            case 5:
                target.historyScroll.fullScroll(View.FOCUS_DOWN);
                break;
            case 6:
                target.transcriptScroll.fullScroll(View.FOCUS_DOWN);
                break;
            case 7:
                target.translationScroll.fullScroll(View.FOCUS_DOWN);
                break;
            case 8:
                target.stopPlayback();
                break;
            case 9:
                target.stopPlayback();
                // Stops playback first, then shows a fixed status message.
                target.showStatus("\u97f3\u9891\u64ad\u653e\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5");
                break;
            default:
                target.rebuildLanguages();
                break;
        }
    }
}
