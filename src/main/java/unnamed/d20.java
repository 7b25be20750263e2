package unnamed;

/**
 * Subtype of a mobile network connection.
 */
public enum d20 {
}
