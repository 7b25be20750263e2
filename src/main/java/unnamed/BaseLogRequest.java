package unnamed;

/**
 * One log request of an upload batch: the events of one log source with the client that sent them.
 */
public abstract class BaseLogRequest {
}
