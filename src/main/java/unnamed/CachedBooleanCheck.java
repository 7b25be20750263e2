package unnamed;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Utility class for cached boolean values, computed once from a version comparison against the
 * version string passed in as a parameter.
 */
public abstract class CachedBooleanCheck {

  public static boolean checkCached(AtomicReference cachedValue, String minOnTheFlyApp) {
    if (cachedValue.get() != null) {
      return (Boolean) cachedValue.get();
    }

    boolean result =
        VersionComparator.compare(MlKitContext.getInstance().getContext(), minOnTheFlyApp) > 0;
    cachedValue.set(result);
    return result;
  }
}
