/*
 * Holds one mutable ArrayDeque and declares no methods of its own.
 */
package unnamed;

import java.util.ArrayDeque;

public final class DequeHolder implements Queueable, Callback {
   public ArrayDeque queue;
}
