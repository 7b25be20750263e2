/*
 * Executor that runs each task on the calling thread before execute returns, whatever the mode.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class DirectExecutor implements Executor {
   public static volatile DirectExecutor instance;
   public final int mode;

   public DirectExecutor(int mode) {
      this.mode = mode;
   }

   /**
    * Double-checked lazy singleton: the volatile field makes the instance built inside the lock
    * visible to threads that take the unlocked fast path.
    */
   public static DirectExecutor getInstance() {
      if (instance != null) {
         return instance;
      }
      synchronized (DirectExecutor.class) {
         if (instance == null) {
            instance = new DirectExecutor(0);
         }
      }
      return instance;
   }

   @Override
   public final void execute(Runnable runnable) {
      switch(this.mode) {
      case 0:
         runnable.run();
         break;
      default:
         runnable.run();
      }

   }
}
