/*
 * Loading this class constructs one PendingRequests; nothing else is done.
 */
package unnamed;

public final class StaticInitHolder {
   static {
      new PendingRequests();
   }
}
