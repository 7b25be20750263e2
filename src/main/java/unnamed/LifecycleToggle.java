/*
 * Tracks whether one observer of a LiveData is active and keeps the LiveData's active-observer
 * count in step. setActive moves the count by one. Unless a change is already being handled, it
 * calls onActive when the count leaves zero and onInactive when it returns to zero, repeating
 * while callbacks change the count further. On becoming active, the observer is passed to
 * dispatchingValue.
 */
package unnamed;

import androidx.lifecycle.LiveData;

public abstract class LifecycleToggle {
   public boolean active;
   public final LiveData registry;
   public int version;
   public final ValueObserver observer;

   public LifecycleToggle(LiveData registry, ValueObserver observer) {
      this.registry = registry;
      this.version = -1;
      this.observer = observer;
   }

   public abstract boolean isAttached();

   public final void setActive(boolean newActive) {
      if (newActive != this.active) {
         this.active = newActive;
         byte delta;
         if (newActive) {
            delta = 1;
         } else {
            delta = -1;
         }

         LiveData data = this.registry;
         int previousCount = data.mActiveCount;
         data.mActiveCount = delta + previousCount;
         // While the flag is set, nested calls from inside onActive or onInactive only adjust the
         // count, and the outer loop picks up their change.
         if (!data.mChangingActiveState) {
            data.mChangingActiveState = true;

            // Keep notifying until the active count stops changing during the callbacks.
            while(true) {
               try {
                  int currentCount = data.mActiveCount;
                  if (previousCount == currentCount) {
                     break;
                  }

                  boolean becameInactive;
                  // For example, a count that goes from 1 to 0 calls onInactive; if that callback
                  // adds an observer, the count is 1 on the next pass and onActive runs.
                  if (previousCount > 0 && currentCount == 0) {
                     becameInactive = true;
                  } else {
                     becameInactive = false;
                  }

                  if (previousCount == 0 && currentCount > 0) {
                     data.onActive();
                  } else if (becameInactive) {
                     data.onInactive();
                  }

                  previousCount = currentCount;
               } catch (Throwable e) {
                  // The flag is cleared before rethrowing so that later calls don't skip their
                  // notifications.
                  data.mChangingActiveState = false;
                  throw e;
               }
            }

            data.mChangingActiveState = false;
         }

         if (this.active) {
            data.dispatchingValue(this);
         }
      }
   }

   public void onActive() {
   }
}
