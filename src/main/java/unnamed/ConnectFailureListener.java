/*
 * A single-method listener that receives the ConnectionResult of a failed connection attempt.
 */
package unnamed;

public interface ConnectFailureListener {
    void onConnectionFailed(ConnectionResult result);
}
