/*
 * A ResultCallback4 whose kind picks its behaviour: kind 0 forwards to another ResultCallback4,
 * kind 1 posts a TypefaceResult to a TaggedHolder, and other kinds complete every callback queued
 * in TypefaceLoader.pendingRequests under the target string.
 */
package unnamed;

import java.util.ArrayList;

public final class SwitchingConsumer implements ResultCallback4 {
   public final int kind;
   public Object target;

   public SwitchingConsumer() {
      this.kind = 0;
   }

   public SwitchingConsumer(int kind, Object target) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final void accept(Object result) {
      int i;
      switch(this.kind) {
      case 0:
         ((ResultCallback4) this.target).getClass();
         ((ResultCallback4) this.target).accept(result);
         break;
      case 1:
         TypefaceResult typefaceResult = (TypefaceResult)result;
         // A null result becomes a TypefaceResult with code -3, so the holder always receives an
         // object.
         if (typefaceResult == null) {
            typefaceResult = new TypefaceResult(-3);
         }

         ((TaggedHolder) this.target).postTypeface(typefaceResult);
         break;
      default:
         TypefaceResult typefaceResult2 = (TypefaceResult)result;
         ArrayList callbacks;
         Object lock = TypefaceLoader.lock;
         // The list is taken and removed while holding TypefaceLoader.lock, and the callbacks run
         // after the lock is released.
         synchronized(lock) {
            PendingRequests requests = TypefaceLoader.pendingRequests;
            callbacks = (ArrayList) requests.getOrDefault((String) this.target, null);
            // No entry means nothing is waiting on this key, so nothing is delivered.
            if (callbacks == null) {
               return;
            }

            requests.remove((String) this.target);
         }

         // Every waiting callback gets the same result object, in queue order.
         for (i = 0; i < callbacks.size(); ++i) {
            ((ResultCallback4) callbacks.get(i)).accept(typefaceResult2);
         }
      }

   }
}
