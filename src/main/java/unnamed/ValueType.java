package unnamed;

/**
 * Type of one of two values a codec holds.
 */
public final class ValueType {
}
