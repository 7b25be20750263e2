/*
 * Fills MainActivity's inset fields from the window insets, then calls applyInsets and
 * updateTranscriptHeight so the layout uses the new values. Finally it consumes the insets.
 */
package unnamed;

import android.graphics.Insets;
import android.graphics.Rect;
import android.view.DisplayCutout;
import android.view.RoundedCorner;
import android.view.View;
import android.view.WindowInsets;

import com.calnomex.livevoiceinterpreter.MainActivity;

/**
 * Takes the window insets for the home screen: the bars and the display cutout give the four
 * insets, the status bar the top padding of the pages, the top-right screen corner its radius,
 * and the top cutout the camera hole (unless the system reported it already).
 */
public final class WindowInsetsHandler implements View.OnApplyWindowInsetsListener {
    public final int kind;
    public final MainActivity activity;

    public WindowInsetsHandler(int kind, MainActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
        MainActivity activity = this.activity;
        Insets bars = insets.getInsets(WindowInsets.Type.systemBars());
        Insets cutout = insets.getInsets(WindowInsets.Type.displayCutout());
        // Each side takes the larger of bar and cutout so content clears both: a 24px status bar
        // beside an 80px cutout gives insetTop 80.
        activity.insetLeft = Math.max(bars.left, cutout.left);
        activity.insetTop = Math.max(bars.top, cutout.top);
        activity.insetRight = Math.max(bars.right, cutout.right);
        activity.insetBottom = Math.max(bars.bottom, cutout.bottom);
        activity.panelTopInset = bars.top;
        RoundedCorner corner = insets.getRoundedCorner(RoundedCorner.POSITION_TOP_RIGHT);
        activity.holeOffset = corner == null ? 0 : corner.getRadius();
        DisplayCutout displayCutout = insets.getDisplayCutout();
        Rect hole = displayCutout == null ? null : displayCutout.getBoundingRectTop();
        // A missing cutout and an empty top rectangle both count as no top hole, giving
        // cutoutReserve 0.
        activity.cutoutReserve = hole == null || hole.isEmpty() ? 0 : hole.width();
        // The hole is copied only while holeBounds is still empty, so the first reported hole
        // stays and later inset passes cannot overwrite it.
        if (hole != null && !hole.isEmpty() && activity.holeBounds.isEmpty()) {
            activity.holeRect.set(hole);
            activity.holeBounds.set(hole);
            // holeSize is the hole's bottom edge, the distance it reaches down from the top.
            activity.holeSize = hole.bottom;
        }
        activity.applyInsets();
        activity.updateTranscriptHeight();
        // CONSUMED stops these insets from being dispatched on to the view's children.
        return WindowInsets.CONSUMED;
    }
}
