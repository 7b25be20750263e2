/*
 * Mutable holder of one untyped map field, which stays null until something assigns it.
 */
package unnamed;

import java.util.AbstractMap;

/** Owns the map of modifiers that DispatchTask2 kind 28 applies; null when there is none. */
public final class ListenerOwner {
    public AbstractMap listeners;
}
