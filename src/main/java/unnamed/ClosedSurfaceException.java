/*
 * A checked exception that carries the closed surface, so the catcher can tell which surface
 * failed.
 */
package unnamed;

/** A surface was asked for after it was closed. */
public final class ClosedSurfaceException extends Exception {
    public final ActionTarget surface;

    public ClosedSurfaceException(String message, ActionTarget surface) {
        super(message);
        this.surface = surface;
    }
}
