/*
 * One-method callback; each status arrives as an AppLog2Error value.
 */
package unnamed;

/** Told of a connection status change. */
public interface StatusListener {
    void onStatus(AppLog2Error status);
}
