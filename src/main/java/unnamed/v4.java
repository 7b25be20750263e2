package unnamed;

/**
 * A batch of log requests to upload together.
 */
public abstract class v4 {
}
