/*
 * Callback interface with a single method, called when a task is cancelled.
 */
package unnamed;

/**
 * Told that a task was cancelled.
 */
public interface CanceledListener {
    void onCancel();
}
