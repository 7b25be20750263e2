/*
 * Process-wide atomic cancel and stop flags, both starting false, plus a default mode constant of
 * 0.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

/** Process-wide flags. */
public abstract class RuntimeFlags {
  public static final int DEFAULT_MODE = 0;
  public static final AtomicBoolean cancelRequested = new AtomicBoolean();
  public static final AtomicBoolean stopRequested = new AtomicBoolean();
}
