/*
 * Interface with one method, for code that asks whether work has been cancelled.
 */
package unnamed;

public interface CancellationCheck {
    boolean isCancelled();
}
