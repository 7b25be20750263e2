/*
 * Scroll listener whose mode picks what it refreshes: modes 0 and 1 redraw a ScanLayout's blur,
 * and any other mode updates a ScrollingTextPanel's auto-scroll flag.
 */
package unnamed;

import android.view.View;

public final class ScrollChangeDispatcher implements View.OnScrollChangeListener {
    public final int mode;
    public final AutoCloseable resource;

    /**
     * The resource must be a ScanLayout for modes 0 and 1 and a ScrollingTextPanel for any other
     * mode, or the cast in onScrollChange fails.
     */
    public ScrollChangeDispatcher(AutoCloseable stream, int i) { this.mode = i; this.resource = stream; }

    @Override // android.view.View.OnScrollChangeListener
    public final void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        int mode = this.mode;
        AutoCloseable resource = this.resource;
        switch (mode) {
            case 0:
                ScanLayout previewSurfaceView = (ScanLayout) resource;
                previewSurfaceView.blurDrawable.invalidateSelf();
                BookScanner scanController = previewSurfaceView.scanController;
                // A layout refresh is requested only when a current page exists, its source is not
                // usable and the controller is not busy.
                if (scanController == null || scanController.currentPage() == null || scanController.currentPage().source.isUsable() || scanController.busy) {
                    return;
                }
                scanController.postLayoutRefresh();
                return;
            case 1:
                ((ScanLayout) resource).blurDrawable.invalidateSelf();
                return;
            default:
                ScrollingTextPanel scrollingTextPanel = (ScrollingTextPanel) resource;
                // Nothing happens while the panel is closed, being touched or already
                // auto-scrolling.
                if (scrollingTextPanel.closed || scrollingTextPanel.touching || scrollingTextPanel.autoScroll) {
                    return;
                }
                scrollingTextPanel.updateAutoScrollFlag();
                return;
        }
    }
}
