package unnamed;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wrapper around a {@link CloseableResource} in one of two modes: mode 0 keeps a weak reference to
 * an observer and registers a close callback, mode 1 closes the resource at most once.
 */
public final class GuardedCloseable extends ObservedImage {

  public final Object ref;
    public final int mode;

  public GuardedCloseable(CloseableResource closeable, ConnectionSwitcher observer) {
    super(closeable);
      mode = 0;
      ref = new WeakReference<>(observer);
      this.addListener(new CloseCallback(0, this));
  }

    public GuardedCloseable(CloseableResource closeable) {
        super(closeable);
        mode = 1;
        ref = new AtomicBoolean(false);
    }

  /**
   * In mode 1 an AtomicBoolean guarantees that the internal super.close() is called at most once.
   */

  @Override
  public  void close() {
      switch (mode) {
          case 0:
              super.close();
              break;
          case 1:
              if (!((AtomicBoolean) ref).getAndSet(true)) {
                  super.close();
              }
              break;
      }

  }

}
