package unnamed;

/**
 * Guards single-consumption of a versioned operation, allowing clients to acquire a new
 * version token and later consume it only if it still matches.
 */
public final class VersionGate {
  public long version;
  public boolean pending;

  /**
   * Marks the current operation as abandoned. Invalidates any outstanding token so it can never
   * be consumed again.
   */
  public final synchronized void invalidate() {
    pending = false;
    version += 1L;
  }

  /**
   * Atomically consumes the gate only when {@code token} matches the current version and an
   * operation is still pending. Returns {@code true} and clears the pending flag on success;
   * returns {@code false} if the token is stale or nothing is pending.
   */
  public final boolean consumeIfMatches(long token) {
    synchronized (this) {
      if (!pending || token != version) {
        return false;
      }
      pending = false;
    }
    return true;
  }

  /**
   * Starts a new operation and returns its token. By default this fails if another
   * operation is already pending (returns {@code 0}); pass {@code force = true} to
   * always acquire, invalidating any prior token.
   */
  public final long acquire(boolean force) {
    synchronized (this) {
      if (pending && !force) {
        return 0L;
      }
      pending = true;
      return version += 1L;
    }
  }
}
