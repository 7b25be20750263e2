/*
 * Two operations: put, taking a long and a completion callback, and clear.
 */
package unnamed;

public interface Store {
    void put(long j, CompletionCallback2 completionCallback2);

    void clear();
}
