/*
 * Single-method callback through which an implementer is handed the OwnedNode it belongs to.
 */
package unnamed;

/** Something an OwnedNode can be linked to, both ways. */
public interface Linkable {
    void setOwner(OwnedNode node);
}
