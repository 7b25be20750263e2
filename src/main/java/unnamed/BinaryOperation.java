/*
 * Adds two boxed numbers chosen by operation: 0 adds Integers, 1 adds Longs, and any other value
 * yields null.
 */
package unnamed;

import java.util.function.BiFunction;

public final class BinaryOperation implements BiFunction {
   public final int operation;

   public BinaryOperation(int operation) {
      this.operation = operation;
   }

   @Override
   public final Object apply(Object first, Object second) {
      switch (this.operation) {
         case 0:
            return Integer.sum((Integer) first, (Integer) second);
         case 1:
            return Long.sum((Long) first, (Long) second);
         default:
            return null;
      }
   }
}
