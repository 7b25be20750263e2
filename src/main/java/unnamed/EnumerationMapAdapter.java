/*
 * Wraps source.maps in an Enumeration when it is built. Each nextElement returns a new HashMap
 * copied from the next map, so callers can change the result without touching the bundle's maps;
 * the copy is shallow, so the values are shared.
 */
package unnamed;

import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

/**
 * Enumeration that exposes copied map entries.
 */
public final class EnumerationMapAdapter implements Enumeration {
  public final Enumeration delegate;

  public EnumerationMapAdapter(final MapBundle source) {
    delegate = Collections.enumeration(source.maps);
  }

  @Override
  public final boolean hasMoreElements() {
    return delegate.hasMoreElements();
  }

  @Override
  public final Object nextElement() {
    return new HashMap((Map) delegate.nextElement());
  }
}
