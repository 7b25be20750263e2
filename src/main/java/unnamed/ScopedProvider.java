/*
 * Wraps a provider so its value is fetched at most once, using double-checked locking on the
 * volatile instance field. of() returns an existing ScopedProvider unchanged instead of wrapping
 * it again.
 */
package unnamed;

/** Stores the value from {@code delegate} but retrieves it only once. */
public final class ScopedProvider implements Provider2 {

  public static final Object UNINITIALIZED = new Object();

  public volatile Provider2 delegate;
  public volatile Object instance;

  public static Provider2 of(Provider2 provider) {
    if (provider instanceof ScopedProvider) {
      return provider;
    }

    ScopedProvider scoped = new ScopedProvider();
    scoped.instance = UNINITIALIZED;
    scoped.delegate = provider;
    return scoped;
  }

  @Override
  public final Object get() {
    Object result = this.instance;
    // The UNINITIALIZED sentinel separates "not yet fetched" from a null result, so a null
    // returned by the delegate is cached like any other value.
    if (result == UNINITIALIZED) {
      synchronized (this) {
        result = this.instance;
        if (result == UNINITIALIZED) {
          result = delegate.get();

          Object currentInstance = this.instance;
          // The delegate may have re-entered get() and stored a different value.
          if (currentInstance != UNINITIALIZED && currentInstance != result) {
            throw new IllegalStateException(
                "Scoped provider was invoked recursively returning "
                    + "different results: "
                    + currentInstance
                    + " & "
                    + result
                    + ". This is likely due to a "
                    + "circular dependency.");
          }

          this.instance = result;
          // After the value is cached the delegate is no longer needed. Later calls never reach
          // it, because instance is no longer the sentinel.
          this.delegate = null;
        }
      }
    }

    return result;
  }
}
