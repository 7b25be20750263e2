/*
 * Holds only a mutable owner reference, null until something sets it.
 */
package unnamed;

/** A node that knows the holder it is linked to; see TaggedHolder.setOwner. */
public class OwnedNode {
    public TaggedHolder owner;
}
