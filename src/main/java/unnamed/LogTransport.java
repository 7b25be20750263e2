package unnamed;

/**
 * Where the logger's events go.
 */
public interface LogTransport {
}
