/*
 * Wraps a camera action so that events stop reaching the delegate once cancel has been called; the
 * AtomicBoolean lets cancel and onEvent run on different threads.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

public final class CancellableObserver implements CameraAction {
   public final AtomicBoolean cancelled = new AtomicBoolean(false);
   public final CameraAction delegate;

   public CancellableObserver(CameraAction delegate) {
      this.delegate = delegate;
   }

   @Override
   public final void onEvent(Event update) {
      if (!this.cancelled.get()) {
         this.delegate.onEvent(update);
      }
   }

   public final void cancel() {
      this.cancelled.set(true);
   }
}
