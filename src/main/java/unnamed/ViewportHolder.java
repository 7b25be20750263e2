/*
 * Two-method interface; getViewPort returns an untyped Object that callers must cast.
 */
package unnamed;

/**
 * A preview view that lays its surface out again when its bounds change and reports the viewport
 * it crops to (LayoutChangeListener kind 0).
 */
public interface ViewportHolder {
    void onBoundsChanged();

    Object getViewPort();
}
