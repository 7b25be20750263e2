/*
 * Keeps its AppFactory owner; every gesture callback is inherited unchanged from
 * SimpleOnGestureListener.
 */
package unnamed;

import android.view.GestureDetector;

/**
 * Gesture callbacks for the view the factory was built for.
 */
public final class TouchGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final AppFactory owner;

    public TouchGestureListener(AppFactory owner) {
        this.owner = owner;
    }
}
