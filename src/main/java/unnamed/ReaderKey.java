package unnamed;

/**
 * Sampling settings of a logging client.
 */
public final class ReaderKey {
}
