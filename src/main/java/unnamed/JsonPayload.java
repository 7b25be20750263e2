package unnamed;

/**
 * Base of the immutable JSON value records; each compares and prints by its fields.
 */
public abstract class JsonPayload {
}
