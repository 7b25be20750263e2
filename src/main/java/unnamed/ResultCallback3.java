/*
 * Callback interface with one method, which receives a LoadCallback.
 */
package unnamed;

public interface ResultCallback3 {
    void onResult(LoadCallback callback);
}
