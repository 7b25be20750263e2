package unnamed;

/**
 * Marks an object that can be handed a result later.
 */
public interface Callback {
}
