/*
 * Copies a view's width and height into a LayoutState and calls relayout at most once, only when a
 * value changed. For example, width 100 to 100 and height 50 to 60 updates only the height and
 * relayouts once.
 */
package unnamed;

/**
 * 更新尺寸，并仅在数值变化时重布局。
 */
public final class SizeUpdater implements Runnable {

    public final LayoutState state;
    public final int viewWidth;
    public final int viewHeight;

    public SizeUpdater(LayoutState state, int viewWidth, int viewHeight) {
        this.state = state;
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
    }

    /**
     * 写入最新尺寸；仅当宽高任一发生变化时触发重布局。
     */
    @Override
    public final void run() {
        boolean changed = false;
        if (state.width != viewWidth) {
            state.width = viewWidth;
            changed = true;
        }
        if (state.height != viewHeight) {
            state.height = viewHeight;
            changed = true;
        }
        if (changed) {
            state.relayout();
        }
    }
}
