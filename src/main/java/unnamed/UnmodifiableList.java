package unnamed;

import java.util.AbstractList;

/**
 * A read-only list: AbstractList refuses every change.
 */
public abstract class UnmodifiableList extends AbstractList {
}
