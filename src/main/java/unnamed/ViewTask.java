/*
 * No-argument callback interface; onCompleted carries no result or error.
 */
package unnamed;

/** Told when a screen flash is shown. */
public interface ViewTask {
    void onCompleted();
}
