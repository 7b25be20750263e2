/*
 * Static lock object kept alongside a shared flag and counter that callers can guard with it.
 */
package unnamed;

public abstract class SharedState {
   public static final Object lock = new Object();
   public static boolean enabled;
   public static int counter;
}
