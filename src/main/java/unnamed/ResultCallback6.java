/*
 * Declares a one-method callback that receives a ConnectionResult.
 */
package unnamed;

public interface ResultCallback6{
    public abstract void onResult(ConnectionResult result);
}
