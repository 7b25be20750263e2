/*
 * Single-method callback that is handed a TaskResult.
 */
package unnamed;

public interface ResultCallback {

    void onResult(TaskResult result);
}
