/*
 * Lazily creates one shared asynchronous Handler on the main looper with double-checked locking.
 * The volatile field lets callers skip the lock once it is set.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

public abstract class MainHandler {
   public static volatile Handler handler;
   public static final FixedPool pool = new FixedPool(5);

   public static Handler getHandler() {
      if (handler != null) {
         return handler;
      } else {
         synchronized(MainHandler.class) {
            if (handler == null) {
               // The handler is async, so its messages are not held back by synchronization
               // barriers.
               handler = Handler.createAsync(Looper.getMainLooper());
            }

            Handler current = handler;
            return current;
         }
      }
   }
}
