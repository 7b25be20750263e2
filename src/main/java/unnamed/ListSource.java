/*
 * One-method interface returning an untyped List, so callers cast the elements themselves.
 */
package unnamed;

import java.util.List;

/** Supplies a list, such as the certificates a server presented. */
public interface ListSource {
    List items();
}
