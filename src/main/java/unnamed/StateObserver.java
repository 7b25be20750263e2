package unnamed;

/**
 * Marks an object that observes the state of another; the owner decides which callbacks it gets.
 */
public interface StateObserver {
}
