/*
 * Declares a single tier, DEFAULT.
 */
package unnamed;

/** Upload tier of a log request. */
public enum PriorityTier {
    DEFAULT
}
