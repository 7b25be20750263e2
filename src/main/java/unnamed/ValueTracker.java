/*
 * pendingValue starts null and, as an AtomicReference, can be read and swapped from any thread.
 * Subclasses define currentValue and refresh.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

/**
 * A value that is set later: pendingValue holds the value waiting to be applied, currentValue
 * reads the applied one and refresh applies it again.
 */
public abstract class ValueTracker {
    public final AtomicReference pendingValue = new AtomicReference();

    public abstract int currentValue();

    public abstract void refresh();
}
