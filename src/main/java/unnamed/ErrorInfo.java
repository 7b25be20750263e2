/*
 * Checked exception with a fixed message and no cause or other state.
 */
package unnamed;

/** A history task threw; the task's result carries this instead of a value. */
public final class ErrorInfo extends Exception {
    public ErrorInfo() {
        super("History task failed");
    }
}
