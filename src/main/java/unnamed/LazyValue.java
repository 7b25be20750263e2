/*
 * Holds a value computed on first request from a ResultWrapper, so later reads return the stored
 * result without running the initializer again. getValue publishes the result through the volatile
 * field, and toString does not force the computation.
 */
package unnamed;

import java.io.Serializable;

public final class LazyValue implements Serializable {
   public ResultWrapper initializer;
   public volatile Object value;
   public final Object lock;

   public LazyValue(ResultWrapper initializer) {
      this.initializer = initializer;
      this.value = FixedPool.UNINITIALIZED;
      // The lock is the object itself, so outside code that synchronizes on this LazyValue
      // contends with initialization.
      this.lock = this;
   }

   public final Object getValue() {
      Object current = this.value;
      FixedPool uninitialized = FixedPool.UNINITIALIZED;
      if (current != uninitialized) {
         return current;
      }
      Object result;
      // Double-checked initialization; the initializer is released once used
      synchronized (this.lock) {
         result = this.value;
         if (result == uninitialized) {
            ResultWrapper pending = this.initializer;
            result = pending.getResult();
            this.value = result;
            this.initializer = null;
         }
      }
      return result;
   }

   @Override
   public final String toString() {
      if (this.value != FixedPool.UNINITIALIZED) {
         return String.valueOf(this.getValue());
      }
      return "Lazy value not initialized yet.";
   }
}
