/*
 * Single-method callback that is handed a ConnectionResult.
 */
package unnamed;

public interface EventListener {
   void onEvent(ConnectionResult result);
}
