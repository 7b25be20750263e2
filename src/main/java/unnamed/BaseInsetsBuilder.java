/*
 * Defines an abstract build step that returns a WindowInsetsWrapper, plus a reset hook that
 * subclasses can override.
 */
package unnamed;

/** Builds a WindowInsetsWrapper; subclasses hold the platform builder. */
public abstract class BaseInsetsBuilder {

    public abstract WindowInsetsWrapper buildInsets();

    /** Runs before the platform insets are built; the base builder has no pending per-type insets. */
    public void reset() {
    }
}
