package unnamed;

/**
 * Kind of a BatchEvent.
 */
public interface EventKind {
}
