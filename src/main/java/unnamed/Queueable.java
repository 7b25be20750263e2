package unnamed;

/**
 * Marks an object that holds a queue of pending work.
 */
public interface Queueable {
}
