/*
 * Forwards a gesture to a delegate view when it starts inside bounds, keeps forwarding moves and
 * the release while tracking continues, and rewrites each event's coordinates for the delegate. A
 * touch-slop margin around bounds decides whether a moving finger still counts as inside.
 */
package unnamed;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewConfiguration;

public final class ExpandedTouchDelegate extends TouchDelegate {
    public final int touchSlop;
    public final Rect bounds;
    public final Rect slopBounds;
    public final Rect delegateBounds;
    public final View delegateView;
    /**
     * Set by ACTION_DOWN from the hit test and cleared by ACTION_CANCEL; it decides whether later
     * events are forwarded.
     */
    public boolean pressed;

    public ExpandedTouchDelegate(Rect bounds, Rect delegateBounds,
                                 View viewDelegate) {
        super(bounds, viewDelegate);
        touchSlop = ViewConfiguration.get(viewDelegate.getContext()).getScaledTouchSlop();
        this.bounds = new Rect();
        slopBounds = new Rect();
        this.delegateBounds = new Rect();
        this.bounds.set(bounds);
        slopBounds.set(bounds);
        // Negative insets grow the rectangle: bounds (0,0,100,100) with slop 8 become
        // (-8,-8,108,108).
        slopBounds.inset(-touchSlop, -touchSlop);
        this.delegateBounds.set(delegateBounds);
        delegateView = viewDelegate;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        int action = event.getAction();

        boolean handled = false;
        boolean inside = true;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                pressed = bounds.contains(x, y);
                handled = pressed;
                break;
            case MotionEvent.ACTION_CANCEL:
                handled = pressed;
                pressed = false;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_MOVE:
                handled = pressed;
                // Leaving the slop area still forwards the event, but it skips the centering
                // below, so the delegate sees a point outside itself.
                if (handled && !slopBounds.contains(x, y)) {
                    inside = false;
                }
                break;
        }
        if (handled) {
            Rect delegateRect = delegateBounds;
            View view = delegateView;
            if (inside && !delegateRect.contains(x, y)) {
                // Within the slop area but outside the delegate rect: aim at the view's center
                event.setLocation(view.getWidth() / 2, view.getHeight() / 2);
            } else {
                // Translates into the delegate's frame: (50,50) with delegateBounds starting at
                // (20,20) becomes (30,30).
                event.setLocation(x - delegateRect.left, y - delegateRect.top);
            }
            return view.dispatchTouchEvent(event);
        }
        return false;
    }
}
