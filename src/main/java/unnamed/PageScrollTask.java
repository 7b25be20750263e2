/*
 * Scrolls languageScroll horizontally to page (startIndex + offset) times pageWidth, at y 0. Start
 * 2, offset 1 and width 300 give x = 900.
 */
package unnamed;

public final class PageScrollTask implements Runnable {
    public final LiveInterpreterView owner;
    public final int pageWidth;
    public final int startIndex;
    public final int offset;

    public PageScrollTask(LiveInterpreterView liveInterpreterView, int i, int i2, int i3) {
        this.owner = liveInterpreterView;
        this.pageWidth = i;
        this.startIndex = i2;
        this.offset = i3;
    }

    @Override
    public final void run() {
        this.owner.languageScroll.scrollTo((this.startIndex + this.offset) * this.pageWidth, 0);
    }
}
